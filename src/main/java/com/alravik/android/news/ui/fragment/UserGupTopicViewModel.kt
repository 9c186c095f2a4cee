/*
 * Connects topic follow, unfollow, reorder and notification-toggle actions to the topic utilities,
 * the stored followed-topic preferences, alert registration and analytics. follow and unFollow
 * each change SportsPlusGupTopicUtils, PreferencesManager and AlertsHelper, then, if postValue is
 * true, hand the topic id to a listener the UI has registered, and record the action through the
 * private AnalyticsTopicAction enum. updateFollowedTopicStatus stores an alert state of 2 or 0,
 * sends two analytics events for each toggle and, when an allow list exists, also sets the alert
 * state through SportsPlusGupTopicUtils.
 */
package com.alravik.android.news.ui.fragment

import android.annotation.SuppressLint
import android.app.Application
import android.content.Context
import androidx.lifecycle.AndroidViewModel
import com.alravik.android.configuration.entities.FollowableTopicConfig
import com.alravik.android.news.features.base.analytics.AnalyticsUtility
import com.alravik.android.news.features.base.utils.AlertsHelper
import com.alravik.android.news.features.base.utils.FollowedTopicUtil
import com.alravik.android.news.features.base.utils.SportsPlusGupTopicUtils
import com.alravik.android.news.features.local_storage.PreferencesManager
import java.util.Locale

class UserGupTopicViewModel (application: Application): AndroidViewModel(application) {

    /**
     * Each slot holds a single lambda, so registering again replaces the earlier one; while a slot
     * is null, the invoke calls below do nothing.
     */
    private var currentUserGupTopicPrefsAddListener: ((String) -> Unit)? = null
    private var currentUserGupTopicPrefsRemoveListener: ((String) -> Unit)? = null

    fun onCurrentUserGupTopicPrefsAdd(listener: (String)->Unit) {
        currentUserGupTopicPrefsAddListener = listener
    }

    fun onCurrentUserGupTopicPrefsRemove(listener: (String)->Unit) {
        currentUserGupTopicPrefsRemoveListener = listener
    }

    fun follow(originatingSection: String, topicLocation: String, topic: FollowableTopicConfig, notificationOnByDefault: Boolean, postValue: Boolean = false) {
        // A topic without a contentTagId is ignored entirely, with no storage change, listener
        // call or analytics event.
        topic.contentTagId?.also { contentTagId ->
            SportsPlusGupTopicUtils.follow(contentTagId, getApplication(), notificationOnByDefault)
            // Stored with alert state 2 or 0, the same values updateFollowedTopicStatus uses for all
            // notifications on or off.
            PreferencesManager.addFollowedTopic(getApplication(), contentTagId, topic.name, if (notificationOnByDefault) 2 else 0)
            // The alert toggle, listener call and tracking run only when findTopicById returns a
            // topic for the id; if it returns null, the follow and the stored preference above
            // have still been applied.
            FollowedTopicUtil.findTopicById(getApplication(), contentTagId)?.also { followedTopic ->
                AlertsHelper.toggleFollowTopic(followedTopic, notificationOnByDefault, getApplication())
                // postValue defaults to false, so callers must opt in to have the add listener
                // told about the new id.
                if (postValue) {
                    currentUserGupTopicPrefsAddListener?.invoke(contentTagId)
                }
                // Tracking uses the stored topic's displayName rather than the config's name.
                AnalyticsTopicAction.FOLLOW.track(originatingSection, topicLocation, followedTopic.displayName, getApplication())
            }
        }
    }

    fun unFollow(originatingSection: String, topicLocation: String, topicId: String, postValue: Boolean = false) {
        // The utility unfollow always runs, but removing the stored preference, turning alerts
        // off, notifying the listener and tracking all depend on findTopicById returning a topic.
        SportsPlusGupTopicUtils.unFollow(topicId, getApplication())
        FollowedTopicUtil.findTopicById(getApplication(), topicId)?.also { followedTopic ->
            PreferencesManager.removeFollowedTopic(getApplication(), topicId)
            AlertsHelper.toggleFollowTopic(followedTopic, false, getApplication())
            if (postValue) {
                currentUserGupTopicPrefsRemoveListener?.invoke(topicId)
            }
            AnalyticsTopicAction.UNFOLLOW.track(originatingSection, topicLocation, followedTopic.displayName, getApplication())
        }
    }

    /**
     * Positions are passed through unchanged; any range checking is left to
     * SportsPlusGupTopicUtils.
     */
    fun updateOrder(sourcePosition: Int, targetPosition: Int) {
        SportsPlusGupTopicUtils.updateOrder(sourcePosition, targetPosition, getApplication())
    }

    fun updateFollowedTopicStatus(originatingSection: String, topicLocation: String, topicConfig: FollowableTopicConfig?, isChecked: Boolean) {
        // 2 turns all notifications on for the topic, 0 turns them off
        val alertState = if (isChecked) 2 else 0
        val context = getApplication<Application>()
        // The id passed here is null when topicConfig or its contentTagId is null.
        PreferencesManager.editFollowedTopicStatus(context, topicConfig?.contentTagId, alertState)

        // Each toggle produces two events: a concatenated action string here and a GA notification
        // event in the next block.
        if (isChecked) {
            AnalyticsTopicAction.ALL_NOTIFICATIONS.track(originatingSection, topicLocation, topicConfig?.name, context)
        } else {
            AnalyticsTopicAction.NO_NOTIFICATIONS.track(originatingSection, topicLocation, topicConfig?.name, context)
        }

        if (isChecked) {
            AnalyticsTopicAction.GA_ALL_NOTIFICATIONS.track(originatingSection, topicLocation, topicConfig?.name, context)
        } else {
            AnalyticsTopicAction.GA_NO_NOTIFICATIONS.track(originatingSection, topicLocation, topicConfig?.name, context)
        }

        // Without an allow list, or without a contentTagId, only the stored preference changes.
        if (SportsPlusGupTopicUtils.hasAllowList(context) && topicConfig != null) {
            topicConfig.contentTagId?.also { contentTagId ->
                SportsPlusGupTopicUtils.setAlertState(contentTagId, context, isChecked)
            }
        }
    }

    /**
     * For FOLLOW and UNFOLLOW, action is a bare word that track joins with pipes; the notification
     * entries carry their own pipes, so both build the same shape. For example, originatingSection
     * "home" and topic "NBA" give "home|follow|nba" and "home|on|nba".
     */
    private enum class AnalyticsTopicAction(val action: String) {
        FOLLOW("follow") {
            @SuppressLint("DefaultLocale")
            override fun track(originatingSection: String, topicLocation: String?, topicName: String?, context: Context) {
                AnalyticsUtility.trackAction("$originatingSection|$action|${topicName?.lowercase(Locale.US)}", context)
                // The screen name and GA interaction are sent only when topicLocation is non-null;
                // the calls in this class always pass a non-null String.
                topicLocation?.let {
                    AnalyticsUtility.setScreenName(topicLocation)
                    AnalyticsUtility.gaTopicInteraction(
                        context,
                        topicLocation,
                        action,
                        topicName ?: "",
                        originatingSection
                    )
                }
            }
        },
        UNFOLLOW("unfollow") {
            @SuppressLint("DefaultLocale")
            override fun track(originatingSection: String, topicLocation: String?, topicName: String?, context: Context) {
                AnalyticsUtility.trackAction("$originatingSection|$action|${topicName?.lowercase(Locale.US)}", context)
                topicLocation?.let {
                    AnalyticsUtility.setScreenName(topicLocation)
                    AnalyticsUtility.gaTopicInteraction(
                        context,
                        topicLocation,
                        action,
                        topicName ?: "",
                        originatingSection
                    )
                }
            }
        },
        ALL_NOTIFICATIONS("|on|") {
            @SuppressLint("DefaultLocale")
            override fun track(originatingSection: String, topicLocation: String?, topicName: String?, context: Context) {
                // The screen name is set before the action is tracked, and it is skipped when
                // topicLocation is null.
                topicLocation?.let { AnalyticsUtility.setScreenName(topicLocation) }
                AnalyticsUtility.trackAction("$originatingSection${action}${topicName?.lowercase(Locale.US)}", context)
            }
        },
        NO_NOTIFICATIONS("|off|") {
            @SuppressLint("DefaultLocale")
            override fun track(originatingSection: String, topicLocation: String?, topicName: String?, context: Context) {
                topicLocation?.let { AnalyticsUtility.setScreenName(topicLocation) }
                AnalyticsUtility.trackAction("$originatingSection${action}${topicName?.lowercase(Locale.US)}", context)
            }
        },
        GA_ALL_NOTIFICATIONS("|on|") {
            override fun track(originatingSection: String, topicLocation: String?, topicName: String?, context: Context) {
                topicLocation?.let { AnalyticsUtility.setScreenName(topicLocation) }
                // The GA event receives the piped action, such as "|on|", and an empty string in
                // place of a missing topic name.
                AnalyticsUtility.gaNotificationTopic(context, action, topicName ?: "")
            }
        },
        GA_NO_NOTIFICATIONS("|off|") {
            override fun track(originatingSection: String, topicLocation: String?, topicName: String?, context: Context) {
                topicLocation?.let { AnalyticsUtility.setScreenName(topicLocation) }
                AnalyticsUtility.gaNotificationTopic(context, action, topicName ?: "")
            }
        };

        /**
         * Because topicLocation has a default but is followed by parameters without defaults, a
         * caller can omit it only by naming the later arguments.
         */
        abstract fun track(originatingSection: String, topicLocation: String? = null, topicName: String?, context: Context)
    }
}
