package com.alravik.android.subscriptions

import com.alravik.android.news.EuclidApp
import android.content.Context
import com.android.billingclient.api.BillingClient
import org.junit.After
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

/**
 * Access decisions of the subscription store. The store starts unpaid: only a purchase that the
 * test itself hands in (what the billing service reports after a real purchase) grants access.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = EuclidApp::class)
class SubscriptionAccessTest {

    private val context: Context = RuntimeEnvironment.getApplication()

    // The test's own purchase through the billing stand-in, as billing reports it to the store.
    private fun purchase(sku: String) = GoogleBillingService.GooglePurchase(BillingClient.addTestPurchase(context, sku))

    /**
     * The fail flags are static on SubscriptionStore and outlive a test, so each test clears them;
     * a fail-open left set would grant access in the next test.
     */
    @After
    fun resetFailFlags() {
        SubscriptionStore.gupFailOpen = false
        SubscriptionStore.iabFailure = false
    }

    @Test
    fun withoutPurchasesThereIsNoAccessAndATestPurchaseGrantsIt() {
        val store = SubscriptionStore(context)
        store.initializePurchases(emptyList())
        assertFalse(SubscriptionStore.hasKnownAccess(context))
        assertFalse(SubscriptionStore.hasAnyAccess(context))

        store.initializePurchases(listOf(purchase("news_monthly")))
        assertTrue(SubscriptionStore.hasSubscriptionAccess(context))
        assertTrue(SubscriptionStore.hasAnyAccess(context))

        // The store answers from what billing reports each time, so losing the purchase loses access.
        store.initializePurchases(emptyList())
        assertFalse(SubscriptionStore.hasKnownAccess(context))
    }

    @Test
    fun aStandalonePurchaseGivesOnlyItsFeatureNotContentAccess() {
        val store = SubscriptionStore(context, standaloneFeatures = mutableMapOf("puzzle" to "puzzle"))
        store.initializePurchases(listOf(purchase("sub_puzzle_annual")))
        // A standalone feature purchase must not count as content access.
        assertFalse(SubscriptionStore.hasSubscriptionAccess(context))
        assertTrue(SubscriptionStore.hasFeatureSubscriptionAccess(context, "puzzle"))
        assertFalse(store.hasAnyFeatureAccess("ad_free"))
    }

    @Test
    fun aFailOpenAnswerGrantsAccessWithoutAPurchase() {
        SubscriptionStore(context).initializePurchases(emptyList())
        assertFalse(SubscriptionStore.hasAnyAccess(context))
        SubscriptionStore.gupFailOpen()
        assertTrue(SubscriptionStore.hasAnyAccess(context))
        // Fail-open grants access without a known purchase, so hasAnyAccess turns true while
        // hasKnownAccess stays false.
        assertFalse(SubscriptionStore.hasKnownAccess(context))
    }
}
