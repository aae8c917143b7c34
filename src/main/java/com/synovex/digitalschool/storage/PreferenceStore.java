/*
 * Static helpers over the SharedPreferences that DsApplication provides. put stores Integers as
 * ints and any other value as its toString text, or null. Writes use commit, so they are done
 * before the call returns.
 */
package com.synovex.digitalschool.storage;

import android.content.SharedPreferences;

import com.synovex.digitalschool.DsApplication;

/**
 * 应用的偏好设置读写
 */
public class PreferenceStore {

	private static SharedPreferences preferences() {
		return DsApplication.getInstance().getPreferences();
	}

	public static void put(String key, Object value) {
		SharedPreferences.Editor editor = preferences().edit();
		if (value instanceof Integer) {
			editor.putInt(key, (Integer) value);
		} else {
			editor.putString(key, value == null ? null : value.toString());
		}
		editor.commit();
	}

	public static void remove(String key) {
		preferences().edit().remove(key).commit();
	}

	/**
	 * A missing key reads as empty text.
	 */
	public static String getString2(String key) {
		return preferences().getString(key, "");
	}
}
