package com.alravik.android.subscriptions

import android.content.Context
import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.Inject

/**
 * Restoring a purchase goes through the account site's activate-access flow, where the store
 * purchase is tied to the user's account; access is granted only once that check succeeds.
 */
class LaunchRestorePurchaseUseCase @Inject constructor(@ApplicationContext private val context: Context) {
    operator fun invoke() {
        // The application context is passed, so this use case never holds on to an activity.
        SubscriptionManager.launchActivateAccess(context)
    }
}
