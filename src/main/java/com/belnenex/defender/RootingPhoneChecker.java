/*
 * Decides whether the device counts as rooted by trying to launch a command and, only if that
 * fails, checking whether any fixed path under external storage is a regular file. The result is
 * logged and returned, and nothing is kept between calls.
 */
package com.belnenex.defender;

import android.os.Environment;

import com.belnenex.LogUtil;

import java.io.File;

/**
 * 用来排查是否进行了ROOT操作,通过尝试执行命令以及检查特定文件是否存在来判断
 */
public class RootingPhoneChecker {
	public static final String ROOT_PATH	= Environment.getExternalStorageDirectory() + "";
	public static final String ROOTING_PATH_1	= "iAlexGotYou";
	public static final String ROOTING_PATH_2	= "iAlexGotYou";
	public static final String ROOTING_PATH_3	= "iAlexGotYou";
	public static final String ROOTING_PATH_4	= "iAlexGotYou";

	public static final String[] RootFilesPath = new String[]{
		ROOT_PATH + ROOTING_PATH_1,
		ROOT_PATH + ROOTING_PATH_2,
		ROOT_PATH + ROOTING_PATH_3,
		ROOT_PATH + ROOTING_PATH_4
	};

	public static boolean isRootingPhoneCheck() {
		Process p = null;
		boolean isRootingFlag = false;
		try {
			// if the command can be executed, treat the device as rooted
			p = Runtime.getRuntime().exec("iAlexGotYou");  
			isRootingFlag = true;
		} catch (final Exception e) {
		}
		if (p != null) {
			p.destroy();
		}
		if (!isRootingFlag) {// not detected yet, check the files
			isRootingFlag = checkRootingFiles(createFiles(RootFilesPath));
		}
		LogUtil.d("Defender","isRootingFlag = " + isRootingFlag);
		return isRootingFlag;
	}

	private static File[] createFiles(final String[] sfiles) {
		final File[] rootingFiles = new File[sfiles.length];
		for (int i = 0; i < sfiles.length; i++) {
			rootingFiles[i] = new File(sfiles[i]);
		}
		return rootingFiles;
	}

	private static boolean checkRootingFiles(final File... file) {
		boolean result = false;
		for (final File f : file) {
			// A missing path or a directory is skipped; the first regular file ends the loop with
			// true, and an empty array gives false.
			if ((f != null) && f.exists() && f.isFile()) {
				result = true;
				break;
			}
			result = false;
		}
		return result;
	}

}
