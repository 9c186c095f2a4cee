/*
 * Supplies an ad-free modal's title, description, bullets, sub-text, footer and button strings,
 * plus an int session count for when the modal is due.
 */
package com.alravik.android.configuration.entities;

public interface AdFreeModalConfig {
    int getSessionsUntilModal();

    String getModalPositiveButtonText();

    String getModalNegativeButtonText();

    String getModalDescription();

    String getModalSubText();

    String getModalTitle();

    String getModalBullets();

    String getFooterDescription();
}
