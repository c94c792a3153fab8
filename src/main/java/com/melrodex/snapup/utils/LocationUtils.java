/*
 * Turns a Shop's coordinates into a Location and measures its distance from the stored device
 * position, treating a shop that lacks either coordinate as having no location.
 */
package com.melrodex.snapup.utils;

import android.content.Context;
import android.location.Location;

import com.melrodex.snapup.Shop;

public class LocationUtils {

	public static double getDistanceToShop(Shop shop, Context context) {
		// Double.MAX_VALUE is returned when either coordinate is missing.
		double shopDistance = Double.MAX_VALUE;
		if ((shop.getLatitude() != null) && (shop.getLongitude() != null)) {
			Location shopLocation = getShopLocation(context, shop);
			shopDistance = LocationManager.getDoubleDistanceFromStoredPosition(context, shopLocation);
		}
		return shopDistance;
	}
	
	public static Location getShopLocation(Context context, Shop shop) {
		// Stays null when either coordinate is missing.
		Location shopLocation = null;
		if ((shop.getLatitude() != null) && (shop.getLongitude() != null)) {
			shopLocation = new Location("");
			shopLocation.setLatitude(shop.getLatitude());
			shopLocation.setLongitude(shop.getLongitude());
		}
		return shopLocation;
	}
	
}
