/*
 * Robolectric tests walk from the home front into the weather screens through UserRun, polling on
 * view text at each step. The long test goes from the News card to ActivityWeather. That screen
 * sends a first visit on to the locations list and its search. There it triggers a failed search
 * by stopping the stub server, adds Wichita and Denver, checks their order, then opens Wichita and
 * flips the unit twice before opening radar. The second test stores ad-free access, opens the
 * Weather section and reads the whole ten-day list by scrolling. The private extensions hold the
 * search, row-tap, page and list-reading steps that both tests share.
 */
package com.alravik.android.news.features.weather

import android.app.Activity
import android.graphics.Rect
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.ImageView
import android.widget.ListView
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.RecyclerView
import com.alravik.android.features.SubscriptionFeature
import com.alravik.android.news.R
import com.alravik.android.news.UserRun
import com.alravik.android.news.UserRun.findText
import com.alravik.android.news.UserRun.show
import com.alravik.android.news.UserRun.tap
import com.alravik.android.news.UserRun.texts
import com.alravik.android.news.UserRun.waitFor
import com.alravik.android.subscriptions.SubscriptionStore
import com.alravik.android.weather.ActivityWeather
import com.alravik.android.weather.ActivityWeatherLocations
import com.alravik.android.weather.ActivityWeatherSearch
import com.alravik.android.weather.views.WeatherRadarView
import kotlin.math.roundToInt
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode

/** Weather from the News front's card: a first visit picks locations by search, then conditions, forecasts, unit and radar. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h720dp")
class WeatherTest {

    @get:Rule
    val run = UserRun.Process()

    /** Types the query into the search box and presses the keyboard's search key. */
    private fun Activity.search(query: String) {
        val box = findViewById<EditText>(R.id.weather_search_input)
        box.setText(query)
        // Fires the search action on the box itself, as the keyboard's search key would, so it
        // runs whatever editor-action listener the screen set.
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH)
    }

    /**
     * Polls until some on-screen text starts with the prefix and returns that whole text for the
     * caller to match.
     */
    private fun Activity.textStarting(prefix: String) = waitFor("\"$prefix...\" on screen") { texts().firstOrNull { it.startsWith(prefix) } }

    /** The location page on screen (the pager keeps its neighbours beside it, off screen). */
    private fun Activity.locationPage(): View? = findViewById<ViewGroup>(R.id.current_forecast_pager)?.let { pager ->
        (0 until pager.childCount).map { pager.getChildAt(it) }.firstOrNull { it.getGlobalVisibleRect(Rect()) }
    }

    /** Taps the row of the list [listId] that shows a text starting with [prefix]. */
    private fun Activity.tapRow(listId: Int, prefix: String) {
        val list = findViewById<ListView>(listId)
        // Each list child is cast to TextView, so a row of another type throws instead of being
        // skipped. Only rows currently laid out are searched.
        val row = waitFor("\"$prefix...\" in the list") { (0 until list.childCount).map { list.getChildAt(it) as TextView }.firstOrNull { it.text.startsWith(prefix) } }
        val position = list.getPositionForView(row)
        // performItemClick with the row's position and id goes through the list's item-click
        // listener, as a real tap does.
        list.performItemClick(row, position, list.getItemIdAtPosition(position))
    }

    @Test
    fun weatherFromTheNewsFrontsCard() {
        val front = UserRun.homeFront()
        front.tap("Sections")
        front.tap("NEWS")
        // The News front's weather card: the configured location (Springfield) and its temperature.
        waitFor("the weather card") { front.findViewById<TextView>(R.id.weather_temperature)?.takeIf { it.isShown && it.text.matches(Regex("-?\\d+°")) } }
        show(front, "weather-card")
        front.tap("Springfield")
        val weather = UserRun.follow(front, ActivityWeather::class.java)
        // No location picked and no location permission: the locations screen opens with its search.
        val locations = UserRun.follow(weather, ActivityWeatherLocations::class.java)
        // This is a var because Add Location later opens a fresh search screen into it.
        var search = UserRun.follow(locations, ActivityWeatherSearch::class.java)

        server.StubServers.stop() // the service can't be reached
        try {
            search.search("Wichita")
            waitFor("the failed search's message") { search.findText("The search failed. Try again.") }
        } finally {
            // The restart sits in finally so a failed wait cannot leave the server down for the
            // rest of the test.
            server.StubServers.start(server.StubServers.DEFAULT_PORT)
        }
        search.search("Atlantis")
        waitFor("the no-match message") { search.findText("No locations found.") }
        search.search("Wichita")
        search.tapRow(R.id.weather_search_results, "Wichita")
        UserRun.back(search, locations)

        locations.tap("Add Location")
        search = UserRun.follow(locations, ActivityWeatherSearch::class.java)
        // A zip code is searched here, and the result row is picked by its city, Denver.
        search.search("80202")
        search.tapRow(R.id.weather_search_results, "Denver")
        UserRun.back(search, locations)
        // Texts with a comma and a space are taken as location rows, and the part before the comma
        // is the city, so "Denver, ..." gives "Denver".
        val cities = { locations.texts().filter { it.contains(", ") }.map { it.substringBefore(",") } }
        // The finally block takes the screenshot even when the wait fails, so it shows what the
        // list did hold.
        try { waitFor("the three locations", 10) { cities().takeIf { it.size == 3 } } } finally { show(locations, "weather-locations") }
        // The configured location comes first, then the added ones in the order they were added.
        assertEquals(listOf("Springfield", "Wichita", "Denver"), cities())

        locations.tapRow(R.id.weather_locations_list, "Wichita")
        UserRun.back(locations, weather)
        // Reads from the page actually on screen. The pager's off-screen neighbours hold other
        // locations' names and would otherwise match.
        waitFor("Wichita's conditions") { weather.locationPage()?.findViewById<TextView>(R.id.weather_location_name)?.takeIf { it.text == "Wichita" } }
        val temperature = { weather.locationPage()?.findViewById<TextView>(R.id.weather_location_temperature)?.text?.toString() }
        // Kept as the full string, such as "72°", so that it can later be compared exactly after
        // switching back.
        val fahrenheit = waitFor("the temperature") { temperature()?.takeIf { it.matches(Regex("-?\\d+°")) } }
        assertTrue(weather.textStarting("RealFeel® ").matches(Regex("RealFeel® -?\\d+°")))
        waitFor("the 10-day forecast") { weather.findText("Tomorrow") }
        show(weather, "weather")

        weather.tap("HOURLY")
        waitFor("the hourly forecast") { weather.texts().firstOrNull { it.matches(Regex("[\\d.]+ in")) } }
        show(weather, "weather-hourly")

        weather.locationPage()!!.findViewById<View>(R.id.weather_location_temperature).performClick() // the unit changes to Celsius
        // For example, "72°" drops its degree sign to give 72. Then 5 × (72 − 32) / 9.0 = 22.2,
        // which rounds to 22, so "22°" is expected. "-4°" gives −20.
        val celsius = (5 * (fahrenheit.dropLast(1).toInt() - 32) / 9.0).roundToInt()
        waitFor("the temperature in Celsius") { temperature()?.takeIf { it == "$celsius°" } }
        // The hourly precipitation also changes unit, from "[digits] in" to centimetres with two
        // decimals.
        waitFor("the hourly forecast in centimetres") { weather.texts().firstOrNull { it.matches(Regex("\\d+\\.\\d\\d cm")) } }
        // The underlay toolbar's temperature item switches the unit back.
        weather.findViewById<Toolbar>(R.id.weather_toolbar_underlay).menu.performIdentifierAction(R.id.weather_toolbar_underlay_menu_item_temperature, 0)
        // Switching back must restore exactly the string read before, not just any Fahrenheit
        // value.
        waitFor("the temperature in Fahrenheit") { temperature()?.takeIf { it == fahrenheit } }

        weather.findViewById<Toolbar>(R.id.weather_toolbar).menu.performIdentifierAction(R.id.weather_toolbar_menu_item_radar, 0)
        val radar = weather.findViewById<WeatherRadarView>(R.id.weather_radar_view)
        // Waits until the radar's first child, cast to ImageView, has a drawable, meaning a frame
        // has been loaded.
        waitFor("a radar frame") { (radar.getChildAt(0) as ImageView).drawable }
        show(weather, "weather-radar")
    }

    /** The 10-day forecast's date of each row, read as the list scrolls down as a finger would. */
    private fun Activity.tenDayDates(): List<String> {
        // Climbs the parents of the "Tomorrow" text to its nearest RecyclerView ancestor, which is
        // the forecast list.
        val list = generateSequence(waitFor("the 10-day forecast") { findText("Tomorrow") }) { it.parent as? View }.filterIsInstance<RecyclerView>().first()
        // Keyed by adapter position, so a row seen in several passes is stored once and the values
        // come out in list order.
        val dates = sortedMapOf<Int, String>()
        // Makes one pass per item. Each pass scrolls only half a height, so this is at least
        // enough passes to reach the end, and extra scrolls at the bottom move nothing.
        repeat(list.adapter!!.itemCount) {
            (0 until list.childCount).map { list.getChildAt(it) }.forEach { row ->
                row.findViewById<TextView?>(R.id.weather_ten_days_item_date)?.let { dates[list.getChildAdapterPosition(row)] = it.text.toString() }
            }
            list.scrollBy(0, list.height / 2)
            // The block is true at once. The call stands between each scroll and the next reading
            // of the rows.
            waitFor<Any>("the rows laid out") { true }
        }
        return dates.values.toList()
    }

    @Test
    fun anAdFreeReadersTenDayForecastShowsEachDayOnce() {
        val front = UserRun.homeFront()
        // Access is stored before Weather opens, so its screens are built as for an ad-free
        // reader.
        SubscriptionStore.saveUserHasGupFeatureAccess(UserRun.app, SubscriptionFeature.AdFree.id, true) // as an ad-free account's lookup stores it
        front.tap("Sections")
        front.tap("WEATHER")
        val weather = UserRun.follow(front, ActivityWeather::class.java)
        val locations = UserRun.follow(weather, ActivityWeatherLocations::class.java)
        // Springfield is already in the list, so no search is needed here.
        locations.tapRow(R.id.weather_locations_list, "Springfield")
        UserRun.back(locations, weather)
        val dates = weather.tenDayDates()
        assertEquals(10, dates.size)
        // distinct keeps the first occurrence of each date in order, so the lists differ exactly
        // when some date repeats.
        assertEquals(dates.distinct(), dates)
    }
}
