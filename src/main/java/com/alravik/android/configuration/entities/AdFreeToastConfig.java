/*
 * Supplies a toast's text and button label, plus int counts for dismissals, views and sessions.
 */
package com.alravik.android.configuration.entities;

public interface AdFreeToastConfig {
    int getToastDismissalCount();

    String getToastText();

    String getToastPositiveButtonText();

    int getToastViewLimit();

    int getSessionsUntilToast();
}
