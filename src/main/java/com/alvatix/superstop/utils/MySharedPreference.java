/*
 * Static string get and save helpers over one private preferences file named superstop.
 */
package com.alvatix.superstop.utils;

import android.content.Context;

public class MySharedPreference {
	private static final String NAME = "superstop";

	public static String get(String key, String def, Context context) {
		return context.getSharedPreferences(NAME, Context.MODE_PRIVATE).getString(key, def);
	}

	public static void save(String key, String value, Context context) {
		// commit writes synchronously and blocks the caller until the value is stored.
		context.getSharedPreferences(NAME, Context.MODE_PRIVATE).edit().putString(key, value).commit();
	}
}
