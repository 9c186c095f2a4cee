/*
 * Links in-app billing purchases to Gup account login and keeps the combined access state in a
 * SubscriptionStore. The companion object holds a single SubscriptionManager: initialize disposes
 * any previous instance and builds a new one, and most static queries and LiveData read either
 * SubscriptionStore or that instance. The constructor creates the store, registers with Gup when a
 * login URL, user URL and UAID all exist, and creates a BillingService that reports back through
 * the BillingListener overrides here. Those callbacks add or remove purchases, save statuses,
 * re-check inactive purchases and then mark the module ready through Companion.onInitialization.
 * Callers waiting on a SKU that is being validated sit in validationListeners2 until that purchase
 * is added or fails validation.
 */
package com.alravik.android.subscriptions

import android.app.Activity
import android.content.Context
import android.util.Log
import android.webkit.CookieManager
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.alravik.android.content.gup.entities.GupUser
import com.alravik.android.content.gup.impl.GupStatusResponse
import com.alravik.android.content.gup.impl.SubscriptionStatus
import com.alravik.android.content.utils.prefs.PreferencesManager
import com.alravik.android.core_networking.ContentRetriever
import com.alravik.android.alravik_user_platform.GupContent
import com.alravik.android.alravik_user_platform.GupContentKt
import com.alravik.android.subscriptions.domain.BuildUserBaseUrlUseCase
import com.alravik.android.subscriptions.domain.BuildUserDataUrlUseCase
import com.alravik.android.subscriptions.domain.EuclidProductDetails
import com.alravik.android.subscriptions.domain.GupRepository
import com.alravik.android.utils.ActionLiveData
import java.io.IOException
import java.lang.ref.WeakReference
import okhttp3.Call
import okhttp3.Callback
import okhttp3.Request
import okhttp3.Response

/**
 * Receives every billing event, because the second init block passes this instance to
 * BillingService.newInstance as its listener. Construction order matters: the
 * constructor-parameter maps are read by the first init block, then subscriptionStore is created,
 * then the Gup and billing setup runs against it.
 */
class SubscriptionManager(
    val applicationContext: Context,
    val accessControlEnabled: Boolean = true,
    val loginBaseUrl: String?,
    val userBaseUrl: String?,
    val customTabsEnabled: Boolean,
    val useAndroidAppUrls: Boolean,
    val customScheme: String?,
    val defaultUAID: String?,
    val uaidFeature: Map<String, String>? = null,
    addOnFeatures: Map<String, String>? = null,
    standaloneFeatures: Map<String, String>? = null,
    alwaysOnFeatures: Set<String>? = null,
    allSkus: List<String>? = null,
    localPublications: List<String>? = null,
    val postPurchaseHandler: SubscriptionPostPurchaseHandler? = null,
    val tracker: SubscriptionTracker? = null,
    private val listener: PurchaseInitializationListener?,
    winbackEligibilityDays: Double,
    private val gupRepository: GupRepository,
    private val buildUserBaseUrlUseCase: BuildUserBaseUrlUseCase,
    private val buildUserDataUrlUseCase: BuildUserDataUrlUseCase
) : BillingService.BillingListener {
    /**
     * Holds the activity that started the last purchase, set by launchSubscribeFlow and cleared in
     * onPurchaseAdded. Because the reference is weak, the activity can be collected before the
     * purchase returns; get() then gives null and the post-purchase screen or finish() is skipped.
     */
    private var activityContextRef: WeakReference<Activity>? = null
    /**
     * Set to true only by initializeGup, and only when the login URL, user URL and default UAID
     * are all non-null. isRegistrationActive reports it.
     */
    private var registrationActive = false
    /**
     * Starts as the values (the feature names) of addOnFeatures and standaloneFeatures.
     * isFeatureActive looks names up here, and deleteUserLoginData passes the whole set to the
     * store for deletion.
     */
    private val featureNames: MutableSet<String> = mutableSetOf()
    /**
     * Inverse of uaidFeature, mapping feature name to UAID, so {"u1" to "sports"} becomes
     * {"sports" to "u1"}. If two UAIDs map to the same feature, associate keeps the later entry.
     * It is null when uaidFeature is null.
     */
    val featureUaid: Map<String, String>? = uaidFeature?.entries?.associate{(k,v) -> (v to k)}
    /**
     * Starts with the constructor's tracker, if given, and is changed by addTracker and
     * removeTracker. Tracker events from login, logout, subscribe and subscribe-failure are sent
     * to every entry.
     */
    private var trackers: ArrayList<SubscriptionTracker> = ArrayList()
    /**
     * A null argument becomes an empty list, so initializeGup always hands Gup a non-null list.
     */
    private val localPublications: List<String> = localPublications ?: emptyList()

    /**
     * Kotlin runs property initializers and init blocks in declaration order, so this block fills
     * featureNames from the constructor maps before subscriptionStore or any Gup or billing setup
     * exists.
     */
    init {
        addOnFeatures?.let { features -> featureNames.addAll(features.values) }
        standaloneFeatures?.let { features -> featureNames.addAll(features.values) }
    }

    /**
     * Receives mutable copies of the feature maps and set, so changes made through the store do
     * not reach the caller's collections.
     */
    internal val subscriptionStore = SubscriptionStore(applicationContext, addOnFeatures?.toMutableMap(), standaloneFeatures?.toMutableMap(), alwaysOnFeatures?.toMutableSet())
    private val billingService: BillingService

    /**
     * Must stay below subscriptionStore: initializeGup reads the stored long-lived session key,
     * and BillingService.newInstance is given the store. billingService is assigned here once,
     * which is why it can be a val with no initializer.
     */
    init {
        initializeGup()
        billingService = BillingService.newInstance(applicationContext, this, allSkus, subscriptionStore, winbackEligibilityDays)
        tracker?.run { trackers.add(this) }
    }

    /**
     * Maps a SKU to the callers waiting to hear whether its purchase is valid.
     * onPurchaseValidating creates the entry (replacing any old one); notifyValidationListeners
     * calls every listener and then removes the entry. Adding to a SKU with no entry does nothing.
     */
    val validationListeners2 = mutableMapOf<String, MutableList<PurchaseValidationListener>>()

    /**
     * Called by Companion.disable before the singleton is dropped or replaced.
     */
    fun dispose() {
        billingService.disconnect()
    }

    /**
     * Registration happens only when all three values are non-null. Through Companion.initialize,
     * all three come from the same uaid, so passing a uaid turns registration on and omitting it
     * leaves Gup uninitialized.
     */
    internal fun initializeGup() {
        if (loginBaseUrl != null && userBaseUrl != null && defaultUAID != null) {
            registrationActive = true
            Gup.initialize(applicationContext,
                customTabsEnabled,
                useAndroidAppUrls,
                loginBaseUrl,
                userBaseUrl,
                defaultUAID,
                uaidFeature,
                localPublications,
                customScheme,
                subscriptionStore.loadLongLivedSessionKey(),
                GupContentKt(GupContent.getGupService()),
                gupRepository,
                buildUserBaseUrlUseCase,
                buildUserDataUrlUseCase
            )
        }
    }

    /**
     * Builds a listener tagged LOGIN for the feature mapped from uaid. When Gup provides a
     * login-status URL, that URL is fetched before the login screen opens; otherwise the screen
     * opens at once. In both paths the optional listener's onComplete runs just before
     * Gup.launchLogin.
     */
    fun launchLoginFlow(context: Context, qsps: String? = null, listener: LoginStatusCheckListener? = null, uaid: String? = null, onAuthenticated: () -> Unit) {
        val gupListener = SubscriptionGupListener(this, trackers, SubscriptionGupListener.ActionType.LOGIN, getFeatureName(uaid), onAuthenticated)
        // A user who only has store-subscription access and no Gup login gets a fresh login, with
        // no long-lived key, session key or anonymous id passed to Gup.
        val (longLivedSessionKey, sessionKey, anonymousId) = if (isInAppSubscriberOnly(context)) {
            Triple(null, null, null)
        } else {
            Triple(
                subscriptionStore.loadLongLivedSessionKey(),
                subscriptionStore.loadSessionKey(),
                subscriptionStore.getAnonymousId()
            )
        }
        // A null result means there is no status URL to call first, so the login is launched on
        // the calling thread.
        val url = Gup.getLoginUrl(longLivedSessionKey, anonymousId, uaid)
        if (url == null) {
            listener?.onComplete()
            Gup.launchLogin(context, longLivedSessionKey, sessionKey, anonymousId, gupListener, qsps)
        } else {
            // The URL is fetched only for its side effect on the connection. The body is never
            // read, and the request's outcome does not change what happens next.
            val request = Request.Builder().url(url).build()
            ContentRetriever.okHttpClient?.newCall(request)?.enqueue(
                object : Callback {
                    // A network failure is treated the same as a response, so the login still
                    // opens. OkHttp runs these callbacks on its own background thread, so
                    // onComplete and launchLogin run off the main thread here.
                    override fun onFailure(call: Call, e: IOException) {
                        onLoginStatusChecked()
                    }

                    override fun onResponse(call: Call, response: Response) {
                        // Closing the unread response releases its connection back to OkHttp.
                        response.close()
                        onLoginStatusChecked()
                    }

                    private fun onLoginStatusChecked() {
                        listener?.onComplete()
                        Gup.launchLogin(context, longLivedSessionKey, sessionKey, anonymousId, gupListener, qsps)
                    }
                }
            )
        }

    }

    /**
     * Unlike login, only the anonymous id is passed; no session keys are sent, whatever the user's
     * state.
     */
    fun launchCreateAccountFlow(context: Context, qsps: String? = null, uaid: String? = null, onAuthenticated: () -> Unit) {
        val gupListener = SubscriptionGupListener(this, trackers, SubscriptionGupListener.ActionType.CREATE_ACCOUNT, getFeatureName(uaid), onAuthenticated)
        Gup.launchCreateAccount(context, gupListener, subscriptionStore.getAnonymousId(), qsps)
    }

    /**
     * Uses the same listener and anonymous-id pattern as account creation, with the
     * ACTIVATE_ACCESS action type.
     */
    fun launchActivateAccessFlow(context: Context, qsps: String? = null, uaid: String? = null, onAuthenticated: () -> Unit) {
        val gupListener = SubscriptionGupListener(this, trackers, SubscriptionGupListener.ActionType.ACTIVATE_ACCESS, getFeatureName(uaid), onAuthenticated)
        Gup.launchActivateAccess(context, gupListener, subscriptionStore.getAnonymousId(), qsps)
    }

    /**
     * Gives null when uaid is null, when no uaidFeature map was configured, or when uaid is not a
     * key in the map.
     */
    fun getFeatureName(uaid: String? = null): String? = if (uaid == null || uaidFeature == null) null else uaidFeature[uaid]

    /**
     * Order: stored login data is deleted first, then Gup is logged out, then web cookies are
     * removed and flushed so the cleared state is persisted. The sign-in prompt flag is set so
     * knownUserLoggedOut can report true, and every tracker then receives onSignOut.
     */
    fun logoutAsync() {
        deleteUserLoginData()
        Gup.gupLogout()
        CookieManager.getInstance().removeAllCookies(null)
        CookieManager.getInstance().flush()
        subscriptionStore.setShowStatusChangedSignInPrompt(true)
        trackers.forEach { it.onSignOut(applicationContext) }
    }

    /**
     * Because the ids are added to featureNames itself, they stay in the set afterwards, and
     * isFeatureActive then also reports them as active.
     */
    fun deleteUserLoginData() {
        // Include the repository's property ids so their stored data is deleted as well.
        featureNames.addAll(gupRepository.getLocalPropertyIds())
        subscriptionStore.deleteUserLoginData(featureNames)
        gupRepository.deleteUserLoginData()
    }

    /**
     * The activity is remembered before billing starts, so onPurchaseAdded can act on it later.
     * The most recent purchase for the SKU's standalone feature (or for the content feature when
     * null) is passed along. If the launch returns false, each tracker gets the feature-specific
     * failure event for standalone SKUs and the general one for all others.
     */
    fun launchSubscribeFlow(activity: Activity, sku: String) {
        activityContextRef = WeakReference(activity)
        val standaloneFeature = subscriptionStore.identifyStandaloneFeature(sku)
        if (!billingService.launchBillingFlow(activity, sku, subscriptionStore.getMostRecentPurchase(standaloneFeature))) {
            trackers.forEach {
                if (standaloneFeature == null) {
                    it.onSubscribeFailed(applicationContext)
                } else {
                    it.onSubscribeFailed(standaloneFeature, applicationContext)
                }
            }
        }
    }

    /**
     * Does nothing unless a long-lived session key is stored, and the listener is then never
     * called. The UAID sent is the one mapped to the SKU's standalone feature; a content SKU with
     * no standalone feature sends null.
     */
    fun syncAccessSubscription(user: GupUser, purchase: PurchaseReceipt, listener: GupListener) {
        Log.d("SubscriptionStore", "syncAccessSubscription")
        subscriptionStore.loadLongLivedSessionKey()?.let { lsid ->
            val standaloneFeature = subscriptionStore.identifyStandaloneFeature(purchase.sku)
            billingService.updateSubscription(lsid, purchase, featureUaid?.get(standaloneFeature),
                SubscriptionSyncListener(this, lsid, user.anonymousId, listener, standaloneFeature))
        }
    }

    /**
     * Saves first, then informs the single constructor tracker (not the trackers list), then the
     * static userListeners through Companion.onSaveUserData.
     */
    fun saveUserData(user: GupUser, jsonUserData: String, featureName: String? = null) {
        Log.i("179","saveUserData(featureName = $featureName)")
        subscriptionStore.saveUserData(user, jsonUserData, featureName)
        tracker?.onUserDataRetrieved(applicationContext, user, featureName)
        onSaveUserData(user, featureName)
    }

    /**
     * A uaid mapped to a standalone feature checks that feature's stored access; an unmapped or
     * null uaid checks general subscription access. If access is already known, the answer is true
     * at once. If not, the answer waits on a matching purchase still being validated, or is false
     * at once when there is none.
     */
    fun hasNativeSubscriptionAccessInternal(context: Context, uaid: String? = null, validationListener: PurchaseValidationListener) {
        val standaloneFeature = uaidFeature?.get(uaid)
        val hasAccess = if (standaloneFeature != null) {
            SubscriptionStore.hasFeatureSubscriptionAccess(context, standaloneFeature)
        } else {
            SubscriptionStore.hasSubscriptionAccess(context)
        }
        if (hasAccess) {
            Log.d("SubscriptionManager", "hasNativeSubscriptionAccess immediate true")
            validationListener.onPurchaseValid(true)
        } else {
            // Picks the first SKU being validated whose standalone feature equals this one. For a
            // null feature, that is a SKU with no standalone feature, meaning a content SKU.
            // addValidationListener then succeeds, because the key was taken from the map.
            val sku = validationListeners2.keys.firstOrNull { subscriptionStore.identifyStandaloneFeature(it) == standaloneFeature }
            if (sku != null) {
                Log.d("SubscriptionManager", "hasNativeSubscriptionAccess add callback")
                addValidationListener(sku, validationListener)
            } else {
                Log.d("SubscriptionManager", "hasNativeSubscriptionAccess immediate false")
                validationListener.onPurchaseValid(false)
            }
        }
    }

    private fun getMostRecentPurchase(featureName: String?): PurchaseReceipt? {
        return subscriptionStore.getMostRecentPurchase(featureName)
    }

    /**
     * BillingListener
     */

    override fun onTransientFailure() {
        // Closes access in the store and still marks the module initialized, so observers waiting
        // on initializationLiveData proceed rather than wait forever.
        subscriptionStore.failClosed()
        listener?.onInitializationFailed()
        onInitialization()
    }

    /**
     * Records the billing failure statically, then also marks the module initialized so startup
     * can continue.
     */
    override fun onPermanentFailure() {
        SubscriptionStore.iabFailure()
        listener?.onInitializationFailed()
        onInitialization()
    }

    /**
     * Only records the cancel in the store; no listener or tracker is told here.
     */
    override fun onUserCanceled() {
        SubscriptionStore.userCanceled()
    }

    /**
     * Has no effect unless onPurchaseValidating has already created a list for the SKU, so
     * listeners can only join an ongoing validation.
     */
    fun addValidationListener(sku: String, listener: PurchaseValidationListener) {
        validationListeners2[sku]?.run {
            add(listener)
        }
    }

    /**
     * Each waiting listener is called once with the result, and the entry is then removed. A later
     * check for the same SKU therefore falls back to the stored access, or gets an immediate
     * false.
     */
    fun notifyValidationListeners(sku: String, isValid: Boolean) {
        validationListeners2[sku]?.run {
            for (listener in this) {
                listener.onPurchaseValid(isValid)
            }
        }
        validationListeners2.remove(sku)
    }

    private fun handleAccessForInAppOnlySub(response: GupStatusResponse?) {
        // Stores the long-lived key from the status response with no session key and the flag set
        // to true, then asks Gup for user data with no uaid or feature. A null response passes a
        // null key. On success the user is saved and cookies are cleared; errors, authentication
        // and cancel are ignored.
        subscriptionStore.saveUserLoginData(response?.gup_lsid, null, true)

        // Retrieve the user data without a specific uaid or feature.
        Gup.requestUserData(response?.gup_lsid, null, null, object : GupListener {
            override fun onSuccess(user: GupUser, jsonUser: String, featureName: String?) {
                saveUserData(user, jsonUser, featureName)
                CookieManager.getInstance().removeAllCookies(null)
                CookieManager.getInstance().flush()
            }

            override fun onError(failOpen: Boolean, isNetworkError: Boolean) {}
            override fun onAuthenticated(llSessionKey: String?, sessionKey: String?) {}
            override fun onCancel() {}
        })
    }

    /**
     * Startup callback from billing. Purchases are loaded into the store first. Then each
     * purchase's status is saved, and inactive purchases are re-validated.
     * Companion.onInitialization runs once all of those checks have called back.
     */
    override fun onPurchasesInitialized(purchases: List<PurchaseReceipt>, states: List<GupStatusResponse?>?) {
        subscriptionStore.initializePurchases(purchases)
        var inAppCheckResponse: GupStatusResponse? = null
        states?.let {
            // zip pairs purchases and states by index and stops at the shorter list. If several
            // content SKUs qualify for the in-app-only check, the response of the last one is
            // kept.
            purchases.zip(it) { purchase, response ->
                if (
                    isInAppSubscriberOnly(applicationContext)
                    && subscriptionStore.identifyStandaloneFeature(purchase.sku) == null
                ) {
                    inAppCheckResponse = response }
                subscriptionStore.saveSubscriptionStatus(response?.subscription_details?.status, subscriptionStore.identifyStandaloneFeature(purchase.sku) )
            }
        }


        // The in-app-only check above runs before inactive statuses are updated, and the Gup
        // user-data request runs only after the initialization listener has been told.
        updateInactivePurchaseStatuses(subscriptionStore.getInactives(), Companion::onInitialization)

        // Receives the full purchase list from billing, not only the active purchases.
        listener?.onPurchasesInitialized(purchases)

        // Check for in app purchases
        inAppCheckResponse?.let { handleAccessForInAppOnlySub(it) }
    }

    /**
     * Active purchases are added and have their status saved, while inactive ones are removed.
     * Access flags are not recomputed here; onPurchaseUpdatesComplete does that.
     */
    override fun onPurchaseUpdated(purchase: PurchaseReceipt, state: GupStatusResponse?) {
        if (purchase.active) {
            Log.d("Billing", "onPurchaseUpdated, add "+purchase.sku)
            subscriptionStore.addPurchase(purchase)
            if (
                isInAppSubscriberOnly(applicationContext)
                && subscriptionStore.identifyStandaloneFeature(purchase.sku) == null
            ) {
                handleAccessForInAppOnlySub(state)
            }
            // The status is stored under the SKU's standalone feature, or under null for a content
            // SKU.
            subscriptionStore.saveSubscriptionStatus(state?.subscription_details?.status, subscriptionStore.identifyStandaloneFeature(purchase.sku) )
        } else {
            Log.d("Billing", "onPurchaseUpdated, remove "+purchase.sku)
            subscriptionStore.removePurchase(purchase)
        }
    }

    /**
     * Recomputes access after the purchase updates, re-validates inactive purchases, and reports
     * the store's purchases to the listener, with an empty list when the store has none.
     */
    override fun onPurchaseUpdatesComplete() {
        subscriptionStore.updateSubscriptionAccess()
        updateInactivePurchaseStatuses(subscriptionStore.getInactives(), Companion::onInitialization)
        listener?.onPurchasesInitialized(subscriptionStore.getPurchases() ?: listOf())
    }

    /**
     * Opens a fresh list of waiting listeners for this SKU, replacing any earlier list for the
     * same SKU.
     */
    override fun onPurchaseValidating(purchase: PurchaseReceipt) {
        validationListeners2[purchase.sku] = mutableListOf<PurchaseValidationListener>()
    }

    /**
     * Waiting callers for the SKU learn the purchase is not valid, and their entry is cleared.
     */
    override fun onValidationFailed(purchase: PurchaseReceipt) {
        notifyValidationListeners(purchase.sku, false)
    }

    /**
     * Handles a newly completed purchase. The store is updated and access recomputed before any
     * listener or tracker is told, so their reads see the new state.
     */
    override fun onPurchaseAdded(purchase: PurchaseReceipt, state: GupStatusResponse?) {
        Log.d("SubscriptionManager", "onPurchaseAdded")
        // Purchases more than a minute old are ignored. A purchaseTime 90 000 ms in the past gives
        // 90 000 > 60 000, so the method returns without touching the store, the listeners or the
        // activity reference.
        if (System.currentTimeMillis() - purchase.purchaseTime > ONE_MIN) return

        subscriptionStore.addPurchase(purchase)
        subscriptionStore.removeInactive(purchase.sku)
        subscriptionStore.saveSubscriptionStatus(state?.subscription_details?.status, subscriptionStore.identifyStandaloneFeature(purchase.sku) )
        subscriptionStore.updateSubscriptionAccess()

        // Runs after updateSubscriptionAccess, so the preferences and tracker events it sets
        // reflect the purchase just added.
        setSubscribedPreference(purchase)
        val hasContentAccess = subscriptionStore.contentAccessProvidedBy(purchase.sku)
        val standaloneFeature = if (hasContentAccess) null else subscriptionStore.identifyStandaloneFeature(purchase.sku)
        // A SKU that gives neither content access nor a standalone feature is reported invalid.
        // The else branch covers content SKUs (feature null) and standalone-feature SKUs.
        if (!hasContentAccess && standaloneFeature == null) {
            notifyValidationListeners(purchase.sku, false)
        } else {
            // Stores the purchase token in preferences for both content and standalone-feature
            // purchases.
            PreferencesManager.setGoogleSubscriptionToken(applicationContext, purchase.purchaseToken)
            val user = subscriptionStore.getUserData(standaloneFeature)
            // Without any stored session key, or without a known user guid for the feature, there
            // is nothing to sync with Gup. The purchase is then reported valid at once and the
            // post-purchase screen is shown on the launching activity, if it still exists.
            if ((subscriptionStore.loadLongLivedSessionKey() == null &&
                        subscriptionStore.loadSessionKey() == null) || user?.guid == null) {
                notifyValidationListeners(purchase.sku, true)
                activityContextRef?.get()?.run {
                    postPurchaseHandler?.showPostPurchase(this)
                }
            } else {
                // With a logged-in user, validation listeners are not notified here.
                // GupUserUpdateListener receives the sync result, and the launching activity is
                // finished.
                syncAccessSubscription(user, purchase, GupUserUpdateListener(this, purchase, standaloneFeature))
                activityContextRef?.get()?.finish()
            }
        }
        // Cleared on every path past the age check, so a later purchase cannot reuse this
        // activity.
        activityContextRef = null

        // Runs after the store update, so isInAppSubscriberOnly already counts this purchase's
        // access when deciding whether to fetch user data.
        if (
            isInAppSubscriberOnly(applicationContext)
            && subscriptionStore.identifyStandaloneFeature(purchase.sku) == null
        ) {
            handleAccessForInAppOnlySub(state)
        }
    }

    /**
     * Re-validates each inactive purchase and calls onComplete exactly once when every validation
     * has called back, either success or error. A null or empty list calls onComplete at once.
     * With three inactive purchases, onComplete runs on the third callback.
     */
    private fun updateInactivePurchaseStatuses(purchases: List<PurchaseReceipt>?, onComplete: () -> Unit) {
        if (!purchases.isNullOrEmpty()) {
            var count = purchases.size
            val countDown = CountDown(count, onComplete)
            purchases.forEach{
                billingService.validatePurchaseCoroutine (it,
                    { status ->
                        val standaloneFeature = subscriptionStore.identifyStandaloneFeature(it.sku)
                        if(status.status == 200){
                            val details = status.subscription_details
                            // A 200 reply with details that are not INVALID keeps the inactive
                            // purchase and saves its status. A 200 reply with missing or INVALID
                            // details removes it and clears the feature's status.
                            if (details != null && details.status != SubscriptionStatus.INVALID) {
                                subscriptionStore.saveSubscriptionStatus(details.status, standaloneFeature)
                            } else {
                                subscriptionStore.removeInactive(it.sku)
                                subscriptionStore.saveSubscriptionStatus(null, standaloneFeature)
                            }
                        }
                        else if(status.status == 500) {
                            // A 500 reply also drops the inactive purchase and clears its status.
                            // Any other status code leaves both untouched, but still counts down.
                            subscriptionStore.removeInactive(it.sku)
                            subscriptionStore.saveSubscriptionStatus(null, standaloneFeature)
                        }
                        // Decrementing after the store writes means onComplete sees every saved
                        // status.
                        countDown.decrement()
                    },
                    { countDown.decrement() })}
        } else {
            // With no inactive purchases, completion is immediate. This is how startup still
            // reaches Companion.onInitialization when nothing needs re-checking.
            onComplete()
        }
    }

    /**
     * Sets the content preference and sends the content subscribe event when the SKU gives content
     * access. Then it sets a preference for each feature the SKU gives, and posts one Gup
     * subscribe event with the stored user's guid, if there is one.
     */
    private fun setSubscribedPreference(purchase: PurchaseReceipt) {
        var hasSubscribed = false
        if (subscriptionStore.contentAccessProvidedBy(purchase.sku)) {
            PreferencesManager.setLocalSubscription(applicationContext, true)
            trackers.forEach {
                it.onSubscribe(applicationContext,
                    purchase.sku,
                    purchase.orderId,
                    getProductDetails(purchase.sku))
            }
            hasSubscribed = true
        }
        // Every feature gets its preference set, but a feature tracker event is sent only while
        // hasSubscribed is false. A content SKU with two features sends one content event and no
        // feature events; a SKU with only two features sends an event for the first feature only.
        subscriptionStore.featureAccessProvidedBy(purchase.sku)?.forEach {
            PreferencesManager.setFeatureSubscription(applicationContext, it, true)
            if (!hasSubscribed) {
                trackers.forEach { tracker ->
                    tracker.onSubscribe(it,
                        applicationContext,
                        purchase.sku,
                        purchase.orderId,
                        getProductDetails(purchase.sku))
                }
            }
            hasSubscribed = true
        }
        // The subscribe event needs a stored guid; without a logged-in user, only the local
        // preferences and tracker events are written.
        if (hasSubscribed) {
            subscriptionStore.getUserData()?.guid?.let {
                Gup.postSubscribeEvent(it)
            }
        }
    }

    /**
     * Counts pending callbacks. onComplete fires only on the call that brings count to exactly
     * zero; any later call drives it negative and fires nothing.
     */
    private class CountDown(var count: Int, val onComplete: () -> Unit) {
        fun decrement() {
            count -= 1
            if (count == 0) {
                onComplete()
            }
        }
    }

    /**
     * Called once per request with the validity of the relevant purchase, either at once or when
     * validation of a pending SKU finishes.
     */
    interface PurchaseValidationListener{
        fun onPurchaseValid(isValid: Boolean)
    }
    /**
     * onInitializationFailed comes from either billing failure callback. onPurchasesInitialized
     * comes from startup and from each finished round of purchase updates, so it may run more than
     * once.
     */
    interface PurchaseInitializationListener{
        fun onPurchasesInitialized(purchases: List<PurchaseReceipt>)
        fun onInitializationFailed()
    }

    /**
     * onComplete runs just before the Gup login screen is launched, after any login-status request
     * has finished.
     */
    interface LoginStatusCheckListener {
        fun onComplete()
    }

    /**
     * Static entry point. Only one SubscriptionManager lives in manager at a time; the static
     * access and state values are read from SubscriptionStore directly, so many of them answer
     * even when no instance exists.
     */
    companion object : LegacySubscriptionDataSource {
        /**
         * One minute in milliseconds; purchases older than this are ignored by onPurchaseAdded.
         */
        private const val ONE_MIN = 60000
        /**
         * Replaced by initialize, cleared by disable, and read through instance.
         */
        private var manager: SubscriptionManager? = null
        private var initialized = false
        /**
         * Posts true once the first readiness signal arrives after startup or coldStart, and false
         * when coldStart resets readiness. postValue lets billing and network threads update it.
         */
        @JvmStatic
        var initializationLiveData = MutableLiveData<Boolean>()
        /**
         * Receives onUserSaved each time an instance saves Gup user data.
         */
        private val userListeners: MutableList<LegacySubscriptionDataSource.UserListener> = mutableListOf()
        /**
         * Set together with profileUrl, only when initialize gets a uaid; otherwise both keep
         * their earlier values.
         */
        var profileBaseUrl: String = ""
        var profileUrl: String = ""



        /**
         * Empty when there is no instance or no uaidFeature configuration.
         */
        override val featureUaidMap: Map<String, String>
            get() = instance?.featureUaid ?: mapOf()

        /**
         * Resets the store and marks the module not ready. It then asks the current instance to
         * refresh purchases; readiness returns only when onInitialization is called again.
         */
        @JvmStatic
        fun coldStart() {
            SubscriptionStore.coldStart()
            reinitialize()
            instance?.billingService?.refreshPurchases()
        }

        @JvmStatic
        fun setDeviceTargetingId(deviceTargetingId: String?) {
            Gup.deviceTargetingId = deviceTargetingId
        }

        /**
         * Any previous instance is disposed first, so only one BillingService stays connected. Gup
         * URLs, profile URLs and registration all depend on uaid being provided.
         */
        @JvmStatic
        @JvmOverloads
        fun initialize(context: Context,
                       isTest: Boolean,
                       accessControlEnabled: Boolean = true,
                       hostname: String? = null,
                       customTabsEnabled: Boolean,
                       useAndroidAppUrls: Boolean,
                       customScheme: String?,
                       uaid: String? = null,
                       uaidFeature: Map<String, String>? = null,
                       addOnFeatures: Map<String, String>? = null,
                       standaloneFeatures: Map<String, String>? = null,
                       alwaysOnFeatures: Set<String>? = null,
                       allSkus: List<String>? = null,
                       localPublications: List<String>? = null,
                       postPurchaseHandler: SubscriptionPostPurchaseHandler? = null,
                       tracker: SubscriptionTracker? = null,
                       listener: PurchaseInitializationListener? = null,
                       winbackEligibilityDays: Double,
                       gupRepository: GupRepository,
                       buildUserBaseUrlUseCase: BuildUserBaseUrlUseCase,
                       buildUserDataUrlUseCase: BuildUserDataUrlUseCase
        ) {
            disable()
            // Test mode passes "-stage" into the URL templates; production passes an empty suffix.
            val subdomain = if (isTest) "-stage" else ""
            // With no uaid both URLs stay null, which keeps Gup registration off. The bases are
            // settings (R.string.gup_login_url, gup_user_url) given the stage suffix and hostname.
            val loginBaseUrl = uaid?.let { context.getString(R.string.gup_login_url, subdomain, hostname) + uaid }
            // Both URLs are null when uaid is null, and that uaid is also passed as defaultUAID,
            // so initializeGup registers with Gup exactly when uaid is given.
            val userBaseUrl = uaid?.let { context.getString(R.string.gup_user_url, subdomain, hostname) }

            // Both profile URLs come from hostname only. profileUrl appends the newsletter
            // management path to the base.
            uaid?.let {profileBaseUrl = "https://profile.$hostname"
                profileUrl = "$profileBaseUrl/newsletters/manage/"
            }

            // The application context is stored, not the caller's context, so the singleton does
            // not hold an activity.
            manager = SubscriptionManager(context.applicationContext,
                accessControlEnabled,
                loginBaseUrl,
                userBaseUrl,
                customTabsEnabled,
                useAndroidAppUrls,
                customScheme,
                uaid,
                uaidFeature,
                addOnFeatures,
                standaloneFeatures,
                alwaysOnFeatures,
                allSkus,
                localPublications,
                postPurchaseHandler,
                tracker,
                listener,
                winbackEligibilityDays,
                gupRepository,
                buildUserBaseUrlUseCase,
                buildUserDataUrlUseCase
            )
        }

        /**
         * Safe to call when no instance exists. After it runs, instance is null and instance-based
         * queries return their defaults, such as false, null or an empty map.
         */
        fun disable() {
            manager?.run {
                dispose()
            }
            manager = null
        }

        /**
         * Get an instance of the Subscription Manager if it's been initialized.
         */
        @JvmStatic
        val instance: SubscriptionManager?
            get() = manager


        /**
         * Verify that the Subscription Manager is running and accessible.
         */
        @JvmStatic
        override val isInitialized: Boolean
            get() = initialized

        /**
         * Mark the manager ready for use.
         */
        internal fun onInitialization() {
            // Only the first call after startup or coldStart posts true. Later calls from further
            // failures or purchase updates change nothing.
            if (!initialized) {
                initialized = true
                initializationLiveData.postValue(true)
            }
        }

        /**
         * Clears readiness and tells observers false until the next onInitialization.
         */
        private fun reinitialize() {
            initialized = false
            initializationLiveData.postValue(false)
        }

        /**
         * Let observers know when the user logs in or logs out.
         */
        @JvmStatic
        override val loggedInLiveData: LiveData<Boolean>
            get() = SubscriptionStore.loggedInLiveData

        /**
         * Let observers know when the user logs in or fail open is in effect.
         */
        @JvmStatic
        val loggedInOrFailOpenLiveData: LiveData<Boolean>
            get() = SubscriptionStore.loggedInOrFailOpenLiveData

        /**
         * Let observers know when the user has active access.
         */
        @JvmStatic
        override val hasAccessLiveData: LiveData<Boolean>
            get() = SubscriptionStore.hasAccessLiveData

        override val gupUserLiveData: LiveData<GupUser>
            get() = SubscriptionStore.gupUserLiveData

        override fun getGupUserLiveDataForFeature(uaid: String): LiveData<GupUser>? {
            // Finds the feature name whose UAID equals the argument. An unknown UAID gives a null
            // feature name, so the lookup uses a null key.
            val featureName = featureUaidMap.filterValues { value -> value == uaid }.keys.firstOrNull()

            return SubscriptionStore.gupFeatureUserLiveData[featureName]
        }

        override fun addListener(userListener: LegacySubscriptionDataSource.UserListener) {
            userListeners.add(userListener)
        }

        override fun removeListener(userListener: LegacySubscriptionDataSource.UserListener) {
            userListeners.remove(userListener)
        }

        /**
         * Called from instance saveUserData; every registered listener receives the user and
         * feature name.
         */
        private fun onSaveUserData(user: GupUser, featureName: String?) {
            userListeners.forEach {
                it.onUserSaved(user, featureName)
            }
        }

        @JvmStatic
        val hasSubscriptionAccessLiveData: LiveData<Boolean>
            get() = SubscriptionStore.hasSubscriptionAccessLiveData

        @JvmStatic
        val hasGupAccessLiveData: LiveData<Boolean>
            get() = SubscriptionStore.gupAccessLiveData

        @JvmStatic
        val hasGupUserLiveData: LiveData<Boolean>
            get() = SubscriptionStore.gupUserRetrievedLiveData

        @JvmStatic
        fun getFeatureAccessLiveData(featureName: String): LiveData<Boolean>? {
            // Gives null when the store has no LiveData for the name.
            return SubscriptionStore.getSubscriptionLiveData(featureName)
        }

        @JvmStatic
        val iabFailureLiveData: LiveData<Boolean>
            get() = SubscriptionStore.iabFailureLiveData

        @JvmStatic
        val userCanceledLiveData: ActionLiveData<Boolean>
            get() = SubscriptionStore.userCanceledLiveData

        @JvmStatic
        fun isLoggedIn(context: Context): Boolean {
            // Logged in means the stored general user data has a guid; the static store read works
            // even with no instance.
            val user = SubscriptionStore.getUserData(context, null)
            return user?.guid != null
        }

        /**
         * True when there is no Gup login but native subscription access exists. Login and
         * user-data handling use this to treat such users separately.
         */
        @JvmStatic
        fun isInAppSubscriberOnly(context: Context): Boolean =
            !isLoggedIn(context) && SubscriptionStore.hasSubscriptionAccess(context)

        @JvmStatic
        fun isLoggedInOrFailOpen(context: Context): Boolean {
            // Also true while the store's Gup fail-open flag is set, even with no logged-in user.
            return isLoggedIn(context) || SubscriptionStore.gupFailOpen
        }

        /**
         * Get the stored long-lived session key, if the user is logged in.
         */
        @JvmStatic
        fun getLongLivedSessionKey(context: Context): String? {
            return SubscriptionStore.loadLongLivedSessionKey(context)
        }

        @JvmStatic
        fun getAnonymousId(context: Context): String? {
            return SubscriptionStore.getAnonymousId(context)
        }

        /**
         * Get the User Access Identifier.
         */
        fun getUAID(): String = instance?.defaultUAID ?: ""

        /**
         * @return Details if a current subscription is detected.
         */
        @JvmStatic
        fun determinePurchaseProviding(featureName: String?): PurchaseReceipt? {
            return instance?.getMostRecentPurchase(featureName)
        }

        /**
         * @return The sku of the subscription detected or null.
         */
        @JvmStatic
        fun determineSkuProviding(featureName: String?): String? {
            return instance?.getMostRecentPurchase(featureName)?.sku
        }

        @JvmStatic
        fun hasSubscriptionAccess(context: Context): Boolean {
            // Despite its name, this returns the store's known-access result, the same as
            // hasKnownAccess below.
            return SubscriptionStore.hasKnownAccess(context)
        }

        /**
         * If true, then the Gup registration is good.
         */
        @JvmStatic
        fun isRegistrationActive(): Boolean = instance?.registrationActive ?: false

        /**
         * If true, then feature access is being checked.
         */
        @JvmStatic
        fun isAccessControlActive(): Boolean = instance?.accessControlEnabled ?: false

        /**
         * If true, then the user is currently in a 'fail open' state.
         */
        @JvmStatic
        fun isFailOpen(): Boolean = SubscriptionStore.isFailOpen()

        /**
         * Check if the user has access to otherwise premium content
         * @param context The context used to check data source.
         * @return true if the Manager is active and has access, or not active and fails open.
         */
        @JvmStatic
        fun hasAccess(context: Context): Boolean {
            // With no instance, access is granted, matching the documented fail-open behaviour.
            return instance == null || SubscriptionStore.hasAnyAccess(context)
        }

        /**
         * Query if any access is currently known through Gup.
         */
        @JvmStatic
        fun hasGupAccess(context: Context): Boolean {
            return SubscriptionStore.hasGupAccess(context)
        }

        /**
         * Check if the user has recognized any native subscription
         */
        @JvmStatic
        fun hasNativeSubscriptionAccess(context: Context): Boolean {
            return SubscriptionStore.hasSubscriptionAccess(context)
        }


        /**
         * Without an instance, the listener is told false at once; otherwise the instance decides
         * whether to answer now or wait for a SKU being validated.
         */
        @JvmStatic
        fun hasNativeSubscriptionAccess(context: Context, uaid: String? = null, validationListener: PurchaseValidationListener) {
            Log.d("SubscriptionManager", "hasNativeSubscriptionAccess")
            val manager = instance
            if (manager != null) {
                manager.hasNativeSubscriptionAccessInternal(context, uaid, validationListener)
            } else {
                Log.d("SubscriptionManager", "hasNativeSubscriptionAccess immediate false")
                validationListener.onPurchaseValid(false)
            }
        }


        /**
         * Check if there is an expectation for modify access to content.
         */
        @JvmStatic
        fun hasKnownAccess(context: Context): Boolean {
            return SubscriptionStore.hasKnownAccess(context)
        }

        /**
         * Check if the given feature is recognized by the configured set of features.
         */
        @JvmStatic
        fun isFeatureActive(featureName: String): Boolean {
            // False without an instance. The set holds the configured add-on and standalone names,
            // plus any repository property ids added by deleteUserLoginData.
            return instance?.featureNames?.contains(featureName) ?: false
        }

        /**
         * Check if the user has access to the given feature.
         * @param context The Context that wants to access data.
         * @param featureName Feature to check.
         * @return True if the Subscription Manager is active and has access to the feature.
         */
        @JvmStatic
        fun hasFeatureAccess(context: Context?, featureName: String): Boolean {
            // The context is not used; the result depends only on the current instance's store.
            return hasSubscriptionFeatureAccess(featureName)
        }

        /**
         * Check if the user has access to the given feature.
         * @param featureName Feature to check.
         * @return True if the Subscription Manager is active and has access to the feature.
         */
        override fun hasFeatureAccess(featureName: String): Boolean {
            return hasSubscriptionFeatureAccess(featureName)
        }

        /**
         * Check if the user has access to the given feature.
         * @param featureName Feature to check.
         * @return True if the Subscription Manager is active and the store reports any access for the feature.
         */
        @JvmStatic
        fun hasSubscriptionFeatureAccess(featureName: String): Boolean {
            // False when no instance exists, even if stored data shows access.
            return instance?.subscriptionStore?.hasAnyFeatureAccess(featureName) ?: false
        }

        @JvmStatic
        fun hasKnownFeatureAccess(context: Context, featureName: String): Boolean {
            return SubscriptionStore.hasFeatureSubscriptionAccess(context, featureName)
        }

        /**
         * Check if the given purchase SKU is recognized.
         *
         * @param sku The unique identification string of the subscription purchase.
         */
        @JvmStatic
        fun hasPurchase(sku: String): Boolean {
            val receipt = instance?.subscriptionStore?.loadPurchase(sku)
            return receipt != null
        }

        /**
         * Retrieve the user object if any is stored from the last login attempt if the user is validated.
         * @param context The context used to resolve the saved data.
         * @return Data for the active user if the user has valid login info.
         */
        @JvmStatic
        @JvmOverloads
        fun getGupUser(context: Context, uaid: String? = null): GupUser? {
            // A null uaid, or one with no mapped feature, reads the general user. No instance
            // gives null, even though the read itself is static.
            val standaloneFeature = if (uaid == null)  null else instance?.uaidFeature?.get(uaid)
            return instance?.run {
                SubscriptionStore.getUserData(context, standaloneFeature)
            }
        }

        @JvmStatic
        fun getGupUserLicenseTypesAndTmobileProduct(context: Context): ArrayList<String> {
            // Starts with the user's own license type, then adds each enabled license not already
            // listed. SKU-derived entries follow, and the list is then sorted.
            val licenses = mutableListOf<String>()
            getGupUser(context)?.let { gupUser ->
                gupUser.userLicenseType?.run {
                    licenses.add(this)
                }
                gupUser.licenses?.forEach {
                    if (it.enabled && !licenses.contains(it.licenseType)) {
                        licenses.add(it.licenseType)
                    }
                }
            }
            // Each stored SKU that passes the substring check adds "LICENSE_TYPE_<sku>_GENERATED",
            // without a duplicate check. A matching SKU "abc" gives "LICENSE_TYPE_abc_GENERATED".
            SubscriptionStore.getStoredSkus(context)?.forEach {
                if (it.contains("tmobile")) {
                    licenses.add("LICENSE_TYPE_${it}_GENERATED")
                }
            }
            // Case-insensitive ordering keeps the result stable whatever order the sources added
            // entries in.
            licenses.sortWith(String.CASE_INSENSITIVE_ORDER)
            return ArrayList(licenses)
        }

        @JvmStatic
        fun getLocalGupUser(context: Context, siteCode: String): GupUser? {
            return SubscriptionStore.getUserData(context, siteCode)
        }

        /**
         * Retrieve the known access.
         * @param context The context used to resolve the saved data.
         * @return true if there is any active site access.
         */
        @JvmStatic
        fun hasLocalAccess(context: Context, siteCode: String): Boolean {
            return getLocalGupUser(context, siteCode)?.hasMarketAccess() ?: false
        }

        @JvmStatic
        fun getLicenseType(context: Context): String? {
            // A user license of NONE is upgraded to MOBILE_SUBSCRIBER when store subscription
            // access exists; any other license type is returned as is.
            getGupUser(context)?.let { gupUser ->
                gupUser.userLicenseType?.let { licenceType ->
                    return if (licenceType == LicenseType.NONE.value && hasSubscriptionAccess(
                            context
                        )
                    )
                        LicenseType.MOBILE_SUBSCRIBER.value
                    else licenceType
                }
            }
            // Reached when there is no user or no license type; the answer then depends only on
            // subscription access.
            return if (hasSubscriptionAccess(context)) LicenseType.MOBILE_SUBSCRIBER.value else LicenseType.NONE.value
        }

        @JvmStatic
        fun getLicenseDFP(context: Context): String? {
            val licenseType = getLicenseType(context)
            return LicenseType.getLicenseType(licenseType).dfp
        }

        /**
         * Get the current user's license type, or "unauthenticated" if there is none.
         */
        @JvmStatic
        fun getCurrentUserLicenseType(context: Context?): String? {
            // Gives "unauthenticated" when context is null, when no user is stored, or when the
            // user has no license type.
            return context?.let{getGupUser(context)?.userLicenseType} ?: "unauthenticated"
        }

        @JvmStatic
        @JvmOverloads
        fun getSubscriptionStatus(featureName: String? = null): SubscriptionStatus? {
            return instance?.subscriptionStore?.getSubscriptionStatus(featureName)
        }

        /**
         * Check if the user is eligible for a retarget offer.
         */
        @JvmStatic
        @JvmOverloads
        fun isEligibleForRetarget(context: Context?, featureName: String? = null): Boolean {
            return false
        }

        /**
         * Launch a GUP login flow
         */
        @JvmStatic
        @JvmOverloads
        fun launchLogin(context: Context, qsps: String? = null, listener: LoginStatusCheckListener? = null, onAuthenticated: () -> Unit = {}) {
            instance?.launchLoginFlow(context, qsps, listener, null, onAuthenticated)
        }

        /**
         * Launch a GUP Create Account flow
         */
        @JvmStatic
        @JvmOverloads
        fun launchCreateAccount(context: Context, qsps: String? = null, onAuthenticated: () -> Unit = {}) {
            instance?.launchCreateAccountFlow(context, qsps, null, onAuthenticated)
        }

        /**
         * Launch a GUP Activate Access flow
         */
        @JvmStatic
        @JvmOverloads
        fun launchActivateAccess(context: Context, qsps: String? = null, onAuthenticated: () -> Unit = {}) {
            instance?.launchActivateAccessFlow(context, qsps, null, onAuthenticated)
        }

        @JvmStatic
        fun handleCustomTabsPath(path: String): Boolean {
            return Gup.handleCustomTabsPath(path)
        }

        /**
         * Perform user log out.
         */
        @JvmStatic
        fun logout() {
            instance?.logoutAsync()
            // Runs after the logout has cleared local login data, so refreshed purchases are
            // processed for a logged-out user.
            instance?.billingService?.refreshPurchases()
        }

        /**
         * Launch the purchase flow for the given sku.
         */
        @JvmStatic
        fun subscribeSingle(activity: Activity, sku: String) {
            instance?.launchSubscribeFlow(activity, sku)
        }

        /**
         * Null for a null SKU or when no instance exists.
         */
        fun getProductDetails(sku: String?): EuclidProductDetails? {
            return if (sku == null) {
                null
            } else {
                instance?.run {
                    billingService.getProductDetails(sku)
                }
            }
        }

        /**
         * By default, drops every history entry whose SKU contains "puzzles". Null without an
         * instance.
         */
        fun getPurchaseHistory(excludeCrosswords: Boolean = true): Map<String, Long>? {
            val map = instance?.run {
                billingService.purchaseHistory
            }
            return if (excludeCrosswords) {
                map?.filter {
                    !it.key.contains("puzzles")
                }
            } else {
                map
            }
        }

        /**
         * Takes the SKU of the most recent purchase for the feature, reads its product's period
         * string, and returns the enum constant whose period matches the string's last character,
         * ignoring case. With no purchase or product details, the result is UNKNOWN.
         */
        fun getSubscriptionPeriod(featureName: String? = null): SubscriptionPeriod {
            val sku = determineSkuProviding(featureName)
            val subscriptionPeriod = getProductDetails(sku)?.subscriptionPeriod
            subscriptionPeriod?.let { period ->
                return SubscriptionPeriod.values().first {
                    it.period.equals(period.last(), ignoreCase = true)
                }
            }
            return SubscriptionPeriod.UNKNOWN
        }

        @JvmStatic
        fun validatePaidTrialSubscriptionEnd(sku: String, paidTrialSubmit: () -> Unit) {
            // The callback runs only when an instance exists, a purchase is stored for the SKU,
            // and billing reports it is in its introductory period.
            instance?.run {
                subscriptionStore.loadPurchase(sku)?.let { purchase ->
                    if (billingService.isPurchaseInIntroPeriod(purchase))
                        paidTrialSubmit()
                }
            }
        }

        @JvmStatic
        fun addTracker(tracker: SubscriptionTracker) {
            // Ignored without an instance; trackers belong to the current instance, so a new
            // initialize starts again from the single constructor tracker.
            instance?.trackers?.add(tracker)
        }

        /**
         * Remove this tracker from the list of trackers.
         */
        @JvmStatic
        fun removeTracker(tracker: SubscriptionTracker) {
            instance?.trackers?.remove(tracker)
        }

        /**
         * Save the atyponid value.
         */
        fun saveAtyponid(value: String) {
            // Does nothing without an instance, so the value is not stored.
            instance?.run {
                subscriptionStore.saveAtyponid(value)
            }
        }

        /**
         * @param value The CAM-EID value from targeting to be stored.
         */
        fun saveCamEid(value: String) {
            instance?.run {
                subscriptionStore.saveCamEid(value)
            }
        }

        /**
         * Get the CAM-EID stored value for targeting.
         */
        @JvmStatic
        fun getCamEid(context: Context): String? = instance?.subscriptionStore?.getCamEid(context)

        /**
         * Get the atyponid stored value.
         */
        @JvmStatic
        fun getAtyponid(context: Context): String? = instance?.subscriptionStore?.getAtyponid(context)

        /**
         * True if there has been a past record of a valid login.
         */
        @JvmStatic
        fun isKnownUser(): Boolean = instance?.subscriptionStore?.getIsKnownUser() ?: false

        /**
         * True if the state appears to be from a past login, but now appears to be logged out.
         */
        @JvmStatic
        fun knownUserLoggedOut(context: Context): Boolean =
            !isLoggedIn(context) && (instance?.subscriptionStore?.getIsKnownUser() == true) && instance?.subscriptionStore?.showStatusChangedSignInPrompt() == true

        /**
         * If true, the status change sign in prompt will not show.
         */
        @JvmStatic
        fun disableStatusChangedSignInPrompt() {
            instance?.subscriptionStore?.disableStatusChangedSignInPrompt()
        }
    }
}
