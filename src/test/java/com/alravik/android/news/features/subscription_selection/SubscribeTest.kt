/*
 * Checks that an unpaid user can see the subscription offers but gets no access from a purchase
 * attempt or a restore. Billing is waited on first until product details for news_monthly exist,
 * so the offers screen has prices to show. The purchase attempt is seen ending through
 * SubscriptionManager.userCanceledLiveData, observed before the tap. The restore is a cold start
 * of SubscriptionUtility, awaited until isInitialized is true. After each, hasAnyAccess stays
 * false.
 */
package com.alravik.android.news.features.subscription_selection

import com.alravik.android.news.UserRun
import com.alravik.android.news.UserRun.app
import com.alravik.android.news.UserRun.findText
import com.alravik.android.news.UserRun.follow
import com.alravik.android.news.UserRun.homeFront
import com.alravik.android.news.UserRun.show
import com.alravik.android.news.UserRun.tap
import com.alravik.android.news.UserRun.texts
import com.alravik.android.news.UserRun.waitFor
import com.alravik.android.news.features.subscriptions.SubscriptionUtility
import com.alravik.android.subscriptions.SubscriptionManager
import com.alravik.android.subscriptions.SubscriptionStore
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode

/** Subscribe from the home front: the billing stand-in lists the offers' products and takes no payment. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h720dp")
class SubscribeTest {

    @get:Rule
    val run = UserRun.Process()

    @Test
    fun anUnpaidUserSeesTheOffersAndNeitherAPurchaseAttemptNorARestoreGrantsAccess() {
        val front = homeFront()
        // The wait holds while getProductDetails yields null, that is, until the store has listed
        // the product.
        waitFor("the store's products") { SubscriptionManager.getProductDetails("news_monthly") }
        assertFalse(SubscriptionStore.iabFailure)
        assertFalse(SubscriptionStore.hasAnyAccess(app))

        front.tap("Subscribe")
        val offers = follow(front, ActivitySubscriptionSelection::class.java)
        waitFor("the offers") { offers.findText("Subscribe monthly") }
        show(offers, "subscription-offers")
        // Prices as the store lists them, in the config's wording.
        assertTrue(offers.texts().containsAll(listOf("\$0.99 for the first month", "Then \$9.99/month", "\$99.99/year", "Subscribe yearly")))

        var canceled = false
        // The observer is registered before the tap so a cancellation sent during the purchase
        // flow is not missed.
        SubscriptionManager.userCanceledLiveData.observeForever { canceled = true }
        offers.tap("Subscribe monthly")
        // canceled.takeIf { it } turns false into null, so the wait continues until the observer
        // has set the flag.
        waitFor("the store to end the purchase flow") { canceled.takeIf { it } }
        assertFalse(SubscriptionStore.hasAnyAccess(app))
        // The offers screen stays open after the canceled flow rather than finishing.
        assertFalse(offers.isFinishing)

        // Restoring asks the store again for the purchases it holds: none.
        SubscriptionUtility.coldStart(app)
        // isInitialized.takeIf { it } holds the wait until billing has finished its new setup and
        // purchase query.
        waitFor("billing to report the purchases again") { SubscriptionManager.isInitialized.takeIf { it } }
        assertFalse(SubscriptionStore.hasAnyAccess(app))
        // The home front still shows its Subscribe button after the restore.
        assertTrue(front.findText("Subscribe")!!.isShown)
    }
}
