/*
 * Declares Retrofit GET endpoints for sports scores, leagues, favorites, team tags and weather
 * data, each taking its full request URL through @Url so one service can reach any host. Endpoints
 * come in pairs over the same response type: the get variants pin a Cache-Control header that
 * demands a cached answer, while the load variants send whatever headers the caller passes. Each
 * method returns an unstarted Call that the caller must execute or enqueue, and the configured
 * converter turns the body into the declared entity.
 */
package com.alravik.android.usat_content

import com.alravik.android.content.news.nativescores.entities.LeagueFavorites
import com.alravik.android.content.news.nativescores.entities.Leagues
import com.alravik.android.content.news.nativescores.entities.NativeScores
import com.alravik.android.content.news.nativescores.entities.TopicTag
import com.alravik.android.content.news.weather.entities.CurrentConditions
import com.alravik.android.content.news.weather.entities.DailyForecasts
import com.alravik.android.content.news.weather.entities.HourlyForecast
import com.alravik.android.content.news.weather.entities.Location
import com.alravik.android.content.news.weather.entities.RadarImages
import retrofit2.Call
import retrofit2.http.GET
import retrofit2.http.HeaderMap
import retrofit2.http.Headers
import retrofit2.http.Url

interface UsatContentService {
  /**
   * only-if-cached forbids a network fetch and a bare max-stale accepts a cached response of any
   * age, so this answers from the HTTP cache or fails when nothing is cached.
   */
  @Headers("Cache-Control: public, only-if-cached, max-stale")
  @GET
  fun getNativeScores(@Url url: String): Call<NativeScores>

  /**
   * Every entry in the caller's map is sent as a request header, so callers choose fresh or cached
   * behaviour per request.
   */
  @GET
  fun loadNativeScores(@Url url: String, @HeaderMap headers: MutableMap<String, String>): Call<NativeScores>

  @Headers("Cache-Control: public, only-if-cached, max-stale")
  @GET
  fun getLeagues(@Url url: String): Call<Leagues>

  @GET
  fun loadLeagues(@Url url: String, @HeaderMap headers: MutableMap<String, String>): Call<Leagues>

  @Headers("Cache-Control: public, only-if-cached, max-stale")
  @GET
  fun getLeagueFavorites(@Url url: String): Call<LeagueFavorites>

  @GET
  fun loadLeagueFavorites(@Url url: String, @HeaderMap headers: MutableMap<String, String>): Call<LeagueFavorites>

  @Headers("Cache-Control: public, only-if-cached, max-stale")
  @GET
  fun getTeamTag(@Url url: String): Call<TopicTag>

  @GET
  fun loadTeamTag(@Url url: String, @HeaderMap headers: MutableMap<String, String>): Call<TopicTag>

  /**
   * The response body is read as a top-level array rather than a wrapper object.
   */
  @GET
  fun loadCurrentConditionsArray(@Url url: String, @HeaderMap headers: MutableMap<String, String>): Call<Array<CurrentConditions>>

  @Headers("Cache-Control: public, only-if-cached, max-stale")
  @GET
  fun getCurrentConditionsArray(@Url url: String): Call<Array<CurrentConditions>>

  @GET
  fun loadRadarImages(@Url url: String, @HeaderMap headers: MutableMap<String, String>): Call<RadarImages>

  @Headers("Cache-Control: public, only-if-cached, max-stale")
  @GET
  fun getRadarImages(@Url url: String): Call<RadarImages>

  @GET
  fun loadHourlyForecastArray(@Url url: String, @HeaderMap headers: MutableMap<String, String>): Call<Array<HourlyForecast>>

  @Headers("Cache-Control: public, only-if-cached, max-stale")
  @GET
  fun getHourlyForecastArray(@Url url: String): Call<Array<HourlyForecast>>

  @GET
  fun loadDailyForecasts(@Url url: String, @HeaderMap headers: MutableMap<String, String>): Call<DailyForecasts>

  @Headers("Cache-Control: public, only-if-cached, max-stale")
  @GET
  fun getDailyForecasts(@Url url: String): Call<DailyForecasts>

  @GET
  fun loadLocationArray(@Url url: String, @HeaderMap headers: MutableMap <String, String>): Call<Array<Location>>

  @Headers("Cache-Control: public, only-if-cached, max-stale")
  @GET
  fun getLocationArray(@Url url: String): Call<Array<Location>>
}
