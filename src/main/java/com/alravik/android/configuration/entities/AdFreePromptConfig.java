/*
 * Groups the ad-free prompt settings: an on switch, a reset-on-upgrade flag, a price string and
 * the modal, dialog, two toast, hide-ad dialog and inline configurations. Re-target variants reuse
 * the same dialog and modal types.
 */
package com.alravik.android.configuration.entities;

import com.alravik.android.configuration.impl.AdFreeInlineConfig;
import com.alravik.android.configuration.impl.HideAdDialogConfigImpl;

public interface AdFreePromptConfig {
    boolean arePromptsEnabled();

    boolean resetOnUpgrade();

    AdFreeModalConfig getAdFreeModalConfig();

    AdFreeDialogConfig getAdFreeDialogConfig();

    AdFreeToastConfig getPrimaryAdFreeToastConfig();

    AdFreeToastConfig getSecondaryAdFreeToastConfig();

    HideAdDialogConfigImpl getHideAdDialogConfigImpl();

    AdFreeInlineConfig getAdFreeInlineConfig();

    AdFreeDialogConfig getReTargetAdFreeDialogConfig();

    AdFreeModalConfig getReTargetAdFreeModalConfig();

    String getPrice();
}
