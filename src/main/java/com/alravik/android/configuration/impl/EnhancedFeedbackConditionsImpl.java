/*
 * Holds one feedback condition parsed from JSON: a type string plus launch and day counts and
 * their override values. Jackson fills it through the setters and skips unknown keys. transform
 * does nothing, so the object is used exactly as parsed.
 */
package com.alravik.android.configuration.impl;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.alravik.android.configuration.entities.EnhancedFeedbackConditions;
import com.alravik.android.content.Transformable;
import com.alravik.android.exceptions.InvalidEntityException;

@JsonIgnoreProperties(ignoreUnknown = true)
public class EnhancedFeedbackConditionsImpl implements EnhancedFeedbackConditions, Transformable {
    /**
     * Each int count is 0 when its key is absent, and type is null.
     */
    private int launches;
    private int launchesOverride;
    private int days;
    private int daysOverride;
    private String type;
    private static final long serialVersionUID = -3355296489731661405L;

    public EnhancedFeedbackConditionsImpl() {}

    @Override
    public String getType() {
        return type;
    }

    @Override
    public int getLaunches() {
        return launches;
    }

    @Override
    public int getDays() {
        return days;
    }

    @Override
    public int getOverrideLaunches() {
        return launchesOverride;
    }

    @Override
    public int getOverrideDays() {
        return daysOverride;
    }

    /**
     * Has an empty body, so validation through this interface never throws for this class.
     */
    @Override
    public void transform() throws InvalidEntityException {

    }

    @JsonProperty("type")
    public void setType(String type) {
        this.type = type;
    }

    @JsonProperty("launches")
    public void setLaunches(int launches) {
        this.launches = launches;
    }

    /**
     * The two override keys differ in word order: "override_launches" here and "days_override"
     * below. JSON must use each exactly as written, or the value stays 0.
     */
    @JsonProperty("override_launches")
    public void setLaunchesOverride(int launchesOverride) {
        this.launchesOverride = launchesOverride;
    }

    @JsonProperty("days")
    public void setDays(int days) {
        this.days = days;
    }

    @JsonProperty("days_override")
    public void setDaysOverride(int daysOverride) {
        this.daysOverride = daysOverride;
    }
}
