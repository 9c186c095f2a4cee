/*
 * Holds a suggested topic filled by Jackson through the annotated setters; keys other than id,
 * displayName and hat are ignored, and a missing key leaves its field null.
 */
package com.alravik.android.configuration.impl;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.alravik.android.configuration.entities.SuggestedTopic;

/**
 * A topic offered to follow: its tag id, the name shown, and an optional hat label.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class SuggestedTopicImpl implements SuggestedTopic {
    private String id;
    private String displayName;
    private String hat;

    @Override
    public String getId() {
        return id;
    }

    @Override
    public String getDisplayName() {
        return displayName;
    }

    @Override
    public String getHat() {
        return hat;
    }

    /**
     * Jackson sets each of these keys through its setter, since the private fields carry no
     * annotation.
     */
    @JsonProperty("id")
    public void setId(String id) {
        this.id = id;
    }

    @JsonProperty("displayName")
    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    @JsonProperty("hat")
    public void setHat(String hat) {
        this.hat = hat;
    }
}
