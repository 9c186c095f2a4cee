/*
 * Declares how weather page URLs are built: each method takes a Context and a location id, or a
 * latLng string for search, and returns the URL.
 */
package com.alravik.android.weather.utils

import android.content.Context

interface IWeatherUrlProducer {

    fun produceWeatherDailyUrl(context: Context, locationId: String): String

    fun produceWeatherHourlyUrl(context: Context, locationId: String): String

    fun produceWeatherRadarUrl(context: Context, locationId: String): String

    fun produceWeatherSearchUrl(context: Context, latLng: String): String

    fun produceWeatherCurrentConditionsUrl(context: Context, locationId: String): String
}
