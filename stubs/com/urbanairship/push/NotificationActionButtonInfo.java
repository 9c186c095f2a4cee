// Stand-in for the Airship SDK (not served by the registry): the action button of a notification that
// was tapped.
package com.urbanairship.push;

public final class NotificationActionButtonInfo {
    private final String buttonId;

    public NotificationActionButtonInfo(String buttonId) {
        this.buttonId = buttonId;
    }

    public String getButtonId() {
        return buttonId;
    }
}
