// Stand-in for comScore's analytics configuration (see Analytics): the publisher clients by id,
// the application name and the usage properties update mode.
package com.comscore;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class Configuration {

    private final Map<String, PublisherConfiguration> publishers = new ConcurrentHashMap<>();
    private String applicationName;
    private int usagePropertiesAutoUpdateMode;

    Configuration() {
    }

    public void addClient(PublisherConfiguration client) {
        publishers.put(client.getPublisherId(), client);
    }

    public PublisherConfiguration getPublisherConfiguration(String publisherId) {
        return publisherId == null ? null : publishers.get(publisherId);
    }

    public void setApplicationName(String applicationName) {
        this.applicationName = applicationName;
    }

    public void setUsagePropertiesAutoUpdateMode(int mode) {
        usagePropertiesAutoUpdateMode = mode;
    }
}
