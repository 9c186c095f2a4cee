// Stand-in for the Airship SDK (com.urbanairship, not served by the registry): tag changes collected
// and applied to the channel together, in the order they were made.
package com.urbanairship.channel;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

public class TagEditor {
    private final AirshipChannel channel;
    private final List<String> changes = new ArrayList<>();

    TagEditor(AirshipChannel channel) {
        this.channel = channel;
    }

    public TagEditor addTag(String tag) {
        changes.add("+" + tag);
        return this;
    }

    public TagEditor removeTag(String tag) {
        changes.add("-" + tag);
        return this;
    }

    public void apply() {
        synchronized (channel) {
            Set<String> tags = channel.getTags();
            for (String change : changes) {
                String tag = change.substring(1);
                if (tag.trim().isEmpty()) continue;
                if (change.charAt(0) == '+') tags.add(tag);
                else tags.remove(tag);
            }
            channel.setTags(tags);
        }
        changes.clear();
    }
}
