/*
 * Turns one location's Weather into two ordered row lists: one ten-day row per daily forecast and
 * one hourly row per hourly forecast, each keeping the order of its source. The only way to build
 * one is getInstance, which always returns two non-null lists, so adapters can bind them without
 * null checks.
 */
package com.alravik.android.weather;

import com.alravik.android.content.news.weather.entities.DailyForecast;
import com.alravik.android.content.news.weather.entities.DailyForecasts;
import com.alravik.android.content.news.weather.entities.HourlyForecast;
import com.alravik.android.content.news.weather.entities.Weather;
import com.alravik.android.weather.adapter.WeatherHoursAdapter;
import com.alravik.android.weather.adapter.WeatherTenDaysAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * The rows one location's pages show: the ten-day list and the hourly list, built from its weather.
 */
public class WeatherLocationViewModel {

    /**
     * Set once in the constructor and never reassigned. The getters hand out these same lists, not
     * copies.
     */
    private final List<WeatherTenDaysAdapter.WeatherTenDaysItemModel> tenDaysItemModelList;
    private final List<WeatherHoursAdapter.WeatherHoursItemModel> hoursModelList;

    private WeatherLocationViewModel(List<WeatherTenDaysAdapter.WeatherTenDaysItemModel> tenDaysItemModelList,
                                     List<WeatherHoursAdapter.WeatherHoursItemModel> hoursModelList) {
        this.tenDaysItemModelList = tenDaysItemModelList;
        this.hoursModelList = hoursModelList;
    }

    /**
     * Parts of the weather that have not arrived (null) give empty lists.
     */
    public static WeatherLocationViewModel getInstance(Weather weather) {
        List<WeatherTenDaysAdapter.WeatherTenDaysItemModel> tenDays = new ArrayList<>();
        List<WeatherHoursAdapter.WeatherHoursItemModel> hours = new ArrayList<>();
        // A null weather skips both loops and gives two empty lists.
        if (weather != null) {
            DailyForecasts dailyForecasts = weather.getDailyForecasts();
            // The daily wrapper and the list inside it can each be null, and either case gives an
            // empty ten-day list. For example, weather with null daily forecasts and 24 hourly
            // ones gives 0 ten-day rows and 24 hourly rows.
            if (dailyForecasts != null && dailyForecasts.getDailyForecasts() != null) {
                for (DailyForecast dailyForecast : dailyForecasts.getDailyForecasts()) {
                    tenDays.add(WeatherTenDaysAdapter.WeatherTenDaysItemModel.getInstance(dailyForecast));
                }
            }
            List<HourlyForecast> hourlyForecasts = weather.getHourlyForecasts();
            // Checked on its own, so missing hourly data does not affect the ten-day rows built
            // above.
            if (hourlyForecasts != null) {
                for (HourlyForecast hourlyForecast : hourlyForecasts) {
                    hours.add(WeatherHoursAdapter.WeatherHoursItemModel.getInstance(hourlyForecast));
                }
            }
        }
        return new WeatherLocationViewModel(tenDays, hours);
    }

    public List<WeatherTenDaysAdapter.WeatherTenDaysItemModel> getTenDaysItemModelList() {
        return tenDaysItemModelList;
    }

    public List<WeatherHoursAdapter.WeatherHoursItemModel> getHoursModelList() {
        return hoursModelList;
    }
}
