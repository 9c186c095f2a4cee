/*
 * Receives notification-related broadcasts and picks one action from the extras present. An intent
 * with both a target PendingIntent and a UA bundle is rebroadcast through the analytics-wrapping
 * path. An intent with an article id saves that article, tracks the action and dismisses the
 * notification. A target alone is sent as-is, and a bare delete action only dismisses the
 * notification. The builders in NotificationReceiverKt.kt produce these shapes:
 * getPushAlertIndirectUAIntent, getIndirectIntent and createNotificationCancelledIntent.
 */
package com.alravik.android.news.features.notifications

import android.app.PendingIntent
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.os.Parcelable
import android.util.Log

import com.alravik.android.news.features.base.analytics.AnalyticsUtility
import com.alravik.android.news.features.saved.SavedContent
import com.alravik.android.utils.StringTags

class NotificationReceiver : BroadcastReceiver() {

    private val TAG = NotificationReceiver::class.java.canonicalName
    override fun onReceive(context: Context, intent: Intent) {
        Log.d(TAG, "NotificationReceiver.onReceive()")
        (intent.getParcelableExtra<Parcelable>(StringTags.ALERT_TARGET_INTENT) as? PendingIntent).let { target ->
            Log.d(TAG, (target != null).toString())
            val bundle = intent.getBundleExtra(StringTags.ALERT_UA_BUNDLE)
            val articleId = intent.getStringExtra(StringTags.ARTICLE_ID)
            // Order matters because only the first matching branch runs. A target without a bundle
            // skips the first branch and, if no article id is present, reaches the third. An
            // intent carrying an article id and a target but no bundle takes the save branch.
            when {
                bundle != null && target != null -> {
                    sendIntentAfterInitialization(
                        context = context,
                        contentIntent = target,
                        isDelete = intent.getBooleanExtra(
                            StringTags.ALERT_ACTION_IS_DELETE,
                            false
                        ),
                        uaBundle = bundle,
                        notificationId = intent.getIntExtra(
                            StringTags.ALERT_NOTIFICATION_ID,
                            0
                        )
                    )
                }
                articleId != null -> {
                    SavedContent.onAppStartUp(context)

                    // Missing alert text or push id become empty strings, so the analytics call
                    // below gets non-null values.
                    val alert = intent.getStringExtra("com.urbanairship.push.ALERT") ?: ""
                    val isTopic = intent.getBooleanExtra(StringTags.ALERT_IS_TOPICS_TYPE, false)
                    val pushId = intent.getStringExtra(StringTags.ALERT_ID) ?: ""
                    AnalyticsUtility.trackPushAlertAction(pushId, articleId, alert, isTopic, "save", context.applicationContext,"")
                    // Analytics is tracked before this check, so a "save" event is recorded even
                    // when no space is available and nothing is stored.
                    if (SavedContent.isSavedArticlesSpaceAvailable(context.applicationContext))
                        SavedContent.put(articleId)

                    val notificationId = intent.getIntExtra(StringTags.ALERT_NOTIFICATION_ID, 0)
                    // The notification is dismissed whether or not the article was stored; a
                    // missing id falls back to 0.
                    NotificationView.notificationDismissed(context, notificationId)
                }

                target != null -> {
                    sendIntentAfterInitialization(target)
                }
                // Matches the action set by createNotificationCancelledIntent.
                intent.action == Intent.ACTION_DELETE -> {
                    val notificationId = intent.getIntExtra(StringTags.ALERT_NOTIFICATION_ID, 0)
                    NotificationView.notificationDismissed(context, notificationId)
                }
            }
        }
    }
}
