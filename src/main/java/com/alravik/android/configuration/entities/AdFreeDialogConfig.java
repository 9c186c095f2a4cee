/*
 * Supplies the title, description, bullet, sub-text, button and footer strings for an ad-free
 * dialog.
 */
package com.alravik.android.configuration.entities;

public interface AdFreeDialogConfig {
    String getDialogBullets();

    String getDialogDescription();

    String getDialogPositiveButtonText();

    String getDialogSubText();

    String getDialogTitle();

    String getFooterDescription();
}
