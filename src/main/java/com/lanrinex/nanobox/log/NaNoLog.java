/*
 * Thin wrappers over android.util.Log; the one-argument forms tag every line NaNoSDK.
 */
package com.lanrinex.nanobox.log;

import android.util.Log;

public class NaNoLog {
	private static final String TAG = "NaNoSDK";

	public static void d(String msg) {
		Log.d(TAG, msg);
	}

	public static void d(String tag, String msg) {
		Log.d(tag, msg);
	}

	public static void e(String msg) {
		Log.e(TAG, msg);
	}
}
