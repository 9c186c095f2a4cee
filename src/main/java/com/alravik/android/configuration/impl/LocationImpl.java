/*
 * Fills a location from a loosely typed map, such as parsed JSON. Text fields are cast to String,
 * and numbers are parsed from each value's toString, so numeric and string values both work.
 * transform writes into this same instance and returns it.
 */
package com.alravik.android.configuration.impl;

import com.alravik.android.configuration.entities.Location;
import com.alravik.android.content.Transformer;
import com.alravik.android.exceptions.InvalidEntityException;

import java.util.Map;

public class LocationImpl implements Location, Transformer<Map<String, Object>, Location>
{
    private static final long serialVersionUID = 3127383495913451656L;

    private String            timezone;
    private String            zip;
    private String            city;
    private String            state;
    private String            stateLong;
    private String            country;
    private double            latitude         = 0;
    private double            longitude        = 0;
    private int               accuweatherCityId;

    @Override
    public String getTimezone()
    {
        return this.timezone;
    }

    @Override
    public String getZip()
    {
        return this.zip;
    }

    @Override
    public String getCity()
    {
        return this.city;
    }

    @Override
    public String getState()
    {
        return this.state;
    }

    @Override
    public String getStateLong()
    {
        return this.stateLong;
    }

    @Override
    public String getCountry()
    {
        return this.country;
    }

    @Override
    public double getLatitude()
    {
        return this.latitude;
    }

    @Override
    public double getLongitude()
    {
        return this.longitude;

    }

    @Override
    public int getAccuweatherCityId()
    {

        return this.accuweatherCityId;
    }

    @Override
    public LocationImpl transform(Map<String, Object> locationMap) throws InvalidEntityException
    {
        try
        {
            // A missing key gives null; a value of another type, such as a zip given as the number
            // 10001, throws ClassCastException, which becomes InvalidEntityException below. Fields
            // are assigned in order, so a failure leaves the earlier ones already overwritten.
            timezone = (String) locationMap.get("timezone");
            zip = (String) locationMap.get("zip");
            city = (String) locationMap.get("city");
            state = (String) locationMap.get("state");
            stateLong = (String) locationMap.get("stateLong");
            country = (String) locationMap.get("country");

            // Latitude and longitude are optional and become 0 when missing; accuweatherCityId is
            // required and throws when missing.
            latitude = tryParseDouble(locationMap.get("latitude"), false);
            longitude = tryParseDouble(locationMap.get("longitude"), false);
            accuweatherCityId = tryParseInt(locationMap.get("accuweatherCityId"), true);
        }
        catch (ClassCastException e)
        {
            throw new InvalidEntityException("Element is wrong type", e);
        }
        return this;
    }

    private Double tryParseDouble(Object input, boolean required) throws InvalidEntityException
    {
        if (input == null && required)
            throw new InvalidEntityException("Input Null");
        // Example: 40.5 and "40.5" both give 40.5; text that is not a number throws
        // NumberFormatException, which the ClassCastException catch does not convert.
        return input == null ? 0 : Double.parseDouble(input.toString());
    }

    private Integer tryParseInt(Object input, boolean required) throws InvalidEntityException
    {
        if (input == null && required)
            throw new InvalidEntityException("");
        // parseInt rejects decimal text, so an Integer 12345 parses, but a Double 12345.0, whose
        // toString is "12345.0", throws NumberFormatException.
        return input == null ? 0 : Integer.parseInt(input.toString());
    }
}
