// Stand-in for the Airship SDK (com.urbanairship, not served by the registry): push opt-in, quiet time
// and the listeners of received pushes, kept in the app's preferences like the SDK keeps them. No push
// service reaches this machine: a push is handed in through deliverPush, which does what the SDK does
// with a received push: when user notifications are on, the notification provider builds the
// notification, which is posted, and the notification listener is told; then every push listener is
// told whether a notification was posted.
package com.urbanairship.push;

import android.app.Notification;
import android.content.Context;
import android.content.SharedPreferences;

import androidx.core.app.NotificationManagerCompat;

import com.urbanairship.push.notifications.NotificationArguments;
import com.urbanairship.push.notifications.NotificationProvider;
import com.urbanairship.push.notifications.NotificationResult;

import java.util.Date;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class PushManager {
    public static final String ACTION_NOTIFICATION_RESPONSE = "com.urbanairship.push.ACTION_NOTIFICATION_RESPONSE";
    public static final String ACTION_NOTIFICATION_DISMISSED = "com.urbanairship.push.ACTION_NOTIFICATION_DISMISSED";
    public static final String EXTRA_PUSH_MESSAGE_BUNDLE = "com.urbanairship.push.EXTRA_PUSH_MESSAGE_BUNDLE";
    public static final String EXTRA_NOTIFICATION_ID = "com.urbanairship.push.NOTIFICATION_ID";
    public static final String EXTRA_NOTIFICATION_CONTENT_INTENT = "com.urbanairship.push.EXTRA_NOTIFICATION_CONTENT_INTENT";
    public static final String EXTRA_NOTIFICATION_DELETE_INTENT = "com.urbanairship.push.EXTRA_NOTIFICATION_DELETE_INTENT";

    private static final String KEY_USER_NOTIFICATIONS_ENABLED = "push.user_notifications_enabled";
    private static final String KEY_QUIET_TIME_ENABLED = "push.quiet_time_enabled";
    private static final String KEY_QUIET_TIME_START = "push.quiet_time_start";
    private static final String KEY_QUIET_TIME_END = "push.quiet_time_end";

    private final Context context;
    private final SharedPreferences preferences;
    private final List<PushListener> pushListeners = new CopyOnWriteArrayList<>();
    private final List<PushTokenListener> pushTokenListeners = new CopyOnWriteArrayList<>();
    private final List<PushNotificationStatusListener> statusListeners = new CopyOnWriteArrayList<>();
    private volatile NotificationProvider notificationProvider;
    private volatile NotificationListener notificationListener;

    public PushManager(Context context, SharedPreferences preferences, NotificationProvider defaultProvider) {
        this.context = context;
        this.preferences = preferences;
        this.notificationProvider = defaultProvider;
    }

    public boolean isUserNotificationsEnabled() {
        return preferences.getBoolean(KEY_USER_NOTIFICATIONS_ENABLED, false);
    }

    /** The same as isUserNotificationsEnabled(). */
    public boolean getUserNotificationsEnabled() {
        return isUserNotificationsEnabled();
    }

    public void setUserNotificationsEnabled(boolean enabled) {
        boolean changed = enabled != isUserNotificationsEnabled();
        preferences.edit().putBoolean(KEY_USER_NOTIFICATIONS_ENABLED, enabled).apply();
        // Status listeners hear only of changes made through this setter in this stub, whereas the
        // SDK also reports changes to the system's notification permission.
        if (changed) {
            PushNotificationStatus status = getPushNotificationStatus();
            for (PushNotificationStatusListener listener : statusListeners) listener.onChange(status);
        }
    }

    public PushNotificationStatus getPushNotificationStatus() {
        return new PushNotificationStatus(isUserNotificationsEnabled(),
                NotificationManagerCompat.from(context).areNotificationsEnabled());
    }

    public boolean isQuietTimeEnabled() {
        return preferences.getBoolean(KEY_QUIET_TIME_ENABLED, false);
    }

    public void setQuietTimeEnabled(boolean enabled) {
        preferences.edit().putBoolean(KEY_QUIET_TIME_ENABLED, enabled).apply();
    }

    /** The start and end of quiet time, or null when none was set. */
    public Date[] getQuietTimeInterval() {
        if (!preferences.contains(KEY_QUIET_TIME_START) || !preferences.contains(KEY_QUIET_TIME_END)) return null;
        return new Date[] {
                new Date(preferences.getLong(KEY_QUIET_TIME_START, 0)),
                new Date(preferences.getLong(KEY_QUIET_TIME_END, 0))
        };
    }

    public void setQuietTimeInterval(Date start, Date end) {
        preferences.edit()
                .putLong(KEY_QUIET_TIME_START, start.getTime())
                .putLong(KEY_QUIET_TIME_END, end.getTime())
                .apply();
    }

    public NotificationProvider getNotificationProvider() {
        return notificationProvider;
    }

    public void setNotificationProvider(NotificationProvider notificationProvider) {
        this.notificationProvider = notificationProvider;
    }

    public NotificationListener getNotificationListener() {
        return notificationListener;
    }

    public void setNotificationListener(NotificationListener notificationListener) {
        this.notificationListener = notificationListener;
    }

    public void addPushListener(PushListener listener) {
        pushListeners.add(listener);
    }

    /**
     * These listeners are kept but never called in this stub, because no push service hands out a
     * token, whereas the SDK tells them each time the push token changes.
     */
    public void addPushTokenListener(PushTokenListener listener) {
        pushTokenListeners.add(listener);
    }

    public void addNotificationStatusListener(PushNotificationStatusListener listener) {
        statusListeners.add(listener);
    }

    /** Handles a received push as described at the top of this file. */
    public void deliverPush(PushMessage message) {
        boolean posted = false;
        NotificationProvider provider = notificationProvider;
        // Quiet time is stored but never read here, so it has no effect on how a push is posted,
        // whereas the SDK posts notifications without sound or vibration during quiet time.
        if (isUserNotificationsEnabled() && provider != null) {
            NotificationArguments arguments = provider.onCreateNotificationArguments(context, message);
            NotificationResult result = provider.onCreateNotification(context, arguments);
            Notification notification = result == null ? null : result.getNotification();
            if (notification != null) {
                provider.onNotificationCreated(context, notification, arguments);
                NotificationManagerCompat.from(context).notify(
                        arguments.getNotificationTag(), arguments.getNotificationId(), notification);
                posted = true;
                NotificationListener listener = notificationListener;
                if (listener != null) {
                    listener.onNotificationPosted(new NotificationInfo(message,
                            arguments.getNotificationId(), arguments.getNotificationTag()));
                }
            }
        }
        for (PushListener listener : pushListeners) listener.onPushReceived(message, posted);
    }
}
