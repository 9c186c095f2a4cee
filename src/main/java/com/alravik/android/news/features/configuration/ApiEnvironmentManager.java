/*
 * Fixes the API environment type to PRODUCTION whatever context is passed, so isProduction always
 * returns true. getApiEnvironment looks up the production entry in the config returned by
 * ApplicationConfiguration.getAppConfig(context), which may load that config first.
 */
package com.alravik.android.news.features.configuration;

import android.content.Context;

import com.alravik.android.configuration.entities.Environment;

/**
 * Resolves the API environment, which is always production.
 */
public class ApiEnvironmentManager {

    public static boolean isProduction(Context context) {
        return getApiEnvironmentType(context) == Environment.EnvironmentType.PRODUCTION;
    }

    public static Environment getApiEnvironment(Context context) {
        return ApplicationConfiguration.getAppConfig(context)
                .getEnvironment(getApiEnvironmentType(context));
    }

    public static Environment.EnvironmentType getApiEnvironmentType(Context context) {
        return Environment.EnvironmentType.PRODUCTION;
    }
}
