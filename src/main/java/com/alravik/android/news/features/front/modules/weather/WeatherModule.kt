/*
 * Keeps the weather card of one front: construction and each update start a weather load for the
 * current location, and getView creates the card view once and reuses it afterwards. The location
 * and weather fields cache the latest data. A view created before the load returns shows the city
 * without weather, and a view created afterwards shows both. The loader callback writes into those
 * fields and pushes the data into the card if it already exists.
 */
package com.alravik.android.news.features.front.modules.weather

import android.content.Context
import android.view.View
import android.view.ViewGroup
import com.alravik.android.content.news.weather.entities.Location
import com.alravik.android.content.news.weather.entities.Weather
import com.alravik.android.core_networking.ContentRetriever
import com.alravik.android.euclid_repository.IPreferencesRepository
import com.alravik.android.news.features.base.news.NewsListFragment
import com.alravik.android.news.features.base.news.SectionNewsListFragment
import com.alravik.android.news.features.base.view.Front
import com.alravik.android.news.features.configuration.ApplicationConfiguration
import com.alravik.android.news.features.front.view.WeatherModuleCustomView
import com.alravik.android.weather.WeatherUtility
import com.alravik.android.weather.utils.IWeatherUrlProducer
import com.alravik.android.weather.utils.WeatherLoaderMultiLocation

/**
 * Front module with the current weather of the user's location; a tap opens the weather screen.
 */
class WeatherModule(
    context: Context,
    newsListClickListener: NewsListFragment.NewsListClickListener?,
    private val weatherUrlProducer: IWeatherUrlProducer,
    private val preferencesRepository: IPreferencesRepository
) : Front.FrontModule(newsListClickListener) {

    /**
     * The application context is kept, so the module and the loader it starts hold no reference to
     * the caller's context, such as an activity.
     */
    private val appContext: Context = context.applicationContext
    /**
     * Created on the first getView call and reused on every later one. Until then it is null, so
     * load results that arrive earlier are only cached in the fields below.
     */
    private var weatherView: WeatherModuleCustomView? = null
    private var location: Location? = null
    private var weather: Weather? = null

    init {
        // Loading starts at construction, so data may already be cached when the first view is
        // requested.
        updateWeather()
    }

    override fun getView(parent: ViewGroup): View {
        val view = weatherView ?: WeatherModuleCustomView(parent.context).also { created ->
            weatherView = created
            // The tap is forwarded only when the listener is a SectionNewsListClickListener; with
            // any other listener, or null, the tap does nothing.
            created.setOnClickListener {
                (newsListClickListener as? SectionNewsListFragment.SectionNewsListClickListener)?.onWeatherClicked()
            }
        }
        // The view is reused, so it leaves its old parent first.
        (view.parent as? ViewGroup)?.removeView(view)
        // Binds whatever has been cached so far, and either value may still be null here.
        view.setData(location, weather)
        return view
    }

    override fun update(context: Context) {
        updateWeather()
    }

    /**
     * Reloads the weather of the current location and shows it once it arrives.
     */
    fun updateWeather() {
        // When no current location is found, the method returns before touching the fields or the
        // view, so the previous location and weather stay as they were.
        val current = WeatherUtility.getCurrentLocation(
            appContext, ApplicationConfiguration.getAppConfig(appContext), preferencesRepository
        ) ?: return
        // The location is stored before the load starts, so a view created in the meantime shows
        // the city without weather.
        location = current
        WeatherLoaderMultiLocation.Builder(appContext)
            .withLocations(listOf(current), weatherUrlProducer)
            .build()
            .load(ContentRetriever.CachePolicy.PREFER_FRESH, object : WeatherLoaderMultiLocation.WeatherLoaderMultiLocationListener {
                override fun updateWeather(weatherDatum: Map<String, Weather>) {
                    // The result map is keyed by location id. A missing key gives null, which the
                    // view shows as the city alone.
                    weather = weatherDatum[current.accuWeatherLocationId]
                    weatherView?.setData(current, weather)
                }

                override fun onWeatherError(e: Exception) {
                    // On error the view drops to the city alone, but the weather field keeps its
                    // old value, so a later getView still binds the previous weather.
                    weatherView?.setData(current, null)
                }
            })
    }
}
