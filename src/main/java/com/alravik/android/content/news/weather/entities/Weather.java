package com.alravik.android.content.news.weather.entities;

import java.io.Serializable;
import java.util.List;

/**
 * All weather data of one location: current conditions, hourly and daily forecasts and radar.
 */
public interface Weather extends Serializable {

    /**
     * The user's display choice; the forecast entities themselves hold degrees Fahrenheit.
     */
    enum TempPreference {
        FAHRENHEIT, CELSIUS
    }

    public CurrentConditions getCurrentConditions();

    public List<HourlyForecast> getHourlyForecasts();

    public DailyForecasts getDailyForecasts();

    public RadarImages getRadarImages();
}
