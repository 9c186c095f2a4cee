package com.alravik.android.subscriptions

import com.alravik.android.content.gup.impl.SubscriptionState

/**
 * Outcome of a subscription status call to the account service (Gup).
 */
interface StatusListener {
    /** success is false when the call came back without a usable status. */
    fun onResponse(success: Boolean, subscriptionState: SubscriptionState?)

    /** failOpen: the failure grants access rather than denying it; e: the cause, if any. */
    fun onError(failOpen: Boolean, e: Exception? = null)
}
