/*
 * Holds the ad-free upsell prompt settings read from JSON. Jackson builds the object with the
 * no-arg constructor and then calls each @JsonProperty setter for the keys present, so an absent
 * key keeps its field default. The class annotation makes Jackson skip unknown keys. Nested modal,
 * toast, dialog, inline and hide-ad settings are stored as their concrete types, so Jackson knows
 * which class to create for each JSON object, and most getters hand them out as interface types.
 */
package com.alravik.android.configuration.impl;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.alravik.android.configuration.entities.AdFreeDialogConfig;
import com.alravik.android.configuration.entities.AdFreeModalConfig;
import com.alravik.android.configuration.entities.AdFreePromptConfig;
import com.alravik.android.configuration.entities.AdFreeToastConfig;

import java.io.Serializable;

@JsonIgnoreProperties(ignoreUnknown = true)
public class AdFreePromptConfigImpl implements AdFreePromptConfig, Serializable {
    private static final long serialVersionUID = 1627253014773644815L;

    /**
     * Each nested config stays null when its key is absent. Only the two toast configs are checked
     * for null here, in arePromptsEnabled; callers must handle null for the rest.
     */
    private AdFreeModalConfigImpl adFreeModalConfig;
    private AdFreeModalConfigImpl reTargetAdFreeModalConfig;
    private AdFreeToastConfigImpl primaryAdFreeToastConfig;
    private AdFreeToastConfigImpl secondaryAdFreeToastConfig;
    private AdFreeDialogConfigImpl adFreeDialogConfig;
    private AdFreeInlineConfig adFreeInlineConfig;
    private HideAdDialogConfigImpl hideAdDialogConfig;
    /**
     * Placeholder that getPrice returns instead of null when the JSON has no "price" key.
     */
    private String price = "Price Not Configured";
    /**
     * Both flags stay false unless the JSON sets "reset" or "arePromptsEnabled".
     */
    private boolean resetOnUpgrade = false;
    private boolean arePromptsEnabled = false;
    private AdFreeDialogConfigImpl reTargetAdFreeDialogConfig;

    public AdFreePromptConfigImpl() {
    }

    @Override
    public AdFreeModalConfig getAdFreeModalConfig() { return adFreeModalConfig; }

    @Override
    public AdFreeModalConfigImpl getReTargetAdFreeModalConfig() {
        return reTargetAdFreeModalConfig;
    }

    @Override
    public AdFreeToastConfig getPrimaryAdFreeToastConfig() { return primaryAdFreeToastConfig; }

    @Override
    public AdFreeToastConfig getSecondaryAdFreeToastConfig() { return secondaryAdFreeToastConfig; }

    @Override
    public AdFreeDialogConfig getAdFreeDialogConfig() {
        return adFreeDialogConfig;
    }

    @Override
    public AdFreeInlineConfig getAdFreeInlineConfig() {
        return adFreeInlineConfig;
    }

    @Override
    public HideAdDialogConfigImpl getHideAdDialogConfigImpl() {
        return hideAdDialogConfig;
    }

    @Override
    public String getPrice() {
        return price;
    }

    @Override
    public AdFreeDialogConfig getReTargetAdFreeDialogConfig() {
        return reTargetAdFreeDialogConfig;
    }

    @Override
    public boolean resetOnUpgrade() {
        return resetOnUpgrade;
    }

    @Override
    public boolean arePromptsEnabled() {
        // Prompts count as enabled only when the flag is true and both toast configs were parsed.
        // For example, JSON with "arePromptsEnabled": true but no "secondaryToastConfig" key
        // yields false. Callers that pass this check can therefore read both toast configs without
        // a null check.
        return (arePromptsEnabled && (primaryAdFreeToastConfig != null) && (secondaryAdFreeToastConfig != null));
    }

    @JsonProperty("modalConfig")
    public void setAdFreeModalConfig(AdFreeModalConfigImpl adFreeModalConfig) {
        this.adFreeModalConfig = adFreeModalConfig;
    }

    @JsonProperty("primaryToastConfig")
    public void setPrimaryAdFreeToastConfig(AdFreeToastConfigImpl primaryAdFreeToastConfig) {
        this.primaryAdFreeToastConfig = primaryAdFreeToastConfig;
    }

    @JsonProperty("secondaryToastConfig")
    public void setSecondaryAdFreeToastConfig(AdFreeToastConfigImpl secondaryAdFreeToastConfig) {
        this.secondaryAdFreeToastConfig = secondaryAdFreeToastConfig;
    }

    @JsonProperty("dialogConfig")
    public void setAdFreeDialogConfig(AdFreeDialogConfigImpl adFreeDialogConfig) {
        this.adFreeDialogConfig = adFreeDialogConfig;
    }

    @JsonProperty("inlineConfig")
    public void setAdFreeInlineConfig(AdFreeInlineConfig adFreeInlineConfig) {
        this.adFreeInlineConfig = adFreeInlineConfig;
    }

    @JsonProperty("hideAdsDialogConfig")
    public void setHideAdDialogConfig(HideAdDialogConfigImpl hideAdDialogConfig) {
        this.hideAdDialogConfig = hideAdDialogConfig;
    }

    @JsonProperty("price")
    public void setPrice(String price) {
        this.price = price;
    }

    /**
     * The JSON key is "reset", not the field name, so a config that writes "resetOnUpgrade" is
     * skipped as an unknown key.
     */
    @JsonProperty("reset")
    public void setResetOnUpgrade(boolean resetOnUpgrade) {
        this.resetOnUpgrade = resetOnUpgrade;
    }

    @JsonProperty("arePromptsEnabled")
    public void setArePromptsEnabled(boolean arePromptsEnabled) {
        this.arePromptsEnabled = arePromptsEnabled;
    }

    @JsonProperty("reTargetDialogConfig")
    public void setReTargetAdFreeDialogConfig(AdFreeDialogConfigImpl reTargetAdFreeDialogConfig) {
        this.reTargetAdFreeDialogConfig = reTargetAdFreeDialogConfig;
    }

    @JsonProperty("reTargetModalConfig")
    public void setReTargetAdFreeModalConfig(AdFreeModalConfigImpl reTargetAdFreeModalConfig) {
        this.reTargetAdFreeModalConfig = reTargetAdFreeModalConfig;
    }
}
