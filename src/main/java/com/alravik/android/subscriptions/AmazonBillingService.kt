/*
 * Adapts Amazon Appstore In-App Purchasing to the app's BillingService interface. The companion
 * init builds an instance, registers it as the PurchasingListener and sends user-data,
 * product-data and purchase-update requests. Each RequestId is stored in requestIds, and every
 * response callback first passes acceptRequestOnce, so only pending ids are handled and each only
 * once. Product data fills productDetails for getProductDetails. Purchase updates are collected
 * page by page in purchases and delivered to the BillingListener as AmazonPurchase objects after
 * the last page, while purchase responses are fulfilled and reported at once. disconnect empties
 * the pending ids and the listener, so later responses do nothing.
 */
package com.alravik.android.subscriptions

import java.text.SimpleDateFormat
import java.util.Locale
import kotlinx.serialization.json.Json
import android.app.Activity
import android.content.Context
import android.util.Log
import com.amazon.device.iap.PurchasingListener
import com.amazon.device.iap.PurchasingService
import com.amazon.device.iap.model.FulfillmentResult
import com.amazon.device.iap.model.Product
import com.amazon.device.iap.model.ProductDataResponse
import com.amazon.device.iap.model.PurchaseResponse
import com.amazon.device.iap.model.PurchaseUpdatesResponse
import com.amazon.device.iap.model.Receipt
import com.amazon.device.iap.model.RequestId
import com.amazon.device.iap.model.UserDataResponse
import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.alravik.android.content.gup.impl.GupMeta
import com.alravik.android.content.gup.impl.GupStatus
import com.alravik.android.content.gup.impl.SubscriptionState
import com.alravik.android.content.gup.impl.SubscriptionStatus
import com.alravik.android.subscriptions.BillingService.BillingListener
import com.alravik.android.subscriptions.domain.EuclidProductDetails
import java.text.ParseException
import java.util.Date
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.serialization.Transient
import kotlinx.serialization.decodeFromString
import kotlinx.serialization.encodeToString

private const val LOG_TAG = "BillingService"

/**
 * ignoreUnknownKeys lets fromJson decode JSON carrying fields that AmazonPurchase does not
 * declare, instead of throwing.
 */
internal val jsonInstance = Json { ignoreUnknownKeys = true }

/**
 * One shared instance both writes and parses the date strings in AmazonPurchase, so every string
 * written must parse back under this pattern and Locale.US.
 */
internal val formatter = SimpleDateFormat("E M d h:m:s zzz yyyy", Locale.US)

/**
 * Amazon Appstore billing service wrapper. Tracks product details and purchases through the
 * PurchasingListener callbacks.
 */
class AmazonBillingService private constructor(
        listener: BillingListener?,
        private var skuList: List<String>? = null,
        private val subscriptionStore: SubscriptionStore) : PurchasingListener, BillingService {
    // Kept as a mutable copy of the constructor argument so disconnect can null it.
    private var listener: BillingListener? = listener
    // Keyed by SKU. Successful product responses add or overwrite entries; only failed responses,
    // a response with null productData, or disconnect empty the map.
    private var productDetails: MutableMap<String, EuclidProductDetails> = LinkedHashMap()
    // Each request adds its id here, and acceptRequestOnce removes it when the response arrives.
    // Clearing the set turns away every response still in flight.
    private val requestIds: MutableSet<RequestId> = LinkedHashSet()
    private var amazonUserId: String? = null
    private var amazonMarketplace: String? = null
    // The listener is registered before any request so responses reach this instance. User data is
    // always requested. A null or empty skuList, or an exception from getProductData, returns
    // early, so purchase updates are not requested either. The set removes duplicate SKUs, turning
    // ["a","b","a"] into {a,b}.
    private fun init(context: Context) {
        PurchasingService.registerListener(context, this)
        var requestId = PurchasingService.getUserData()
        requestIds.add(requestId)
        if (skuList.isNullOrEmpty()) {
            return
        }
        skuList?.let {
            try {
                val skuSet = LinkedHashSet<String>()
                skuSet.addAll(it)
                requestId = PurchasingService.getProductData(skuSet)
                requestIds.add(requestId)
            } catch (e: Exception) {
                return
            }
        }

        requestId = PurchasingService.getPurchaseUpdates(false)
        requestIds.add(requestId)
    }

    // Returns null until a successful product response has included this SKU, and again after the
    // map is cleared.
    override fun getProductDetails(sku: String): EuclidProductDetails? {
        return productDetails[sku]
    }

    // Holds receipts from the pages received so far; it is emptied once the last page has been
    // delivered.
    val purchases: MutableList<Receipt> = mutableListOf()

    /**
     * Always returns an empty map.
     */
    override val purchaseHistory: Map<String, Long>
        get() = emptyMap()


    /**
     * Disconnects the billing service and removes listener.
     */
    override fun disconnect() {
        // With the set empty, acceptRequestOnce rejects every later response, so no callback can
        // reach a listener or repopulate productDetails.
        requestIds.clear()

        listener = null
        productDetails.clear()
        skuList = null
    }

    /**
     * Requests the user's purchase updates; the results arrive in onPurchaseUpdatesResponse.
     */
    override fun refreshPurchases() {
        // The new id must be tracked, or acceptRequestOnce would discard the response. Results
        // reach the listener once per receipt, followed by onPurchaseUpdatesComplete.
        requestIds.add(PurchasingService.getPurchaseUpdates(false))
    }

    /**
     * Reports every purchase as valid without contacting a server.
     */
    override fun validatePurchaseCoroutine(purchase: PurchaseReceipt,
                                           onSuccess: (gupStatus: GupStatus) -> Unit,
                                           onError: () -> Unit,
                                           dispatcher: CoroutineDispatcher,
                                           responseDispatcher: CoroutineDispatcher) {

        onSuccess(GupStatus(GupMeta(200)))
    }

    // Returns true as soon as the request is queued; the outcome arrives later in
    // onPurchaseResponse.
    override fun launchBillingFlow(activity: Activity, sku: String, previousPurchase: PurchaseReceipt?): Boolean {
        requestIds.add(PurchasingService.purchase(sku))
        return true
    }

    override fun isPurchaseInIntroPeriod(purchase: PurchaseReceipt): Boolean {
        return false
    }

    override fun updateSubscription(llSessionKey: String?, purchase: PurchaseReceipt, uaid: String?, listener: StatusListener?) {
    }

    // title, price and subscriptionPeriod are read from the Product once, at construction.
    class AmazonProductDetails(val product: Product) : EuclidProductDetails {
        override val title: String = product.title
        override val price: String = product.price
        override val subscriptionPeriod: String = product.subscriptionPeriod

        init {
            product.freeTrialPeriod
            product.promotions?.forEach {
                it.promotionPlans.size
            }
        }

        override val priceAmountMicros: Long
            get() = 4990000

        override val priceCurrencyCode: String?
            get() = "USD"

        override val introductoryPricePeriod: String?
            get() = null

        override val introPeriodInMillis: Long
            get() = 0

        override val period: String?
            get() = null

        override val introPrice: String?
            get() = null
    }

    companion object {
        @JvmStatic
        internal fun init(context: Context,
                          listener: BillingListener?,
                          skuList: List<String>?,
                          subscriptionStore: SubscriptionStore): BillingService = AmazonBillingService(listener, skuList, subscriptionStore).apply {
            init(context)
        }
    }

    // For kotlinx serialization, the property sku is written under the key termSku and baseSku
    // under sku. The Date fields are Transient, so only their string forms are stored, and toJson
    // rebuilds the Dates. The defaults allow the no-argument constructor used below.
    @Serializable
    @JsonIgnoreProperties(ignoreUnknown = true)
    class AmazonPurchase(override var purchaseToken: String = "",
                         override var orderId: String = "",
                         @SerialName("termSku")
                         override var sku: String = "",
                         override var purchaseTime: Long = 0L,
                         @SerialName("sku")
                         var baseSku: String? = null,
                         var productType: String? = "SUBSCRIPTION",
                         @SerialName("purchaseDate")
                         var purchaseDateString: String? = null,
                         @SerialName("endDate")
                         var cancelDateString: String? = null,
                         @Transient var purchaseDate: Date? = null,
                         @Transient var cancelDate: Date? = null) : PurchaseReceipt {

        /**
         * receiptId fills both purchaseToken and orderId, and baseSku stays null. A date string is
         * written only when the receipt carries that date, so an uncancelled receipt leaves
         * cancelDateString null.
         */
        constructor(receipt: Receipt) : this() {
            this.purchaseToken = receipt.receiptId
            this.orderId = receipt.receiptId
            this.sku = receipt.sku
            this.purchaseTime = receipt.purchaseDate.time
            this.purchaseDate = receipt.purchaseDate
            this.cancelDate = receipt.cancelDate
            this.productType = receipt.productType?.name
            if (this.purchaseDate != null) {
                this.purchaseDateString = formatter.format(this.purchaseDate)
            }
            if (this.cancelDate != null) {
                this.cancelDateString = formatter.format(this.cancelDate)
            }
        }

        /**
         * After fromJson, cancelDate stays null until toJson parses cancelDateString, so a decoded
         * purchase with an endDate reports active until toJson has run.
         */
        override val active: Boolean
            get() = cancelDate == null

        /**
         * Before encoding, missing Dates are rebuilt from their strings, and a parsed purchase
         * date also overwrites purchaseTime. A parse failure leaves the fields as they were. An
         * encoding failure returns an empty string instead of throwing.
         */
        override fun toJson(): String {
            if (purchaseDateString != null && purchaseDate == null) {
                try {
                    purchaseDate = formatter.parse(purchaseDateString!!)
                    purchaseDate?.let {
                        purchaseTime = it.time
                    }
                } catch (e: ParseException) {
                }
            }
            if (cancelDateString != null && cancelDate == null) {
                try {
                    cancelDate = formatter.parse(cancelDateString!!)
                } catch (e: ParseException) {
                }
            }
            try {
                return jsonInstance.encodeToString<AmazonPurchase>(this)
            } catch (e: Exception) {
                e.printStackTrace()
            }
            return ""
        }

        companion object {
            /**
             * Any decoding error yields null instead of an exception. Decoded objects keep null
             * Dates until toJson is called.
             */
            fun fromJson(json: String, signature: String? = null): PurchaseReceipt? {
                try {
                    return jsonInstance.decodeFromString<AmazonPurchase>(json)
                } catch (e: Exception) {
                    e.printStackTrace()
                }

                return null
            }
        }
    }

    @JsonIgnoreProperties(ignoreUnknown = true)
    class AmazonSubscriptionState : SubscriptionState {
        override val status: SubscriptionStatus
            get() = SubscriptionStatus.ACTIVE
    }

    /**
     * Callback for ProductDataResponse request
     */
    override fun onProductDataResponse(response: ProductDataResponse) {
        val requestId = response.requestId
        if (!acceptRequestOnce(requestId)) {
            return
        }
        when (response.requestStatus) {
            // The retained SKUs are those not listed in unavailableSkus, each wrapped and merged
            // into productDetails. For example, productData {a,b} with unavailable {b} adds only
            // a, and entries from earlier responses stay. Null productData clears the map.
            ProductDataResponse.RequestStatus.SUCCESSFUL -> {
                Log.d(
                        "BillingService",
                        "onProductDataResponse SUCCESSFUL ${response.productData?.keys}"
                )
                /*
                 * Record the data returned from the call to
                 * PurchasingService.getProductData for the available product IDs.
                 */

                response.productData
                        ?.filterKeys { it !in response.unavailableSkus ?: emptySet<String>() }
                        ?.mapValuesTo(productDetails) { entry: Map.Entry<String, Product> -> AmazonProductDetails(entry.value) }
                        ?: productDetails.clear()


                response.productData
                        ?.filterKeys { it !in response.unavailableSkus ?: emptyList<String>() }
                        ?.forEach {
                        }
            }
            ProductDataResponse.RequestStatus.FAILED,
            ProductDataResponse.RequestStatus.NOT_SUPPORTED -> {
                Log.d("BillingService", "onProductDataResponse FAILED")
                productDetails.clear()
            }
        }
    }

    /**
     * Callback for GetPurchaseUpdatesResponse request
     */
    override fun onPurchaseUpdatesResponse(response: PurchaseUpdatesResponse) {
        // Responses whose id is not pending, including repeats, are ignored.
        if (!acceptRequestOnce(response.requestId)) {
            return
        }
        when (response.requestStatus) {
            PurchaseUpdatesResponse.RequestStatus.SUCCESSFUL -> {
                Log.d(
                        "BillingService",
                        "onPurchaseUpdatesResponse SUCCESSFUL"
                )
                /*
                 * Accumulate receipts until Amazon reports that no more pages remain.
                 */
                response.receipts.forEach {
                    Log.d("BillingService", "isCanceled=${it.isCanceled}, receipt: $it")
                }

                // Pages are appended until hasMore is false, and each follow-up request is tracked
                // so its page is accepted. For example, pages of 3 and 2 receipts give five
                // onPurchaseUpdated calls and then one onPurchaseUpdatesComplete. With no
                // listener, the receipts are still cleared.
                purchases.addAll(response.receipts)
                if (response.hasMore()) {
                    // Get the next set of updates
                    requestIds.add(PurchasingService.getPurchaseUpdates(false))
                } else {
                    /*
                     * The purchase list is complete; pass every receipt to the listener.
                     */
                    Log.d("BillingService", "onPurchaseUpdatesResponse - purchases: ${purchases?.size}")
                    listener?.also {
                        purchases.forEach { receipt ->
                            it.onPurchaseUpdated(AmazonPurchase(receipt), null)
                        }
                        it.onPurchaseUpdatesComplete()
                    }
                    purchases.clear()
                }
            }
            PurchaseUpdatesResponse.RequestStatus.FAILED,
            PurchaseUpdatesResponse.RequestStatus.NOT_SUPPORTED -> {
                Log.d(
                        "BillingService",
                        "onPurchaseUpdatesResponse FAILED"
                )
                // Receipts collected from earlier pages are not cleared here, so they remain in
                // purchases and are delivered with the next completed update.
                listener?.onPermanentFailure()
            }
        }
    }

    /**
     * Callback for the PurchaseResponse request
     */
    override fun onPurchaseResponse(response: PurchaseResponse) {
        if (!acceptRequestOnce(response.requestId)) {
            return
        }
        when (response.requestStatus) {
            PurchaseResponse.RequestStatus.SUCCESSFUL -> {
                Log.d(
                        "BillingService",
                        "onPurchaseResponse SUCCESSFUL ${response.receipt}"
                )
                // Report the purchase as fulfilled to Amazon
                PurchasingService.notifyFulfillment(
                        response.receipt.receiptId, FulfillmentResult.FULFILLED
                )
                // Fulfillment is reported to Amazon before the listener is told, and it happens
                // even when no listener is set.
                listener?.onPurchaseAdded(AmazonPurchase(response.receipt), null)
            }
            // ALREADY_PURCHASED and INVALID_SKU produce no listener callback, so a caller that got
            // true from launchBillingFlow hears nothing more for them.
            PurchaseResponse.RequestStatus.ALREADY_PURCHASED -> {
            }
            PurchaseResponse.RequestStatus.INVALID_SKU -> {
                Log.d("BillingService", "onPurchaseResponse INVALID_SKU")
            }
            PurchaseResponse.RequestStatus.FAILED,
            PurchaseResponse.RequestStatus.NOT_SUPPORTED -> {
                Log.d("BillingService", "onPurchaseResponse FAILED")
                listener?.onTransientFailure()
            }
        }
    }

    /**
     * Accepts a requestId only if it is pending, removing it so it is handled once.
     */
    private fun acceptRequestOnce(requestId: RequestId?): Boolean {
        // A null requestId is never in the set, so such a response is rejected.
        return if (!requestIds.contains(requestId)) {
            false
        } else {
            requestIds.remove(requestId)
            true
        }
    }

    /**
     * Callback for the GetUserDataResponse request
     */
    override fun onUserDataResponse(response: UserDataResponse) {
        if (!acceptRequestOnce(response.requestId)) {
            return
        }
        when (response.requestStatus) {
            UserDataResponse.RequestStatus.SUCCESSFUL -> {
                // Failure resets both fields to null, so they never keep values from an earlier
                // successful response.
                amazonUserId = response.userData.userId
                amazonMarketplace = response.userData.marketplace
                Log.d("BillingService", "userId: $amazonUserId")
            }
            UserDataResponse.RequestStatus.FAILED,
            UserDataResponse.RequestStatus.NOT_SUPPORTED -> {
                amazonUserId = null
                amazonMarketplace = null
            }
        }
    }
}
