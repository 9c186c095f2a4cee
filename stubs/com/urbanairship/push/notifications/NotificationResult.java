// Stand-in for the Airship SDK (not served by the registry): the notification to post for a push, or
// none.
package com.urbanairship.push.notifications;

import android.app.Notification;

/**
 * Only a notification or cancel here, while the SDK's NotificationResult also offers retry.
 */
public final class NotificationResult {
    private final Notification notification;

    private NotificationResult(Notification notification) {
        this.notification = notification;
    }

    public static NotificationResult notification(Notification notification) {
        return new NotificationResult(notification);
    }

    /** No notification is posted. */
    public static NotificationResult cancel() {
        return new NotificationResult(null);
    }

    public Notification getNotification() {
        return notification;
    }
}
