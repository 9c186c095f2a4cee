/*
 * Contract for showing post-purchase content, given the Activity to show it in.
 */
package com.alravik.android.subscriptions

import android.app.Activity

interface SubscriptionPostPurchaseHandler {
    fun showPostPurchase(activity: Activity)
}
