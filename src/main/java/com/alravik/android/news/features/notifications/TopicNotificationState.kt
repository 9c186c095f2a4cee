/*
 * States for topic notifications: inactive, one item, one topic, or several topics.
 */
package com.alravik.android.news.features.notifications

enum class TopicNotificationState {
  INACTIVE,
  SINGLE_ITEM,
  SINGLE_TOPIC,
  MULTI_TOPIC
}
