/*
 * Defines the contract for observing the active alert tags and followed topics as lists, switching
 * either one off, and reading or setting whether alerts and user notifications are enabled.
 */
package com.alravik.android.news.features.notifications

import android.content.Context
import androidx.lifecycle.LiveData
import com.alravik.android.configuration.entities.AlertTag
import com.alravik.android.content.news.FollowedTopic

interface AlertTagsRepository {
    val activeAlertsLiveData: LiveData<List<AlertTag>>
    val activeFollowedTopicsLiveData: LiveData<List<FollowedTopic>>
    fun clearAlertTag(tag: AlertTag, context: Context)
    fun clearFollowedTopic(topic: FollowedTopic, context: Context)
    fun areAlertsEnabled(context: Context): Boolean
    fun setUserNotificationEnabled(enabled: Boolean)
}
