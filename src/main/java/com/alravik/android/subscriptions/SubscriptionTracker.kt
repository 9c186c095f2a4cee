/*
 * Base class of no-op hooks for sign-in, account creation, subscribing and sign-out events.
 * Subclasses override only the events they track. The overloads that take a featureName carry
 * per-feature subscription flows; the others handle overall access.
 */
package com.alravik.android.subscriptions

import android.content.Context
import com.alravik.android.content.gup.entities.GupUser
import com.alravik.android.subscriptions.domain.EuclidProductDetails

abstract class SubscriptionTracker {

    open fun onSignInSuccess(userId: String, context: Context, featureUaid: String? = null) {}
    open fun onSignInFailed(context: Context, networkError: Boolean, serverError: Boolean) {}
    open fun onUserDataRetrieved(applicationContext: Context, gupUser: GupUser, featureName: String?) {

    }

    /**
     * productDetails and orderId may be null, so overrides must handle a purchase without them.
     */
    open fun onSubscribe(
        context: Context,
        sku: String,
        orderId: String?,
        productDetails: EuclidProductDetails?
    ) {
    }

    open fun onSubscribe(
        featureName: String,
        context: Context,
        sku: String,
        orderId: String?,
        productDetails: EuclidProductDetails?
    ) {
    }

    open fun onSubscribeFailed(context: Context) {}
    open fun onSubscribeFailed(featureName: String, context: Context) {}
    open fun onAccountCreated(userId: String, context: Context, featureUaid: String? = null) {}
    open fun onCreateAccountFailed(applicationContext: Context, serverError: Boolean) {}

    open fun onSignOut(context: Context) {}
}
