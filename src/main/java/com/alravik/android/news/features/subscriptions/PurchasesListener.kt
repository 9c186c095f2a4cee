/*
 * Reacts to the subscription manager's purchase-initialization callbacks by refreshing locally
 * stored display and eligibility state. Both success and failure run handlePurchases. It queues
 * the ad-free modal or toast for the current session and updates the Ad-Free feature-support
 * flags. It also records the launch in which a user first has subscription access without Ad-Free
 * access. Only the success path goes on to reset the Adjust duration trackers when the matching
 * access is missing.
 */
package com.alravik.android.news.features.subscriptions

import android.content.Context

import com.alravik.android.content.utils.prefs.PreferencesManager as ContentPreferencesManager
import com.alravik.android.features.SubscriptionFeature
import com.alravik.android.news.features.base.analytics.AnalyticsUtility
import com.alravik.android.news.features.base.front.FrontUtils
import com.alravik.android.news.features.configuration.entities.atoms.AtomsConfiguration
import com.alravik.android.news.features.local_storage.PreferencesManager
import com.alravik.android.news.utils.addFeatureSupport
import com.alravik.android.news.utils.removeFeatureSupport
import com.alravik.android.subscriptions.PurchaseReceipt
import com.alravik.android.subscriptions.SubscriptionManager

class PurchasesListener(val context: Context) : SubscriptionManager.PurchaseInitializationListener {

    override fun onPurchasesInitialized(purchases: List<PurchaseReceipt>) {
        handlePurchases()

        // Runs after handlePurchases, so local state is already refreshed; users without
        // subscription access have their Adjust duration tracking reset.
        if (!SubscriptionManager.hasSubscriptionAccess(context)) {
            AnalyticsUtility.resetAdjustDurationTracking(context)
        }

        // Crossword tracking is reset only when a crossword purchase time above -1 is stored and
        // Puzzle access is missing; a stored -1 leaves it untouched.
        if (!SubscriptionManager.hasFeatureAccess(context, SubscriptionFeature.Puzzle.id) && ContentPreferencesManager.getCrosswordPurchaseTimeMillis(context) > -1L) {
            AnalyticsUtility.resetAdjustCrosswordDurationTracking(context)
        }
    }

    /**
     * Failure skips both tracking resets and only refreshes local state from whatever
     * SubscriptionManager currently reports.
     */
    override fun onInitializationFailed() {
        handlePurchases()
    }

    private fun handlePurchases() {
        // The else-if makes the modal take precedence: a session that qualifies for both the modal
        // and a toast queues only the modal.
        if (FrontUtils.isAdFreeModalSession(context)) {
            PreferencesManager.setAdFreeModalToDisplay(context, true)
        } else if (FrontUtils.isPrimaryAdFreeToastSession(context) || FrontUtils.isSecondaryAdFreeToastSession(
                context
            )
        ) {
            PreferencesManager.setAdFreeToastToDisplay(context, true)
        }

        // The feature-support flags change only while the Ad-Free feature is active; otherwise
        // they keep their previous values.
        if (SubscriptionManager.isFeatureActive(SubscriptionFeature.AdFree.id)) {
            if (AtomsConfiguration.isFeaturePurchasable(SubscriptionFeature.AdFree.id)) {
                addFeatureSupport("Device capable of subscribing to Ad-Free")
            }

            if (!SubscriptionManager.hasFeatureAccess(context, SubscriptionFeature.AdFree.id)) {
                addFeatureSupport("notAdFree")
            } else {
                removeFeatureSupport("notAdFree")
            }
        }

        val launchCounterSinceUpgrade = PreferencesManager.getLaunchCounterSinceUpgrade(context)
        val sessionUserAcquiredPremium = PreferencesManager.getSessionUserAcquiredPremium(context)

        // Example: launch counter 7, subscription access without Ad-Free access, and a stored -1
        // store 7. Later launches keep 7 because the stored value is no longer -1. Losing
        // eligibility writes -1 back.
        val isEligibleForAdFree = !SubscriptionManager.hasFeatureAccess(context, SubscriptionFeature.AdFree.id) && SubscriptionManager.hasSubscriptionAccess(context)

        // Remember the launch in which this state was first seen; -1 clears it
        if (isEligibleForAdFree && sessionUserAcquiredPremium == -1) {
            PreferencesManager.setSessionUserAcquiredPremium(
                context,
                launchCounterSinceUpgrade
            )
        } else if (!isEligibleForAdFree && sessionUserAcquiredPremium != -1) {
            PreferencesManager.setSessionUserAcquiredPremium(context, -1)
        }
    }
}
