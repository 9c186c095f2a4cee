/*
 * Implements the repository as a thin delegate. Both LiveData lists come from AlertsHelper. Each
 * clear call first writes the stored preference and then calls AlertsHelper with false. The
 * user-notification flag goes straight to the Urban Airship push manager.
 */
package com.alravik.android.news.features.notifications

import android.content.Context
import androidx.lifecycle.LiveData
import com.alravik.android.configuration.entities.AlertTag
import com.alravik.android.content.news.FollowedTopic
import com.alravik.android.news.features.base.utils.AlertsHelper
import com.alravik.android.news.features.local_storage.PreferencesManager
import com.urbanairship.UAirship
import javax.inject.Inject

class AlertTagsRepositoryImpl @Inject constructor() : AlertTagsRepository {
    /**
     * These properties hold the AlertsHelper LiveData objects themselves, so anything observed
     * here is what AlertsHelper posts.
     */
    override val activeAlertsLiveData: LiveData<List<AlertTag>> = AlertsHelper.activeAlertTagsLiveData

    override val activeFollowedTopicsLiveData: LiveData<List<FollowedTopic>> = AlertsHelper.activeFollowedTopicsLiveData

    override fun clearAlertTag(tag: AlertTag, context: Context) {
        PreferencesManager.setAlertPref(context, tag.prefKey, false)
        AlertsHelper.toggleTag(tag, false, context)
    }

    override fun clearFollowedTopic(topic: FollowedTopic, context: Context) {
        PreferencesManager.editFollowedTopicStatus(context, topic.id, 0)
        AlertsHelper.toggleFollowTopic(topic, false, context)
    }

    override fun areAlertsEnabled(context: Context): Boolean {
        return AlertsHelper.determineAlertsEnabled(context)
    }

    override fun setUserNotificationEnabled(enabled: Boolean) {
        UAirship.shared().pushManager.isUserNotificationsEnabled = enabled
    }
}
