/*
 * Sets up Airship alert tags and local alert preferences at startup, then copies campaign and
 * quiet-time settings between preferences and Airship. When the notification permission check
 * passes, each alert tag gets a first-time default or a forced opt-out, and local behavior is
 * scheduled for tags whose stored preference is on. Channel tags are then synchronized, and the
 * campaign id becomes a channel tag. Quiet-time values flow from Airship into preferences and are
 * then read back and applied to Airship.
 */
package com.alravik.android.news.features.notifications

import android.Manifest
import android.content.Context
import android.os.Build
import com.alravik.android.configuration.entities.AlertTag
import com.alravik.android.news.features.base.utils.AlertsHelper
import com.alravik.android.news.features.base.utils.SportsPlusGupTopicUtils
import com.alravik.android.news.features.local_storage.PreferencesManager
import com.alravik.android.subscriptions.SubscriptionManager
import com.alravik.android.utils.PermissionsUtility
import com.urbanairship.PrivacyManager
import com.urbanairship.channel.AirshipChannel
import com.urbanairship.push.PushManager
import java.util.Date
import timber.log.Timber

private const val LOG_TAG = "UAAutoPilot"

/**
 * A modified AutoPilot class that considers an already logged-in or auto-logged-in user
 * before performing default alert-opt in/out
 */
internal fun initNotificationPreferences(
    appContext: Context,
    allAlertTags: Collection<AlertTag>,
    privacyManager: PrivacyManager,
    pushPrefs: PushManager,
    airshipChannel: AirshipChannel
) {
    // Tag defaults are only touched when this permission check passes; the synchronization,
    // campaign tag and quiet-time handling below run either way.
    if (PermissionsUtility.hasPermission(appContext, Manifest.permission.POST_NOTIFICATIONS, Build.VERSION_CODES.TIRAMISU)) {
        Timber.tag(LOG_TAG).d("allAlertTags: $allAlertTags")
        // Handle initial toggling for optional default enabled tags
        for (alertTag in allAlertTags) {
            // A default-on tag with no stored preference takes the current user notifications
            // setting. A default-on, subscription-only tag without known access and without a
            // stored preference falls into neither branch, so its preference stays absent.
            if (alertTag.isOnByDefault && !PreferencesManager.containsAlertPref(
                    appContext,
                    alertTag.prefKey
                )
            ) {
                if (!alertTag.requiresSubscription || SubscriptionManager.hasKnownAccess(
                        appContext
                    )
                ) {
                    val userNotificationsEnabled = pushPrefs.userNotificationsEnabled
                    PreferencesManager.setAlertPref(
                        appContext,
                        alertTag.prefKey,
                        userNotificationsEnabled
                    )
                    AlertsHelper.toggleTagDirect(
                        appContext, privacyManager, pushPrefs, airshipChannel, alertTag,
                        userNotificationsEnabled, AlertsHelper.determineAlertsEnabled(appContext)
                    )
                }
            } else if (alertTag.requiresSubscription && !SubscriptionManager.hasKnownAccess(appContext)) {
                // Reached for tags that are not on by default or already have a stored preference;
                // subscription-only tags without known access have their preference written false
                // and are toggled off.
                PreferencesManager.setAlertPref(appContext, alertTag.prefKey, false)
                AlertsHelper.toggleTagDirect(
                    appContext, privacyManager, pushPrefs, airshipChannel, alertTag, false,
                    AlertsHelper.determineAlertsEnabled(appContext)
                )
            }
            // Reads the preference after any write above, so a tag just defaulted on also gets its
            // local behavior scheduled.
            if (alertTag.localBehavior != null && PreferencesManager.getAlertPref(
                    appContext,
                    alertTag.prefKey
                )
            ) {
                AlertsHelper.scheduleLocalBehavior(appContext, alertTag, true)
            }
        }
    }

    AlertsHelper.synchronizeAlertPrefs(airshipChannel, appContext, allAlertTags)

    val tag = PreferencesManager.getAdjustCampaignId(appContext)
    AlertsHelper.addUniqueTag(tag)

    // The campaign id becomes a channel tag only when it is non-empty, not already on the channel
    // and not the literal text "null".
    if (!tag.isNullOrEmpty()
        && !airshipChannel.tags.contains(tag)
        && !tag.equals("null")
    ) {
        airshipChannel.editTags().addTag(tag).apply()
    }

    SportsPlusGupTopicUtils.initGupAlertsSync(appContext)
    PreferencesManager.setQuietTimePref(appContext, pushPrefs.isQuietTimeEnabled)
    // Airship's quiet-time start and end are stored separately as epoch milliseconds; a null end
    // is skipped.
    var pushQuietTimeInterval = pushPrefs.quietTimeInterval
    if (pushQuietTimeInterval != null) {
        if (pushQuietTimeInterval[0] != null) {
            PreferencesManager.setQuietTimeFromPref(
                appContext,
                pushQuietTimeInterval[0].time
            )
        }
        if (pushQuietTimeInterval[1] != null) {
            PreferencesManager.setQuietTimeToPref(appContext, pushQuietTimeInterval[1].time)
        }
    }
    // pushQuietTimeInterval is replaced by what preferences return, and Airship is updated only
    // when both ends of that result are present.
    pushQuietTimeInterval =
        PreferencesManager.getQuietTimeInterval(appContext, pushQuietTimeInterval)
    // re-apply local pref settings if necessary
    if (pushQuietTimeInterval[0] != null && pushQuietTimeInterval[1] != null) {
        pushPrefs.setQuietTimeInterval(pushQuietTimeInterval[0], pushQuietTimeInterval[1])
    }
}
