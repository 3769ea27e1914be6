/*
 * Static helpers that read and write single values in the SharedPreferences file named by
 * AppConfig.PRE_NAME. Each call opens the file again, and every write commits synchronously.
 * readFirst defaults to true for a key that was never set, and readValue uses its first extra
 * argument as the default.
 */
package com.bradevio.ee.zhiwuyuan.config;

import android.content.Context;
import android.content.SharedPreferences;

public class PreUtil {
	public static void setFirst(Context context, String key, boolean value) {
		SharedPreferences pref = context.getSharedPreferences(AppConfig.PRE_NAME,
				Context.MODE_APPEND);
		SharedPreferences.Editor editor = pref.edit();
		editor.putBoolean(key, value);
		editor.commit();
	}

	public static boolean readFirst(Context context, String key) {
		SharedPreferences pref = context.getSharedPreferences(AppConfig.PRE_NAME,
				Context.MODE_APPEND);
		return pref.getBoolean(key, true);
	}
	public static void keepValue(Context context, String key, String value) {
		SharedPreferences pref = context.getSharedPreferences(AppConfig.PRE_NAME,
				Context.MODE_APPEND);
		SharedPreferences.Editor editor = pref.edit();
		editor.putString(key, value);
		editor.commit();
	}

	public static String readValue(Context context, String key, String... value) {
		SharedPreferences pref = context.getSharedPreferences(AppConfig.PRE_NAME,
				Context.MODE_APPEND);
		// A default must be passed: calling with no extra argument leaves the varargs array empty
		// and throws ArrayIndexOutOfBoundsException.
		return pref.getString(key, value[0]);
	}

	public static void clear(Context context) {
		SharedPreferences pref = context.getSharedPreferences(AppConfig.PRE_NAME,
				Context.MODE_APPEND);
		SharedPreferences.Editor editor = pref.edit();
		// Removes every key in the file, so flags from setFirst then read as true again.
		editor.clear();
		editor.commit();
	}
}
