/*
 * Checks runtime permission grants through the support library's ContextCompat.
 */
package com.lanrinex.nanobox.utils;

import android.content.Context;
import android.content.pm.PackageManager;
import android.support.v4.content.ContextCompat;

import java.util.List;

public class PermissionUtil {
	/** True when every listed permission is granted already. */
	public static boolean checkPermissionAllGranted(Context context, List<String> permissions) {
		// Stops at the first permission that is not granted; an empty list gives true.
		for (String permission : permissions) {
			if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
				return false;
			}
		}
		return true;
	}
}
