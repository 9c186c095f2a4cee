// Stand-in for the Airship SDK's automation module (not served by the registry). In-app messages are
// scheduled from Airship's servers, which cannot be reached here, so none is ever shown.
package com.urbanairship.automation;

import com.urbanairship.iam.InAppMessaging;

public final class InAppAutomation {
    private static final InAppAutomation INSTANCE = new InAppAutomation();

    private final InAppMessaging inAppMessaging = new InAppMessaging();

    private InAppAutomation() {
    }

    public static InAppAutomation shared() {
        return INSTANCE;
    }

    public InAppMessaging getInAppMessaging() {
        return inAppMessaging;
    }
}
