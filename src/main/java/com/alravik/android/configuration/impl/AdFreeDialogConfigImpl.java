/*
 * Holds the six strings of the ad-free purchase dialog for the AdFreeDialogConfig getters. Jackson
 * creates it with the no-arg constructor and then calls the annotated setter of each key present
 * in the JSON. The field initializers are therefore the fallback text. Each setter stores its
 * value unchecked.
 */
package com.alravik.android.configuration.impl;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.alravik.android.configuration.entities.AdFreeDialogConfig;

import java.io.Serializable;

/**
 * Text of the ad-free purchase dialog. Keys absent from the JSON keep their placeholder text.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class AdFreeDialogConfigImpl implements AdFreeDialogConfig, Serializable {

    /**
     * A key present in the JSON with a null value still calls its setter, so the getter then
     * returns null instead of this placeholder.
     */
    private String dialogBullets = "Bullets Not Configured";
    private String dialogDescription = "Description Not Configured";
    private String dialogPositiveButtonText = "Positive Button Text Not Configured";
    private String dialogSubText = "SubText Not Configured";
    private String dialogTitle = "Title Not Configured";
    private String footerDescription = "Footer Not Configured";

    /**
     * Jackson needs this public no-arg constructor to build the object before any setter runs.
     */
    public AdFreeDialogConfigImpl() {
    }

    @Override
    public String getDialogBullets() {
        return dialogBullets;
    }

    @Override
    public String getDialogDescription() {
        return dialogDescription;
    }

    @Override
    public String getDialogPositiveButtonText() {
        return dialogPositiveButtonText;
    }

    @Override
    public String getDialogSubText() {
        return dialogSubText;
    }

    @Override
    public String getDialogTitle() {
        return dialogTitle;
    }

    @Override
    public String getFooterDescription() {
        return footerDescription;
    }

    @JsonProperty("dialogBullets")
    public void setDialogBullets(String dialogBullets) {
        this.dialogBullets = dialogBullets;
    }

    @JsonProperty("dialogDescription")
    public void setDialogDescription(String dialogDescription) {
        this.dialogDescription = dialogDescription;
    }

    /**
     * The JSON key is dialogPositiveButton, without the Text ending of the property, so a JSON
     * entry named dialogPositiveButtonText is not read into this field.
     */
    @JsonProperty("dialogPositiveButton")
    public void setDialogPositiveButtonText(String dialogPositiveButtonText) {
        this.dialogPositiveButtonText = dialogPositiveButtonText;
    }

    @JsonProperty("dialogSubText")
    public void setDialogSubText(String dialogSubText) {
        this.dialogSubText = dialogSubText;
    }

    @JsonProperty("dialogTitle")
    public void setDialogTitle(String dialogTitle) {
        this.dialogTitle = dialogTitle;
    }

    @JsonProperty("footerDescription")
    public void setFooterDescription(String footerDescription) {
        this.footerDescription = footerDescription;
    }
}
