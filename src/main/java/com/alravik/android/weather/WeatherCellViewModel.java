package com.alravik.android.weather;

/**
 * One day of a compact forecast row (SmallDailyForecastView): the day name and the high and low
 * temperatures as display strings.
 */
public class WeatherCellViewModel {

    public final String dayOfWeek;
    public final String highTemp;
    public final String lowTemp;

    /**
     * Takes already formatted strings as given; nothing here converts units or checks for null.
     */
    public WeatherCellViewModel(String dayOfWeek, String highTemp, String lowTemp) {
        this.dayOfWeek = dayOfWeek;
        this.highTemp = highTemp;
        this.lowTemp = lowTemp;
    }
}
