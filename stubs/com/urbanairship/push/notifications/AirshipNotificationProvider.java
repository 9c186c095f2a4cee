// Stand-in for the Airship SDK (not served by the registry): the default notification of a push, its
// title and alert text on the configured channel; a push without alert text gets none.
package com.urbanairship.push.notifications;

import android.app.Notification;
import android.content.Context;

import androidx.core.app.NotificationCompat;

import com.urbanairship.AirshipConfigOptions;
import com.urbanairship.push.PushMessage;

public class AirshipNotificationProvider implements NotificationProvider {
    public static final String DEFAULT_NOTIFICATION_CHANNEL = "com.urbanairship.default";

    private final String notificationChannel;

    public AirshipNotificationProvider(Context context, AirshipConfigOptions configOptions) {
        String channel = configOptions == null ? null : configOptions.getNotificationChannel();
        notificationChannel = channel == null ? DEFAULT_NOTIFICATION_CHANNEL : channel;
    }

    @Override
    public NotificationArguments onCreateNotificationArguments(Context context, PushMessage message) {
        // Airship's provider also gives each push a new notification id here; this stub leaves
        // every id at zero.
        return NotificationArguments.newBuilder(message).setNotificationChannelId(notificationChannel).build();
    }

    @Override
    public NotificationResult onCreateNotification(Context context, NotificationArguments arguments) {
        PushMessage message = arguments.getMessage();
        if (message.getAlert() == null || message.getAlert().isEmpty()) return NotificationResult.cancel();
        // Airship also applies the push's style, actions and sound; here only the title, text and
        // app icon are set.
        return NotificationResult.notification(
                new NotificationCompat.Builder(context, arguments.getNotificationChannelId())
                        .setContentTitle(message.getTitle())
                        .setContentText(message.getAlert())
                        .setSmallIcon(context.getApplicationInfo().icon)
                        .setAutoCancel(true)
                        .build());
    }

    @Override
    public void onNotificationCreated(Context context, Notification notification, NotificationArguments arguments) {
    }
}
