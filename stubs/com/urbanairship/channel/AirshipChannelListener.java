// Stand-in for the Airship SDK (not served by the registry): told when the channel gets its id.
package com.urbanairship.channel;

public interface AirshipChannelListener {
    void onChannelCreated(String channelId);
}
