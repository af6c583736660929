/*
 * Stand-in for the publisher SDK's crypto helper (the SDK is not here): AES with the MD5 of the
 * key, in URL-safe Base64.
 */
package com.bririvik.sdk2.defender;

import android.util.Base64;

import com.bririvik.sdk2.util.LogUtil;

import java.security.MessageDigest;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public class CryptoManager {
	private static final String TAG = "CryptoManager";

	public static String encryptMD5(String strText, String strKey) {
		try {
			byte[] key = MessageDigest.getInstance("MD5").digest(strKey.getBytes("UTF-8"));
			Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
			cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key, "AES"));
			byte[] encrypted = cipher.doFinal(strText.getBytes("UTF-8"));
			return Base64.encodeToString(encrypted, Base64.URL_SAFE | Base64.NO_WRAP);
		} catch (Exception e) {
			LogUtil.e(TAG, "encryptMD5 : " + e.toString());
			return null;
		}
	}
}
