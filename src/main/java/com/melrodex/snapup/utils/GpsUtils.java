/*
 * Reports whether device location is switched on, counting it as on when either the GPS or the
 * network provider is enabled.
 */
package com.melrodex.snapup.utils;

import android.content.Context;

public class GpsUtils {

	/*
	 * Function to check if the device's location services are enabled
	 */
	public static boolean isLocationEnabled(Context context) {
	    // The system service is cast from the platform LocationManager, not this package's class
	    // of the same name, so the full name is spelled out.
	    android.location.LocationManager locationManager = (android.location.LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
	    return locationManager.isProviderEnabled(android.location.LocationManager.GPS_PROVIDER)
	            || locationManager.isProviderEnabled(android.location.LocationManager.NETWORK_PROVIDER);
	}
	
}
