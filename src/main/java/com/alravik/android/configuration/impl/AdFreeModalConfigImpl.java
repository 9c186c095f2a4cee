/*
 * Holds the session count and the seven strings of the ad-free modal for the AdFreeModalConfig
 * getters. Jackson builds it with the no-arg constructor and then calls only the setters whose
 * keys appear in the JSON. The field initializers remain for every other key. Values are stored
 * unchecked, so zero, negative or null values are kept as given.
 */
package com.alravik.android.configuration.impl;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.alravik.android.configuration.entities.AdFreeModalConfig;

import java.io.Serializable;

/**
 * Text of the ad-free modal and the number of sessions before it shows. Keys absent from the JSON
 * keep their placeholder values.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class AdFreeModalConfigImpl implements AdFreeModalConfig, Serializable {

    /**
     * Defaults to 1 when the JSON has no sessionsUntilModal key. A value from the JSON is taken as
     * is, with no lower or upper bound applied here.
     */
    private int sessionsUntilModal = 1;
    private String modalPositiveButtonText = "Positive Button Text Not Configured";
    private String modalNegativeButtonText = "Negative Button Text Not Configured";
    private String modalDescription = "Description Not Configured";
    private String modalSubText = "SubText Not Configured";
    private String modalTitle = "Title Not Configured";
    private String modalBullets = "Bullets Not Configured";
    private String footerDescription = "Footer Not Configured";

    /**
     * Jackson needs this public no-arg constructor to create the instance before calling setters.
     */
    public AdFreeModalConfigImpl() {
    }

    @Override
    public int getSessionsUntilModal() {
        return sessionsUntilModal;
    }

    @Override
    public String getModalPositiveButtonText() {
        return modalPositiveButtonText;
    }

    @Override
    public String getModalNegativeButtonText() {
        return modalNegativeButtonText;
    }

    @Override
    public String getModalDescription() {
        return modalDescription;
    }

    @Override
    public String getModalSubText() {
        return modalSubText;
    }

    @Override
    public String getModalTitle() {
        return modalTitle;
    }

    @Override
    public String getModalBullets() {
        return modalBullets;
    }

    @Override
    public String getFooterDescription() {
        return footerDescription;
    }

    @JsonProperty("sessionsUntilModal")
    public void setSessionsUntilModal(int sessionsUntilModal) {
        this.sessionsUntilModal = sessionsUntilModal;
    }

    /**
     * The JSON key is modalPositiveButton, shorter than the property name, and modalNegativeButton
     * below follows the same pattern. JSON entries spelled with the Text ending are ignored
     * through ignoreUnknown.
     */
    @JsonProperty("modalPositiveButton")
    public void setModalPositiveButtonText(String modalPositiveButtonText) {
        this.modalPositiveButtonText = modalPositiveButtonText;
    }

    @JsonProperty("modalNegativeButton")
    public void setModalNegativeButtonText(String modalNegativeButtonText) {
        this.modalNegativeButtonText = modalNegativeButtonText;
    }

    @JsonProperty("modalDescription")
    public void setModalDescription(String modalDescription) {
        this.modalDescription = modalDescription;
    }

    @JsonProperty("modalSubText")
    public void setModalSubText(String modalSubText) {
        this.modalSubText = modalSubText;
    }

    @JsonProperty("modalTitle")
    public void setModalTitle(String modalTitle) {
        this.modalTitle = modalTitle;
    }

    @JsonProperty("modalBullets")
    public void setModalBullets(String modalBullets) {
        this.modalBullets = modalBullets;
    }

    @JsonProperty("footerDescription")
    public void setFooterDescription(String footerDescription) {
        this.footerDescription = footerDescription;
    }
}
