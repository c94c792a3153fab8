/*
 * Holds one static helper that asks ConnectivityManager for the active network.
 */
package com.melrodex.snapup.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class ConnectionUtils {

	/*
	 * Function to check if the device has a connected network
	 */
	public static boolean isInternetConnectionActive(Context context) {
		ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo activeNetwork = connectivityManager.getActiveNetworkInfo();
		// getActiveNetworkInfo returns null when there is no default network, and that counts as
		// offline.
		return activeNetwork != null && activeNetwork.isConnected();
	}

}
