/*
 * Holds environment-specific base URLs and a day gallery tag map. transform fills them from an
 * already parsed map of config values, not through Jackson. transform writes into this same
 * instance and returns it. determineType separately maps an environment name to an
 * EnvironmentType.
 */
package com.alravik.android.configuration.impl;

import com.alravik.android.configuration.entities.Environment;
import com.alravik.android.content.Transformer;
import com.alravik.android.exceptions.InvalidEntityException;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public class EnvironmentImpl implements Environment, Transformer<Map<String, Object>, Environment> {

    private static final long serialVersionUID = 2888755974458848698L;

    private String nativeScoresBaseUrl;
    private String nativeScoresLeaguesBaseUrl;
    private String newsletterSignupUrl;
    private String taboolaBaseUrl;
    /**
     * Created once per instance and only added to by transform. A second transform call keeps keys
     * from the first, and its values replace any repeated key.
     */
    private Map<String, String> dayGalleryTagMap = new HashMap<>();

    public EnvironmentImpl() {
        super();
    }

    @Override
    public String getNativeScoresBaseUrl() {
        return nativeScoresBaseUrl;
    }

    @Override
    public String getNativeScoresLeaguesBaseUrl() {
        return nativeScoresLeaguesBaseUrl;
    }

    @Override
    public String getNewsletterSignupUrl() {
        return newsletterSignupUrl;
    }

    @Override
    public String getTaboolaBaseUrl() {
        return taboolaBaseUrl;
    }

    @Override
    public Map<String, String> getDayGalleryTagMap() {
        return dayGalleryTagMap;
    }

    public static EnvironmentType determineType(final String typeName) {
        // Matches case-insensitively. For example, "Staging" gives STAGING and "DEV" gives
        // DEVELOPMENT, while any other name, such as "development", falls through to PRODUCTION. A
        // null name throws NullPointerException.
        return typeName.equalsIgnoreCase("staging")
            ? EnvironmentType.STAGING
            : typeName.equalsIgnoreCase("dev")
                ? EnvironmentType.DEVELOPMENT
                : EnvironmentType.PRODUCTION;
    }

    @SuppressWarnings("unchecked")
    @Override
    public EnvironmentImpl transform(final Map<String, Object> element) throws InvalidEntityException {
        // A null element throws NullPointerException, which the catch below does not wrap.
        try {
            // A missing key leaves the field null. A value of any type other than String throws
            // ClassCastException, which the catch turns into InvalidEntityException.
            nativeScoresBaseUrl = (String) element.get("nativeScoresBaseUrl");
            nativeScoresLeaguesBaseUrl = (String) element.get("nativeScoresLeaguesBaseUrl");
            newsletterSignupUrl = (String) element.get("newsletterSignupUrl");
            taboolaBaseUrl = (String) element.get("taboolaBaseUrl");

            // Entries with null values are skipped. A non-String key or value ends in the same
            // InvalidEntityException. Fields and tags assigned before that failure keep their new
            // values.
            Map map1 = (Map) element.get("dayGalleryTagMap");
            if (map1 != null) {
                for (String tagKey : (Set<String>) map1.keySet()) {
                    Object tagValue = map1.get(tagKey);
                    if (tagValue != null) {
                        dayGalleryTagMap.put(tagKey, (String) tagValue);
                    }
                }
            }

            return this;
        } catch (ClassCastException error) {
            throw new InvalidEntityException("Element is wrong type", error);
        }
    }

}
