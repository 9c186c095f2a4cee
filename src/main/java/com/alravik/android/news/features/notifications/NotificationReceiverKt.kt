/*
 * Builds the intents that route notification actions into NotificationReceiver and provides the
 * two dispatch routes that receiver calls. The JvmName pins the generated class name for Java
 * callers. The bundle-carrying intent is handed to the analytics wrapper once the airship
 * controller is ready. The bare-target route sends the PendingIntent directly on the main thread.
 */
@file:JvmName("NotificationReceiverKt")

package com.alravik.android.news.features.notifications

import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.os.Bundle

import com.alravik.android.utils.StringTags
import com.alravik.android.utils.addMainThreadTask

import dagger.hilt.EntryPoints

import java.util.UUID

fun createNotificationCancelledIntent(
    context: Context,
    notificationId: Int
) = Intent(context.applicationContext, NotificationReceiver::class.java)
    .apply {
        addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        // ACTION_DELETE sends this intent into the receiver's dismiss-only branch.
        action = Intent.ACTION_DELETE
        putExtra(StringTags.ALERT_CANCEL, true)
        putExtra(StringTags.ALERT_NOTIFICATION_ID, notificationId)
    }

/**
 * Returns a plain Intent, not a PendingIntent. The random category makes each result differ under
 * Intent.filterEquals, so PendingIntents built from them are not merged with one another.
 */
fun getPushAlertIndirectUAIntent(
    context: Context,
    targetIntent: PendingIntent,
    uaBundle: Bundle,
    isDelete: Boolean,
    notificationId: Int
) = Intent(context, NotificationReceiver::class.java)
    .putExtra(StringTags.ALERT_UA_BUNDLE, uaBundle)
    .putExtra(StringTags.ALERT_TARGET_INTENT, targetIntent)
    .putExtra(StringTags.ALERT_ACTION_IS_DELETE, isDelete)
    .putExtra(StringTags.ALERT_NOTIFICATION_ID, notificationId)
    .addCategory(UUID.randomUUID().toString())

/**
 * Every call uses request code 0, so the random category is what keeps each broadcast
 * PendingIntent distinct. Without it, a later call would reuse an earlier PendingIntent and its
 * extras.
 */
fun getIndirectIntent(
    context: Context,
    targetIntent: PendingIntent,
    notificationId: Int
): PendingIntent = PendingIntent.getBroadcast(
    context, 0, (
        Intent(context, NotificationReceiver::class.java)
            .putExtra(StringTags.ALERT_TARGET_INTENT, targetIntent)
            .putExtra(StringTags.ALERT_NOTIFICATION_ID, notificationId)
            .addCategory(UUID.randomUUID().toString())
        ), PendingIntent.FLAG_IMMUTABLE
)

/**
 * Wraps the target intent for Urban Airship analytics and broadcasts it once the airship
 * has been initialized.
 */
fun sendIntentAfterInitialization(context: Context, contentIntent: PendingIntent, isDelete: Boolean?, uaBundle: Bundle?, notificationId: Int) {
    // The controller is resolved through the Hilt entry point on the application context, not
    // through injection.
    val controller = context.getEntryPoint().urbanAirshipController

    controller.broadcastAfterAirshipInitialization(
        NotificationView.wrapIntentForUrbanAirshipAnalytics(context, contentIntent, isDelete ?: false, uaBundle, notificationId)
    )
}

/**
 * Runs on the main thread. A target that was already cancelled throws CanceledException, which is
 * swallowed, so the tap is silently dropped.
 */
fun sendIntentAfterInitialization(contentIntent: PendingIntent) {
    (addMainThreadTask {
        try {
            contentIntent.send()
        } catch (e: PendingIntent.CanceledException) {
            // Do nothing
        }
    })
}

private fun Context.getEntryPoint() = EntryPoints.get(applicationContext, NotificationEntryPoint::class.java)
