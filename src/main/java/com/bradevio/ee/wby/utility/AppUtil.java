/*
 * Reads the version code of the app's own package, returning 0 when the package manager cannot
 * find it.
 */
package com.bradevio.ee.wby.utility;

import android.content.Context;
import android.content.pm.PackageManager.NameNotFoundException;

public class AppUtil {
	public static int GetVersionCode(Context context) {
		try {
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
		} catch (NameNotFoundException e) {
			return 0;
		}
	}
}
