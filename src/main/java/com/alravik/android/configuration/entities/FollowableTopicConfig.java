package com.alravik.android.configuration.entities;

import java.util.List;

/**
 * A followable topic, or a category of them. Every value may be null: a category has no front or
 * name, a single topic has no category or topics.
 */
public interface FollowableTopicConfig {
  String getCategory();
  String getName();
  String getLogo();
  String getContentTagId();
  String getFront();
  String getLeague();
  String getAcronym();
  /**
   * Recursive: each topic may nest further followable topics as children.
   */
  List<FollowableTopicConfig> getTopics();
  String getTeamId();
}
