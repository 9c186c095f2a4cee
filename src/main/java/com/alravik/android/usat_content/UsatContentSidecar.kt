/*
 * Exposes top-level loaders for scores, leagues, favorites, team tags and weather. Each one hands
 * a call to the matching UsatContent internal loader to maybeAddCancelableMainThreadRequest,
 * together with ContentRetriever.retrofitInitializer and the current ContentRetriever.lastRequest.
 * Every loader then writes its own result back into ContentRetriever.lastRequest. That field is
 * therefore shared global state holding whatever the most recent call from any loader produced,
 * and the next call of any loader receives it. The returned CancelableRequest is the caller's
 * handle for this load.
 */
package com.alravik.android.usat_content

import com.alravik.android.content.CancelableRequest
import com.alravik.android.content.news.nativescores.entities.LeagueFavorites
import com.alravik.android.content.news.nativescores.entities.Leagues
import com.alravik.android.content.news.nativescores.entities.NativeScores
import com.alravik.android.content.news.nativescores.entities.TopicTag
import com.alravik.android.content.news.weather.entities.CurrentConditions
import com.alravik.android.content.news.weather.entities.DailyForecasts
import com.alravik.android.content.news.weather.entities.HourlyForecast
import com.alravik.android.content.news.weather.entities.Location
import com.alravik.android.content.news.weather.entities.RadarImages
import com.alravik.android.core_networking.ContentRetrievalListener
import com.alravik.android.core_networking.ContentRetriever
import com.alravik.android.core_networking.ContentRetriever.CachePolicy
import com.alravik.android.utils.CancelableFutureTask
import com.alravik.android.utils.maybeAddCancelableMainThreadRequest

/**
 * The internal loader is wrapped in a lambda and handed to the helper rather than called directly,
 * so the helper controls when it runs.
 */
fun loadNativeScores(url: String, caching: CachePolicy, listener: ContentRetrievalListener<NativeScores>?): CancelableRequest {
  val request = maybeAddCancelableMainThreadRequest(ContentRetriever.retrofitInitializer, ContentRetriever.lastRequest) {
    UsatContent.loadNativeScoresInternal(url, caching, listener)
  }
  // The as? cast stores null when the helper returned some other kind of CancelableRequest, which
  // clears the previous task reference instead of keeping an older one.
  ContentRetriever.lastRequest = request as? CancelableFutureTask
  return request
}

/**
 * A null listener is allowed and is forwarded unchanged to the internal loader.
 */
fun loadLeagues(url: String, caching: CachePolicy, listener: ContentRetrievalListener<Leagues>?): CancelableRequest {
  val request = maybeAddCancelableMainThreadRequest(ContentRetriever.retrofitInitializer, ContentRetriever.lastRequest) {
    UsatContent.loadLeaguesInternal(url, caching, listener)
  }
  ContentRetriever.lastRequest = request as? CancelableFutureTask
  return request
}

fun loadLeagueFavorites(url: String, caching: CachePolicy, listener: ContentRetrievalListener<LeagueFavorites>?): CancelableRequest {
  val request = maybeAddCancelableMainThreadRequest(ContentRetriever.retrofitInitializer, ContentRetriever.lastRequest) {
    UsatContent.loadLeagueFavoritesInternal(url, caching, listener)
  }
  ContentRetriever.lastRequest = request as? CancelableFutureTask
  return request
}

fun loadTeamTag(url: String, caching: CachePolicy, listener: ContentRetrievalListener<TopicTag>?): CancelableRequest {
  val request = maybeAddCancelableMainThreadRequest(ContentRetriever.retrofitInitializer, ContentRetriever.lastRequest) {
    UsatContent.loadTeamTagInternal(url, caching, listener)
  }
  ContentRetriever.lastRequest = request as? CancelableFutureTask
  return request
}

/**
 * Weather loaders follow the same wrap-then-record pattern; only the internal loader and the
 * listener type differ.
 */
fun loadWeatherCurrentConditions(url: String, caching: CachePolicy, listener: ContentRetrievalListener<Array<CurrentConditions>>?): CancelableRequest {
  val request = maybeAddCancelableMainThreadRequest(ContentRetriever.retrofitInitializer, ContentRetriever.lastRequest) {
    UsatContent.loadWeatherCurrentConditionsInternal(url, caching, listener)
  }
  ContentRetriever.lastRequest = request as? CancelableFutureTask
  return request
}

fun loadWeatherRadarImages(url: String, caching: CachePolicy, listener: ContentRetrievalListener<RadarImages>?): CancelableRequest {
  val request = maybeAddCancelableMainThreadRequest(ContentRetriever.retrofitInitializer, ContentRetriever.lastRequest) {
    UsatContent.loadWeatherRadarImagesInternal(url, caching, listener)
  }
  ContentRetriever.lastRequest = request as? CancelableFutureTask
  return request
}

fun loadWeatherHourlyForecasts(url: String, caching: CachePolicy, listener: ContentRetrievalListener<Array<HourlyForecast>>?): CancelableRequest {
  val request = maybeAddCancelableMainThreadRequest(ContentRetriever.retrofitInitializer, ContentRetriever.lastRequest) {
    UsatContent.loadWeatherHourlyForecastsInternal(url, caching, listener)
  }
  ContentRetriever.lastRequest = request as? CancelableFutureTask
  return request
}

fun loadWeatherDailyForecasts(url: String, caching: CachePolicy, listener: ContentRetrievalListener<DailyForecasts>?): CancelableRequest {
  val request = maybeAddCancelableMainThreadRequest(ContentRetriever.retrofitInitializer, ContentRetriever.lastRequest) {
    UsatContent.loadWeatherDailyForecastsInternal(url, caching, listener)
  }
  ContentRetriever.lastRequest = request as? CancelableFutureTask
  return request
}

/**
 * Search takes no CachePolicy, so any caching choice for location search lies entirely inside the
 * internal loader.
 */
fun loadWeatherSearchResults(url: String, listener: ContentRetrievalListener<Array<Location>>?): CancelableRequest {
  val request = maybeAddCancelableMainThreadRequest(ContentRetriever.retrofitInitializer, ContentRetriever.lastRequest) {
    UsatContent.loadWeatherSearchResultsInternal(url, listener)
  }
  // Like every loader here, this overwrites the shared lastRequest, so a search started after,
  // say, a forecast load replaces the forecast's task reference.
  ContentRetriever.lastRequest = request as? CancelableFutureTask
  return request
}
