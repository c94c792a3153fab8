/*
 * Logs through the platform log with the simple class name of the passed object as the tag, and
 * one switch silences every level.
 */
package com.melrodex.snapup.utils;

import android.util.Log;

public class Logger {

	public static boolean LOG_ENABLED = true;

	/**
	 * object must be non-null while logging is enabled, since its class name is read.
	 */
	public static void debug(Object object, String msg) {
		if (LOG_ENABLED)
			Log.d(object.getClass().getSimpleName(), msg);
	}

	public static void info(Object object, String msg) {
		if (LOG_ENABLED)
			Log.i(object.getClass().getSimpleName(), msg);
	}

	public static void error(Object object, String msg) {
		if (LOG_ENABLED)
			Log.e(object.getClass().getSimpleName(), msg);
	}

	public static void setLogEnabled(boolean logEnabled) {
		LOG_ENABLED = logEnabled;
	}

}
