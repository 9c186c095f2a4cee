/*
 * Plain JVM tests of the weather helpers and the presenter mapping, run without Robolectric. They
 * cover unit conversion, building one page per location, detecting location-list changes, and
 * looking up condition codes.
 */
package com.alravik.android.weather

import com.alravik.android.content.news.weather.entities.Location
import com.alravik.android.content.news.weather.entities.Weather
import com.alravik.android.content.news.weather.impl.WeatherImpl
import com.alravik.android.weather.presenter.ActivityWeatherPresenter
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test

class WeatherRulesTest {

    private fun location(id: String) = Location.createLocation("City $id", "State", "US", id, false)

    @Test
    fun temperaturesRoundToWholeCelsiusAndPrecipitationFollowsTheUnit() {
        // 212°F gives (212 − 32) × 5/9 = 100. 98°F gives 36.67, expected as 37, so the result is
        // rounded, not cut off.
        assertEquals("100", WeatherUtility.convertFahrenheitToCelsius("212"))
        assertEquals("37", WeatherUtility.convertFahrenheitToCelsius("98"))
        // The int form converts several values at once. 33°F is 0.56 and 31°F is −0.56, which
        // round to 1 and −1.
        assertArrayEquals(intArrayOf(0, 100, 1, -1), WeatherUtility.convertFahrenheitToCelcius(32, 212, 33, 31))
        assertEquals("in", WeatherUtility.getPrecipitationSuffix(Weather.TempPreference.FAHRENHEIT))
        assertEquals("cm", WeatherUtility.getPrecipitationSuffix(Weather.TempPreference.CELSIUS))
    }

    @Test
    fun locationPagesKeepTheLocationOrderAndSkipLocationsWithoutWeather() {
        val pages = ActivityWeatherPresenter.getWeatherLocationViewModelMap(
            listOf(location("2"), location("1"), location("3")),
            mapOf("1" to WeatherImpl(), "2" to WeatherImpl())
        )
        // Pages follow the order of the location list, so 2 comes before 1. Location 3 has no
        // entry in the weather map and gets no page.
        assertEquals(listOf("2", "1"), pages.keys.toList())
        // Weather whose parts have not arrived yet gives empty day and hour rows, not a failure.
        assertTrue(pages.getValue("1").tenDaysItemModelList.isEmpty())
        // Null inputs give an empty map, not an exception.
        assertTrue(ActivityWeatherPresenter.getWeatherLocationViewModelMap(null, null).isEmpty())
    }

    @Test
    fun locationListsChangeWithOrderOrIdsOnly() {
        // A null old list counts as changed. The same ids in another order also count as changed.
        // An entry with the same id but another name and flag counts as unchanged, so only the ids
        // and their order matter.
        assertTrue(WeatherUtility.isLocationListChanged(null, listOf(location("1"))))
        assertTrue(WeatherUtility.isLocationListChanged(listOf(location("1"), location("2")), listOf(location("2"), location("1"))))
        assertFalse(WeatherUtility.isLocationListChanged(listOf(location("1")), listOf(Location.createLocation("Other", "X", "Y", "1", true))))
    }

    @Test
    fun conditionCodesGiveTheirDisplayAndUnknownCodesStayEmpty() {
        val sunny = WeatherUtility.compileWeatherDisplayData(1)
        assertEquals(R.drawable.weather_icon_sunny_m, sunny.iconResId)
        assertEquals(R.string.weather_description_sunny, sunny.shortWeatherDescriptionResId)
        assertEquals(WeatherUtility.CLEAR_DAY_URI, sunny.currentConditionsVideoURI)
        // Code 9 has no entry, so it gives a zero icon id and no video URI instead of failing.
        val unknown = WeatherUtility.compileWeatherDisplayData(9)
        assertEquals(0, unknown.iconResId)
        assertEquals(null, unknown.currentConditionsVideoURI)
    }
}
