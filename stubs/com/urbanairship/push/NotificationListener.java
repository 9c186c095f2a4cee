// Stand-in for the Airship SDK (not served by the registry): told what happens to the notifications
// posted for pushes. onNotificationOpened returns true when the app handled the tap itself.
package com.urbanairship.push;

public interface NotificationListener {
    void onNotificationPosted(NotificationInfo notificationInfo);

    boolean onNotificationOpened(NotificationInfo notificationInfo);

    boolean onNotificationForegroundAction(NotificationInfo notificationInfo,
            NotificationActionButtonInfo actionButtonInfo);

    void onNotificationBackgroundAction(NotificationInfo notificationInfo,
            NotificationActionButtonInfo actionButtonInfo);

    void onNotificationDismissed(NotificationInfo notificationInfo);
}
