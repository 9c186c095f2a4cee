/*
 * Handles the save action of an article push notification without showing a screen. It reads the
 * extras set by createSaveArticleIntent, dismisses the notification and records a save event. It
 * then stores the article and shows a confirming toast when space allows, and finishes.
 */
package com.alravik.android.news.features.notifications

import android.os.Bundle
import android.view.Gravity
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import com.alravik.android.news.R
import com.alravik.android.news.features.base.analytics.AnalyticsUtility
import com.alravik.android.news.features.saved.SavedContent
import com.alravik.android.utils.StringTags

/**
 * Provides an invisible activity that handles the implementation of push notification
 * utilities such as saving an article.
 */
class InvisibleNotificationUtilsActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (intent != null) {
            val articleId = intent.getStringExtra(StringTags.ARTICLE_ID)
            // Without an article id nothing is tracked or saved; the activity just finishes.
            if (articleId != null) {
                val alertText = intent.getStringExtra("com.urbanairship.push.ALERT") ?: ""
                val alertId = intent.getStringExtra(StringTags.ALERT_ID) ?: ""
                val isTopicsAlert = intent.getBooleanExtra(StringTags.ALERT_IS_TOPICS_TYPE, false)
                val notificationId = intent.getIntExtra(StringTags.ALERT_NOTIFICATION_ID, 0)

                NotificationView.notificationDismissed(this, notificationId)
                AnalyticsUtility.trackPushAlertAction(alertId, articleId, alertText, isTopicsAlert, "save", applicationContext, "")

                // When saved-article space is full, the save and the toast are skipped, but the
                // analytics event above has already been sent.
                if (SavedContent.isSavedArticlesSpaceAvailable(this)) {
                    SavedContent.put(articleId)
                    Toast.makeText(this, R.string.saved_message, Toast.LENGTH_LONG).apply {
                        setGravity(Gravity.CENTER, 0, 0)
                        show()
                    }
                }
            }
        }
        // finish runs on every path.
        finish()
    }
}
