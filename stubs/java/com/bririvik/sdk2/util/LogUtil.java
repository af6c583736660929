/*
 * Stand-in for the publisher SDK's log helper (the SDK is not here).
 */
package com.bririvik.sdk2.util;

import android.util.Log;

public class LogUtil {

	public static void d(String tag, String msg) {
		Log.d(tag, msg);
	}

	public static void e(String tag, String msg) {
		Log.e(tag, msg);
	}
}
