/*
 * Holds one day of a weather forecast read from JSON and reshapes its date for display. Jackson
 * fills the fields through the annotated setters, unpacking the nested Temperature, Value and
 * DayOrNight objects into flat temperatures and icon numbers. transform must run afterwards to
 * turn the ISO 8601 date into a short date string and a weekday name. Until it succeeds, getDate
 * returns the raw text and getDayCode returns null.
 */
package com.alravik.android.content.news.weather.impl;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.alravik.android.content.Transformable;
import com.alravik.android.content.news.weather.entities.DailyForecast;
import com.alravik.android.exceptions.InvalidEntityException;
import com.alravik.android.utils.CalendarDateTimeUtility;
import com.alravik.android.utils.GeneralUtilities;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

/**
 * JSON keys that no setter maps are skipped instead of failing the read.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class DailyForecastImpl implements DailyForecast, Transformable {

    private static final long serialVersionUID = -5834352906943002444L;

    /**
     * Holds the raw ISO 8601 text until transform replaces it with the formatted date.
     */
    private String date;
    private String dayCode;
    private int highTemperature;
    private int lowTemperature;
    private int dayIcon;
    private int nightIcon;

    @Override
    public String getDate() {
        return date;
    }

    @Override
    public String getDayCode() {
        return dayCode;
    }

    @Override
    public int getHighTemperature() {
        return highTemperature;
    }

    @Override
    public int getLowTemperature() {
        return lowTemperature;
    }

    @Override
    public int getDayIcon() {
        return dayIcon;
    }

    @Override
    public int getNightIcon() {
        return nightIcon;
    }

    @JsonProperty("Date")
    public void setDate(String date) {
        this.date = date;
    }

    @JsonProperty("Temperature")
    public void setTemperature(Temperature temperature) {
        // Both Maximum and Minimum must be present in the JSON, because each getter reads its
        // Value without a null check.
        this.highTemperature = temperature.getHighTemperature();
        this.lowTemperature = temperature.getLowTemperature();
    }

    /**
     * Sets both temperatures directly, without going through the nested Temperature object.
     */
    public void setTemperatures(int highTemperature, int lowTemperature) {
        this.highTemperature = highTemperature;
        this.lowTemperature = lowTemperature;
    }

    @JsonProperty("Day")
    public void setDayIcon(DayOrNight day) {
        // Only the Icon number of the Day block is kept, and the block's other keys are ignored.
        this.dayIcon = day.getWeatherIcon();
    }

    @JsonProperty("Night")
    public void setNightIcon(DayOrNight night) {
        this.nightIcon = night.getWeatherIcon();
    }

    @Override
    public void transform() throws InvalidEntityException {

        System.out.println("Transform Daily Forecast: " + this.date);
        String dateNullChecked = GeneralUtilities.nullToEmpty(this.date);

        // An empty date is rejected before parsing, and text that is present but can't be parsed
        // is caught by the null check below.
        if (dateNullChecked.isEmpty()) {
            throw new InvalidEntityException("Bad timestamp");
        }
        Calendar dateCalendar = CalendarDateTimeUtility.iso8601toCalendar(this.date);
        if (dateCalendar == null) {
            throw new InvalidEntityException("Bad timestamp");
        }

        SimpleDateFormat dateFormat = new SimpleDateFormat("M/d/yyyy", Locale.US);
        // Formatting in the parsed calendar's own zone keeps the forecast's day. With the default
        // device zone, a time near midnight could move to the previous or next day.
        dateFormat.setTimeZone(dateCalendar.getTimeZone());
        // The result has month and day without leading zeros and a four-digit year.
        this.date = dateFormat.format(dateCalendar.getTime());

        SimpleDateFormat dayFormat = new SimpleDateFormat("EEEE", Locale.US);
        dayFormat.setTimeZone(dateCalendar.getTimeZone());
        // EEEE in the US locale gives the full English weekday name, such as Tuesday.
        this.dayCode = dayFormat.format(dateCalendar.getTime());
        this.dayCode = GeneralUtilities.nullToEmpty(this.dayCode);
    }

    @JsonIgnoreProperties(ignoreUnknown = true)
    private static class Temperature {
        private Value highTemperature;
        private Value lowTemperature;

        int getHighTemperature() {
            return this.highTemperature.getValue();
        }

        int getLowTemperature() {
            return this.lowTemperature.getValue();
        }

        @JsonProperty("Maximum")
        public void setHighTemperature(Value highTemperature) {
            this.highTemperature = highTemperature;
        }

        @JsonProperty("Minimum")
        public void setLowTemperature(Value lowTemperature) {
            this.lowTemperature = lowTemperature;
        }
    }

    @JsonIgnoreProperties(ignoreUnknown = true)
    private static class Value {
        private float value;

        public int getValue() {
            // Math.round rounds half up, so 71.5 becomes 72, 71.4 becomes 71 and -3.5 becomes -3.
            return Math.round(value);
        }

        @JsonProperty("Value")
        public void setValue(float val) {
            this.value = val;
        }
    }

    @JsonIgnoreProperties(ignoreUnknown = true)
    private static class DayOrNight {
        private int weatherIcon;

        int getWeatherIcon() {
            return weatherIcon;
        }

        @JsonProperty("Icon")
        public void setWeatherIcon(int weatherIcon) {
            this.weatherIcon = weatherIcon;
        }
    }
}
