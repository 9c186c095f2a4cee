/*
 * Abstract base for a topic; subclasses supply identity, names, path, image, counts and the user's
 * follow state. createProfileTopic builds a TopicImpl from the five values it takes. It is
 * Serializable, so serializing a subclass needs its non-transient fields to be serializable too.
 */
package com.alravik.android.content.news.articles.entities;

import com.alravik.android.content.news.articles.impl.profile.TopicImpl;

import java.io.Serializable;
import java.util.Calendar;
import java.util.List;
import java.util.Set;

import javax.annotation.Nullable;

public abstract class Topic implements Serializable {

    public static final String ANALYSIS = "34434e1c-06c2-48ae-9086-01b4b9c941c3";
    public static final String EXCLUSIVE = "5fda21d6-808f-4ace-bf2e-c5157e6cfd2c";
    public static final String INVESTIGATION = "c431e6b7-7cfc-49a0-a26b-48f5d3c64f10";
    public static final String THE_SHORT_LIST = "fa96f701-795a-4d73-974a-67a1a933dec0";
    public static final String THE_SHORT_LIST_STAGING = "d9abe0f9-8cd4-4654-bafc-cb85570e0c55";

    /**
     * UNKNOWN is a state of its own, distinct from UNFOLLOW.
     */
    public static enum TopicState {UNKNOWN, FOLLOW, NOTIFY, UNFOLLOW}

    public static Topic createProfileTopic(String id, TopicState state, String name, String path, Calendar dateUpdated) {
        return new TopicImpl(id, state, name, path, dateUpdated);
    }

    public abstract String getId();

    public abstract String getName();

    public abstract String getSchema();

    public abstract String getPath();

    public abstract String getImageUrl();

    public abstract boolean isPrimary();

    public abstract String getDisplayName();

    public abstract String getType();

    public abstract Calendar getDateUpdated();

    /**
     * May return null, so callers check before iterating; getAudienceInformedContextualParams
     * carries the same rule.
     */
    @Nullable
    public abstract List<String> getLegalDisclaimer();

    public abstract int getTopicStoriesCount();

    public abstract String getAnalyticId();

    @Nullable
    public abstract Set<String> getAudienceInformedContextualParams();

    public abstract TopicState getInteraction();

    public abstract Image getImage();

    public abstract boolean isExcludedFromFollowing();
}
