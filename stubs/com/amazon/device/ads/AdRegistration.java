// Stand-in for Amazon Publisher Services (com.amazon.android:aps-sdk, not served by the registry):
// the SDK-wide settings. No bid server can be reached, so the settings are only kept.
package com.amazon.device.ads;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

public final class AdRegistration {
    private static AdRegistration instance;
    private static final Map<String, String> customAttributes = new HashMap<>();

    private final String appKey;

    private AdRegistration(String appKey) {
        this.appKey = appKey;
    }

    public static synchronized AdRegistration getInstance(String appKey, Context context) {
        if (instance == null) instance = new AdRegistration(appKey);
        return instance;
    }

    public String getAppKey() {
        return appKey;
    }

    public static void enableLogging(boolean enabled) {
    }

    /**
     * Ignored in this stub; the APS SDK switches to test bids with it.
     */
    public static void enableTesting(boolean enabled) {
    }

    public static void setMRAIDSupportedVersions(String[] versions) {
    }

    public static void setMRAIDPolicy(MRAIDPolicy policy) {
    }

    public static void setAdNetworkInfo(DTBAdNetworkInfo adNetworkInfo) {
    }

    public static synchronized void addCustomAttribute(String key, String value) {
        customAttributes.put(key, value);
    }
}
