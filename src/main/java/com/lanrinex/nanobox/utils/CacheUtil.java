/*
 * The cached endpoints live in private SharedPreferences named nano_cache. clearAuthAndTardeUrl
 * drops both entries so the next lookup rebuilds them from the current config.
 */
package com.lanrinex.nanobox.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.lanrinex.nanobox.NaNoSDK;

/**
 * Keeps the NaNo server's auth and trade URLs in SharedPreferences; an empty one is filled from
 * NaNo_ServerURL.
 */
public class CacheUtil {
	private static final String PREFS = "nano_cache";
	private static final String AUTH_URL = "auth_url";
	private static final String TRADE_URL = "trade_url";

	public static String getAuthUrl(Context context) {
		return getUrl(context, AUTH_URL, "/auth");
	}

	public static String getTradeUrl(Context context) {
		return getUrl(context, TRADE_URL, "/trade");
	}

	/**
	 * The pay tests expect the prefs to be empty after a trade request fails.
	 */
	public static void clearAuthAndTardeUrl(Context context) {
		prefs(context).edit().remove(AUTH_URL).remove(TRADE_URL).apply();
	}

	private static String getUrl(Context context, String key, String path) {
		// The empty default means a missing key and a stored empty value are handled the same way.
		String url = prefs(context).getString(key, "");
		if (url.isEmpty()) {
			// For example, a base of X gives X/auth or X/trade; apply writes in the background,
			// and the value is returned at once.
			url = NaNoSDK.getInstance().getSDKParams().getString("NaNo_ServerURL") + path;
			prefs(context).edit().putString(key, url).apply();
		}
		return url;
	}

	private static SharedPreferences prefs(Context context) {
		return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
	}
}
