/*
 * Saves and reads the signed-in user's id, email and session string in the default shared
 * preferences, the same file PrefsUtils uses, so keys must stay distinct.
 */
package com.melrodex.snapup.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

public class UserPrefs {

	public static final String KEY_ID = "userId";
	public static final String KEY_EMAIL = "userEmail";
	public static final String KEY_SESSION = "userSession";

	/**
	 * commit writes synchronously before returning.
	 */
	public static void setEmail(Context context, String email) {
		getPrefs(context).edit().putString(KEY_EMAIL, email).commit();
	}

	public static String getEmail(Context context) {
		// Returns null when no email has been stored.
		return getPrefs(context).getString(KEY_EMAIL, null);
	}

	public static void setUserId(Context context, long id) {
		getPrefs(context).edit().putLong(KEY_ID, id).commit();
	}

	public static long getUserId(Context context) {
		// Returns 0 when no id has been stored.
		return getPrefs(context).getLong(KEY_ID, 0);
	}

	public static void setSessionId(Context context, String session) {
		getPrefs(context).edit().putString(KEY_SESSION, session).commit();
	}

	public static String getSessionId(Context context) {
		// Returns null when no session has been stored.
		return getPrefs(context).getString(KEY_SESSION, null);
	}

	private static SharedPreferences getPrefs(Context context) {
		return PreferenceManager.getDefaultSharedPreferences(context);
	}

}
