/*
 * Stores one string setting under a key through the app's shared-preference helper.
 */
package com.example.citylistmaster.citylist;

import android.content.Context;

import com.alvatix.superstop.utils.MySharedPreference;

public class Setting {
	/** 保存到应用的偏好设置 */
	public static void Save2SharedPreferences(Context context, String key, String value) {
		MySharedPreference.save(key, value, context);
	}
}
