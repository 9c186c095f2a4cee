/*
 * Fetches the four weather parts for one location (current conditions, radar images, daily and
 * hourly forecasts) through separate retrievers. It merges them into one WeatherImpl as each
 * response arrives. Builder.withLocation creates the four retrievers and registers them as
 * required feeds. Each retriever builds its URL once, in its constructor, from the
 * IWeatherUrlProducer and the location id. The multi-location loader reads the merged result
 * through getWeatherDatum.
 */
package com.alravik.android.weather.utils;

import android.content.Context;

import com.alravik.android.content.CancelableRequest;
import com.alravik.android.content.news.weather.entities.CurrentConditions;
import com.alravik.android.content.news.weather.entities.DailyForecasts;
import com.alravik.android.content.news.weather.entities.HourlyForecast;
import com.alravik.android.content.news.weather.entities.Location;
import com.alravik.android.content.news.weather.entities.RadarImages;
import com.alravik.android.content.news.weather.entities.Weather;
import com.alravik.android.content.news.weather.impl.WeatherImpl;
import com.alravik.android.core_networking.ContentRetriever;
import com.alravik.android.usat_content.UsatContent;
import com.alravik.android.utils.MultiLoader;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

class WeatherLoaderSingleLocation extends MultiLoader {

    /**
     * A single instance that is filled in place as responses arrive, so a reader may see some
     * parts set and others still at their defaults.
     */
    private WeatherImpl weatherDatum = new WeatherImpl();

    private WeatherLoaderSingleLocation(MultiLoader.Builder builder) {
        super(builder);
    }

    Weather getWeatherDatum() {
        return weatherDatum;
    }

    /**
     * The retriever's type decides which part of weatherDatum it fills. A retriever of any other
     * type only reaches the base class.
     */
    @Override
    public void onFeedResponse(FeedRetriever feedRetriever) {
        if (feedRetriever instanceof CurrentConditionsRetriever) {
            CurrentConditions[] tmp = ((CurrentConditionsRetriever) feedRetriever).getData();
            // An empty array leaves the current conditions as they were instead of setting an
            // empty list. The hourly branch below follows the same rule.
            if (tmp.length > 0) {
                weatherDatum.setCurrentConditions(Arrays.asList(tmp));
            }
        } else if (feedRetriever instanceof RadarImagesRetriever) {
            RadarImagesRetriever radarImagesRetriever = (RadarImagesRetriever) feedRetriever;
            RadarImages tmp = radarImagesRetriever.getData();
            // Radar and daily results are stored as returned, with no emptiness check.
            weatherDatum.setRadarImages(tmp);
        } else if (feedRetriever instanceof DailyForecastsRetriever) {
            DailyForecastsRetriever dailyForecastsRetriever = (DailyForecastsRetriever) feedRetriever;
            DailyForecasts tmp = dailyForecastsRetriever.getData();
            weatherDatum.setDailyForecasts(tmp);
        } else if (feedRetriever instanceof HourlyForecastsRetriever) {
            HourlyForecast[] tmp = ((HourlyForecastsRetriever) feedRetriever).getData();
            if (tmp.length > 0) {
                weatherDatum.setHourlyForecasts(Arrays.asList(tmp));
            }
        }
        super.onFeedResponse(feedRetriever);
    }

    /**
     * Each retriever here has the same shape. load starts the request through UsatContent with
     * this retriever as the callback. get reads the result for the same URL through UsatContent's
     * matching getter, and failureRecovery returns what get found.
     */
    private static class CurrentConditionsRetriever extends FeedRetriever<CurrentConditions[]> {

        private String url;

        CurrentConditionsRetriever(Context context, Location location, IWeatherUrlProducer weatherUrlProducer) {
            super(context);
            // The application context is passed to the URL producer, so the URL is fixed for this
            // retriever's lifetime.
            url = weatherUrlProducer.produceWeatherCurrentConditionsUrl(context.getApplicationContext(),
                                                                        location.getAccuWeatherLocationId());
        }
        @Override
        public CancelableRequest load(ContentRetriever.CachePolicy cachePolicy) {
            return UsatContent.loadWeatherCurrentConditions(url, cachePolicy, this);
        }

        @Override
        public void get() {
            this.data = UsatContent.getWeatherCurrentConditions(url);
        }

        /**
         * Recovery re-reads by URL rather than retrying the request, so it returns whatever
         * UsatContent's getter has for that URL.
         */
        @Override
        protected CurrentConditions[] failureRecovery() {
            get();
            return data;
        }

        /**
         * Always reporting active means the base loader never treats this feed as switched off.
         */
        @Override
        public boolean isActive() {
            return true;
        }
    }

    /**
     * Same pattern as the current-conditions retriever, using the radar URL and radar loaders.
     */
    private static class RadarImagesRetriever extends FeedRetriever<RadarImages> {

        private String url;

        RadarImagesRetriever(Context context, Location location, IWeatherUrlProducer weatherUrlProducer) {
            super(context);
            url = weatherUrlProducer.produceWeatherRadarUrl(context.getApplicationContext(), location.getAccuWeatherLocationId());
        }

        @Override
        public CancelableRequest load(ContentRetriever.CachePolicy cachePolicy) {
            return UsatContent.loadWeatherRadarImages(url, cachePolicy, this);
        }

        @Override
        public void get() {
            this.data = UsatContent.getWeatherRadarImages(url);
        }

        @Override
        protected RadarImages failureRecovery() {
            get();
            return data;
        }

        @Override
        public boolean isActive() {
            return true;
        }
    }

    /**
     * Same pattern, for daily forecasts.
     */
    private static class DailyForecastsRetriever extends FeedRetriever<DailyForecasts> {

        private String url;

        DailyForecastsRetriever(Context context, Location location, IWeatherUrlProducer weatherUrlProducer) {
            super(context);
            url = weatherUrlProducer.produceWeatherDailyUrl(context.getApplicationContext(), location.getAccuWeatherLocationId());
        }

        @Override
        public CancelableRequest load(ContentRetriever.CachePolicy cachePolicy) {
            return UsatContent.loadWeatherDailyForecasts(url, cachePolicy, this);
        }

        @Override
        public void get() {
            this.data = UsatContent.getWeatherDailyForecasts(url);
        }

        @Override
        protected DailyForecasts failureRecovery() {
            get();
            return data;
        }

        @Override
        public boolean isActive() {
            return true;
        }
    }

    /**
     * Same pattern, for hourly forecasts, which arrive as an array.
     */
    private static class HourlyForecastsRetriever extends FeedRetriever<HourlyForecast[]> {

        private String url;

        HourlyForecastsRetriever(Context context, Location location, IWeatherUrlProducer weatherUrlProducer) {
            super(context);
            url = weatherUrlProducer.produceWeatherHourlyUrl(context.getApplicationContext(), location.getAccuWeatherLocationId());
        }

        @Override
        public CancelableRequest load(ContentRetriever.CachePolicy cachePolicy) {
            return UsatContent.loadWeatherHourlyForecasts(url, cachePolicy, this);
        }

        @Override
        public void get() {
            this.data = UsatContent.getWeatherHourlyForecasts(url);
        }

        @Override
        protected HourlyForecast[] failureRecovery() {
            get();
            return data;
        }

        @Override
        public boolean isActive() {
            return true;
        }
    }

    /**
     * Package-private use of withLocation means only this package's multi-location loader
     * configures these feeds.
     */
    public static class Builder extends MultiLoader.Builder {

        protected Context appContext;
        protected Set<FeedRetriever<?>> feeds = new HashSet<>();

        public Builder(Context context) {
            this.appContext = context.getApplicationContext();
        }

        /**
         * Registers all four retrievers as required feeds. Calling it a second time adds four
         * more, since these classes do not override equals.
         */
        Builder withLocation(Location location, IWeatherUrlProducer weatherUrlProducer) {
            feeds.add(new CurrentConditionsRetriever(appContext, location, weatherUrlProducer));
            feeds.add(new RadarImagesRetriever(appContext, location, weatherUrlProducer));
            feeds.add(new HourlyForecastsRetriever(appContext, location, weatherUrlProducer));
            feeds.add(new DailyForecastsRetriever(appContext, location, weatherUrlProducer));

            super.withRequiredFeeds(feeds);
            return this;
        }

        @Override
        public WeatherLoaderSingleLocation build() {
            return new WeatherLoaderSingleLocation(this);
        }
    }
}
