/*
 * Decides whether the in-article coach mark is shown. It is shown whenever it has not been seen
 * before. After that it is shown only when the user follows no topics, the session count lands on
 * the configured period, and the article's primary topic was already seen this session.
 * Preferences, app configuration and the session database are read fresh on each call.
 */
package com.alravik.android.news.utils

import android.content.Context

import com.alravik.android.content.news.articles.entities.Content
import com.alravik.android.content.news.articles.entities.Topic
import com.alravik.android.euclid_repository.tracking.usertracking.RealmDb
import com.alravik.android.news.features.configuration.ApplicationConfiguration
import com.alravik.android.news.features.local_storage.PreferencesManager

class CoachMarkUtils {

    fun shouldShowCoachMark(content: Content, context: Context) : Boolean {
        return !PreferencesManager.hasCoachMarkInArticleSeen(context) || shouldShowCoachMarkAgain(content, context)
    }

    private fun shouldShowCoachMarkAgain(content: Content, context: Context) : Boolean {
        return PreferencesManager.getFollowedTopicsList(context).isEmpty() && coachMarkPeriodHasBeenReach(context) && topicHasBeenSeenInCurrentSession(content.primaryTag)
    }

    private fun topicHasBeenSeenInCurrentSession(topic: Topic?) : Boolean {
        if (topic == null) {
            return false
        }
        return RealmDb.foundTagInCurrentSession(topic.id)
    }

    private fun coachMarkPeriodHasBeenReach(theContext: Context) : Boolean {
        val appConfig = ApplicationConfiguration.getAppConfig(theContext)
        val sessionsCount = RealmDb.getSessionsCount()
        // Zero sessions never qualifies; with a period of 5, sessions 5 and 10 qualify while 7
        // does not.
        return sessionsCount > 0  && (sessionsCount % appConfig.sessionPeriodForTopicsCoachMark == 0)
    }

}
