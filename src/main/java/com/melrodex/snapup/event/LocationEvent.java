/*
 * Carries one android Location in LocationChanged; getLocation returns the same reference the
 * constructor received, without copying it.
 */
package com.melrodex.snapup.event;

import android.location.Location;

public class LocationEvent {
    public static class LocationChanged {

        private Location mLocation;

        public LocationChanged(Location location) {
            mLocation = location;


        }

        public Location getLocation() {
            return mLocation;
        }

    }

}
