/*
 * Adds text that overrides the shown price to the ad-free dialog strings.
 */
package com.alravik.android.configuration.entities;

public interface HideAdDialogConfig extends AdFreeDialogConfig {
    String getPriceOverrideText();
}
