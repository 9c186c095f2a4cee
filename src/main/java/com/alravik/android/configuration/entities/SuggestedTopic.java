/*
 * A topic with an ID, a display name and hat text; Jackson builds a SuggestedTopicImpl whenever
 * this interface is the deserialization target.
 */
package com.alravik.android.configuration.entities;

import com.fasterxml.jackson.databind.annotation.JsonDeserialize;
import com.alravik.android.configuration.impl.SuggestedTopicImpl;

@JsonDeserialize(as = SuggestedTopicImpl.class)
public interface SuggestedTopic {
    String getId();

    String getDisplayName();

    String getHat();
}
