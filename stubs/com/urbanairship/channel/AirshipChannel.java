// Stand-in for the Airship SDK (com.urbanairship, not served by the registry): the device's channel and
// its tags, kept in the app's preferences so tags set by the app read back. A channel id comes from
// Airship's servers, which cannot be reached here, so the id stays null and no channel is created.
package com.urbanairship.channel;

import android.content.SharedPreferences;

import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;

public class AirshipChannel {
    private static final String KEY_TAGS = "channel.tags";
    private static final String KEY_CHANNEL_ID = "channel.id";

    private final SharedPreferences preferences;
    private final List<AirshipChannelListener> listeners = new CopyOnWriteArrayList<>();

    public AirshipChannel(SharedPreferences preferences) {
        this.preferences = preferences;
    }

    public String getId() {
        return preferences.getString(KEY_CHANNEL_ID, null);
    }

    public TagEditor editTags() {
        return new TagEditor(this);
    }

    public synchronized Set<String> getTags() {
        return new HashSet<>(preferences.getStringSet(KEY_TAGS, new HashSet<>()));
    }

    public void addChannelListener(AirshipChannelListener listener) {
        listeners.add(listener);
    }

    synchronized void setTags(Set<String> tags) {
        preferences.edit().putStringSet(KEY_TAGS, new HashSet<>(tags)).apply();
    }
}
