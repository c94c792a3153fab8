/*
 * Holds the maps receive permission name as a constant.
 */
package com.melrodex.snapup;

public final class Manifest {
    public static final class permission {
        public static final String MAPS_RECEIVE="com.google.maps.android.utils.permission.MAPS_RECEIVE";
    }
}
