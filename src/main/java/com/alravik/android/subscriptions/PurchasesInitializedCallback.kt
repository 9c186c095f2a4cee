/*
 * A function object that forwards each invocation to the companion's onInitialization.
 */
package com.alravik.android.subscriptions

internal class PurchasesInitializedCallback(private val receiver: SubscriptionManager.Companion) : () -> Unit {
    override fun invoke() {
        receiver.onInitialization()
    }
}
