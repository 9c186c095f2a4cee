/*
 * Base for the subscriber login alert: subclasses decide through shouldAlertUser. showAlert shows
 * the dialog unless it is already on screen or recorded for this session, and it reports whether
 * it did.
 */
package com.alravik.android.news.features.subscriptions.subscriberLoginAlert

import androidx.appcompat.app.AppCompatActivity
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal abstract class SubscriberLoginAlerter {

    private val tracker = SubscriberLoginAlertTracker()

    abstract fun shouldAlertUser(): Boolean

    suspend fun showAlert(
        context: AppCompatActivity,
        mainDispatcher: CoroutineDispatcher = Dispatchers.Main
    ): Boolean {
        val (sessionId, shownInSession) = tracker.shownInSession(context)
        // Returning false here makes the back-press caller fall through to normal back handling.
        return if (context.supportFragmentManager.findFragmentByTag(SubscriberLoginAlert.DIALOG_TAG) != null || shownInSession) {
            false
        } else {
            withContext(mainDispatcher) {
                SubscriberLoginAlert.newInstance()
                    .show(context.supportFragmentManager, SubscriberLoginAlert.DIALOG_TAG)
            }
            // The session is recorded only after the dialog is shown, so later calls in the same
            // session return false.
            tracker.trackSession(context, sessionId)
            true
        }
    }
}
