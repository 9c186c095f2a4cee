/*
 * Chains a subscription status check into a GUP user-data request and relays failures to a wrapped
 * GupListener. A successful status call starts Gup.requestUserData with the stored long-lived key,
 * anonymous id and feature, handing results to the wrapped listener. A failed one reports a
 * non-fail-open, non-network error. When this object receives a user, it saves it and recomputes
 * access flags in the shared store.
 */
package com.alravik.android.subscriptions

import com.alravik.android.content.gup.entities.GupUser
import com.alravik.android.content.gup.impl.SubscriptionState
import java.io.IOException

class SubscriptionSyncListener(
    val subscriptionManager: SubscriptionManager,
    private val llSessionKey: String?,
    private val anonymousId: String?,
    val listener: GupListener,
    val featureName: String?
) : StatusListener, GupListener {
    private val subscriptionStore = subscriptionManager.subscriptionStore

    override fun onResponse(success: Boolean, subscriptionState: SubscriptionState?) {
        if (success) {
            Gup.requestUserData(llSessionKey, anonymousId, featureName, listener)
        } else {
            listener.onError(false, false)
        }
    }

    override fun onError(failOpen: Boolean, e: Exception?) {
        // Reports a network error only when the exception is an IOException; a null exception
        // counts as a non-network error.
        listener.onError(failOpen, e is IOException)
    }

    override fun onSuccess(user: GupUser, jsonUser: String, featureName: String?) {
        subscriptionManager.saveUserData(user, jsonUser, featureName)
        // Runs after saving because updateSubscriptionAccess reads the stored user data.
        subscriptionStore.updateSubscriptionAccess()
    }

    override fun onAuthenticated(llSessionKey: String?, sessionKey: String?) {}
    override fun onCancel() {}
    override fun onError(failOpen: Boolean, isNetworkError: Boolean) {}
}
