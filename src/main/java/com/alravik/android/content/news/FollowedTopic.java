/*
 * Represents a followed topic with a notification level, and converts lists of them to and from
 * one string. toString writes "id///displayName///status". serializeFollowedTopicList joins
 * entries with ",,,", and deserializeFollowedTopicsList splits on ",,," and parses each entry with
 * fromString, skipping rejected entries. Identity is the id alone.
 */
package com.alravik.android.content.news;

import androidx.annotation.IntDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.ArrayList;
import java.util.List;

public class FollowedTopic {

    public static final int NO_NOTIFICATIONS = 0;
    public static final int DAILY_ROUND_UP = 1;
    public static final int ALL_NOTIFICATIONS = 2;

    /**
     * Source retention means only lint checks these values; any int is accepted at runtime.
     */
    @IntDef({NO_NOTIFICATIONS, DAILY_ROUND_UP, ALL_NOTIFICATIONS})
    @Retention(RetentionPolicy.SOURCE)
    public @interface FollowedStatus {
    }

    @FollowedStatus
    private int followedStatus;
    private String id;
    private String pushAlertTag;
    private String displayName;

    public FollowedTopic(String id, String displayName, @FollowedStatus int startingStatus) {
        this.id = id;
        // Derived once from the id, e.g. id "42" gives "ft_42"; no setter changes it later.
        this.pushAlertTag = "ft_" + id;
        this.displayName = displayName;
        this.followedStatus = startingStatus;
    }

    public void setFollowedStatus(@FollowedStatus int status) {
        this.followedStatus = status;
    }

    public String getId() {
        return id;
    }

    public String getPushAlertTag() {
        return pushAlertTag;
    }

    public String getDisplayName() {
        return displayName;
    }

    public @FollowedStatus int getFollowedStatus() {
        return followedStatus;
    }

    /**
     * Use {@link FollowedTopic#fromString(String)} to turn this into a FollowedTopic object.
     *
     * @return String representation of this FollowedTopic
     */
    @Override
    public String toString() {
        return id + "///" + displayName + "///" + followedStatus;
    }

    /**
     * Turns a String representation of a FollowedTopic (ex. what {@link
     * FollowedTopic#toString()} generates) into a FollowedTopic object.
     *
     * @param followedTopicStr The String representation
     * @return The FollowedTopic represented by the String
     */
    public static FollowedTopic fromString(String followedTopicStr) {
        String[] parts;
        // Picks the separator from the character two past the first slash. "42///Weather///1" has
        // '/' at index 4 and splits on "///", while "42/Weather/1" has 'e' there and splits on
        // single slashes; both give three parts.
        if (followedTopicStr.charAt(followedTopicStr.indexOf('/') + 2) != '/') {
            parts = followedTopicStr.split("/");
        } else {
            parts = followedTopicStr.split("///");
        }
        // Any other part count, such as a display name containing the separator, yields null. A
        // non-numeric status throws NumberFormatException.
        if (parts.length != 3) {
            return null;
        }
        String id = parts[0];
        String displayName = parts[1];
        @FollowedStatus int status = Integer.parseInt(parts[2]);

        return new FollowedTopic(id, displayName, status);
    }

    public static String serializeFollowedTopicList(List<FollowedTopic> followedTopics) {
        // Null and empty lists both serialize to the empty string.
        if ((followedTopics == null) || followedTopics.isEmpty()) {
            return "";
        }
        StringBuilder serialized = new StringBuilder();
        for (int f = 0; f < followedTopics.size(); ++f) {
            serialized.append(followedTopics.get(f).toString());
            if (f != (followedTopics.size() - 1)) {
                serialized.append(",,,");
            }
        }
        return serialized.toString();
    }

    public static List<FollowedTopic> deserializeFollowedTopicsList(String serializedFollowedTopics) {
        List<FollowedTopic> topicsList = new ArrayList<>();

        // Blank input gives an empty list, never null.
        if ((serializedFollowedTopics == null) || serializedFollowedTopics.trim().equals("")) {
            return topicsList;
        }

        String[] topicsArr = serializedFollowedTopics.split(",,,");

        for (String serializedTopic : topicsArr) {
            FollowedTopic topic = FollowedTopic.fromString(serializedTopic);
            if (topic != null) {
                topicsList.add(topic);
            }
        }
        return topicsList;
    }

    @Override
    public int hashCode() {
        // Only the id counts, matching equals, so topics that differ only in status or name are
        // equal.
        return id.hashCode();
    }

    @Override
    public boolean equals(Object o) {
        return ((o != null) && (o instanceof FollowedTopic)) ? ((FollowedTopic) o).id.equals(this.id) : false;

    }
}
