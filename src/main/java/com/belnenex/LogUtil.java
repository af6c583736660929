/*
 * Passes debug messages with their tag straight to Android's Log.d.
 */
package com.belnenex;

import android.util.Log;

/**
 * 调试日志输出
 */
public class LogUtil {

	public static void d(String tag, String msg) {
		Log.d(tag, msg);
	}
}
