/*
 * Keeps the stored weather location in step with the device position. When a location update
 * arrives, it compares the reported coordinates with the stored ones. If they differ, or nothing
 * is stored yet, it runs a weather location search for the coordinates. onResponse then saves the
 * first match and tells the optional listener. Built with the first constructor, there is no
 * listener, and results are only saved.
 */
package com.alravik.android.weather.utils;

import android.content.Context;

import com.alravik.android.content.news.weather.entities.Location;
import com.alravik.android.core_networking.ContentRetrievalListener;
import com.alravik.android.euclid_repository.IPreferencesRepository;
import com.alravik.android.usat_content.UsatContent;
import com.alravik.android.utils.LocationUtility;

import java.util.Arrays;

public class WeatherLocationUpdateUtility implements LocationUtility.LocationUpdateListener,
        ContentRetrievalListener<Location[]> {

    private Context appContext;
    private WeatherLocationResponseListener listener;
    private IPreferencesRepository preferencesRepository;
    private IWeatherUrlProducer weatherUrlProducer;

    public WeatherLocationUpdateUtility(Context context,
                                        IPreferencesRepository prefs,
                                        IWeatherUrlProducer weatherUrlProducer) {
        appContext = context.getApplicationContext();
        preferencesRepository = prefs;
        this.weatherUrlProducer = weatherUrlProducer;
    }

    public WeatherLocationUpdateUtility(Context context, WeatherLocationResponseListener listener,
                                        IPreferencesRepository prefs,
                                        IWeatherUrlProducer weatherUrlProducer) {
        appContext = context.getApplicationContext();
        this.listener = listener;
        preferencesRepository = prefs;
        this.weatherUrlProducer = weatherUrlProducer;
    }

    /**
     * A search runs when either the stored location or the stored coordinates is missing, or when
     * the coordinates differ.
     */
    @Override
    public void onLocationUpdate(double[] cachedLatLong, android.location.Location currentLocation) {
        boolean shouldUpdateWeatherLocation;

        Location cachedWeatherLocation = preferencesRepository.getLastLiveWeatherLocation();
        double[] cachedWeatherLocationLatLong = preferencesRepository.getLastKnownLatLongDecoded();
        if (cachedWeatherLocation == null || cachedWeatherLocationLatLong == null) {
            shouldUpdateWeatherLocation = true;
        } else {
            // Arrays.equals compares each double exactly, so any change at all in either
            // coordinate triggers a new search.
            shouldUpdateWeatherLocation = !Arrays.equals(cachedWeatherLocationLatLong, cachedLatLong);
        }

        if (shouldUpdateWeatherLocation) {
            // Each coordinate is narrowed to float before being turned into text. For example,
            // {40.7128, -74.006} gives the query "40.7128,-74.006".
            String lat = (float) cachedLatLong[0] + "";
            String lng = (float) cachedLatLong[1] + "";
            UsatContent.loadWeatherSearchResults(weatherUrlProducer.produceWeatherSearchUrl(appContext, lat + "," + lng), this);
        }
    }

    @Override
    public void onResponse(Location[] data) {
        // A null or empty result, or a null first entry, stores nothing and does not notify the
        // listener. Only the first match is used.
        if (data != null && data.length > 0) {
            Location location = data[0];
            if (location != null) {
                preferencesRepository.setLastLiveWeatherLocation(location);
                if (listener != null) {
                    listener.onLocationUpdateResponse(true);
                }
            }
        }
    }

    @Override
    public void onError(Exception e) {
        // Failures are reported only as false, and the exception itself is not passed on.
        if (listener != null) {
            listener.onLocationUpdateResponse(false);
        }
    }

    public interface WeatherLocationResponseListener {

        void onLocationUpdateResponse(boolean didLocationUpdate);
    }
}
