/*
 * Wraps the Google Play services fused location provider. The constructor checks that Play
 * services is present, builds a location request in one of two modes, then builds and connects an
 * API client whose connection callback starts updates. Each fix is saved to preferences through
 * PrefsUtils and posted on the default EventBus as a LocationChanged event. Callers read the
 * latest fix with getLastKnownLocation and call disconnectLocationClient to stop updates. Static
 * helpers measure the distance from the stored position to another location.
 */
package com.melrodex.snapup.utils;

import android.content.Context;
import android.location.Location;
import android.os.Bundle;

import com.melrodex.snapup.event.LocationEvent;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.LocationListener;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;

import de.greenrobot.event.EventBus;

public class LocationManager {

	public final static long DEFAULT_EXPIRATION_DURATION = 30000;
	public final static long BALANCED_POWER_FASTEST_UPDATE_INTERVAL = 20000;
	public final static long BALANCED_POWER_UPDATE_INTERVAL = 60000;

	private Context mContext; 

	private GoogleApiClient mGoogleApiClient;
	private LocationRequest mLocationRequest;
	private LocationListener mLocationListener;

	private GoogleApiClient.ConnectionCallbacks mConnectionCallbacks;
	private GoogleApiClient.OnConnectionFailedListener mConnectionFailedListener;
	/**
	 * Set once in the constructor; when false no API client is built, so getLastKnownLocation
	 * returns null and disconnectLocationClient does nothing.
	 */
	private boolean servicesAvailable = false;

	public LocationManager(Context context, boolean isMap) {

		mContext = context;
		servicesAvailable = servicesConnected();
		mConnectionCallbacks = getConnectionCallbacks();
		mConnectionFailedListener = getOnConnectionFailedListener();
		// isMap selects open-ended periodic updates; otherwise a request that ends on its own is
		// used.
		if (isMap)
			setupMapLocationRequest();
		else
			setupListLocationRequest();
		// The request and listener must exist before the client connects, because onConnected
		// passes both to requestLocationUpdates.
		setupLocationListener();
		setUpLocationClientIfNeeded();

	}
	
	/**
	 * Verify that Google Play services is available before making a request.
	 */
	private boolean servicesConnected() {
		// Check that Google Play services is available
		int resultCode = GooglePlayServicesUtil.isGooglePlayServicesAvailable(mContext);
		return (resultCode == ConnectionResult.SUCCESS);
	}

	/*
	 * Define the parameters required for the Location Request
	 */
	private void setupMapLocationRequest() {
		
		mLocationRequest = LocationRequest.create();
		// Updates continue until removed in disconnectLocationClient, about every 60 s and never
		// more often than every 20 s.
		mLocationRequest.setPriority(LocationRequest.PRIORITY_BALANCED_POWER_ACCURACY);
		mLocationRequest.setFastestInterval(BALANCED_POWER_FASTEST_UPDATE_INTERVAL);
		mLocationRequest.setInterval(BALANCED_POWER_UPDATE_INTERVAL);

	}

	private void setupListLocationRequest() {

		mLocationRequest = LocationRequest.create();
		// Delivery ends after three fixes or once the 30 s duration runs out, whichever comes
		// first; the intervals match the map mode.
		mLocationRequest.setNumUpdates(3);
		mLocationRequest.setExpirationDuration(DEFAULT_EXPIRATION_DURATION);
		mLocationRequest.setPriority(LocationRequest.PRIORITY_BALANCED_POWER_ACCURACY);
		mLocationRequest.setFastestInterval(BALANCED_POWER_FASTEST_UPDATE_INTERVAL);
		mLocationRequest.setInterval(BALANCED_POWER_UPDATE_INTERVAL);

	}

	/*
	 * Setup the location listener
	 */
	private void setupLocationListener() {

		mLocationListener = new LocationListener() {
			// Define the implementation of onLocationChanged
			@Override
			public void onLocationChanged(android.location.Location location) {
				Logger.debug(this, "Location udpate");
				// Coordinates are narrowed to float to fit preference storage, while subscribers
				// get the full Location in the posted event.
				PrefsUtils.setStoredLatitude(mContext, (float) location.getLatitude());
				PrefsUtils.setStoredLongitude(mContext, (float) location.getLongitude());
				EventBus.getDefault().post(new LocationEvent.LocationChanged(location));
			}
		};

	}

	/*
	 * Build and connect the API client if Google Play services is available
	 */
	private void setUpLocationClientIfNeeded() {
		// The client is created once and reused on later calls.
		if (servicesAvailable) {
			if (mGoogleApiClient == null)
				mGoogleApiClient = new GoogleApiClient.Builder(mContext)
						.addApi(LocationServices.API)
						.addConnectionCallbacks(getConnectionCallbacks())
						.addOnConnectionFailedListener(getOnConnectionFailedListener()).build();
			if (!mGoogleApiClient.isConnected() || !mGoogleApiClient.isConnecting())
				mGoogleApiClient.connect();
		}
	}

	/*
	 * Called by Location Services when the request to connect the client
	 * finishes successfully. At this point, you can request the current
	 * location or start periodic updates
	 */
	private GoogleApiClient.ConnectionCallbacks getConnectionCallbacks() {
		return new GoogleApiClient.ConnectionCallbacks() {
			@Override
			public void onConnected(Bundle dataBundle) {
				// Runs after a successful connect; fixes go to mLocationListener until
				// removeLocationUpdates is called.
				LocationServices.FusedLocationApi.requestLocationUpdates(mGoogleApiClient, mLocationRequest, mLocationListener);
			}

			@Override
			public void onConnectionSuspended(int i) {
			}
		};
	}

	/*
	 * Called by Location Services if the attempt to Location Services fails.
	 */
	private GoogleApiClient.OnConnectionFailedListener getOnConnectionFailedListener() {
		return new GoogleApiClient.OnConnectionFailedListener() {
			@Override
			public void onConnectionFailed(ConnectionResult connectionResult) {
			}
		};
	}

	/**
	 * Returns null unless the client exists and is connected, which includes the time before
	 * onConnected has run.
	 */
	public Location getLastKnownLocation() {
		if (mGoogleApiClient != null && mGoogleApiClient.isConnected())
			return LocationServices.FusedLocationApi.getLastLocation(mGoogleApiClient);
		else
			return null;
	}

	public void disconnectLocationClient() {
		if (mGoogleApiClient != null && mGoogleApiClient.isConnected()) {
			// Updates are removed before disconnecting, since the fused API needs a connected
			// client to remove them.
			LocationServices.FusedLocationApi.removeLocationUpdates(mGoogleApiClient, mLocationListener);
			mGoogleApiClient.disconnect();			
		}
	}

	/**
	 * Distance is measured from the position last saved by the listener; if nothing was saved,
	 * both stored coordinates read back as 0.
	 */
	public static String getDistanceFromStoredPosition(Context context, Location location) {
		// Create location from stored values
		Location storedLocation = new Location("");
		storedLocation.setLongitude(PrefsUtils.getStoredLongitude(context));
		storedLocation.setLatitude(PrefsUtils.getStoredLatitude(context));
		// The cast truncates to whole metres, e.g. 523.9 becomes 523.
		int distance = (int) storedLocation.distanceTo(location);
		String distanceString;
		// Below 1000 the whole-metre value is shown, e.g. 523 gives "523m"; above it kilometres
		// with one decimal, e.g. 2960 gives "3.0km".
		if (distance < 1000)
			distanceString = Math.round(distance * 10) / 10 + "m";
		else
			distanceString = Math.round(distance / 1000f * 10) / 10f + "km";
		return distanceString;
	}

	/**
	 * Same measurement as the string version but returned as a number of metres.
	 */
	public static Double getDoubleDistanceFromStoredPosition(Context context, Location location) {
		// Create location from stored values
		Location storedLocation = new Location("");
		storedLocation.setLongitude(PrefsUtils.getStoredLongitude(context));
		storedLocation.setLatitude(PrefsUtils.getStoredLatitude(context));
		double distance = storedLocation.distanceTo(location);
		// Keeps one decimal of a metre: 1234.56 becomes 12345.6, rounds to 12346, then divides
		// back to 1234.6.
		return (double) Math.round(distance * 10) / 10;
	}

}
