// Stand-in for the Airship SDK's automation module (not served by the registry): in-app message
// display settings.
package com.urbanairship.iam;

public final class InAppMessaging {
    private volatile InAppMessageDisplayDelegate displayDelegate;

    public InAppMessageDisplayDelegate getDisplayDelegate() {
        return displayDelegate;
    }

    public void setDisplayDelegate(InAppMessageDisplayDelegate displayDelegate) {
        this.displayDelegate = displayDelegate;
    }
}
