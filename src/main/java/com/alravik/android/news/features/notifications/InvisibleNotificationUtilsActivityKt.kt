/*
 * Builds the explicit intent that starts InvisibleNotificationUtilsActivity, using the same extra
 * keys that activity reads back.
 */
package com.alravik.android.news.features.notifications

import android.content.Context
import android.content.Intent
import com.alravik.android.utils.StringTags

fun createSaveArticleIntent(context: Context,
                                contentId: String,
                                pushMessageAlert: String?,
                                alertId: String,
                                isTopicsType: Boolean,
                                notificationId: Int): Intent {
    val saveIntent = Intent(context.applicationContext, InvisibleNotificationUtilsActivity::class.java)
    saveIntent.putExtra(StringTags.ARTICLE_ID, contentId)
    // A null alert is stored as null; the activity reads it back as an empty string.
    saveIntent.putExtra("com.urbanairship.push.ALERT", pushMessageAlert)
    saveIntent.putExtra(StringTags.ALERT_ID, alertId)
    saveIntent.putExtra(StringTags.ALERT_IS_TOPICS_TYPE, isTopicsType)
    // The notification id lets the activity dismiss the matching notification.
    saveIntent.putExtra(StringTags.ALERT_NOTIFICATION_ID, notificationId)
    return saveIntent
}
