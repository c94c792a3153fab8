package com.google.android.gms.common;

import android.content.Context;

/*
 * Stand-in for the Google Play services client (stubs/, named in the README): only the members
 * SnapUp calls. Location hands on to the framework's android.location.LocationManager.
 */
public class GooglePlayServicesUtil {

    /** The stand-in needs no Google Play services app, so it is always available. */
    public static int isGooglePlayServicesAvailable(Context context) {
        return ConnectionResult.SUCCESS;
    }
}
