/*
 * Holds the feedback feature switch and its list of conditions parsed from JSON. transform is a
 * no-op, so the getters return the parsed values unchanged.
 */
package com.alravik.android.configuration.impl;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.alravik.android.configuration.entities.EnhancedFeedbackConditions;
import com.alravik.android.configuration.entities.EnhancedFeedbackConfig;
import com.alravik.android.content.Transformable;
import com.alravik.android.exceptions.InvalidEntityException;

import java.util.List;

public class EnhancedFeedbackConfigImpl implements EnhancedFeedbackConfig, Transformable {
    private boolean enabled;
    /**
     * Null when the "conditions" key is absent; enabled is false in that case too unless set.
     */
    private List<? extends EnhancedFeedbackConditions> conditions;

    @Override
    public boolean isEnabled() {
        return enabled;
    }

    @Override
    public List<? extends EnhancedFeedbackConditions> getConditions() {
        return conditions;
    }

    @JsonProperty("enabled")
    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    /**
     * Takes the concrete element list so Jackson knows which class to build for each entry. The
     * getter exposes the same list as a wildcard list of the interface.
     */
    @JsonProperty("conditions")
    public void setCountsConfigs(List<EnhancedFeedbackConditionsImpl> conditions) {
        this.conditions = conditions;
    }

    @Override
    public void transform() throws InvalidEntityException {

    }
}
