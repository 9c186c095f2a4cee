package com.alravik.android.utils;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;

import androidx.core.content.ContextCompat;

import com.alravik.android.content.utils.prefs.PreferencesManager;

/**
 * Finds the device's position from the last known location of its location providers and hands
 * it to a listener, then remembers it as the last known latitude and longitude.
 */
public class LocationUtility {

    /**
     * Receives the device's position: {latitude, longitude} and the location it came from.
     */
    public interface LocationUpdateListener {
        /**
         * The array holds latitude at 0 and longitude at 1, and is the same one saved to
         * preferences.
         */
        void onLocationUpdate(double[] cachedLatLong, Location currentLocation);
    }

    /**
     * Static, so it applies to every instance; nothing here sets it back to false.
     */
    private static boolean updatesDisabled;

    private final Context context;
    private final LocationUpdateListener listener;

    private LocationUtility(Context context, LocationUpdateListener listener) {
        // The application context is kept, so an instance that outlives an activity doesn't hold
        // on to it.
        this.context = context.getApplicationContext();
        this.listener = listener;
    }

    public static LocationUtility getInstance(Context context, LocationUpdateListener listener) {
        return new LocationUtility(context, listener);
    }

    /**
     * Stops position updates for the rest of the run, so a location picked by hand stays.
     */
    public static void dontUpdateLocation() {
        updatesDisabled = true;
    }

    /**
     * Reports the newest last known location when location permission is granted; does nothing
     * without permission, without a known location, or after dontUpdateLocation().
     */
    public void updateLocation() {
        // The permission check must come first, since getLastKnownLocation needs it.
        if (updatesDisabled
                || ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            return;
        }
        LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        if (locationManager == null) {
            return;
        }
        Location newest = null;
        // Only enabled providers are asked; the location with the latest fix time wins.
        for (String provider : locationManager.getProviders(true)) {
            Location location = locationManager.getLastKnownLocation(provider);
            if (location != null && (newest == null || location.getTime() > newest.getTime())) {
                newest = location;
            }
        }
        if (newest != null) {
            double[] latLong = new double[]{newest.getLatitude(), newest.getLongitude()};
            // The listener runs before the position is saved.
            listener.onLocationUpdate(latLong, newest);
            PreferencesManager.setLastKnownLatLong(context, latLong);
        }
    }
}
