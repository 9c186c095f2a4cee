// Stand-in for the Airship SDK (not served by the registry): told when the push provider's token changes.
package com.urbanairship.push;

public interface PushTokenListener {
    void onPushTokenUpdated(String token);
}
