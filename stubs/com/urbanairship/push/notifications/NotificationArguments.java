// Stand-in for the Airship SDK (not served by the registry): the channel, id and tag a push's
// notification is posted under.
package com.urbanairship.push.notifications;

import com.urbanairship.push.PushMessage;

/**
 * Airship's arguments also say whether the notification needs a long-running task; this stub has
 * no such flag.
 */
public final class NotificationArguments {
    private final PushMessage message;
    private final String notificationChannelId;
    private final String notificationTag;
    private final int notificationId;

    private NotificationArguments(Builder builder) {
        message = builder.message;
        notificationChannelId = builder.notificationChannelId;
        notificationTag = builder.notificationTag;
        notificationId = builder.notificationId;
    }

    public static Builder newBuilder(PushMessage message) {
        return new Builder(message);
    }

    public PushMessage getMessage() {
        return message;
    }

    public String getNotificationChannelId() {
        return notificationChannelId;
    }

    public String getNotificationTag() {
        return notificationTag;
    }

    public int getNotificationId() {
        return notificationId;
    }

    public static final class Builder {
        private final PushMessage message;
        private String notificationChannelId = AirshipNotificationProvider.DEFAULT_NOTIFICATION_CHANNEL;
        private String notificationTag;
        private int notificationId;

        private Builder(PushMessage message) {
            this.message = message;
            notificationTag = message.getNotificationTag();
        }

        public Builder setNotificationChannelId(String notificationChannelId) {
            this.notificationChannelId = notificationChannelId;
            return this;
        }

        public Builder setNotificationId(String notificationTag, int notificationId) {
            this.notificationTag = notificationTag;
            this.notificationId = notificationId;
            return this;
        }

        public NotificationArguments build() {
            return new NotificationArguments(this);
        }
    }
}
