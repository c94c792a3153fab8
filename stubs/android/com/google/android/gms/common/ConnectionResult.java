package com.google.android.gms.common;

/*
 * Stand-in for the Google Play services client (stubs/, named in the README): only the members
 * SnapUp calls. Location hands on to the framework's android.location.LocationManager.
 */
public class ConnectionResult {
    public static final int SUCCESS = 0;
}
