/*
 * Parses app review prompt settings from JSON. Jackson calls the annotated setters for the keys
 * present and skips unknown ones, and the getters expose the values through AppReviewConfig.
 * Absent keys keep the field defaults. An empty JSON object therefore gives a config that is
 * disabled, prompts after 10 uses, reminds after 5, uses a positive story threshold of 3, and has
 * both paths on.
 */
package com.alravik.android.configuration.impl;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.alravik.android.configuration.entities.AppReviewConfig;

import java.io.Serializable;
import java.util.List;

/**
 * Version of {@link AppReviewConfig} used during config parsing.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class AppReviewConfigImpl implements Serializable, AppReviewConfig {
    private static final long serialVersionUID = 579023913088421146L;

    private int usesUntilPrompt = 10;
    private int usesUntilRemindAgain = 5;
    private boolean reset = false;
    /**
     * Stays false unless the JSON sets "enabled", even though both path flags below default to
     * true.
     */
    private boolean enabled = false;
    /**
     * Null, not an empty list, when the "sstsExclusions" key is absent. The getter returns it as
     * is, so callers must handle null.
     */
    private List<String> sstsExclusions = null;
    private int positiveStoryThreshold = 3;
    private boolean happyUserPathEnabled = true;
    private boolean cadencePathEnabled = true;

    public AppReviewConfigImpl() {

    }

    @JsonProperty("usesUntilPrompt")
    public void setUsesUntilPrompt(int usesUntilPrompt) {
        this.usesUntilPrompt = usesUntilPrompt;
    }

    @JsonProperty("usesUntilRemindAgain")
    public void setUsesUntilRemindAgain(int usesUntilRemindAgain) {
        this.usesUntilRemindAgain = usesUntilRemindAgain;
    }

    @JsonProperty("enabled")
    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    @JsonProperty("reset")
    public void setReset(boolean reset) {
        this.reset = reset;
    }

    @JsonProperty("sstsExclusions")
    public void setSstsExclusions(List<String> sstsExclusions) {
        this.sstsExclusions = sstsExclusions;
    }

    @JsonProperty("positiveStoryThreshold")
    public void setPositiveStoryThreshold(int positiveStoryThreshold) {
        this.positiveStoryThreshold = positiveStoryThreshold;
    }

    @JsonProperty("happyUserPathEnabled")
    public void setHappyUserPathEnabled(boolean happyUserPathEnabled) {
        this.happyUserPathEnabled = happyUserPathEnabled;
    }

    @JsonProperty("cadencePathEnabled")
    public void setCadencePathEnabled(boolean cadencePathEnabled) {
        this.cadencePathEnabled = cadencePathEnabled;
    }

    @Override
    public int getUsesUntilPrompt() {
        return usesUntilPrompt;
    }

    @Override
    public int getUsesUntilRemindAgain() {
        return usesUntilRemindAgain;
    }

    @Override
    public boolean isReset() {
        return reset;
    }

    @Override
    public boolean isEnabled() {
        return enabled;
    }

    @Override
    public List<String> getSstsExclusions() {
        return sstsExclusions;
    }

    @Override
    public int getPositiveStoryThreshold() {
        return positiveStoryThreshold;
    }

    /**
     * The primitive field is autoboxed into a Boolean, so this result is never null. The same
     * holds for isCadencePathEnabled.
     */
    @Override
    public Boolean isHappyUserPathEnabled() {
        return happyUserPathEnabled;
    }

    @Override
    public Boolean isCadencePathEnabled() {
        return cadencePathEnabled;
    }
}
