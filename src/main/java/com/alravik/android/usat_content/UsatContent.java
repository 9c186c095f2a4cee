/*
 * Builds cacheable Retrofit requests for sports scores, leagues, league favorites, team tags and
 * weather data, each addressed by a full URL that the caller supplies. Each data kind has a public
 * load method that forwards to UsatContentSidecarKt and a package-private Internal method. The
 * Internal method asks the lazily created UsatContentService for a network call, attaches a cache
 * policy, a duration and an optional cache-read call, then submits through CachingRetrofitRequest.
 * The weather kinds other than search also offer a get method that reads a stored copy through
 * ContentRetriever.getCachedObject without building a network request. Every submitted request
 * returns a CancelableRequest.
 */
package com.alravik.android.usat_content;

import android.text.format.DateUtils;

import com.alravik.android.content.CancelableRequest;
import com.alravik.android.content.news.nativescores.entities.LeagueFavorites;
import com.alravik.android.content.news.nativescores.entities.Leagues;
import com.alravik.android.content.news.nativescores.entities.NativeScores;
import com.alravik.android.content.news.nativescores.entities.TopicTag;
import com.alravik.android.content.news.weather.entities.CurrentConditions;
import com.alravik.android.content.news.weather.entities.DailyForecasts;
import com.alravik.android.content.news.weather.entities.HourlyForecast;
import com.alravik.android.content.news.weather.entities.Location;
import com.alravik.android.content.news.weather.entities.RadarImages;
import com.alravik.android.core_networking.CachingRetrofitRequest;
import com.alravik.android.core_networking.ContentRetrievalListener;
import com.alravik.android.core_networking.ContentRetriever;

import retrofit2.Call;

public class UsatContent {
    /**
     * Holds the Retrofit service after first use. It shares its name with the interface type, but
     * UsatContentService.class below is a class literal and still names the type.
     */
    private static UsatContentService UsatContentService;

    /**
     * Creates the service from ContentRetriever's shared Retrofit instance on the first call and
     * returns the same object afterwards; every load and get method goes through here.
     */
    public static UsatContentService getUsatContentService() {
        if (UsatContentService == null) {
            UsatContentService = ContentRetriever.getRetrofit().create(UsatContentService.class);
        }

        return UsatContentService;
    }

    /**
     * Public entry points only forward to UsatContentSidecarKt and return its request unchanged.
     */
    public static CancelableRequest loadNativeScores(String url, ContentRetriever.CachePolicy cachePolicy, ContentRetrievalListener<NativeScores> listener) {
        return UsatContentSidecarKt.loadNativeScores(url, cachePolicy, listener);
    }

    /**
     * The network call and the cache-read call are two separate service methods for the same URL.
     */
    static CancelableRequest loadNativeScoresInternal(String url, ContentRetriever.CachePolicy cachePolicy, ContentRetrievalListener<NativeScores> listener) {
        // The request headers come from the cache policy, so the network call reflects the
        // caller's policy.
        Call<NativeScores> apiCall = getUsatContentService().loadNativeScores(url, cachePolicy.getRequestHeaders(0));

        // Native scores always pass a cache-read call, whatever staleReadOnError returns, with a
        // duration of 5 × 60,000 = 300,000 ms. build() must run before submit(), which returns the
        // CancelableRequest handed back to the caller.
        return new CachingRetrofitRequest.BasicBuilder<>(url, apiCall)
                .withCaching(cachePolicy, 5 * DateUtils.MINUTE_IN_MILLIS, getUsatContentService().getNativeScores(url))
                .withListener(listener)
                .build()
                .submit();
    }

    public static CancelableRequest loadLeagues(String url, ContentRetriever.CachePolicy cachePolicy, ContentRetrievalListener<Leagues> listener) {
        return UsatContentSidecarKt.loadLeagues(url, cachePolicy, listener);
    }

    /**
     * Package-private, so callers outside this package use loadLeagues instead.
     */
    static CancelableRequest loadLeaguesInternal(String url, ContentRetriever.CachePolicy cachePolicy, ContentRetrievalListener<Leagues> listener) {
        Call<Leagues> apiCall = getUsatContentService().loadLeagues(url, cachePolicy.getRequestHeaders(0));
        // The cache-read call is built only when staleReadOnError() is true; otherwise withCaching
        // receives null, unlike native scores and weather, which always supply one.
        Call<Leagues> cacheCall = cachePolicy.staleReadOnError() ? getUsatContentService().getLeagues(url) : null;
        // Leagues pass 10 × 60,000 = 600,000 ms as the duration argument.
        return new CachingRetrofitRequest.BasicBuilder<>(url, apiCall)
                .withCaching(cachePolicy, 10 * DateUtils.MINUTE_IN_MILLIS, cacheCall)
                .withListener(listener)
                .build()
                .submit();
    }

    public static CancelableRequest loadLeagueFavorites(String url, ContentRetriever.CachePolicy cachePolicy, ContentRetrievalListener<LeagueFavorites> listener) {
        return UsatContentSidecarKt.loadLeagueFavorites(url, cachePolicy, listener);
    }

    static CancelableRequest loadLeagueFavoritesInternal(String url, ContentRetriever.CachePolicy cachePolicy, ContentRetrievalListener<LeagueFavorites> listener) {
        Call<LeagueFavorites> apiCall = getUsatContentService().loadLeagueFavorites(url, cachePolicy.getRequestHeaders(0));
        Call<LeagueFavorites> cacheCall = cachePolicy.staleReadOnError() ? getUsatContentService().getLeagueFavorites(url) : null;
        // League favorites, like team tags, pass 29 × 60,000 = 1,740,000 ms.
        return new CachingRetrofitRequest.BasicBuilder<>(url, apiCall)
                .withCaching(cachePolicy, 29 * DateUtils.MINUTE_IN_MILLIS, cacheCall)
                .withListener(listener)
                .build()
                .submit();
    }

    public static CancelableRequest loadTeamTag(String url, ContentRetriever.CachePolicy cachePolicy, ContentRetrievalListener<TopicTag> listener) {
        return UsatContentSidecarKt.loadTeamTag(url, cachePolicy, listener);
    }

    static CancelableRequest loadTeamTagInternal(String url, ContentRetriever.CachePolicy cachePolicy, ContentRetrievalListener<TopicTag> listener) {
        Call<TopicTag> apiCall = getUsatContentService().loadTeamTag(url, cachePolicy.getRequestHeaders(0));
        // Same conditional cache-read call as leagues: null unless the policy allows stale reads
        // on error.
        Call<TopicTag> cacheCall = cachePolicy.staleReadOnError() ? getUsatContentService().getTeamTag(url) : null;
        return new CachingRetrofitRequest.BasicBuilder<>(url, apiCall)
                .withCaching(cachePolicy, 29 * DateUtils.MINUTE_IN_MILLIS, cacheCall)
                .withListener(listener)
                .build()
                .submit();
    }

    // ====================================================================
    // Weather APIs
    // ====================================================================

    public static CancelableRequest loadWeatherCurrentConditions(String url, ContentRetriever.CachePolicy cachePolicy, ContentRetrievalListener<CurrentConditions[]> listener) {
        return UsatContentSidecarKt.loadWeatherCurrentConditions(url, cachePolicy, listener);
    }

    static CancelableRequest loadWeatherCurrentConditionsInternal(String url, ContentRetriever.CachePolicy cachePolicy, ContentRetrievalListener<CurrentConditions[]> listener) {
        // Current-condition results are arrays, so the service's array variants are used for both
        // the network call and the cache-read call.
        Call<CurrentConditions[]> apiCall = getUsatContentService().loadCurrentConditionsArray(url, cachePolicy.getRequestHeaders(0));
        // The cache-read call is always supplied, and the duration is 300,000 ms, as for native
        // scores.
        return new CachingRetrofitRequest.BasicBuilder<>(url, apiCall)
                .withCaching(cachePolicy, 5 * DateUtils.MINUTE_IN_MILLIS, getUsatContentService().getCurrentConditionsArray(url))
                .withListener(listener)
                .build()
                .submit();
    }

    public static CurrentConditions[] getWeatherCurrentConditions(String url) {
        // Reads a stored copy keyed by the URL and decoded as CurrentConditions[]; no network call
        // is submitted and no listener is involved.
        return ContentRetriever.getCachedObject(url, CurrentConditions[].class, getUsatContentService().getCurrentConditionsArray(url));
    }

    public static CancelableRequest loadWeatherRadarImages(String url, ContentRetriever.CachePolicy cachePolicy, ContentRetrievalListener<RadarImages> listener) {
        return UsatContentSidecarKt.loadWeatherRadarImages(url, cachePolicy, listener);
    }

    static CancelableRequest loadWeatherRadarImagesInternal(String url, ContentRetriever.CachePolicy cachePolicy, ContentRetrievalListener<RadarImages> listener) {
        // Radar images follow the same pattern as current conditions but decode a single
        // RadarImages object.
        Call<RadarImages> apiCall = getUsatContentService().loadRadarImages(url, cachePolicy.getRequestHeaders(0));
        return new CachingRetrofitRequest.BasicBuilder<>(url, apiCall)
                .withCaching(cachePolicy, 5 * DateUtils.MINUTE_IN_MILLIS, getUsatContentService().getRadarImages(url))
                .withListener(listener)
                .build()
                .submit();
    }

    public static RadarImages getWeatherRadarImages(String url) {
        // Same cache lookup as getWeatherCurrentConditions, decoded as RadarImages.
        return ContentRetriever.getCachedObject(url, RadarImages.class, getUsatContentService().getRadarImages(url));
    }

    public static CancelableRequest loadWeatherHourlyForecasts(String url, ContentRetriever.CachePolicy cachePolicy, ContentRetrievalListener<HourlyForecast[]> listener) {
        return UsatContentSidecarKt.loadWeatherHourlyForecasts(url, cachePolicy, listener);
    }

    static CancelableRequest loadWeatherHourlyForecastsInternal(String url, ContentRetriever.CachePolicy cachePolicy, ContentRetrievalListener<HourlyForecast[]> listener) {
        // Hourly forecasts use the array endpoints, like current conditions.
        Call<HourlyForecast[]> apiCall = getUsatContentService().loadHourlyForecastArray(url, cachePolicy.getRequestHeaders(0));
        return new CachingRetrofitRequest.BasicBuilder<>(url, apiCall)
                .withCaching(cachePolicy, 5 * DateUtils.MINUTE_IN_MILLIS, getUsatContentService().getHourlyForecastArray(url))
                .withListener(listener)
                .build()
                .submit();
    }

    public static HourlyForecast[] getWeatherHourlyForecasts(String url) {
        return ContentRetriever.getCachedObject(url, HourlyForecast[].class, getUsatContentService().getHourlyForecastArray(url));
    }

    public static CancelableRequest loadWeatherDailyForecasts(String url, ContentRetriever.CachePolicy cachePolicy, ContentRetrievalListener<DailyForecasts> listener) {
        return UsatContentSidecarKt.loadWeatherDailyForecasts(url, cachePolicy, listener);
    }

    static CancelableRequest loadWeatherDailyForecastsInternal(String url, ContentRetriever.CachePolicy cachePolicy, ContentRetrievalListener<DailyForecasts> listener) {
        // Daily forecasts decode a single DailyForecasts object rather than an array.
        Call<DailyForecasts> apiCall = getUsatContentService().loadDailyForecasts(url, cachePolicy.getRequestHeaders(0));
        return new CachingRetrofitRequest.BasicBuilder<>(url, apiCall)
                .withCaching(cachePolicy, 5 * DateUtils.MINUTE_IN_MILLIS, getUsatContentService().getDailyForecasts(url))
                .withListener(listener)
                .build()
                .submit();
    }

    public static DailyForecasts getWeatherDailyForecasts(String url) {
        return ContentRetriever.getCachedObject(url, DailyForecasts.class, getUsatContentService().getDailyForecasts(url));
    }

    /**
     * Search results are always requested with CachePolicy.UNCACHED.
     */
    public static CancelableRequest loadWeatherSearchResults(String url, ContentRetrievalListener<Location[]> listener) {
        return UsatContentSidecarKt.loadWeatherSearchResults(url, listener);
    }

    static CancelableRequest loadWeatherSearchResultsInternal(String url, ContentRetrievalListener<Location[]> listener) {
        // The policy is fixed to UNCACHED for both the headers and withCaching, whatever the
        // caller wants. No cache-read call is given, so the two-argument withCaching overload is
        // used, still with the 300,000 ms duration.
        Call<Location[]> apiCall = getUsatContentService().loadLocationArray(url, ContentRetriever.CachePolicy.UNCACHED.getRequestHeaders(0));
        return new CachingRetrofitRequest.BasicBuilder<>(url, apiCall)
                .withCaching(ContentRetriever.CachePolicy.UNCACHED, 5 * DateUtils.MINUTE_IN_MILLIS)
                .withListener(listener)
                .build()
                .submit();
    }
}
