// Stand-in for comScore's analytics library (com.comscore:android-analytics, whose streaming tag
// needs native code that a JVM cannot load). Only the members the app calls: the publisher
// configurations are kept in memory; with no comScore server, nothing is sent.
package com.comscore;

import android.content.Context;

public final class Analytics {

    private static final Configuration configuration = new Configuration();

    private Analytics() {
    }

    public static Configuration getConfiguration() {
        return configuration;
    }

    public static void start(Context context) {
        // nothing to send to: the measurement starts and stays on this device
    }
}
