package com.alravik.android.content.news.weather.entities;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.alravik.android.content.news.weather.impl.DailyForecastImpl;
import com.alravik.android.exceptions.InvalidEntityException;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * The daily forecast answer: one entry a day, each with its date and day name worked out.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class DailyForecasts implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * Final and filled in place: each read of "DailyForecasts" clears the list, so a second read
     * replaces the days rather than appending to them.
     */
    private final List<DailyForecast> dailyForecasts = new ArrayList<>();

    public List<DailyForecast> getDailyForecasts() {
        return dailyForecasts;
    }

    /**
     * Days are transformed here, whichever mapper read them (the app's Retrofit mapper runs no
     * transforms); a day whose date can't be read is left out.
     */
    @JsonProperty("DailyForecasts")
    private void setDailyForecasts(List<DailyForecastImpl> days) {
        dailyForecasts.clear();
        if (days != null) {
            for (DailyForecastImpl day : days) {
                // A null entry in the JSON array is skipped rather than stored.
                if (day == null) {
                    continue;
                }
                try {
                    // A day already transformed is not transformed again. An
                    // InvalidEntityException drops only that day, never the whole list.
                    if (day.getDayCode() == null) {
                        day.transform();
                    }
                    dailyForecasts.add(day);
                } catch (InvalidEntityException e) {
                    // left out
                }
            }
        }
    }
}
