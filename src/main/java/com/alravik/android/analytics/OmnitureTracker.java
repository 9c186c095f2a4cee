/*
 * Holds a process-wide client id in a static field that initializeClientId sets and getClientId
 * returns, empty until set.
 */
package com.alravik.android.analytics;

public class OmnitureTracker {
    private static String CLIENT_ID = "";

    public static void initializeClientId(String clientId) {
        CLIENT_ID = clientId;
    }

    public static String getClientId() {
        return CLIENT_ID;
    }
}
