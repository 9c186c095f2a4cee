package com.alravik.android.content.news.weather.entities;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.alravik.android.content.Transformable;
import com.alravik.android.exceptions.InvalidEntityException;
import com.alravik.android.utils.CalendarDateTimeUtility;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;
import java.util.Map;

/**
 * One hour of an hourly forecast (AccuWeather hourly forecast). After transform() the time reads
 * like "3 PM", the temperature is whole degrees Fahrenheit and the precipitation is inches.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class HourlyForecast implements Serializable, Transformable {

    private static final long serialVersionUID = 1L;

    @JsonProperty("DateTime")
    private String time;
    @JsonProperty("WeatherIcon")
    private int icon;
    /**
     * Stays empty until a "Temperature" object with a numeric "Value" is read.
     */
    private String temperature = "";
    /**
     * A missing "TotalLiquid" or a non-numeric "Value" counts as no precipitation.
     */
    private String precipitation = "0";

    public String getTime() {
        return time;
    }

    public int getIcon() {
        return icon;
    }

    public String getTemperature() {
        return temperature;
    }

    public String getPrecipitation() {
        return precipitation;
    }

    @JsonProperty("Temperature")
    private void setTemperature(Map<String, Object> value) {
        Object degrees = value == null ? null : value.get("Value");
        // Rounded to a whole degree: 71.6 gives "72", 71.4 gives "71".
        temperature = degrees instanceof Number ? String.valueOf(Math.round(((Number) degrees).floatValue())) : "";
    }

    @JsonProperty("TotalLiquid")
    private void setTotalLiquid(Map<String, Object> value) {
        Object inches = value == null ? null : value.get("Value");
        // Kept as float text without rounding, e.g. 0.1 gives "0.1".
        precipitation = inches instanceof Number ? String.valueOf(((Number) inches).floatValue()) : "0";
    }

    /**
     * Turns the ISO 8601 time into the hour of the day; a time already turned is left as it is.
     */
    @Override
    public void transform() throws InvalidEntityException {
        // No time at all makes the whole hour invalid.
        if (time == null) {
            throw new InvalidEntityException("Bad timestamp");
        }
        // A null calendar leaves the time untouched; the method comment relies on this for a time
        // already turned.
        Calendar calendar = CalendarDateTimeUtility.iso8601toCalendar(time);
        if (calendar != null) {
            // Locale.US keeps "AM"/"PM" in English whatever the device language. The zone comes
            // from the parsed calendar, not the device default.
            SimpleDateFormat hourFormat = new SimpleDateFormat("h a", Locale.US);
            hourFormat.setTimeZone(calendar.getTimeZone());
            time = hourFormat.format(calendar.getTime());
        }
    }
}
