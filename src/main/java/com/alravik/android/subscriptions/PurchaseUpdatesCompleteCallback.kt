/*
 * Lets a plain no-argument function trigger the companion's onInitialization when invoked.
 */
package com.alravik.android.subscriptions

internal class PurchaseUpdatesCompleteCallback(private val receiver: SubscriptionManager.Companion) : () -> Unit {
    override fun invoke() {
        receiver.onInitialization()
    }
}
