/*
 * Passes the result of a Gup user request made for one purchase to the subscription manager, which
 * notifies the validation listeners for that purchase's sku. Success saves the user data first. An
 * error counts as valid only when it is fail-open, and then market access is forced first.
 */
package com.alravik.android.subscriptions

import com.alravik.android.content.gup.entities.GupUser

class GupUserUpdateListener(
    private val subscriptionManager: SubscriptionManager,
    val purchase: PurchaseReceipt,
    val featureName: String?) : GupListener {

    override fun onCancel() {
        subscriptionManager.notifyValidationListeners(purchase.sku, false)
    }

    override fun onSuccess(gupUser: GupUser, jsonUserData: String, featureName: String?) {
        // This featureName is the parameter, which shadows the constructor property.
        subscriptionManager.saveUserData(gupUser, jsonUserData, featureName)
        subscriptionManager.notifyValidationListeners(purchase.sku, true)
    }

    override fun onError(failOpen: Boolean, isNetworkError: Boolean) {
        if (failOpen) {
            // Go ahead and mark them as having market access when GUP errors out
            subscriptionManager.subscriptionStore.forceHasMarketAccess()
        }
        // Cancellation and errors that are not fail-open both report false.
        subscriptionManager.notifyValidationListeners(purchase.sku, failOpen)
    }

    override fun onAuthenticated(llSessionKey: String?, sessionKey: String?) {
        // No-op - required for impl
    }
}
