/*
 * Describes a required upgrade: the last allowed version code and name, a message, a store link,
 * and whether Google in-app update is used.
 */
package com.alravik.android.configuration.entities;

import android.net.Uri;

import java.util.Date;

public interface ForceUpgradeConfig {
    boolean useGoogleInAppUpdate();

    String getAppPackage();

    int getLastAllowedVersionCode();

    String getLastAllowedVersion();

    String getMessage();

    Uri getStoreLink();

    int compareDateWithGracePeriod(Date versionReleaseDate);
}
