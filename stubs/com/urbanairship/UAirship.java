// Stand-in for the Airship SDK (com.urbanairship, not served by the registry): the SDK instance. It
// takes off once, through Autopilot (see AirshipInitializer), and hands out the channel, push manager,
// privacy manager and contact, whose state lives in the app's preferences. Callbacks waiting for it
// run on the main looper once it has taken off. Its servers cannot be reached from here.
package com.urbanairship;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;

import androidx.core.app.NotificationChannelCompat;
import androidx.core.app.NotificationManagerCompat;

import com.urbanairship.channel.AirshipChannel;
import com.urbanairship.contacts.Contact;
import com.urbanairship.push.PushManager;
import com.urbanairship.push.notifications.AirshipNotificationProvider;

import java.util.ArrayList;
import java.util.List;

public class UAirship {
    private static final String PREFERENCES_NAME = "com.urbanairship.preferences";
    private static final Object LOCK = new Object();
    private static final List<OnReadyCallback> pendingCallbacks = new ArrayList<>();
    private static volatile UAirship sharedAirship;
    private static volatile boolean takingOff;
    private static volatile Application application;

    private final AirshipConfigOptions airshipConfigOptions;
    private final AirshipChannel channel;
    private final PushManager pushManager;
    private final PrivacyManager privacyManager;
    private final Contact contact;

    private UAirship(Application application, AirshipConfigOptions options) {
        SharedPreferences preferences = application.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);
        airshipConfigOptions = options;
        channel = new AirshipChannel(preferences);
        pushManager = new PushManager(application, preferences, new AirshipNotificationProvider(application, options));
        privacyManager = new PrivacyManager(preferences);
        contact = new Contact(preferences);
    }

    /**
     * Creates the SDK instance with the options (defaults when null), creates its notification channel,
     * calls readyCallback, then every callback that waited in shared(OnReadyCallback).
     */
    public static void takeOff(Application app, AirshipConfigOptions options, OnReadyCallback readyCallback) {
        UAirship airship;
        synchronized (LOCK) {
            if (sharedAirship != null || takingOff) return;
            takingOff = true;
            application = app;
        }
        try {
            AirshipConfigOptions configOptions = options == null ? new AirshipConfigOptions.Builder().build() : options;
            airship = new UAirship(app, configOptions);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                String channelId = configOptions.getNotificationChannel() == null
                        ? AirshipNotificationProvider.DEFAULT_NOTIFICATION_CHANNEL : configOptions.getNotificationChannel();
                NotificationManagerCompat.from(app).createNotificationChannel(
                        new NotificationChannelCompat.Builder(channelId, NotificationManagerCompat.IMPORTANCE_DEFAULT)
                                .setName("Notifications")
                                .build());
            }
            sharedAirship = airship;
        } finally {
            takingOff = false;
        }
        if (readyCallback != null) readyCallback.onAirshipReady(airship);
        List<OnReadyCallback> waiting;
        synchronized (LOCK) {
            waiting = new ArrayList<>(pendingCallbacks);
            pendingCallbacks.clear();
        }
        for (OnReadyCallback callback : waiting) post(callback, airship);
    }

    private static void post(OnReadyCallback callback, UAirship airship) {
        new Handler(Looper.getMainLooper()).post(() -> callback.onAirshipReady(airship));
    }

    public static boolean isFlying() {
        return sharedAirship != null;
    }

    public static boolean isTakingOff() {
        return takingOff;
    }

    /** The application the SDK took off with; throws before take-off. */
    public static Context getApplicationContext() {
        Application app = application;
        if (app == null) throw new IllegalStateException("Take off must be called first.");
        return app;
    }

    /** The SDK instance; throws before take-off. */
    public static UAirship shared() {
        UAirship airship = sharedAirship;
        if (airship == null) throw new IllegalStateException("Take off must be called before shared()");
        return airship;
    }

    /** Runs the callback on the main looper once the SDK has taken off. */
    public static void shared(OnReadyCallback callback) {
        synchronized (LOCK) {
            if (sharedAirship == null) {
                pendingCallbacks.add(callback);
                return;
            }
        }
        post(callback, sharedAirship);
    }

    public AirshipConfigOptions getAirshipConfigOptions() {
        return airshipConfigOptions;
    }

    public AirshipChannel getChannel() {
        return channel;
    }

    public PushManager getPushManager() {
        return pushManager;
    }

    public PrivacyManager getPrivacyManager() {
        return privacyManager;
    }

    public Contact getContact() {
        return contact;
    }

    public interface OnReadyCallback {
        void onAirshipReady(UAirship airship);
    }
}
