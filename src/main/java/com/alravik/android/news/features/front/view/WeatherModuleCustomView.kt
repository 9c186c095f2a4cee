/*
 * Shows the city, the condition icon and the temperature of one location on the weather card;
 * WeatherModule calls setData whenever a location or a load result arrives. The preferences
 * repository is injected by the base class constructor, which runs before the init block here. The
 * temperature unit preference is read on every bind, so a change of unit shows at the next
 * setData.
 */
package com.alravik.android.news.features.front.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.alravik.android.content.news.weather.entities.Location
import com.alravik.android.content.news.weather.entities.Weather
import com.alravik.android.euclid_repository.IPreferencesRepository
import com.alravik.android.news.R
import com.alravik.android.weather.WeatherUtility
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject

/**
 * The weather card of a front: the city, the current condition's icon and the temperature in the
 * unit the user chose.
 */
@AndroidEntryPoint
class WeatherModuleCustomView
/**
 * The overloads let the view be built from code with only a context, or from XML with attributes;
 * defStyleAttrs defaults to 0.
 */
@JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttrs: Int = 0) :
    Hilt_WeatherModuleCustomView(context, attrs, defStyleAttrs) {

    @Inject
    lateinit var preferencesRepo: IPreferencesRepository

    private val cityView: TextView
    private val temperatureView: TextView
    private val iconView: ImageView

    init {
        inflate(context, R.layout.weather_module_view, this)
        cityView = findViewById(R.id.weather_city)
        temperatureView = findViewById(R.id.weather_temperature)
        iconView = findViewById(R.id.weather_icon)
    }

    /**
     * Without current conditions only the city is shown.
     */
    fun setData(location: Location?, weather: Weather?) {
        // A null location or a null city leaves the city text empty.
        cityView.text = location?.city ?: ""
        val conditions = weather?.currentConditions
        if (conditions == null) {
            temperatureView.visibility = View.GONE
            iconView.visibility = View.GONE
            return
        }
        // Temperatures are shown as they arrive unless the user prefers Celsius, in which case the
        // string goes through the Fahrenheit-to-Celsius conversion first. The degree character is
        // appended in both cases.
        val temp = conditions.temperature.toString()
        temperatureView.text = (if (preferencesRepo.getTempPreference() == Weather.TempPreference.CELSIUS)
            WeatherUtility.convertFahrenheitToCelsius(temp) else temp) + WeatherUtility.getDegreeChar()
        temperatureView.visibility = View.VISIBLE
        // The condition's icon code is mapped to a drawable through WeatherUtility's display data.
        iconView.setImageResource(WeatherUtility.compileWeatherDisplayData(conditions.weatherIcon).iconResId)
        iconView.visibility = View.VISIBLE
    }
}
