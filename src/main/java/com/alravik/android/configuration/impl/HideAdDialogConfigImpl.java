/*
 * Adds a price override text, read from the JSON key priceOverride, to the ad-free dialog settings
 * it inherits.
 */
package com.alravik.android.configuration.impl;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.alravik.android.configuration.entities.HideAdDialogConfig;

public class HideAdDialogConfigImpl extends AdFreeDialogConfigImpl implements
        HideAdDialogConfig
{
    /**
     * Placeholder returned when the JSON has no priceOverride key.
     */
    private String priceOverrideText = "SubText Not Configured";

    @Override
    public String getPriceOverrideText()
    {
        return priceOverrideText;
    }

    @JsonProperty("priceOverride")
    public void setPriceOverrideText(String priceOverrideText)
    {
        this.priceOverrideText = priceOverrideText;
    }
}
