/*
 * Connects to Google Play Billing, loads the owned subscriptions, the purchase history and the
 * product details, validates each purchased subscription with Gup, and acknowledges the ones that
 * pass, reporting each step to a BillingListener. Control starts in init, which builds the client
 * and connects. onBillingSetupFinished then runs initializePurchases, whose asynchronous queries
 * fill purchaseHistory and skuDetails and send owned purchases through processPurchases into
 * handlePurchaseResult. The fields validPurchases, purchaseStates and validityCount are shared by
 * queryPurchasesAsync and handlePurchaseResult, and they decide whether results are batched or
 * reported one at a time. Lost connections are retried on the main looper with RetryPolicy's
 * growing delay, and GoogleSubscriptionState maps server subscription records to a
 * SubscriptionStatus.
 */
package com.alravik.android.subscriptions

import android.app.Activity
import android.content.Context
import android.os.Handler
import android.os.Looper
import android.util.Log

import com.android.billingclient.api.AcknowledgePurchaseParams
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingClientStateListener
import com.android.billingclient.api.BillingFlowParams
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.ConsumeParams
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.PurchasesUpdatedListener
import com.android.billingclient.api.QueryProductDetailsParams
import com.android.billingclient.api.QueryPurchaseHistoryParams
import com.android.billingclient.api.QueryPurchasesParams
import com.android.billingclient.api.SkuDetailsParams
import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.alravik.android.content.gup.impl.GupStatus
import com.alravik.android.content.gup.impl.GupStatusResponse
import com.alravik.android.content.gup.impl.SubscriptionState
import com.alravik.android.content.gup.impl.SubscriptionStatus
import com.alravik.android.subscriptions.domain.EuclidProductDetails
import com.alravik.android.subscriptions.domain.google.GoogleLegacyProductDetails
import com.alravik.android.subscriptions.domain.google.GoogleProductDetails

import java.util.Calendar

import kotlin.math.min

import kotlinx.coroutines.CoroutineDispatcher

/**
 * Provides billing calls through Google Play, validating purchases with Gup.
 *
 * [skuList] determines which products can be purchased.
 *
 */

internal class GoogleBillingService private constructor(
        private val listener: BillingService.BillingListener?,
        private val skuList: List<String>? = null,
        private val subscriptionStore: SubscriptionStore,
        private val winbackEligibilityDays: Double) : BillingService,
    PurchasesUpdatedListener, BillingClientStateListener {

    companion object {

        /**
         * Tag used for every log line written by this class.
         */
        private const val LOG_TAG = "BillingService"

        /**
         * Create a new BillingService.
         * @param context     the context the app is running in
         * @param listener    the BillingListener listening to events from this BillingService
         */
        @JvmStatic
        internal fun init(context: Context,
                          listener: BillingService.BillingListener?,
                          skuList: List<String>?,
                          subscriptionStore: SubscriptionStore,
                          winbackEligibilityDays: Double): BillingService {

            // The constructor is private, so this factory is the only way to get an instance, and
            // it always returns one that has already started connecting.
            val service = GoogleBillingService(
                listener,
                skuList,
                subscriptionStore,
                winbackEligibilityDays)

            // init must run before the service is returned, because every other method uses
            // playStoreBillingClient, which is lateinit and is only assigned inside init.
            service.init(context)
            return service
        }

    }

    /**
     * Maps the first product id of each history record to its purchase time in milliseconds. It is
     * filled asynchronously by queryPurchaseHistoryAsync and stays empty until that callback runs.
     */
    override val purchaseHistory: MutableMap<String, Long> = mutableMapOf()

    /**
     * Assigned once in init; endConnection in disconnect leaves it in the CLOSED state, which
     * connectToPlayBillingService checks before reconnecting.
     */
    private lateinit var playStoreBillingClient: BillingClient

    /**
     * While this list is non-null, handlePurchaseResult collects results into a batch. While it is
     * null, each result is reported on its own. queryPurchasesAsync sets it and onPurchasesUpdated
     * clears it.
     */
    private var validPurchases: MutableList<GooglePurchase>? = null
    /**
     * Gup responses kept in step with validPurchases, so that index i of both lists describes the
     * same purchase when the batch is reported.
     */
    private var purchaseStates: MutableList<GupStatusResponse?>? = null
    /**
     * Number of batch validations still outstanding. It is set to the owned-purchase count in
     * queryPurchasesAsync and decremented by each handlePurchaseResult call in batch mode.
     */
    private var validityCount = 0

    // Known SKUs from the skulists, i.e. which SKUs relate to which plans
    private val skuDetails: MutableMap<String, EuclidProductDetails> = mutableMapOf()

    /**
     * Checked in initializePurchases; when true, setup reports a permanent failure in place of
     * querying purchases.
     */
    private var simulatedIABFailure = false

    // one simple retry policy
    private val retryPolicy = object : RetryPolicy {
        // The first reconnect waits 100 ms, and the delay then doubles up to a 2000 ms ceiling;
        // see RetryPolicy.nextIncrement for the sequence.
        override val initialRetryMS = 100L
        override val maxMS = 2000L
        override val backoffFactor = 2L
        // Mutable state of the backoff. It is reset on every init and every setup result, so a
        // successful or failed setup restarts the sequence at 100 ms.
        override var retryDelay = initialRetryMS
    }

    /**
     * Builds the client with this object as both purchase listener and connection listener, so
     * purchase updates and setup events both come back into this class.
     */
    private fun init(context: Context) {
        // Create the Google Play billing client
        playStoreBillingClient = BillingClient
            .newBuilder(context)
            .enablePendingPurchases()
            .setListener(this)
            .build()

        // Starts the backoff from its initial value for this client.
        retryPolicy.reset()

        // Sets a deserializer on the SubscriptionState type rather than on this instance, so the
        // winback setting of the most recently initialised service applies to every later
        // deserialisation.
        SubscriptionState.deserializer = SubscriptionStateDeserialize(winbackEligibilityDays)

        // Connection is asynchronous, and onBillingSetupFinished continues the startup.
        connectToPlayBillingService()
    }

    /**
     * Returns null until a product-details query, or a launchBillingFlow lookup, has stored an
     * entry for this id.
     */
    override fun getProductDetails(sku: String): EuclidProductDetails? = skuDetails[sku]

    /**
     * After this the client reports CLOSED, so connectToPlayBillingService and the disconnect
     * handler no longer start new connections.
     */
    override fun disconnect() {
        playStoreBillingClient.endConnection()
    }

    /**
     * Returns true only when a connection attempt was actually started. A client that is already
     * ready, or one that has been closed by disconnect, is left alone and the method returns
     * false.
     */
    private fun connectToPlayBillingService(): Boolean {
        Log.d(LOG_TAG, "connectToPlayBillingService")

        if(!playStoreBillingClient.isReady &&
            playStoreBillingClient.connectionState != BillingClient.ConnectionState.CLOSED) {

            try {
                // A client that refuses to start with IllegalStateException is treated as
                // unrecoverable and reported as a permanent failure.
                playStoreBillingClient.startConnection(this)
            }
            catch (e: IllegalStateException) {
                listener?.onPermanentFailure()
                return false
            }

            return true
        }

        return false
    }

    /**
     * When the client is not ready, starting the connection is enough, because
     * onBillingSetupFinished calls initializePurchases once setup succeeds. Unlike
     * connectToPlayBillingService, this path does not check for a closed client.
     */
    override fun refreshPurchases() {
        if (!playStoreBillingClient.isReady) {
            playStoreBillingClient.startConnection(this)
        } else {
            initializePurchases()
        }
    }

    /**
     * Returns false for a receipt that is not a GooglePurchase or whose product has no cached
     * details. Otherwise the result depends on purchase state and the time elapsed since
     * purchaseTime compared with introPeriodInMillis.
     */
    override fun isPurchaseInIntroPeriod(purchase: PurchaseReceipt): Boolean {
        val g = purchase as? GooglePurchase
        g?.let {
            val p = g.purchase
            p?.let {
                val details = skuDetails[purchase.sku] ?: return false
                return p.purchaseState == Purchase.PurchaseState.PURCHASED &&
                    Calendar.getInstance().timeInMillis - p.purchaseTime >
                    details.introPeriodInMillis
            }
        }
        return false
    }

    /**
     * Handle a callback that purchases were updated from the Billing library
     */
    override fun onPurchasesUpdated(billingResult: BillingResult, purchases: List<Purchase>?) {
        Log.d(LOG_TAG, "onPurchasesUpdated")
        // Only OK with a non-null list reaches validation. A disconnect reconnects, a cancel is
        // passed to the listener, and an already-owned item triggers a fresh owned-purchases
        // query.
        when (val responseCode = billingResult.responseCode) {
            BillingClient.BillingResponseCode.OK -> purchases?.let {
                // Clearing the batch state makes handlePurchaseResult report each of these
                // purchases individually through onPurchaseAdded or onValidationFailed, rather
                // than as part of an initialisation batch.
                validPurchases = null
                purchaseStates = null
                processPurchases(purchases.map { p -> GooglePurchase(p) })
            }
            BillingClient.BillingResponseCode.SERVICE_DISCONNECTED -> connectToPlayBillingService()
            BillingClient.BillingResponseCode.USER_CANCELED -> listener?.onUserCanceled()
            BillingClient.BillingResponseCode.ITEM_ALREADY_OWNED -> {
                Log.d(LOG_TAG, billingResult.debugMessage)
                // Re-reading owned purchases resets the batch lists, so the listener receives the
                // whole owned set through onPurchasesInitialized.
                queryPurchasesAsync()
            }
            else -> {
                // handle any other error codes.
                Log.i(LOG_TAG, billingResult.debugMessage)
            }
        }
    }

    /**
     * onBillingSetupFinished will be called when the set-up process is complete.
     */
    override fun onBillingSetupFinished(billingResult: BillingResult) {
        // Every setup result, success or failure, restarts the reconnect backoff at its initial
        // delay.
        retryPolicy.reset()
        when (billingResult.responseCode) {
            BillingClient.BillingResponseCode.OK -> {
                Log.d(LOG_TAG, "onBillingSetupFinished successfully")
                // Purchases and product details can only be queried once the client is connected,
                // which is why this runs here and not in init.
                initializePurchases()
            }
            BillingClient.BillingResponseCode.ERROR -> {
                Log.d(LOG_TAG, billingResult.debugMessage)
                listener?.onTransientFailure()
            }
            BillingClient.BillingResponseCode.DEVELOPER_ERROR -> {
                val debugMessage = billingResult.debugMessage
                // This message means a connection attempt is already in progress; that attempt
                // will deliver its own setup result, so no failure is reported for the duplicate.
                if (!debugMessage.contains("Client is already in the process of connecting to billing service")) {
                    Log.d(LOG_TAG, billingResult.debugMessage)
                    listener?.onPermanentFailure()
                }
            }
            else -> {
                Log.d(LOG_TAG, billingResult.debugMessage)
                listener?.onPermanentFailure()
            }
        }
    }

    /**
     * Queries the purchase history, the owned purchases and the product details.
     */
    private fun initializePurchases() {

        // isSubscriptionSupported also triggers a reconnect when the service is disconnected, but
        // this setup pass still ends with a permanent failure.
        if (simulatedIABFailure || !isSubscriptionSupported()) {
            listener?.onPermanentFailure()
        } else {

            // Both queries run concurrently and their callbacks can arrive in any order. The
            // history only fills purchaseHistory, while the owned-purchase query drives
            // validation.
            queryPurchaseHistoryAsync()
            queryPurchasesAsync()

            // Clients without product-details support fall back to the legacy SKU-details query.
            // Both paths store into skuDetails under the product id, so callers see a single map.
            if(playStoreBillingClient.isFeatureSupported(BillingClient.FeatureType.PRODUCT_DETAILS).responseCode ==
                BillingClient.BillingResponseCode.FEATURE_NOT_SUPPORTED) {

                // Without a skuList no details are queried, and skuDetails is filled only by later
                // launchBillingFlow lookups.
                skuList?.let {
                    querySkuDetailsAsync(BillingClient.SkuType.SUBS, it)
                }

            } else {

                // Each configured id is requested as a subscription product.
                val products = skuList?.map { p ->
                    QueryProductDetailsParams.Product
                        .newBuilder()
                        .setProductId(p)
                        .setProductType(BillingClient.ProductType.SUBS)
                        .build()
                }

                products?.let {
                    queryProductDetailsAsync(BillingClient.ProductType.SUBS, it)
                }
            }
        }
    }

    /**
     * Callback on the application when Google Play Store is disconnected.
     * Reconnects after the delay given by the retry policy.
     */
    override fun onBillingServiceDisconnected() {
        Log.d(LOG_TAG, "onBillingServiceDisconnected")

        // Reconnection is posted to the main looper. Successive disconnects wait 100, 200, 400,
        // 800, 1600 and then 2000 ms, until a setup result resets the policy.
        Handler(Looper.getMainLooper()).postDelayed(
            {
                connectToPlayBillingService()
            },
            retryPolicy.nextIncrement()
        )
    }

    /**
     * Handles the status of a purchase validation result
     */
    private fun handlePurchaseResult(receipt: GooglePurchase,
                                     success: Boolean,
                                     response: GupStatusResponse?) {

        response?.subscription_details?.let {
            it.status
        }

        // Batch mode applies when queryPurchasesAsync has set validPurchases. Failed validations
        // are not added but still count down, so the batch completes once every outstanding
        // validation has answered.
        validPurchases?.let {
            if (success) {
                // only interested in valid purchases
                it.add(receipt)
                purchaseStates?.add(response)
            }
            // Example: three owned purchases set validityCount to 3. The third result brings it to
            // 0, and the purchases that passed are then acknowledged and reported together.
            if (--validityCount == 0) {
                // all done, report back to controller
                validPurchases?.toList()?.let {
                    // Snapshots are passed so that clearing the fields afterwards cannot change
                    // what the listener received.
                    acknowledgePurchasesAsync(it)
                    listener?.onPurchasesInitialized(it, purchaseStates?.toList())
                }
                // Clearing the batch lists switches later results to single mode, which is used
                // for purchases arriving through onPurchasesUpdated.
                validPurchases = null
                purchaseStates = null
            }
        } ?: run {
            // Single mode: a passing purchase is acknowledged and announced on its own, and a
            // failing one is reported through onValidationFailed.
            if (success) {
                acknowledgePurchasesAsync(listOf(receipt))
                listener?.onPurchaseAdded(receipt, response)
            } else {
                listener?.onValidationFailed(receipt)
            }
        }

    }

    /**
     * Queries the owned subscriptions and validates them.
     */
    private fun queryPurchasesAsync() {

        // Store the purchases we get back here
        validPurchases = mutableListOf()
        // Fresh lists are set before the query is sent, so any validation results that arrive
        // afterwards are collected into this batch.
        purchaseStates = mutableListOf()

        Log.d(LOG_TAG, "queryPurchasesAsync called")

        val params = QueryPurchasesParams.newBuilder().setProductType(BillingClient.ProductType.SUBS).build()
        playStoreBillingClient.queryPurchasesAsync(params) { billingResult, purchases ->
            val purchaseList = mutableListOf<GooglePurchase>()
            // On failure the lists created above stay non-null, so batch mode remains active until
            // the next successful query.
            if (billingResult.responseCode != BillingClient.BillingResponseCode.OK) {
                listener?.onTransientFailure()
            } else {
                purchaseList += purchases.map { p -> GooglePurchase(p) }
                Log.d(LOG_TAG, "queryPurchasesAsync SUBS results: ${purchases.size}")

                // validityCount must be set before processPurchases starts validations, because
                // each result decrements it.
                validityCount = purchaseList.size
                if (purchaseList.isEmpty()) {
                    listener?.let {
                        // With nothing to validate, no handlePurchaseResult call would ever
                        // complete the batch, so the empty result is reported directly on the main
                        // thread with null states.
                        Handler(Looper.getMainLooper()).post { it.onPurchasesInitialized(purchaseList, null) }
                    }
                } else {
                    processPurchases(purchaseList)
                }
            }
        }

    }

    private fun queryPurchaseHistoryAsync() {

        Log.d(LOG_TAG, "queryPurchaseHistoryAsync called")

        val params = QueryPurchaseHistoryParams.newBuilder()
            .setProductType(BillingClient.ProductType.SUBS)
            .build()

        // The result code is ignored: a failed query just leaves purchaseHistory unchanged.
        playStoreBillingClient.queryPurchaseHistoryAsync(params) { _, records ->

            records?.forEach {
                // Only the first product of each record is used as the key, and when two records
                // share a product, the one processed later overwrites the earlier time.
                purchaseHistory[it.products.first()] = it.purchaseTime
            }

            Log.d(LOG_TAG, "queryPurchaseHistoryAsync SUBS results: ${purchaseHistory.size}")
        }

    }

    /**
     * Validate purchases.
     */
    private fun processPurchases(newBatch: List<GooglePurchase>) {
        Log.d(LOG_TAG, "processPurchases called")
        Log.d(LOG_TAG, "processPurchases newBatch content $newBatch")
        // Only purchases in the PURCHASED state are validated. Pending ones are logged and produce
        // no listener call or handlePurchaseResult call.
        for (purchase in newBatch) {
            if (purchase.purchase.purchaseState == Purchase.PurchaseState.PURCHASED) {
                // The listener learns of each validation before it starts; the outcome arrives
                // later through handlePurchaseResult.
                listener?.onPurchaseValidating(purchase)
                validatePurchaseCoroutine(
                    purchase,
                    { response: GupStatus ->
                        val success = (null == response.status || response.status?.toInt() != 500)
                        handlePurchaseResult(purchase, success, response.response)
                    },
                    {
                        // When the validation call itself fails, the purchase is still treated as
                        // valid, with no Gup response attached.
                        handlePurchaseResult(purchase, true, null)
                    }
                )
            } else if (purchase.purchase.purchaseState == Purchase.PurchaseState.PENDING) {
                Log.d(LOG_TAG, "Received a pending purchase of SKU: " + purchase.sku)
            }
        }

    }

    /**
     * Convenience overload that consumes by the purchase's token.
     */
    fun consumePurchaseAsync(purchase: Purchase) {
        val token = purchase.purchaseToken
        consumePurchaseAsync(token)
    }

    fun consumePurchaseAsync(purchaseToken: String) {

        val consumeParams = ConsumeParams.newBuilder()
            .setPurchaseToken(purchaseToken)
            .build()

        // Consume the purchase async
        playStoreBillingClient.consumeAsync(consumeParams) { billingResult, _ ->
            Log.w(LOG_TAG, "consumePurchaseAsync: status=" + billingResult.responseCode)
        }

    }

    /**
     * Acknowledge purchases
     */
    private fun acknowledgePurchasesAsync(newBatch: List<GooglePurchase>) {
        for (purchase in newBatch) {
            // Purchases that are already acknowledged are skipped, so repeated batches do not send
            // duplicate acknowledgements.
            if (!purchase.isAcknowledged) {
                //Send acknowledgePurchase request to Google

                val acknowledgePurchaseParams = AcknowledgePurchaseParams
                    .newBuilder()
                    .setPurchaseToken(purchase.purchaseToken)
                    .build()

                // The result is only logged and is not reported to the listener.
                playStoreBillingClient.acknowledgePurchase(acknowledgePurchaseParams) { billingResult ->
                    if (billingResult.responseCode == BillingClient.BillingResponseCode.OK) {
                        Log.d(LOG_TAG, "acknowledgePurchasesAsync response is OK")
                    } else {
                        Log.d(LOG_TAG, "acknowledgePurchasesAsync response is ${billingResult.debugMessage}")
                    }
                }

            }
        }

    }

    /**
     * Check if subscription is supported. Requires a Google Play connection before it can be run
     */
    private fun isSubscriptionSupported(): Boolean {
        // Must run on a connected client. initializePurchases calls it after setup, so a
        // disconnect between setup and this check is handled by the reconnect branch.
        val billingResult = playStoreBillingClient.isFeatureSupported(BillingClient.FeatureType.SUBSCRIPTIONS)
        return when (billingResult.responseCode) {
            BillingClient.BillingResponseCode.SERVICE_DISCONNECTED -> {
                // reconnect to Google Play
                connectToPlayBillingService()
                false
            }
            BillingClient.BillingResponseCode.OK -> true

            else -> {
                Log.w(LOG_TAG, "isSubscriptionSupported() error: ${billingResult.debugMessage}")
                false
            }
        }
    }

    /**
     * Query Google Play Billing for the details of the given SKUs.
     */
    private fun querySkuDetailsAsync(@BillingClient.SkuType skuType: String,
                                      skuList: List<String>) {

        // Legacy path used only when the client reports PRODUCT_DETAILS as unsupported.
        val params = SkuDetailsParams.newBuilder()
            .setSkusList(skuList)
            .setType(skuType)
            .build()

        Log.d(LOG_TAG, "querySkuDetailsAsync for $skuType")

        // Get details for the requested SKUs
        playStoreBillingClient.querySkuDetailsAsync(params) { billingResult, skuDetailsList ->

            when (billingResult.responseCode) {
                // Process the result.
                BillingClient.BillingResponseCode.OK -> {
                    // Each result is wrapped as legacy details, so launchBillingFlow later takes
                    // the SKU-details branch for it.
                    skuDetailsList?.forEach {
                        skuDetails[it.sku] = GoogleLegacyProductDetails(it)
                    }
                }
                else -> {

                    // Failures are only logged, and the affected products stay absent from
                    // skuDetails.
                    Log.e(LOG_TAG, billingResult.debugMessage)
                }
            }
        }
    }

    private fun queryProductDetailsAsync(@BillingClient.ProductType productType: String,
                                         products: List<QueryProductDetailsParams.Product>) {

        val productsDetailsParams = QueryProductDetailsParams.newBuilder()
            .setProductList(products)
            .build()

        Log.d(LOG_TAG, "queryProductDetails for $productType")

        // The lambda parameter hides the skuDetails field, so the field has to be written through
        // this.skuDetails.
        playStoreBillingClient.queryProductDetailsAsync(productsDetailsParams) { billingResult, skuDetails ->

            when (billingResult.responseCode) {
                // Process the result.
                BillingClient.BillingResponseCode.OK -> {
                    skuDetails.forEach {
                        val sku = it.productId
                        // Stored as GoogleProductDetails, which sends launchBillingFlow down the
                        // offer-token branch.
                        this.skuDetails[sku] = GoogleProductDetails(it)
                    }
                }
                else -> {

                    Log.e(LOG_TAG, billingResult.debugMessage)
                }
            }

        }
    }

    /**
     * Non-Google receipts, or receipts without a Play purchase, are rejected with onError(false)
     * without contacting Gup.
     */
    override fun updateSubscription(llSessionKey: String?,
                                    purchase: PurchaseReceipt,
                                    uaid: String?,
                                    listener: StatusListener?) {
        val p = purchase as? GooglePurchase
        val purch = p?.purchase
        if (purch != null) {
            // Gup receives the purchase's orderId and its raw Play JSON as the receipt.
            val request = SubscriptionRequestData(purch)

            val subscription = SubscriptionData(request)
            Gup.updateSubscription(llSessionKey, subscription, uaid, listener)
        } else {
            listener?.onError(false)
        }
    }

    /**
     * Validate a Google purchase with Gup, using the anonymous id and the long lived
     * session key from the subscription store.
     */
    override fun validatePurchaseCoroutine(purchase: PurchaseReceipt,
                                           onSuccess: (GupStatus) -> Unit,
                                           onError: () -> Unit,
                                           dispatcher: CoroutineDispatcher,
                                           responseDispatcher: CoroutineDispatcher) {

        // Only GooglePurchase receipts can be validated; any other receipt type goes straight to
        // onError.
        val g: GooglePurchase? = purchase as? GooglePurchase
        g?.let {

            val p = g.purchase
            p ?: run {
                onError()
                return
            }

            val request = SubscriptionRequestData(p)
            val subscription = SubscriptionData(request)

            // The anonymous id and long-lived session key are read from the store at the moment of
            // each call, so a key saved later applies to later validations.
            Gup.validatePurchaseCoroutine<GupStatus>(subscription,
                subscriptionStore.getAnonymousId(),
                subscriptionStore.loadLongLivedSessionKey(),
                onSuccess,
                onError,
                dispatcher,
                responseDispatcher)

        } ?: onError()

    }

    /**
     * Start a purchase or subscription replacement flow.
     * When a purchase is made or confirmed by Google, we'll call onPurchasesUpdated()
     */
    override fun launchBillingFlow(activity: Activity,
                                   sku: String,
                                   previousPurchase: PurchaseReceipt?): Boolean {

        var launched = true
        // Cached details are launched at once. Otherwise the product is looked up by id as a
        // subscription, cached in skuDetails, and launched from the lookup callback.
        return skuDetails[sku]?.let {
            launchBillingFlow(activity, it, previousPurchase)
        } ?: run {

            val productsDetailsParams = QueryProductDetailsParams.newBuilder()
                .setProductList(listOf(
                    QueryProductDetailsParams.Product
                        .newBuilder()
                        .setProductId(sku)
                        .setProductType(BillingClient.ProductType.SUBS).build()))
                .build()

            // The callback runs asynchronously, so it can launch the flow after this method has
            // already returned.
            playStoreBillingClient.queryProductDetailsAsync(productsDetailsParams) { billingResult, skuDetails ->

                when (billingResult.responseCode) {
                    // Process the result.
                    BillingClient.BillingResponseCode.OK -> {
                        if (skuDetails.isNotEmpty()) {
                            skuDetails.forEach {
                                val details = GoogleProductDetails(it)
                                val sku = it.productId
                                // Caching here means a second purchase attempt for the same
                                // product takes the cached path above.
                                this.skuDetails[sku] = details
                                launched = launchBillingFlow(activity, details, previousPurchase)
                            }
                        } else {
                            Log.e(LOG_TAG, "No SKU details")
                        }
                    }
                    else -> {
                        launched = false
                        Log.e(LOG_TAG, billingResult.debugMessage)
                    }
                }

            }

            launched
        }

    }

    /**
     * Chooses the flow parameters by the concrete details type: legacy details use SKU details,
     * while product details need an offer token. Any other details type returns false without
     * launching.
     */
    private fun launchBillingFlow(activity: Activity,
                                  skuDetails: EuclidProductDetails,
                                  previousPurchase: PurchaseReceipt?): Boolean {
        if (skuDetails is GoogleLegacyProductDetails) {
            val flowParamsBuilder = BillingFlowParams.newBuilder()
                .setSkuDetails(skuDetails.skuDetails)

            // Given a previous purchase, the flow replaces that subscription using its token
            // instead of starting a separate one.
            previousPurchase?.let {
                val updateParams = BillingFlowParams.SubscriptionUpdateParams.newBuilder()
                    .setOldPurchaseToken(it.purchaseToken)
                    .setSubscriptionReplacementMode(1)
                    .build()

                flowParamsBuilder.setSubscriptionUpdateParams(updateParams)
            }

            val result = playStoreBillingClient.launchBillingFlow(activity, flowParamsBuilder.build())
            // true only means Play accepted the launch request; the purchase outcome arrives later
            // in onPurchasesUpdated.
            return result.responseCode == BillingClient.BillingResponseCode.OK
        } else if (skuDetails is GoogleProductDetails) {
            val flowParamsBuilder = BillingFlowParams.newBuilder()

            val detailsParams = BillingFlowParams.ProductDetailsParams.newBuilder()
                .setProductDetails(skuDetails.productDetails)
            val offer = skuDetails.productDetails.subscriptionOfferDetails
            offer?.let {
                // The first subscription offer is always used. A missing offer list or a null
                // token throws, so this path needs at least one offer with a token.
                val token = offer[0]?.offerToken
                token?.let {
                    flowParamsBuilder.setProductDetailsParamsList(listOf(detailsParams.setOfferToken(token).build()))
                }
                ?: throw Exception("No Offer Token")
            } ?: throw Exception("No Offer Token")

            previousPurchase?.let {
                val updateParams = BillingFlowParams.SubscriptionUpdateParams.newBuilder()
                    .setOldPurchaseToken(it.purchaseToken)
                    .setSubscriptionReplacementMode(1)
                    .build()

                flowParamsBuilder.setSubscriptionUpdateParams(updateParams)
            }

            val result = playStoreBillingClient.launchBillingFlow(activity, flowParamsBuilder.build())
            return result.responseCode == BillingClient.BillingResponseCode.OK
        }

        return false
    }

    /**
     * Removes sku from the passed set, changing the caller's set, and returns one of the remaining
     * ids. It returns null when the set is null or nothing else is left.
     */
    private fun isUpgrade(sku: String, skus: MutableSet<String>?): String? {
        skus?.remove(sku)
        return skus?.let {
            if (it.isNotEmpty()) {
                it.toTypedArray().first()
            } else {
                null
            }
        }
    }

    /**
     * Adapts a Play Purchase to PurchaseReceipt. All fields are copied when it is constructed, so
     * later reads do not go back to the Purchase.
     */
    class GooglePurchase(val purchase: Purchase) : PurchaseReceipt {

        override val purchaseToken: String = purchase.purchaseToken
        override val orderId: String? = purchase.orderId
        /**
         * Reads index 0, so constructing this from a purchase with no products throws.
         */
        override val sku: String = purchase.skus[0]
        override val purchaseTime: Long = purchase.purchaseTime
        /**
         * Every Google receipt reports itself as active, whatever the underlying purchase state.
         */
        override val active = true

        val isAcknowledged: Boolean = purchase.isAcknowledged
        override fun toJson(): String = purchase.originalJson

        companion object {
            /**
             * Rebuilds a receipt from stored Play JSON, for example JSON produced earlier by
             * toJson. The signature is optional here.
             */
            fun fromJson(json: String, signature: String? = null): PurchaseReceipt {
                return GooglePurchase(Purchase(json, signature ?: ""))
            }
        }
    }

    data class SubscriptionData(val request: SubscriptionRequestData)

    /**
     * Request body sent to Gup: the order id and the full original purchase JSON.
     */
    data class SubscriptionRequestData(val orderId: String?, val receipt: String) {
        constructor(purchase: Purchase) : this(
            purchase.orderId,
            purchase.originalJson)
    }

    enum class SubscriptionCancelReason {
        USER_CANCELLED,
        BILLING_ISSUE,
        REPLACED,
        DEVELOPER_CANCELLED
    }

    @JsonIgnoreProperties(ignoreUnknown = true)
    class GoogleSubscriptionState(winbackEligibilityDays: Double) : SubscriptionState {

        /**
         * Converts days to milliseconds, at 86,400,000 ms per day.
         */
        private val winbackEligibilityMillis = winbackEligibilityDays * 24L*60*60*1000
        override val status: SubscriptionStatus
            get() = getSubscriptionState()

        /// The type of subscription for this purchase record as defined by Google
        var purchaseType = 0
        var orderId: String? = null
        var countryCode: String? = null

        var userCancellationTimeMillis: Long? = null
        var expiryTimeMillis: Long? = null
            set(value) {
                field = value
                value?.let {
                    futureExpiry = (value > System.currentTimeMillis())
                    pastExpiry = (value <= System.currentTimeMillis())
                }
            }

        var startTimeMillis: Long? = null

        var autoRenewing = false

        /// cache results for performance
        var futureExpiry = false

        var pastExpiry = false

        // paymentState 1: payment received
        fun isActive(): Boolean {
            // The five predicates below combine the expiry flags, paymentState and autoRenewing.
            // While paymentState keeps its default of -1, every one of them returns false.
            return futureExpiry &&
                    paymentState == 1 &&
                    autoRenewing
        }

        fun isCancelled(): Boolean {
            return futureExpiry &&
                    paymentState == 1 &&
                    !autoRenewing
        }

        // paymentState 0: payment pending
        fun isInGracePeriod(): Boolean {
            return futureExpiry &&
                    paymentState == 0 &&
                    autoRenewing
        }

        fun isOnHold(): Boolean {
            // Past expiry with payment pending and auto-renew on counts as on hold. With the same
            // flags but payment received, it counts as paused.
            return pastExpiry &&
                    paymentState == 0 &&
                    autoRenewing
        }

        fun isPaused(): Boolean {
            return pastExpiry &&
                    paymentState == 1 &&
                    autoRenewing
        }

        var kind: String? = null
        var internalStatus: String? = null

        var linkedPurchaseToken: String? = null

        var autoResumeTimeMillis: Long? = null

        var cancelReason: Int = 0

        /// SubscriptionPaymentState
        var paymentState: Int = -1

        /**
         * The reported status comes only from internalStatus; the expiry and payment predicates
         * play no part. A null value or any unlisted value maps to EXPIRED.
         */
        private fun getSubscriptionState(): SubscriptionStatus {

            return when (internalStatus) {
                "SUBSCRIPTION_STATE_ACTIVE" -> SubscriptionStatus.ACTIVE
                "SUBSCRIPTION_STATE_CANCELED" -> SubscriptionStatus.CANCELLED
                "SUBSCRIPTION_STATE_PAUSED" -> SubscriptionStatus.PAUSED
                "SUBSCRIPTION_STATE_IN_GRACE_PERIOD" -> SubscriptionStatus.IN_GRACE_PERIOD
                "SUBSCRIPTION_STATE_ON_HOLD" -> SubscriptionStatus.ON_HOLD
                "SUBSCRIPTION_STATE_UNSPECIFIED" -> SubscriptionStatus.EXPIRED
                "SUBSCRIPTION_STATE_EXPIRED" -> SubscriptionStatus.EXPIRED
                "SUBSCRIPTION_STATE_PENDING" -> SubscriptionStatus.EXPIRED
                "SUBSCRIPTION_STATE_PENDING_PURCHASE_CANCELED" -> SubscriptionStatus.EXPIRED
                else -> SubscriptionStatus.EXPIRED
            }
        }

    }

    /**
     * Holds the backoff settings and the current delay. The default methods read and update
     * retryDelay in place, so one instance must not be shared by independent retry loops.
     */
    interface RetryPolicy {
        val initialRetryMS: Long
        val maxMS: Long
        val backoffFactor: Long
        var retryDelay: Long

        fun reset() {
            retryDelay = initialRetryMS
        }

        /**
         * Returns the current delay and then grows the stored delay. With the values in this class
         * this gives 100, 200, 400, 800 and 1600 ms; 1600 × 2 is capped to 2000, after which the
         * delay stays at 2000.
         */
        fun nextIncrement(): Long {
            var r = retryDelay
            if (retryDelay < maxMS) {
                retryDelay = min(retryDelay * backoffFactor, maxMS)
            }
            return r
        }
    }

}
