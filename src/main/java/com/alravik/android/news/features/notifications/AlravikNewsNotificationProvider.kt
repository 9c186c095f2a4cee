/*
 * Replaces Airship's default notification building for incoming pushes.
 * onCreateNotificationArguments fixes the channel and the notification id. onCreateNotification
 * then gathers app configuration and the user's enabled alert tags into UAPayload.Configs and
 * hands them, with the message, to OptionsBuilder. It supplies three callbacks: one passes the
 * finished builder to NotificationView.display, one forwards replaced notification ids to
 * NotificationView.notificationDismissed, and one matches ids to followed topics. For
 * follow-topics payloads, CurrentTopicNotification state is restored before build and saved after
 * it.
 */
package com.alravik.android.news.features.notifications

import android.app.Notification
import android.content.Context
import android.util.Log

import androidx.core.app.NotificationCompat

import com.alravik.android.content.utils.prefs.PreferencesSynchKeeper
import com.alravik.android.news.features.base.utils.AlertTagsManager
import com.alravik.android.news.features.configuration.ApiEnvironmentManager
import com.alravik.android.news.features.configuration.ApplicationConfiguration
import com.alravik.android.news.features.local_storage.PreferencesManager
import com.alravik.android.subscriptions.SubscriptionManager
import com.urbanairship.AirshipConfigOptions
import com.urbanairship.UAirship
import com.urbanairship.push.PushMessage
import com.urbanairship.push.notifications.AirshipNotificationProvider
import com.urbanairship.push.notifications.NotificationArguments
import com.urbanairship.push.notifications.NotificationResult

/**
 * Installed by AlravikNewsUAAutoPilot as the push manager's notification provider.
 */
class AlravikNewsNotificationProvider(context: Context, airshipConfigOptions: AirshipConfigOptions) :
    AirshipNotificationProvider(context, airshipConfigOptions) {

    override fun onCreateNotificationArguments(context: Context, message: PushMessage): NotificationArguments {
        // Notification tag from the push with id 0, on the fixed channel
        // "com.urbanairship.default", which is the same value as
        // AlravikNewsUAAutoPilot.CHANNEL_ID.
        return NotificationArguments.newBuilder(message)
            .setNotificationChannelId("com.urbanairship.default")
            .setNotificationId(message.notificationTag, 0)
            .build()
    }

    override fun onCreateNotification(context: Context, arguments: NotificationArguments): NotificationResult {
        val message = arguments.message
        Log.d("Airship", "onCreateNotification: $message")
        val uaAppContext = UAirship.getApplicationContext()
        val appConfig = ApplicationConfiguration.getAppConfig(uaAppContext)
        // Only alert tags whose boolean preference under prefKey is true are included, and they
        // are passed by internalName; with none enabled the list is empty.
        val configs = UAPayload.Configs(
            ApiEnvironmentManager.isProduction(uaAppContext),
            appConfig.isFollowTopicsEnabled,
            appConfig.fireFlyConfig.isPremiumPaywallEnabled,
            appConfig.segmentPriority,
            appConfig.isForSubscribersHatEnabled,
            ApiEnvironmentManager.getApiEnvironment(uaAppContext),
            AlertTagsManager.getAllAlertTags(context).values.filter { alertTag ->
                PreferencesSynchKeeper.getBooleanPreference(context, alertTag.prefKey)
            }.map { alertTag ->
                alertTag.internalName
            }
        )
        val optionsBuilder = OptionsBuilder(message, configs)
        // This check and the one after build both read the payload parsed by OptionsBuilder, so
        // for a given push restore and save either both happen or neither does.
        if (optionsBuilder.payload.isFollowTopics()) {
            CurrentTopicNotification.restore(context, PreferencesManager.getFollowedTopicsList(context))
        }
        optionsBuilder.build(
            onReady = { builder ->
                val isGNR = message.actions.values.map { payload -> payload.string }
                    .none { urlPayload -> urlPayload?.contains(ENEWSPAPER) == true } ||
                    SubscriptionManager.hasKnownAccess(context)

                if (isGNR) {
                    NotificationView.display(uaAppContext, builder)
                }
            },
            replaceNotification = { notificationId ->
                NotificationView.notificationDismissed(uaAppContext, notificationId)
            },
            determineMatchingTopics = { notificationIds ->
                PreferencesManager.getFollowedTopicsList(uaAppContext).filter { followedTopic ->
                    notificationIds.contains(followedTopic.id) && followedTopic.followedStatus != 0
                }
            })
        if (optionsBuilder.payload.isFollowTopics()) {
            CurrentTopicNotification.save(uaAppContext)
        }
        // Airship receives a builder with only the context and channel set; the content built
        // through OptionsBuilder reaches NotificationView through onReady instead.
        return NotificationResult.notification(
            NotificationCompat.Builder(
                context,
                AlravikNewsUAAutoPilot.CHANNEL_ID
            ).build()
        )
    }

    override fun onNotificationCreated(
        context: Context,
        notification: Notification,
        arguments: NotificationArguments
    ) {

    }
}

/**
 * Matched as a case-sensitive plain substring of each action value.
 */
private const val ENEWSPAPER = "enewspaper"
