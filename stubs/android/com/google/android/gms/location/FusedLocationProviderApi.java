/*
 * Fixes come straight from the framework's GPS and network providers, and the LocationRequest is
 * ignored, so priority, intervals, update count and expiry have no effect, unlike Play services,
 * which applies them.
 */
package com.google.android.gms.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Looper;

import com.google.android.gms.common.api.GoogleApiClient;

import java.util.HashMap;
import java.util.Map;

/*
 * Stand-in for the Google Play services client (stubs/, named in the README): only the members
 * SnapUp calls. Location hands on to the framework's android.location.LocationManager.
 */
public class FusedLocationProviderApi {

    private static final String[] PROVIDERS = {LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER};

    private final Map<LocationListener, android.location.LocationListener> mListeners = new HashMap<>();

    /** Registers for the device's fixes from GPS and network, delivered on the main looper. */
    public void requestLocationUpdates(GoogleApiClient client, LocationRequest request, final LocationListener listener) {
        android.location.LocationListener framework = new android.location.LocationListener() {
            @Override
            public void onLocationChanged(Location location) {
                listener.onLocationChanged(location);
            }

            @Override
            public void onStatusChanged(String provider, int status, Bundle extras) {
            }

            @Override
            public void onProviderEnabled(String provider) {
            }

            @Override
            public void onProviderDisabled(String provider) {
            }
        };
        removeLocationUpdates(client, listener);
        mListeners.put(listener, framework);
        LocationManager manager = manager(client);
        for (String provider : PROVIDERS) {
            manager.requestLocationUpdates(provider, 0, 0, framework, Looper.getMainLooper());
        }
    }

    public void removeLocationUpdates(GoogleApiClient client, LocationListener listener) {
        android.location.LocationListener framework = mListeners.remove(listener);
        if (framework != null) {
            manager(client).removeUpdates(framework);
        }
    }

    /** The newest fix any provider has. */
    public Location getLastLocation(GoogleApiClient client) {
        Location last = null;
        for (String provider : PROVIDERS) {
            Location location = manager(client).getLastKnownLocation(provider);
            if (location != null && (last == null || location.getTime() > last.getTime())) {
                last = location;
            }
        }
        return last;
    }

    private static LocationManager manager(GoogleApiClient client) {
        return (LocationManager) client.getContext().getSystemService(Context.LOCATION_SERVICE);
    }
}
