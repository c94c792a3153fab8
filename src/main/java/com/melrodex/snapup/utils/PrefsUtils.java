/*
 * Saves and reads the device's latest latitude and longitude as floats in the app's default shared
 * preferences.
 */
package com.melrodex.snapup.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

public class PrefsUtils {

	public static final String KEY_STORED_LATITUDE = "storedLatitude";
	public static final String KEY_STORED_LONGITUDE = "storedLongitude";

	/**
	 * commit writes synchronously before returning.
	 */
	public static void setStoredLatitude(Context context, float storedLatitude) {
		getPrefs(context).edit().putFloat(KEY_STORED_LATITUDE, storedLatitude).commit();
	}

	public static float getStoredLatitude(Context context) {
		// Returns 0 when no latitude has been stored.
		return getPrefs(context).getFloat(KEY_STORED_LATITUDE, 0);
	}

	public static void setStoredLongitude(Context context, float storedLongitude) {
		getPrefs(context).edit().putFloat(KEY_STORED_LONGITUDE, storedLongitude).commit();
	}

	public static float getStoredLongitude(Context context) {
		// Returns 0 when no longitude has been stored.
		return getPrefs(context).getFloat(KEY_STORED_LONGITUDE, 0);
	}

	private static SharedPreferences getPrefs(Context context) {
		return PreferenceManager.getDefaultSharedPreferences(context);
	}

}
