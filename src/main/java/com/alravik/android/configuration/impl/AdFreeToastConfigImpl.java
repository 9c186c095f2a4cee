/*
 * Holds the text, session count and display limits for one ad-free toast, filled by Jackson
 * through the annotated setters. Each field starts at a default that stays in place when its key
 * is missing from the JSON. AdFreePromptConfigImpl keeps two of these, a primary and a secondary.
 */
package com.alravik.android.configuration.impl;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.alravik.android.configuration.entities.AdFreeToastConfig;

import java.io.Serializable;

public class AdFreeToastConfigImpl implements AdFreeToastConfig, Serializable {

    /**
     * The getters return these placeholder strings instead of null when the "toastText" or
     * "toastPositiveButton" key is absent.
     */
    private String toastText = "Text Not Configured";
    private String toastPositiveButtonText = "Positive Button Text Not Configured";
    private int sessionsUntilToast = 1;
    /**
     * Both limits default to Integer.MAX_VALUE, the largest int, when "toastDismissals" or
     * "toastViewLimit" is absent.
     */
    private int toastDismissalCount = Integer.MAX_VALUE;
    private int toastViewLimit = Integer.MAX_VALUE;

    public AdFreeToastConfigImpl() {

    }

    @Override
    public String getToastText() {
        return toastText;
    }

    @Override
    public String getToastPositiveButtonText() {
        return toastPositiveButtonText;
    }

    @Override
    public int getSessionsUntilToast() {
        return sessionsUntilToast;
    }

    @Override
    public int getToastDismissalCount() {
        return toastDismissalCount;
    }

    @Override
    public int getToastViewLimit() {
        return toastViewLimit;
    }

    @JsonProperty("toastText")
    public void setToastText(String toastText) {
        this.toastText = toastText;
    }

    /**
     * This JSON key drops the "Text" suffix the field has.
     */
    @JsonProperty("toastPositiveButton")
    public void setToastPositiveButtonText(String toastPositiveButtonText) {
        this.toastPositiveButtonText = toastPositiveButtonText;
    }

    @JsonProperty("sessionsUntilToast")
    public void setSessionsUntilToast(int sessionsUntilToast) {
        this.sessionsUntilToast = sessionsUntilToast;
    }

    @JsonProperty("toastDismissals")
    public void setToastDismissalCount(int toastDismissalCount) {
        this.toastDismissalCount = toastDismissalCount;
    }

    @JsonProperty("toastViewLimit")
    public void setToastViewLimit(int toastViewLimit) {
        this.toastViewLimit = toastViewLimit;
    }
}
