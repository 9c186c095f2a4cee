// Stand-in for the Airship SDK (not served by the registry): whether notifications can be shown.
package com.urbanairship.push;

public final class PushNotificationStatus {
    private final boolean userNotificationsEnabled;
    private final boolean notificationsAllowed;

    public PushNotificationStatus(boolean userNotificationsEnabled, boolean notificationsAllowed) {
        this.userNotificationsEnabled = userNotificationsEnabled;
        this.notificationsAllowed = notificationsAllowed;
    }

    public boolean isUserNotificationsEnabled() {
        return userNotificationsEnabled;
    }

    public boolean areNotificationsAllowed() {
        return notificationsAllowed;
    }

    /**
     * Opt-in here needs only both flags; Airship's opt-in also needs the push privacy feature and
     * a registered token.
     */
    public boolean isOptIn() {
        return userNotificationsEnabled && notificationsAllowed;
    }

    @Override
    public String toString() {
        return "PushNotificationStatus{userNotificationsEnabled=" + userNotificationsEnabled
                + ", notificationsAllowed=" + notificationsAllowed + "}";
    }
}
