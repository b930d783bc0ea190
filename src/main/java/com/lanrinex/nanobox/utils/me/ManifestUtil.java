/*
 * Reads boolean flags from the application's manifest meta-data, such as NeedSP, which the pay
 * tests switch on.
 */
package com.lanrinex.nanobox.utils.me;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

public class ManifestUtil {
	/** The application's meta-data value, or the default when it is missing. */
	public static boolean getBoolean(Context context, String name, boolean defaultValue) {
		try {
			ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(),
					PackageManager.GET_META_DATA);
			// Having no meta-data block at all, or not having the key, both give the default.
			return info.metaData == null ? defaultValue : info.metaData.getBoolean(name, defaultValue);
		} catch (PackageManager.NameNotFoundException e) {
			return defaultValue;
		}
	}
}
