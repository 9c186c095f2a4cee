// Stand-in for the Airship SDK (not served by the registry): builds the notification for a push.
package com.urbanairship.push.notifications;

import android.app.Notification;
import android.content.Context;

import com.urbanairship.push.PushMessage;

public interface NotificationProvider {
    NotificationArguments onCreateNotificationArguments(Context context, PushMessage message);

    NotificationResult onCreateNotification(Context context, NotificationArguments arguments);

    void onNotificationCreated(Context context, Notification notification, NotificationArguments arguments);
}
