/*
 * Jackson maps WeatherIcon and WeatherText directly. The nested Temperature and
 * RealFeelTemperature objects go through private setters that take the Imperial Value and round it
 * to an int. The getters only read those stored results.
 */
package com.alravik.android.content.news.weather.entities;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;
import java.util.Map;

/**
 * The current conditions of a location (AccuWeather current conditions). Temperatures are whole
 * degrees Fahrenheit.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class CurrentConditions implements Serializable {

    private static final long serialVersionUID = 1L;

    @JsonProperty("WeatherIcon")
    private int weatherIcon;
    @JsonProperty("WeatherText")
    private String weatherText;
    private int temperature;
    private int feelsLike;

    public int getWeatherIcon() {
        return weatherIcon;
    }

    public String getWeatherText() {
        return weatherText;
    }

    public int getTemperature() {
        return temperature;
    }

    public int getFeelsLike() {
        return feelsLike;
    }

    /**
     * Private but annotated, so Jackson still calls it with the whole nested "Temperature" object.
     */
    @JsonProperty("Temperature")
    private void setTemperature(Map<String, Map<String, Object>> value) {
        temperature = imperialValue(value);
    }

    @JsonProperty("RealFeelTemperature")
    private void setRealFeelTemperature(Map<String, Map<String, Object>> value) {
        feelsLike = imperialValue(value);
    }

    /**
     * Walks value → "Imperial" → "Value". A missing level or a non-numeric value yields 0, so zero
     * degrees and no data look the same. Math.round on the float rounds 71.6 to 72, 71.4 to 71 and
     * -3.5 to -3.
     */
    private static int imperialValue(Map<String, Map<String, Object>> value) {
        Map<String, Object> imperial = value == null ? null : value.get("Imperial");
        Object degrees = imperial == null ? null : imperial.get("Value");
        return degrees instanceof Number ? Math.round(((Number) degrees).floatValue()) : 0;
    }
}
