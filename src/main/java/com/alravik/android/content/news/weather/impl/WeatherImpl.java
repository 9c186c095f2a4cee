/*
 * Holds the four parts of one location's weather and hands them out through the Weather interface.
 * Each part is filled by its own setter, and any part stays null until that setter runs. Only
 * current conditions are stored as a list, and the getter reduces that list to one entry.
 */
package com.alravik.android.content.news.weather.impl;

import com.alravik.android.content.news.weather.entities.CurrentConditions;
import com.alravik.android.content.news.weather.entities.DailyForecasts;
import com.alravik.android.content.news.weather.entities.HourlyForecast;
import com.alravik.android.content.news.weather.entities.RadarImages;
import com.alravik.android.content.news.weather.entities.Weather;

import java.util.List;

/**
 * Weather of one location, assembled from the separate current, hourly, daily and radar answers.
 */
public class WeatherImpl implements Weather {

    private static final long serialVersionUID = 1L;

    /**
     * Kept exactly as the answer supplies it, possibly with several entries; the getter exposes
     * only index 0.
     */
    private List<CurrentConditions> currentConditions;
    private List<HourlyForecast> hourlyForecasts;
    private DailyForecasts dailyForecasts;
    private RadarImages radarImages;

    /**
     * The latest conditions (the first reported), or null while none arrived.
     */
    @Override
    public CurrentConditions getCurrentConditions() {
        // An empty list counts the same as no data. For example, a list of two entries returns the
        // one at index 0, and [] returns null.
        return (currentConditions == null || currentConditions.isEmpty()) ? null : currentConditions.get(0);
    }

    public void setCurrentConditions(List<CurrentConditions> currentConditions) {
        this.currentConditions = currentConditions;
    }

    @Override
    public List<HourlyForecast> getHourlyForecasts() {
        // Returned as stored, so callers get the same list object, or null before
        // setHourlyForecasts runs.
        return hourlyForecasts;
    }

    public void setHourlyForecasts(List<HourlyForecast> hourlyForecasts) {
        this.hourlyForecasts = hourlyForecasts;
    }

    @Override
    public DailyForecasts getDailyForecasts() {
        return dailyForecasts;
    }

    public void setDailyForecasts(DailyForecasts dailyForecasts) {
        this.dailyForecasts = dailyForecasts;
    }

    @Override
    public RadarImages getRadarImages() {
        return radarImages;
    }

    public void setRadarImages(RadarImages radarImages) {
        this.radarImages = radarImages;
    }
}
