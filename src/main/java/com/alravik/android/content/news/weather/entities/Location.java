/*
 * Turns one location-search JSON object into a serializable value, or builds the same value by
 * hand through createLocation. Jackson reads the id and city straight from "Key" and
 * "LocalizedName". The nested "AdministrativeArea" and "Country" objects go through private
 * setters that keep only each one's localized name. Unknown JSON fields are skipped, and the live
 * flag never comes from JSON.
 */
package com.alravik.android.content.news.weather.entities;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;
import java.util.Map;

/**
 * A weather location as the AccuWeather location search returns it: its key, city, state or
 * province and country.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class Location implements Serializable {

    private static final long serialVersionUID = 1L;

    @JsonProperty("Key")
    private String accuWeatherLocationId;
    @JsonProperty("LocalizedName")
    private String city;
    /**
     * adminArea and country have no JSON name of their own; the two private setters at the bottom
     * fill them.
     */
    private String adminArea;
    private String country;
    /**
     * Excluded from JSON, so a deserialized Location keeps the default false here.
     */
    @JsonIgnore
    private boolean liveLocation;

    /**
     * The only shown way to set liveLocation to true; the value is built field by field rather
     * than parsed.
     */
    public static Location createLocation(String city, String adminArea, String country,
                                          String accuWeatherLocationId, boolean isLiveLocation) {
        Location location = new Location();
        location.city = city;
        location.adminArea = adminArea;
        location.country = country;
        location.accuWeatherLocationId = accuWeatherLocationId;
        location.liveLocation = isLiveLocation;
        return location;
    }

    public String getAccuWeatherLocationId() {
        return accuWeatherLocationId;
    }

    public String getCity() {
        return city;
    }

    public String getAdminArea() {
        return adminArea;
    }

    public String getCountry() {
        return country;
    }

    /**
     * True for the location found from the device's position, false for one the user picked.
     */
    public boolean isLiveLocation() {
        return liveLocation;
    }

    /**
     * Jackson hands the nested object over as a map, and only its "LocalizedName" is kept. For
     * example, {"LocalizedName":"Ontario", ...} gives adminArea "Ontario", and a null object gives
     * null. A non-string value under that key fails the cast.
     */
    @JsonProperty("AdministrativeArea")
    private void setAdministrativeArea(Map<String, Object> area) {
        adminArea = area == null ? null : (String) area.get("LocalizedName");
    }

    /**
     * Works like the area setter, for the nested "Country" object.
     */
    @JsonProperty("Country")
    private void setCountryArea(Map<String, Object> countryArea) {
        country = countryArea == null ? null : (String) countryArea.get("LocalizedName");
    }
}
