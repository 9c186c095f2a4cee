/*
 * A place with city, state, country, zip, timezone, coordinates and an int weather city
 * identifier.
 */
package com.alravik.android.configuration.entities;

import java.io.Serializable;

public interface Location extends Serializable {
    String getCity();

    String getState();

    String getStateLong();

    String getTimezone();

    String getCountry();

    String getZip();

    double getLatitude();

    double getLongitude();

    int getAccuweatherCityId();
}
