/*
 * Loads weather for several locations at once by giving each location a WeatherRetriever, which
 * runs its own single-location loader. The base loader is given these retrievers as required
 * feeds. Each nested result reaches this class through onFeedResponse and is stored in weatherData
 * under the location id. The wrapper listener then hands that map to the caller's listener. Build
 * through Builder.withLocations before calling load, otherwise locations stays null and there are
 * no feeds.
 */
package com.alravik.android.weather.utils;

import android.content.Context;

import com.alravik.android.content.news.weather.entities.Location;
import com.alravik.android.content.news.weather.entities.Weather;
import com.alravik.android.core_networking.ContentRetriever;
import com.alravik.android.utils.MultiLoader;

import java.lang.ref.SoftReference;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class WeatherLoaderMultiLocation extends MultiLoader {

    private List<Location> locations;
    private List<WeatherRetriever> retrievers;
    /**
     * Holds one entry per location that has reported successfully, keyed by location id. It is
     * filled only through onFeedResponse and onFeedError.
     */
    private Map<String, Weather> weatherData = new HashMap<>();

    private WeatherLoaderMultiLocation(Builder builder) {
        super(builder);
        this.locations = builder.locations;
        this.retrievers = builder.retrievers;
    }

    public List<WeatherRetriever> getFeeds() {
        return retrievers;
    }

    public List<Location> getLocations() {
        return locations;
    }

    /**
     * Returns the live map itself, so the listener sees any later changes rather than a snapshot.
     */
    private Map<String, Weather> getWeatherData() {
        return weatherData;
    }

    public void load(ContentRetriever.CachePolicy cachePolicy, WeatherLoaderMultiLocationListener listener) {
        super.load(cachePolicy, new WeatherLoaderMultiLocationListenerWrapper(listener), true);
    }

    @Override
    public void onFeedResponse(FeedRetriever feedRetriever) {

        // The entry is written before delegating to the base class, so the map already holds this
        // location's data when the base handles the response.
        if (feedRetriever instanceof WeatherRetriever) {
            WeatherRetriever weatherRetriever = (WeatherRetriever) feedRetriever;
            weatherData.put(weatherRetriever.getLocation().getAccuWeatherLocationId(), weatherRetriever.getData());
        }

        super.onFeedResponse(feedRetriever);
    }

    @Override
    public void onFeedError(FeedRetriever feedRetriever, Exception e) {
        // Removes any earlier value for the failed location, so the map never shows that location
        // with data it failed to refresh.
        if (feedRetriever instanceof WeatherRetriever) {
            WeatherRetriever weatherRetriever = (WeatherRetriever) feedRetriever;
            weatherData.remove(weatherRetriever.getLocation().getAccuWeatherLocationId());
        }
        super.onFeedError(feedRetriever, e);
    }

    public interface WeatherLoaderMultiLocationListener {

        void updateWeather(Map<String, Weather> weatherDatum);

        void onWeatherError(Exception e);
    }

    /**
     * Acts as one feed of the multi-location loader, but does no direct request. Its work is
     * delegated to a nested WeatherLoaderSingleLocation that fetches the separate weather parts
     * for a single location.
     */
    private static class WeatherRetriever extends MultiLoader.FeedRetriever<Weather> {

        private Location location;
        private IWeatherUrlProducer weatherUrlProducer;
        private WeatherLoaderSingleLocation multiLoader;

        WeatherRetriever(Context context, Location location, IWeatherUrlProducer weatherUrlProducer) {
            super(context);
            this.location = location;
            this.weatherUrlProducer = weatherUrlProducer;
        }

        public Location getLocation() {
            return location;
        }

        /**
         * Builds a new nested loader on every call and replaces the previous one. The nested
         * loader's listener feeds its merged Weather back into this retriever.
         */
        @Override
        public MultiLoader multiLoad(ContentRetriever.CachePolicy cachePolicy) {
            multiLoader = new WeatherLoaderSingleLocation.Builder(appContext)
                .withLocation(location, weatherUrlProducer)
                .build();
            multiLoader.load(cachePolicy, new WeatherLoaderSingleLocationListener(this));
            return multiLoader;
        }

        @Override
        public void get() {
            // Before multiLoad has run there is no nested loader, so data is left as it was.
            if (multiLoader != null) {
                data = multiLoader.getWeatherDatum();
            }
        }

        /**
         * Recovery returns whatever the latest nested loader has gathered so far, which may be
         * only some of the weather parts.
         */
        @Override
        protected Weather failureRecovery() {
            get();
            return data;
        }

        @Override
        public boolean isActive() {
            return true;
        }
    }


    /**
     * Holds the retriever through a SoftReference, so a retriever that has been reclaimed is
     * skipped silently instead of being kept alive by this callback.
     */
    private static class WeatherLoaderSingleLocationListener implements MultiLoader.MultiLoaderListener {

        private SoftReference<WeatherRetriever> weatherRetrieverSoftReference;

        WeatherLoaderSingleLocationListener(WeatherRetriever weatherRetriever) {
            weatherRetrieverSoftReference = new SoftReference<>(weatherRetriever);
        }

        @Override
        public void onResponse(MultiLoader multiLoader) {
            WeatherRetriever weatherRetriever = weatherRetrieverSoftReference.get();
            if (weatherRetriever != null) {
                if (multiLoader instanceof WeatherLoaderSingleLocation) {
                    Weather weather = ((WeatherLoaderSingleLocation) multiLoader).getWeatherDatum();
                    weatherRetriever.onResponse(weather);
                }
            }
        }

        @Override
        public void onError(MultiLoader multiLoader, Exception e) {
            WeatherRetriever weatherRetriever = weatherRetrieverSoftReference.get();
            if (weatherRetriever != null) {
                weatherRetriever.onError(e);
            }
        }
    }

    /**
     * Holds the caller's listener only weakly, so a listener with no other strong reference can be
     * garbage-collected and its callbacks are then dropped. The caller must keep its own reference
     * to keep receiving updates.
     */
    private static class WeatherLoaderMultiLocationListenerWrapper implements MultiLoader.MultiLoaderListener {

        private WeakReference<WeatherLoaderMultiLocationListener> ref;

        WeatherLoaderMultiLocationListenerWrapper(WeatherLoaderMultiLocationListener listener) {
            ref = new WeakReference<>(listener);
        }

        @Override
        public void onResponse(MultiLoader multiLoader) {
            WeatherLoaderMultiLocationListener listener = ref.get();
            if (listener != null) {
                // The cast assumes the loader reporting back is a WeatherLoaderMultiLocation. Any
                // other loader type would throw ClassCastException here.
                WeatherLoaderMultiLocation weatherLoaderMultiLocation = (WeatherLoaderMultiLocation) multiLoader;
                Map<String, Weather> weatherData = weatherLoaderMultiLocation.getWeatherData();
                listener.updateWeather(weatherData);
            }
        }

        @Override
        public void onError(MultiLoader multiLoader, Exception e) {
            WeatherLoaderMultiLocationListener listener = ref.get();
            if (listener != null) {
                listener.onWeatherError(e);
            }
        }
    }

    public static class Builder extends MultiLoader.Builder {

        protected Context appContext;
        protected List<Location> locations;
        protected Set<FeedRetriever<?>> feeds = new HashSet<>();
        List<WeatherRetriever> retrievers = new ArrayList<>();

        public Builder(Context context) {
            this.appContext = context.getApplicationContext();
        }

        /**
         * Creates one retriever per location. Each is added both to the feed set given to the base
         * builder and to the ordered retrievers list returned by getFeeds. Calling this again adds
         * more retrievers to both, and a null list throws on the loop.
         */
        public Builder withLocations(List<Location> locations, IWeatherUrlProducer weatherUrlProducer) {
            this.locations = locations;
            for (Location location : locations) {
                WeatherRetriever weatherRetriever = new WeatherRetriever(appContext, location, weatherUrlProducer);
                feeds.add(weatherRetriever);
                retrievers.add(weatherRetriever);
            }
            super.withRequiredFeeds(feeds);
            return this;
        }

        @Override
        public WeatherLoaderMultiLocation build() {
            return new WeatherLoaderMultiLocation(this);
        }
    }
}
