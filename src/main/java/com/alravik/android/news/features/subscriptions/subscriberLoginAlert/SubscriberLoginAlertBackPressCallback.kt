/*
 * Turns a back press into a chance to show the subscriber login alert. Checking and showing run on
 * the IO dispatcher. When no alert is shown, the back press is sent again on the main dispatcher.
 */
package com.alravik.android.news.features.subscriptions.subscriberLoginAlert

import androidx.activity.OnBackPressedCallback
import androidx.annotation.VisibleForTesting
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

internal class SubscriberLoginAlertBackPressCallback(
    @VisibleForTesting
    val context: AppCompatActivity,
    private val subscriberLoginAlerter: SubscriberLoginAlerter,
    private val ioDispatcher: CoroutineDispatcher = Dispatchers.IO,
    private val mainDispatcher: CoroutineDispatcher = Dispatchers.Main,
    enabled: Boolean
) : OnBackPressedCallback(enabled) {

    override fun handleOnBackPressed() {
        // Disabling first lets the later context.onBackPressed() skip this callback and reach the
        // default handling. It stays disabled after an alert is shown, so the next back press
        // leaves the screen.
        isEnabled = false
        context.lifecycleScope.launch(ioDispatcher) {
            if (subscriberLoginAlerter.shouldAlertUser() && subscriberLoginAlerter.showAlert(context)) {
                return@launch
            }
            // If we get here, let's just actually back out of the activity.
            withContext(mainDispatcher) {
                context.onBackPressed()
            }
        }
    }
}
