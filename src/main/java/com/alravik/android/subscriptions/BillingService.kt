package com.alravik.android.subscriptions

import android.app.Activity
import android.content.Context
import com.alravik.android.content.gup.impl.GupStatus
import com.alravik.android.content.gup.impl.GupStatusResponse
import com.alravik.android.subscriptions.domain.EuclidProductDetails
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers

/**
 * Defines a service to interact with billing.
 */
interface BillingService {
    /**
     * Refreshes the current purchases.
     */
    fun refreshPurchases()

    /**
     * Retrieves details for the specified sku.
     * @param sku the product identifier.
     * @return [EuclidProductDetails] if successful, null as default.
     */
    fun getProductDetails(sku: String): EuclidProductDetails?

    /**
     * Shuts down the service.
     */
    fun disconnect()

    /**
     * Confirms user eligibility for promo pricing.
     * @param purchase [PurchaseReceipt].
     * @return boolean
     */
    fun isPurchaseInIntroPeriod(purchase: PurchaseReceipt): Boolean

    /**
     * Launches the billing flow for purchasing the specified subscription.
     */
    fun launchBillingFlow(activity: Activity, sku: String, previousPurchase: PurchaseReceipt?): Boolean

    /**
     * Updates the subscription tied to the given purchase.
     */
    fun updateSubscription(
        llSessionKey: String?,
        purchase: PurchaseReceipt,
        uaid: String? = null,
        listener: StatusListener? = null
    )

    /**
     * Retrieves the purchase history.
     */
    val purchaseHistory: Map<String, Long>

    /**
     * Validates the given purchase, calling [onSuccess] or [onError] with the result.
     */
    fun validatePurchaseCoroutine(
        purchase: PurchaseReceipt,
        onSuccess: (GupStatus) -> Unit,
        onError: () -> Unit,
        dispatcher: CoroutineDispatcher = Dispatchers.IO,
        responseDispatcher: CoroutineDispatcher = Dispatchers.Main
    )

    /**
     * Listener specifies success and failure callbacks.
     */
    interface BillingListener {
        // state is nullable here and in the other callbacks, so implementations must handle a
        // purchase reported without a GupStatusResponse.
        fun onPurchaseAdded(purchase: PurchaseReceipt, state: GupStatusResponse?)
        fun onPurchasesInitialized(purchases: List<PurchaseReceipt>, states: List<GupStatusResponse?>?)
        fun onPurchaseValidating(purchase: PurchaseReceipt)
        fun onPurchaseUpdated(purchase: PurchaseReceipt, state: GupStatusResponse?)
        fun onValidationFailed(purchase: PurchaseReceipt)
        fun onTransientFailure()
        fun onPermanentFailure()
        fun onUserCanceled()
        fun onPurchaseUpdatesComplete()
    }

    companion object {
        /**
         * Amazon builds ignore sku and return the Amazon store page for the package. Otherwise sku
         * and packageName are put into the Play URL without encoding, so they must be URL-safe.
         */
        fun getAppstoreSubscriptionsUri(sku: String, packageName: String): String =
            "https://play.google.com/store/account/subscriptions?sku=$sku&package=$packageName".run {
                if (isAmazonBuild) "http://www.amazon.com/gp/mas/dl/android?p=$packageName"
                else this
            }

        /**
         * winbackEligibilityDays reaches only the Google implementation; the Amazon service never
         * receives it.
         */
        internal fun newInstance(
            context: Context,
            listener: BillingListener?,
            skuList: List<String>? = null,
            subscriptionStore: SubscriptionStore,
            winbackEligibilityDays: Double
        ): BillingService {
            // isAmazonBuild picks the store implementation once, at creation. The same flag picks
            // the subscriptions URI above, so both stay on one store.
            return if (isAmazonBuild)
                AmazonBillingService.init(context, listener, skuList, subscriptionStore)
            else
                GoogleBillingService.init(context, listener, skuList, subscriptionStore, winbackEligibilityDays)
        }
    }
}
