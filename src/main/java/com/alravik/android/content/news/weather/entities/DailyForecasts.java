package com.alravik.android.content.news.weather.entities;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;
import com.alravik.android.content.news.weather.impl.DailyForecastImpl;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * The daily forecast answer: one entry a day.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class DailyForecasts implements Serializable {

    private static final long serialVersionUID = 1L;

    @JsonProperty("DailyForecasts")
    @JsonDeserialize(contentAs = DailyForecastImpl.class)
    private List<DailyForecast> dailyForecasts = new ArrayList<>();

    public List<DailyForecast> getDailyForecasts() {
        return dailyForecasts;
    }
}
