/*
 * Turns a list of locations and a map of weather data keyed by location id into an ordered map of
 * view models, stores it on the presenter and hands it to the view. The static builder method does
 * the conversion on its own, and setData combines it with storing the result and notifying the
 * view.
 */
package com.alravik.android.weather.presenter;

import com.alravik.android.content.news.weather.entities.Location;
import com.alravik.android.content.news.weather.entities.Weather;
import com.alravik.android.weather.WeatherLocationViewModel;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class ActivityWeatherPresenter {

    private ViewInterface viewInterface;

    /**
     * Stays null until setData runs, so the getter returns null before the first call and the
     * built map afterwards.
     */
    protected Map<String, WeatherLocationViewModel> weatherLocationViewModelMap;

    public ActivityWeatherPresenter(ViewInterface viewInterface) {
        this.viewInterface = viewInterface;
    }

    public void setData(List<Location> locations, Map<String, Weather> weatherData) {
        weatherLocationViewModelMap = getWeatherLocationViewModelMap(locations, weatherData);
        if (viewInterface != null) {
            viewInterface.displayWeather(weatherLocationViewModelMap);
        }
    }

    public Map<String, WeatherLocationViewModel> getWeatherLocationViewModelMap() {
        return weatherLocationViewModelMap;
    }

    /**
     * The result follows the order of the locations list, and locations with no weather entry are
     * skipped. For example, locations [A, B, C] with weather for A and C give {A, C}. A null list
     * or map gives an empty map. If an id appears twice, the later view model replaces the earlier
     * one but keeps the first one's position.
     */
    public static Map<String, WeatherLocationViewModel> getWeatherLocationViewModelMap(List<Location> locations,
                                                                                Map<String, Weather> weatherDatum) {
        LinkedHashMap<String, WeatherLocationViewModel> toReturn = new LinkedHashMap<>();
        if (locations != null && weatherDatum != null) {
            for (Location location : locations) {
                String key = location.getAccuWeatherLocationId();
                if (weatherDatum.containsKey(key)) {
                    WeatherLocationViewModel weatherLocationViewModel = WeatherLocationViewModel.getInstance(weatherDatum.get(key));
                    toReturn.put(key, weatherLocationViewModel);
                }
            }
        }
        return toReturn;
    }

    public interface ViewInterface {

        void displayWeather(Map<String, WeatherLocationViewModel> weatherLocationViewModelMap);
    }
}
