package com.alravik.android.news

import android.content.Intent
import android.net.Uri
import android.view.View
import com.alravik.android.news.UserRun.follow
import com.alravik.android.news.UserRun.launch
import com.alravik.android.news.features.deeplinks.ActivityDeepLink
import com.alravik.android.news.features.front.ActivityNavigation
import com.alravik.android.weather.ActivityWeather
import com.alravik.android.weather.views.WeatherRadarView
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** The program's own weather link opens the weather screen (through its section in the navigation screen). */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h720dp")
class WeatherDeepLinkTest {

    @get:Rule
    val run = UserRun.Process()

    @Test
    fun weatherLinkOpensTheWeatherScreen() {
        // The link is opened only once the program is already running, so this checks how the link
        // is handled inside a running program.
        launch()
        // The link is handed to ActivityDeepLink as an ACTION_VIEW intent, the way another app
        // would send it.
        val link = Intent(Intent.ACTION_VIEW, Uri.parse("alraviknews://weather"))
        val deepLink = UserRun.open(ActivityDeepLink::class.java, link)
        // The link names the nav config's weather section, which the navigation screen opens.
        val navigation = follow(deepLink, ActivityNavigation::class.java)
        val weather = follow(navigation, ActivityWeather::class.java)
        // Only the view's type is checked: a WeatherRadarView under weather_radar_view is enough
        // to show the weather screen was built.
        assertTrue(weather.findViewById<View>(R.id.weather_radar_view) is WeatherRadarView)
    }
}
