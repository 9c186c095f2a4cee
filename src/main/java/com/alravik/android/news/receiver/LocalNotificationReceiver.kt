/*
 * Handles a scheduled local alert when it fires. It reads the alert details from the intent
 * extras, schedules the alert's next occurrence, and then posts a notification only when every
 * text extra is present, today is one of the alert's weekdays, the alert is subscriber-only and
 * the user has known access. Tapping the notification opens the deep-link activity on the alert
 * URL, with the alert id added as a query parameter.
 */
package com.alravik.android.news.receiver

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.app.TaskStackBuilder
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import androidx.core.app.NotificationCompat
import com.alravik.android.news.R
import com.alravik.android.news.features.base.utils.AlertsHelper
import com.alravik.android.news.features.deeplinks.ActivityDeepLink
import com.alravik.android.subscriptions.SubscriptionManager
import com.alravik.android.utils.StringTags
import java.util.Calendar
import java.util.Locale

class LocalNotificationReceiver: BroadcastReceiver() {

    override fun onReceive(context: Context?, intent: Intent?) {

        if (context == null) return
        if (intent == null) return

        // All extras may be null. Only the weekday, URL, title and body stop the notification when
        // missing.
        val alertId = intent.getStringExtra(StringTags.ALERT_ID)
        val weekdays = intent.getStringExtra(StringTags.ALERT_WEEKDAYS)
        val uri = intent.getStringExtra(StringTags.ASSOCIATED_URL)
        val title = intent.getStringExtra(StringTags.ALERT_TITLE)
        val body = intent.getStringExtra(StringTags.ALERT_BODY)
        val subscriberOnly = intent.getBooleanExtra(StringTags.ALERT_SUBSCRIBER_ONLY, false)

        // The day name is built in the default locale and lowercased, for example "friday", so the
        // weekdays extra has to use the same language and casing to match.
        val today = Calendar.getInstance().getDisplayName(
            Calendar.DAY_OF_WEEK,
            Calendar.LONG,
            Locale.getDefault())?.toLowerCase(Locale.getDefault()) ?: ""

        // Setup again for next week
        AlertsHelper.scheduleLocalBehavior(context, alertId)

        // The reschedule above runs before these early returns, so the next occurrence is set even
        // on days when nothing is shown.
        if (weekdays == null || uri == null || title == null || body == null) return
        // This is a plain substring test: weekdays "monday,friday" with today "friday" passes,
        // while "Friday" would not match.
        if (!weekdays.contains(today)) return
        // if it's not subscriber only then eat it
        if (!subscriberOnly || !SubscriptionManager.hasKnownAccess(context)) return

        val mNotificationManager: NotificationManager = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager

        val intent = Intent(context, ActivityDeepLink::class.java).apply {
            data = Uri.parse("$uri?${StringTags.PREF_KEY_QSP}=$alertId")
        }
        // Request code 0 with FLAG_UPDATE_CURRENT means every alert reuses one PendingIntent, and
        // each new alert overwrites its target.
        val resultPendingIntent: PendingIntent = TaskStackBuilder.create(context).run {
            // Adds the back stack
            addNextIntentWithParentStack(intent)
            // Gets a PendingIntent containing the entire back stack
            getPendingIntent(0, PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE)
        }

        // This channel id has to match the channel registered below, or Android O and later drops
        // the notification.
        val builder = NotificationCompat.Builder(context, "eNewspaper")
            .setContentTitle(title)
            .setContentText(body)
            .setContentIntent(resultPendingIntent)
            .setSmallIcon(R.drawable.notification_icon)

        // On Android O or later (version 26+)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val importance = NotificationManager.IMPORTANCE_DEFAULT
            // Creating a channel that already exists does not recreate it, so running this on
            // every alert is harmless.
            val notificationChannel = NotificationChannel("eNewspaper", "eNewspaper" ,importance)
            notificationChannel.description = "Get caught up on today's top stories in your eNewspaper"
            mNotificationManager.createNotificationChannel(notificationChannel)

            builder.setChannelId("eNewspaper")
        }

        val notification: Notification = builder.build()
        // Removes the notification once the user taps it
        notification.flags = notification.flags or NotificationCompat.FLAG_AUTO_CANCEL
        // A fixed tag and id mean each new alert replaces the previous notification instead of
        // adding another one.
        mNotificationManager.notify("eNewspaper", 47, notification)

    }
}
