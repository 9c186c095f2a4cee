/*
 * Checks the followed-topics list from PreferencesManager for a topic id, returning either whether
 * it is present or the first matching topic.
 */
package com.alravik.android.news.features.base.utils

import android.content.Context
import com.alravik.android.content.news.FollowedTopic
import com.alravik.android.news.features.local_storage.PreferencesManager

object FollowedTopicUtil {

    @JvmStatic
    fun isTopicFollowed(context: Context?, topicId: String?): Boolean {
        return PreferencesManager.getFollowedTopicsList(context).any { it.id == topicId }
    }

    @JvmStatic
    fun findTopicById(context: Context?, topicId: String?): FollowedTopic? {
        // Returns null when no topic matches, including when the list is empty.
        return PreferencesManager.getFollowedTopicsList(context).firstOrNull { it.id == topicId }
    }
}
