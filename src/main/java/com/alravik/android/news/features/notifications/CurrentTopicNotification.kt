/*
 * Keeps one process-wide record of the topic notification currently shown and moves it through
 * TopicNotificationState as matches arrive. INACTIVE goes to SINGLE_ITEM or SINGLE_TOPIC, and a
 * later match stays SINGLE_TOPIC only while the tracked topic is among the matches. Otherwise it
 * falls to MULTI_TOPIC, which holds until reset. save joins the fields with a pipe into one stored
 * string, and restore parses it back against the current followed topics.
 */
package com.alravik.android.news.features.notifications

import android.content.Context
import com.alravik.android.content.news.FollowedTopic
import com.alravik.android.news.features.local_storage.PreferencesManager

object CurrentTopicNotification {

        var contentId: String? = null
            private set

        var topic: FollowedTopic? = null
            private set

        var state = TopicNotificationState.INACTIVE
            private set

        var imageUrl: String? = null

        /**
         * From INACTIVE the first matching topic is taken, so the list must not be empty then; for
         * example, a null id with topics [A, B] gives SINGLE_TOPIC on A.
         */
        fun update(inContentId: String?, matchingTopics: List<FollowedTopic>): TopicNotificationState {
            when (state) {
                TopicNotificationState.INACTIVE -> {
                    if (inContentId == null) {
                        contentId = null
                        topic = matchingTopics[0]
                        state = TopicNotificationState.SINGLE_TOPIC
                    }
                    else {
                        contentId = inContentId
                        topic = matchingTopics[0]
                        state = TopicNotificationState.SINGLE_ITEM
                    }
                }
                TopicNotificationState.SINGLE_ITEM,
                TopicNotificationState.SINGLE_TOPIC -> {
                    // The new local is not yet in scope inside its own initializer, so the lambda
                    // compares against the tracked property. With A tracked and matches [B],
                    // nothing is found, so the state becomes MULTI_TOPIC and the topic is cleared.
                    val topic = matchingTopics.find { it.id == topic?.id }
                    if (topic == null) {
                        state = TopicNotificationState.MULTI_TOPIC
                        this.topic = null
                    }
                    else {
                        state = TopicNotificationState.SINGLE_TOPIC
                    }
                    // This runs in both branches, so SINGLE_ITEM never survives a second update.
                    contentId = null
                }
                TopicNotificationState.MULTI_TOPIC -> {
                    // stays in the multi-topic state
                }
            }
            return state
        }

        fun forceState(contentId: String, topic: FollowedTopic?, imageUrl: String?, state: TopicNotificationState) {
            this.contentId = contentId
            this.topic = topic
            this.imageUrl = imageUrl
            this.state = state
        }

        fun save(context: Context) {
            PreferencesManager.setCurrentTopicNotification(context,
                    this.contentId + "|" + (this.topic?.id ?: "") + "|" +
                            this.state.ordinal + "|" + this.imageUrl)
        }

        fun restore(context: Context, followedTopics: List<FollowedTopic>) {
            // Only a value with exactly four fields is applied. The empty string written by reset
            // splits into one field, so it leaves the current values as they are.
            PreferencesManager.getCurrentTopicNotification(context)!!.split("|").run {
                if (size == 4) {
                    contentId = get(0)
                    topic = followedTopics.find { it.id == get(1) }
                    get(2).toIntOrNull()?.let { ordinal ->
                        state = TopicNotificationState.values().find { it.ordinal == ordinal }
                                ?: TopicNotificationState.INACTIVE
                    }
                    imageUrl = get(3)
                }
            }
        }

        fun reset(context: Context) {
            contentId = null
            topic = null
            imageUrl = null
            state = TopicNotificationState.INACTIVE
            PreferencesManager.setCurrentTopicNotification(context, "")
        }


}
