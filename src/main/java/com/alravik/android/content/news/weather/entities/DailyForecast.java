package com.alravik.android.content.news.weather.entities;

import java.io.Serializable;

/**
 * One day of a daily forecast. Temperatures are in degrees Fahrenheit.
 */
public interface DailyForecast extends Serializable {

    public String getDate();

    /**
     * Null until the day is transformed; DailyForecasts transforms a day only while this is null.
     */
    public String getDayCode();

    public int getHighTemperature();

    public int getLowTemperature();

    public int getDayIcon();

    public int getNightIcon();
}
