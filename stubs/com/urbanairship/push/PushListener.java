// Stand-in for the Airship SDK (not served by the registry): told of every push received.
package com.urbanairship.push;

public interface PushListener {
    void onPushReceived(PushMessage message, boolean notificationPosted);
}
