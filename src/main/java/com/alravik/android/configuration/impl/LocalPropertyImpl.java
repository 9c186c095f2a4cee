/*
 * Holds one local publication's identity, location, logos, home front ids and ranking numbers,
 * filled from a map of parsed JSON values by transform and read back through the getters. Strings
 * are cast as they stand, numbers pass through toNumber, and any value of the wrong type ends the
 * parse with InvalidEntityException.
 */
package com.alravik.android.configuration.impl;

import com.alravik.android.configuration.entities.LocalProperty;
import com.alravik.android.content.Transformer;
import com.alravik.android.exceptions.InvalidEntityException;

import java.util.Map;

/**
 * One local publication of the local properties config. Built from its JSON map; missing strings
 * stay null and missing numbers 0.
 */
public class LocalPropertyImpl implements LocalProperty, Transformer<Map<String, ?>, LocalProperty>
{
    private static final long serialVersionUID = 6251383495913451792L;

    private int id;
    private int siteId;
    private String city;
    private String state;
    private String stateFullName;
    private String siteCode;
    private String appId;
    private String publicationCode;
    private String publicationName;
    private String smallLogoUrl;
    private String largeLogoUrl;
    private String homeFrontPhone;
    private String homeFrontTablet;
    /**
     * Stored as double and taken from any Number, so an integer 40 in the JSON gives 40.0.
     */
    private double latitude;
    private double longitude;
    private int influence;
    private int reach;
    private String publicationPrimaryColor;

    @Override
    public int getId() { return id; }

    @Override
    public int getSitedId() { return siteId; }

    @Override
    public String getCity() { return city; }

    @Override
    public String getState() { return state; }

    @Override
    public String getStateFullName() { return stateFullName; }

    @Override
    public String getSiteCode() { return siteCode; }

    @Override
    public String getAppId() { return appId; }

    @Override
    public String getPublicationCode() { return publicationCode; }

    @Override
    public String getPublicationName() { return publicationName; }

    @Override
    public String getSmallLogoUrl() { return smallLogoUrl; }

    @Override
    public String getLargeLogoUrl() { return largeLogoUrl; }

    @Override
    public String getHomeFrontPhone() { return homeFrontPhone; }

    @Override
    public String getHomeFrontTablet() { return homeFrontTablet; }

    @Override
    public double getLatitude() { return latitude; }

    @Override
    public double getLongitude() { return longitude; }

    @Override
    public int getInfluence() { return influence; }

    @Override
    public int getReach() { return reach; }

    @Override
    public String getPublicationPrimaryColor() { return publicationPrimaryColor; }

    /**
     * Fills this instance in place and returns it. A value of the wrong type surfaces as
     * InvalidEntityException.
     */
    @Override
    public LocalPropertyImpl transform(Map<String, ?> map) throws InvalidEntityException
    {
        try
        {
            // Each key is read on every call, so a key missing from this map resets its field to
            // null or 0 even if an earlier call set it; intValue truncates, so an id parsed as
            // 12.9 gives 12.
            id = toNumber(map.get("id")).intValue();
            siteId = toNumber(map.get("siteId")).intValue();
            // A non-string value here, such as a number for city, throws ClassCastException, which
            // is caught below.
            city = (String) map.get("city");
            state = (String) map.get("state");
            stateFullName = (String) map.get("stateFullName");
            siteCode = (String) map.get("siteCode");
            appId = (String) map.get("appId");
            publicationCode = (String) map.get("publicationCode");
            publicationName = (String) map.get("publicationName");
            smallLogoUrl = (String) map.get("smallLogoUrl");
            largeLogoUrl = (String) map.get("largeLogoUrl");
            homeFrontPhone = (String) map.get("homeFrontPhone");
            homeFrontTablet = (String) map.get("homeFrontTablet");
            // A missing coordinate reads as 0.0, the same value as a real 0.
            latitude = toNumber(map.get("latitude")).doubleValue();
            longitude = toNumber(map.get("longitude")).doubleValue();
            influence = toNumber(map.get("influence")).intValue();
            reach = toNumber(map.get("reach")).intValue();
            publicationPrimaryColor = (String) map.get("publicationPrimaryColor");
        }
        catch (ClassCastException e)
        {
            // Fields assigned before the failing key keep their new values; those after it keep
            // their old ones.
            throw new InvalidEntityException("Element is wrong type", e);
        }
        return this;
    }

    private static Number toNumber(Object input)
    {
        // Null becomes the Integer 0, which intValue and doubleValue turn into 0 and 0.0; a string
        // such as "42" is not parsed but throws ClassCastException.
        return input == null ? 0 : (Number) input;
    }
}
