/*
 * Declares behavior targeting built from a raw map that decides qualification with an Android
 * Context. Qualifier is the same check without the transform step. The keys name the subscription,
 * cadence, ad-free and recent cancellation states.
 */
package com.alravik.android.configuration.targeted_config

import android.content.Context

import com.alravik.android.content.Transformer

interface Behavior : Transformer<Map<String, *>, Behavior> {
    fun qualifies(context: Context): Boolean

    interface Qualifier {
        fun qualifies(context: Context): Boolean
    }

    companion object {
        const val SUBSCRIBED = "subscribed"
        const val SECOND_CADENCE = "secondCadence"
        const val AD_FREE_MODE = "adFreeMode"
        const val RECENT_SUBSCRIPTION_CANCELLATION = "recentSubscriptionCancellation"
    }
}
