/*
 * Persists purchase receipts, login keys, GUP user data and access flags in two SharedPreferences
 * files: "subscriptions", opened here, and a GUP file taken from GupLocalDataSource through a Hilt
 * entry point. The same keys are exposed as LiveData. Nearly all state lives in the companion
 * object, so every SubscriptionStore and every static caller shares it. Constructing a store
 * records the add-on, standalone and always-on feature maps, opens both files, carries over a
 * legacy session key and builds the LiveData. updateSubscriptionAccess turns stored SKUs and GUP
 * entitlements into the boolean access flags, and initializePurchases and deleteUserLoginData call
 * it after their writes. Billing and GUP fail-open flags are OR-ed into access on top of those
 * stored flags.
 */
package com.alravik.android.subscriptions

import android.content.Context
import android.content.SharedPreferences
import android.util.Log
import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import com.alravik.android.content.gup.entities.GupUser
import com.alravik.android.content.gup.impl.SubscriptionStatus
import com.alravik.android.alravik_user_platform.GupContent
import com.alravik.android.subscriptions.data.GupLocalDataSource
import com.alravik.android.subscriptions.data.GupLocalDataSource.Companion.userDataPrefTag
import com.alravik.android.utils.ActionLiveData
import com.alravik.android.utils.BooleanAndLiveData
import com.alravik.android.utils.BooleanOrLiveData
import com.alravik.android.utils.ImmutableBooleanLiveData
import com.alravik.android.utils.booleanLiveData
import com.alravik.android.utils.nonNullStringLiveData
import com.alravik.android.utils.objectLiveData
import com.google.firebase.crashlytics.FirebaseCrashlytics
import dagger.hilt.EntryPoint
import dagger.hilt.InstallIn
import dagger.hilt.android.EntryPointAccessors
import dagger.hilt.components.SingletonComponent
import java.io.ByteArrayInputStream
import java.io.UnsupportedEncodingException
import java.nio.charset.Charset

private const val PREF_TAG_SESSION_KEY = "sessionKey"
private const val PREF_TAG_HAS_GUP_ACCESS = "getGupAccessState"
private const val PREF_TAG_HAS_USER_EVER_LOGGED_IN = "hasUserEverLoggedIn"
private const val PREF_TAG_ANONYMOUS_ID = "anonymousId"
private const val PREF_TAG_LONG_LIVED_SESSION_KEY = "lls-key"
private const val PREF_TAG_HAS_SUBSCRIPTION_ACCESS = "subscription_access"
/**
 * Base key for the stored status. subscriptionStatusPrefTag appends "_<feature>" for per-feature
 * statuses, and clearSubscriptionSharedPreferences keeps every key that contains this text.
 */
private const val PREF_TAG_SUBSCRIPTION_STATUS = "subscriptionStatus"
private const val PREF_TAG_SHOW_STATUS_CHANGED_SIGN_IN_PROMPT = "showSignInStatusChangedPrompt"
private const val PREF_TAG_EEDITION_TOKEN = "eeditionToken"
private const val PREF_CAM_EID = "cam_eid"
private const val PREF_ATYPONID = "atyponid"

private const val PURCHASED_SKUS = "purchased_skus"
private const val INACTIVE_SKUS = "inactive_skus"

private const val ROOT_PREF = "subscriptions"
private const val ROOT_GUP_PREF = "gup"

private const val GUID_LENGTH = 36

private const val DIGITAL_ACCESS = "digital"

/**
 * Example: "featureA" gives "subscriptionStatus_featureA", and null gives the plain
 * "subscriptionStatus" used for overall access.
 */
internal fun subscriptionStatusPrefTag(featureName: String?): String {
    return if (featureName != null) "${PREF_TAG_SUBSCRIPTION_STATUS}_${featureName}"
    else PREF_TAG_SUBSCRIPTION_STATUS
}

/**
 * Example: SKU "abc" gives "inactive-abc". This keeps an inactive receipt apart from an active
 * one, which is stored under the bare SKU.
 */
internal fun inactiveSubscriptionPrefTag(sku: String) = "inactive-${sku}"

/**
 * The maps are keyed by a text that is looked for inside SKUs, and their values are feature names.
 * Every construction overwrites the shared maps, while the feature names from both maps accumulate
 * in featureNames.
 */
class SubscriptionStore(context: Context, addOnFeatures : MutableMap<String, String>? = null, standaloneFeatures : MutableMap<String, String>? = null, alwaysOnFeatures : MutableSet<String>? = null) {

    private val applicationContext = context.applicationContext

    /**
     * The maps must be set before initLiveData reads alwaysOnFeatures. The preferences must be
     * opened first because initLiveData silently skips each block whose preferences field is still
     * null.
     */
    init {
        Companion.addOnFeatures = addOnFeatures
        Companion.standaloneFeatures = standaloneFeatures
        Companion.alwaysOnFeatures = alwaysOnFeatures
        standaloneFeatures?.let { featureNames.addAll(it.values) }
        addOnFeatures?.let { featureNames.addAll(it.values) }
        initSharedPreferences(context)
        initLiveData(featureNames, alwaysOnFeatures)
    }

    /**
     * Lets initSharedPreferences reach the singleton GupLocalDataSource from a plain Context
     * through EntryPointAccessors.fromApplication.
     */
    @EntryPoint
    @InstallIn(SingletonComponent::class)
    interface SharedPreferenceEntryPoint {
        fun getGupLocalDataSource(): GupLocalDataSource
    }

    companion object {
        /**
         * Legacy preferences file and key, read only by initSharedPreferences to carry an old
         * session key over.
         */
        private const val ROOT_SAM_PREF =
            "ff"
        private const val PREF_SAM_SESSION_KEY =
            "com.alravik.news.local.contentaccess.ContentAccessManagersessionKey"

        /**
         * Plain flags read synchronously by hasAnyAccess. Their LiveData counterparts are updated
         * with postValue, so the two can disagree until the post is delivered.
         */
        var iabFailure = false
        var gupFailOpen = false

        /**
         * These stay null until a store is constructed. While null, no feature is always-on,
         * identifyFeature finds nothing, and contentAccessProvidedBy treats every SKU as content
         * access.
         */
        private var standaloneFeatures: MutableMap<String, String>? = null
        private var addOnFeatures: MutableMap<String, String>? = null
        private var alwaysOnFeatures: MutableSet<String>? = null

        /**
         * Holds feature names, not SKU keys, from every store constructed so far.
         * updateSubscriptionAccess rewrites one flag per name.
         */
        private val featureNames : MutableSet<String> = mutableSetOf()

        /**
         * Normally set by the constructor. The getters below open the files themselves if a static
         * method runs first.
         */
        private var subscriptionSharedPreferences: SharedPreferences? = null
        private var gupSharedPreferences: SharedPreferences? = null

        /**
         * Changed only through gupFailOpen and coldStart, and OR-ed into
         * loggedInOrFailOpenLiveData and hasAccessLiveData.
         */
        private val gupFailOpenLiveData = MutableLiveData<Boolean>()
        /**
         * These are placeholders until initLiveData replaces them. hasAccessLiveData starts as a
         * constant true and the login values as a constant false.
         */
        @JvmStatic
        var loggedInLiveData: LiveData<Boolean> = ImmutableBooleanLiveData.False
        @JvmStatic
        var loggedInOrFailOpenLiveData: LiveData<Boolean> = ImmutableBooleanLiveData.False
        @JvmStatic
        var hasAccessLiveData: LiveData<Boolean> = ImmutableBooleanLiveData.True
        @JvmStatic
        var gupAccessLiveData: LiveData<Boolean> = MutableLiveData()
        @JvmStatic
        var gupUserRetrievedLiveData: LiveData<Boolean> = ImmutableBooleanLiveData.False
        @JvmStatic
        var iabFailureLiveData = MutableLiveData<Boolean>()

        @JvmStatic
        var hasSubscriptionAccessLiveData: LiveData<Boolean> = ImmutableBooleanLiveData.False

        /**
         * One LiveData per feature name, filled by initLiveData; getSubscriptionLiveData returns
         * null for names that were never registered.
         */
        val subscriptionsLiveData: MutableMap<String, LiveData<Boolean>> = mutableMapOf()

        var gupUserLiveData: LiveData<GupUser> = MutableLiveData()

        var gupFeatureUserLiveData: Map<String, LiveData<GupUser>> = emptyMap()

        @JvmStatic
        fun coldStart() {
            // Resets both failure states. The LiveData change is posted, so it reaches observers
            // later, while the plain fields change at once.
            iabFailureLiveData.postValue(false)
            gupFailOpenLiveData.postValue(false)
            gupFailOpen = false
            iabFailure = false
        }

        /**
         * Marks in-app billing as failed, which lets access fail open.
         */
        @JvmStatic
        fun iabFailure() {
            iabFailureLiveData.postValue(true)
            iabFailure = true
        }

        @JvmStatic
        fun gupFailOpen() {
            // GUP counterpart of iabFailure: it makes hasAnyAccess, hasAccessLiveData and
            // loggedInOrFailOpenLiveData report true.
            gupFailOpenLiveData.postValue(true)
            gupFailOpen = true
        }

        @JvmStatic
        val userCanceledLiveData = ActionLiveData<Boolean>()

        @JvmStatic
        fun userCanceled() {
            userCanceledLiveData.sendAction(true)
        }

        @JvmStatic
        fun getSubscriptionLiveData(featureName: String): LiveData<Boolean>? {
            return subscriptionsLiveData[featureName]
        }

        @JvmStatic
        private fun initSharedPreferences(context: Context) {
            subscriptionSharedPreferences = context.getSharedPreferences("subscriptions", Context.MODE_PRIVATE)
            val entryPoint = EntryPointAccessors.fromApplication(context, SharedPreferenceEntryPoint::class.java)
            // gupSharedPreferences must be assigned before the key checks below. Those loads go
            // through getGupSharedPreferences, which would otherwise call this method again.
            gupSharedPreferences = entryPoint.getGupLocalDataSource().gupSharedPreferences

            // Migration runs only when neither an lls key nor a session key exists, so a current
            // login is never overwritten.
            if (loadLongLivedSessionKey(context) == null && loadSessionKey(context) == null) {
                val oldSamSharedPref = context.getSharedPreferences(
                        ROOT_SAM_PREF, Context.MODE_PRIVATE
                )
                val samSessionKey = oldSamSharedPref.getString(PREF_SAM_SESSION_KEY, null)
                if (samSessionKey != null) {
                    // The legacy value is saved as the session key with no lls key. It is then
                    // removed from the legacy file, so it is moved only once.
                    saveUserLoginData(context, null, samSessionKey)
                    val editor = oldSamSharedPref.edit()
                    editor.remove(PREF_SAM_SESSION_KEY)
                    editor.apply()
                }
            }
        }

        /**
         * Returns the cached file, opening both files first if no store or earlier call has done
         * so.
         */
        private fun getSubscriptionSharedPreferences(context: Context) : SharedPreferences? {

            if (subscriptionSharedPreferences == null) {
                initSharedPreferences(context)
            }

            return subscriptionSharedPreferences
        }

        private fun getSubscriptionSharedPreferencesEditor(context: Context): SharedPreferences.Editor? {

            return getSubscriptionSharedPreferences(context)?.edit()
        }

        private fun getGupSharedPreferences(context: Context): SharedPreferences? {

            if (gupSharedPreferences == null) {
                initSharedPreferences(context)
            }

            return gupSharedPreferences
        }

        private fun getGupSharedPreferencesEditor(context: Context): SharedPreferences.Editor? {

            return getGupSharedPreferences(context)?.edit()
        }

        /**
         * Deletes every key whose name lacks "subscriptionStatus". Receipts, SKU sets, inactive
         * entries and access flags are removed; base and per-feature statuses remain. The key
         * names come from getAll before the editor is used.
         */
        private fun clearSubscriptionSharedPreferences(context: Context) {

            val keys = getSubscriptionSharedPreferences(context)?.all?.keys

            val editor = getSubscriptionSharedPreferencesEditor(context)
            if (editor != null) {
                if (keys != null) {
                    for (key in keys) {
                        if (!key.contains("subscriptionStatus")){
                            editor.remove(key)
                        }
                    }
                }

                editor.apply()
            }
        }

        /**
         * SKUs of active receipts. Each receipt's JSON is stored under its own SKU as the key.
         */
        fun getStoredSkus(context: Context) : MutableSet<String>? {
            return getSubscriptionSharedPreferences(context)?.getStringSet("purchased_skus", null)
        }

        fun getInactiveSkus(context: Context) : MutableSet<String>? {
            return getSubscriptionSharedPreferences(context)?.getStringSet("inactive_skus", null)
        }

        /**
         * Parses the receipt with PurchaseReceipt.fromJson and an empty second argument; returns
         * null when nothing is stored for the SKU.
         */
        private fun loadPurchase(context: Context, sku: String) : PurchaseReceipt? {
            return getSubscriptionSharedPreferences(context)?.getString(sku, null)?.let {
                PurchaseReceipt.fromJson(it, "")
            }
        }

        private fun loadInactive(context: Context, sku: String ) : PurchaseReceipt? {
            return getSubscriptionSharedPreferences(context)?.getString(inactiveSubscriptionPrefTag(sku), null)?.let {
                PurchaseReceipt.fromJson(it, "")
            }
        }

        /**
         * Checks only that a receipt string exists under the SKU, without parsing it.
         */
        fun hasPurchase(context: Context, sku: String) : Boolean {
            return getSubscriptionSharedPreferences(context)?.getString(sku, null) != null
        }

        fun hasSubscriptionAccess(context: Context) : Boolean {
            return getSubscriptionSharedPreferences(context)?.getBoolean("subscription_access", false) ?: false
        }

        /**
         * The fail-open flags come first, so a billing or GUP failure grants access even when
         * nothing is stored.
         */
        fun hasAnyAccess(context: Context) : Boolean {
            return gupFailOpen || iabFailure || hasKnownAccess(context)
        }

        /**
         * Counts only persisted access: the IAB flag in the subscriptions file or the GUP flag in
         * the GUP file.
         */
        fun hasKnownAccess(context: Context) : Boolean {
            return (hasSubscriptionAccess(context) || hasGupAccess(context))
        }

        /**
         * A null context means no access. Always-on names pass before either file is read. The
         * flag key is the feature name itself in both files.
         */
        fun hasAnyFeatureAccess(context: Context?, featureName: String): Boolean {
            return context != null && (alwaysOnFeatures?.contains(featureName) == true ||
                    hasFeatureSubscriptionAccess(context, featureName) ||
                    hasFeatureGupAccess(context, featureName))
        }

        fun hasFeatureGupAccess(context: Context, featureName: String): Boolean {
            return getGupSharedPreferences(context)?.getBoolean(featureName, false) ?: false
        }

        fun hasFeatureSubscriptionAccess(context: Context, featureName: String): Boolean {
            return getSubscriptionSharedPreferences(context)?.getBoolean(featureName, false) ?: false
        }

        /**
         * A null argument leaves the stored value in place rather than clearing it.
         */
        fun saveUserLoginData(context: Context, llsKey: String?, sessionKey: String?) {
            val editor = getGupSharedPreferencesEditor(context)
            if (editor != null) {
                if (llsKey != null) {
                    editor.putString("lls-key", llsKey)
                }

                if (sessionKey != null) {
                    editor.putString("sessionKey", sessionKey)
                }

                editor.apply()
            }
        }

        /**
         * Removes the keys and both ids, and sets GUP access to false rather than removing it.
         * Only the base user data is deleted, because no feature names are passed.
         */
        fun deleteUserLoginData(context: Context) {
            val editor = getGupSharedPreferencesEditor(context)

            if (editor != null) {
                editor.remove("lls-key")
                editor.remove("cam_eid")
                editor.remove("atyponid")
                editor.remove("sessionKey")
                editor.apply()
            }
            saveUserHasGupAccess(context, false)
            deleteUserData(context)
        }

        fun loadLongLivedSessionKey(context: Context) =
            getGupSharedPreferences(context)?.getString("lls-key", null)

        fun loadSessionKey(context: Context) =
            getGupSharedPreferences(context)?.getString("sessionKey", null)

        fun saveUserHasGupAccess(context: Context, hasAccess: Boolean) {

            val editor = getGupSharedPreferencesEditor(context)
            if (editor != null) {
                editor.putBoolean("getGupAccessState", hasAccess)
                editor.apply()
            }
        }

        /**
         * The per-feature GUP flag is stored under the bare feature name, the same key
         * hasFeatureGupAccess reads.
         */
        fun saveUserHasGupFeatureAccess(context: Context, featureName: String, hasAccess: Boolean) {
            val editor = getGupSharedPreferencesEditor(context)
            if (editor != null) {
                editor.putBoolean(featureName, hasAccess)
                editor.apply()
            }
        }

        /**
         * Writes false for each name instead of removing the key, so readers see an explicit
         * no-access value.
         */
        fun clearUserHasFeatureAccess(context: Context, featureNames: MutableSet<String>) {
            val editor = getGupSharedPreferencesEditor(context)
            if (editor != null) {
                for (featureName in featureNames) {
                    editor.putBoolean(featureName, false)
                }
                editor.apply()
            }
        }

        fun hasGupAccess(context: Context) =
            getGupSharedPreferences(context)?.getBoolean("getGupAccessState", false) ?: false

        /**
         * A null featureName selects the base user entry.
         */
        fun loadUserData(context: Context, featureName : String? = null) =
            getGupSharedPreferences(context)?.getString(userDataPrefTag("userData", featureName), null)

        /**
         * Encodes the stored JSON as UTF-8 bytes for deserializeGupUser. Returns null when nothing
         * is stored or the charset is unsupported.
         */
        fun getUserData(context: Context, featureName : String? = null): GupUser? = loadUserData(context, featureName)?.let {
            try {
                GupContent.deserializeGupUser(ByteArrayInputStream(it.toByteArray(Charset.forName("UTF-8"))))
            } catch (e: UnsupportedEncodingException) {
                null
            }
        }

        /**
         * Only an id exactly 36 characters long is returned; anything else reads as no id.
         * saveUserData applies the same length check when writing.
         */
        fun getAnonymousId(context: Context) : String? {
            val anonId = getGupSharedPreferences(context)?.getString("anonymousId", null)
            return if (anonId != null && anonId.length == 36) anonId else null
        }

        /**
         * The base user data and sync time are always removed; per-feature copies are removed only
         * for the names passed in.
         */
        fun deleteUserData(context: Context, featureNames: MutableSet<String>? = null) {
            val editor = getGupSharedPreferencesEditor(context)
            if (editor != null) {
                editor.remove("userData")
                editor.remove("userSyncTime")
                featureNames?.forEach {
                    editor.remove(userDataPrefTag("userData", it))
                    editor.remove(userDataPrefTag("userSyncTime", it))
                }
                editor.apply()
            }
        }

        /**
         * Reads the stored enum name for the base status or the given feature's status. A name
         * that matches no SubscriptionStatus constant makes valueOf throw, which is turned into
         * null.
         */
        fun getSubscriptionStatus(context: Context, featureName : String? = null) : SubscriptionStatus? {

            var status: SubscriptionStatus? = null

            val subscriptionStatus =
                getSubscriptionSharedPreferences(context)?.getString(
                    subscriptionStatusPrefTag(featureName),
                    null
                )
            subscriptionStatus?.let {
                try {
                    status = SubscriptionStatus.valueOf(it)
                } catch (e : IllegalArgumentException){
                    status = null
                }
            }

            return status
        }

        /**
         * Removes only per-feature statuses. With null names it removes nothing, and the base
         * status is never removed here.
         */
        fun deleteSubscriptionStatus(context: Context, featureNames : MutableSet<String>? = null){
            val editor = getSubscriptionSharedPreferencesEditor(context)
            if (editor != null) {
                featureNames?.forEach {
                    editor.remove(subscriptionStatusPrefTag(it))
                }
                editor.apply()
            }
        }

        /**
         * Each block runs only if its preferences file is open. A skipped block leaves the
         * placeholder LiveData in place.
         */
        private fun initLiveData(featureNames: MutableSet<String>?, alwaysOnFeatures: MutableSet<String>?) {
            gupSharedPreferences?.apply prefs@{

                gupUserLiveData = objectLiveData(this,"userData", GupUser::class.java)

                // Builds one user LiveData per feature name, keyed by the feature's user-data key
                // in the GUP file.
                gupFeatureUserLiveData =
                    mutableMapOf<String, LiveData<GupUser>>()
                        .apply {
                            featureNames?.forEach { name ->
                                this[name] = objectLiveData(
                                    this@prefs,
                                    userDataPrefTag("userData", name),
                                    GupUser::class.java
                                )
                            }
                        }

                // Becomes true only when the stored base user has a non-empty guid. A leftover lls
                // key or session key without such a user therefore does not count as logged in.
                val userEntitledForLoggedInLiveData = MediatorLiveData<Boolean>().apply {
                    this.addSource(gupUserLiveData){
                        value = it != null && !it.guid.isNullOrEmpty()
                    }
                }

                // Logged in means (an lls key or a session key is stored) AND the user has a guid.
                loggedInLiveData = BooleanAndLiveData(
                    BooleanOrLiveData(
                        nonNullStringLiveData(this, "lls-key"),
                        nonNullStringLiveData(this, "sessionKey")
                    ),
                    userEntitledForLoggedInLiveData
                )

                loggedInOrFailOpenLiveData =
                    BooleanOrLiveData(loggedInLiveData, gupFailOpenLiveData)

                gupAccessLiveData = booleanLiveData(this, "getGupAccessState", false)

                // True once any base user JSON is stored, whatever it contains.
                gupUserRetrievedLiveData = nonNullStringLiveData(this, "userData")

            }

            // hasAccessLiveData ORs the IAB access flag, the GUP access flag and both fail-open
            // flags. It is replaced only when both files are open and both boolean sources can be
            // built.
            subscriptionSharedPreferences?.run {

                booleanLiveData(
                    this,
                    "subscription_access",
                    false
                )?.let { subscription_access_live_data ->
                    gupSharedPreferences?.run {
                        booleanLiveData(
                            this,
                            "getGupAccessState",
                            false
                        )?.let { hasGupAccessLiveData ->
                            hasAccessLiveData =
                                BooleanOrLiveData(
                                    subscription_access_live_data,
                                    hasGupAccessLiveData,
                                    gupFailOpenLiveData,
                                    iabFailureLiveData
                                )
                        }
                    }
                }
            }

            // Subscription-only access ignores GUP but still reports true on a billing failure.
            subscriptionSharedPreferences?.run {
                booleanLiveData(
                    this,
                    "subscription_access",
                    false
                )?.let { subscription_access_live_data ->
                    hasSubscriptionAccessLiveData =
                        BooleanOrLiveData(
                            subscription_access_live_data,
                            iabFailureLiveData
                        )
                }
            }

            // Names already present are skipped, so each feature keeps the LiveData built by the
            // first store that saw it. Always-on names get a constant true. Other names OR the
            // feature flag from the subscriptions file with the same-named flag from the GUP file.
            featureNames?.forEach {
                if (!subscriptionsLiveData.containsKey(it)) {
                    if (alwaysOnFeatures?.contains(it) == true) {
                        subscriptionsLiveData[it] = ImmutableBooleanLiveData.True
                    } else {
                        subscriptionSharedPreferences?.run {
                            booleanLiveData(
                                this,
                                it,
                                false
                            )?.let { subscriptionLiveData ->
                                val featureLiveData = BooleanOrLiveData(subscriptionLiveData)
                                gupSharedPreferences?.run {
                                    booleanLiveData(
                                        this,
                                        it,
                                        false
                                    )?.let { gupLiveData ->
                                        featureLiveData.add(gupLiveData)
                                    }
                                }
                                subscriptionsLiveData[it] = featureLiveData
                            }
                        }
                    }
                }
            }
        }

        /**
         * Reads the last delivered value, which may trail the gupFailOpen field while a post is
         * pending, and treats an unset value as false.
         */
        fun isFailOpen() = gupFailOpenLiveData.value ?: false
    }

    private fun saveUserHasSubscriptionAccess(hasAccess: Boolean) {
        getSubscriptionSharedPreferencesEditor(applicationContext)?.apply {
            putBoolean("subscription_access", hasAccess)
            apply()
        }
    }

    private fun saveUserHasFeatureAccess(featureName: String, hasAccess: Boolean) {
        getSubscriptionSharedPreferencesEditor(applicationContext)?.apply {
            putBoolean(featureName, hasAccess)
            apply()
        }
    }

    /**
     * Replaces the stored receipts with the given list. Earlier active and inactive receipts are
     * collected first because the clear wipes them. Each new purchase then drops from that pool
     * every entry with the same standalone feature, and the remaining entries are stored as
     * inactive. Example with standalone {"keyA"->"featureA"}: the old pool holds "x.keyA.1" and
     * "x.basic", and the new purchase "x.keyA.2" removes "x.keyA.1" (both featureA), leaving
     * "x.basic". A new purchase with no standalone feature (null) drops every pool entry that also
     * has none.
     */
    fun initializePurchases(purchases: List<PurchaseReceipt>) {
        val inactives = this.getPurchases() ?: mutableListOf()
        getInactives()?.let{ inactives.addAll(it) }

        clearSubscriptionSharedPreferences(applicationContext)
        purchases.forEach {
            addPurchase(it)
            inactives.removeAll { curInactive ->
                identifyStandaloneFeature(curInactive.sku) == identifyStandaloneFeature(it.sku)
            }
        }
        // Access flags are recomputed from the new SKU set before the inactive list is written.
        updateSubscriptionAccess()
        setInactives(inactives)
    }

    /**
     * A repeated SKU overwrites the earlier receipt, and the set keeps a single entry for it.
     */
    fun addPurchase(purchase : PurchaseReceipt){
        val skus = getStoredSkus(applicationContext) ?: mutableSetOf()
        skus.add(purchase.sku)

        getSubscriptionSharedPreferencesEditor(applicationContext)?.let {
            it.putString(purchase.sku, purchase.toJson())
            it.putStringSet("purchased_skus", skus)
            it.apply()
        }
    }

    fun removePurchase(purchase : PurchaseReceipt){

        val skus = getStoredSkus(applicationContext) ?: mutableSetOf()
        skus.remove(purchase.sku)

        getSubscriptionSharedPreferencesEditor(applicationContext)?.let {
            it.remove(purchase.sku)
            it.putStringSet("purchased_skus", skus)
            it.apply()
        }
    }

    /**
     * With a null feature, only content-access receipts qualify; otherwise only receipts whose
     * feature set contains the name qualify. The latest purchaseTime among them wins. The result
     * is null when no SKUs are stored or none qualify.
     */
    fun getMostRecentPurchase(featureName : String?): PurchaseReceipt? {
        return getStoredSkus(applicationContext)?.mapNotNull {

            loadPurchase(it)?.run {

                if (featureName == null) {

                    if (contentAccessProvidedBy(this.sku) == true) this else null
                } else {
                    when (val access = featureAccessProvidedBy(this.sku)) {

                        null -> {
                            null
                        }

                        else -> {
                            if (access.contains(featureName)) this else null
                        }
                    }
                }
            }
        }?.maxByOrNull { it.purchaseTime }
    }

    /**
     * SKUs whose receipt is missing or unparsable to null are dropped by mapNotNull.
     */
    fun getPurchases() : MutableList<PurchaseReceipt>? {
        return getStoredSkus(applicationContext)?.mapNotNull { loadPurchase(it) }?.toMutableList()
    }

    /**
     * Deletes the inactive entries for the SKUs currently listed. It then writes each given
     * receipt under "inactive-<sku>" and adds its SKU to the set. A null pool writes no new
     * entries.
     */
    fun setInactives(purchasePool: List<PurchaseReceipt>?) {
        val skus = getInactiveSkus(applicationContext) ?: mutableSetOf()
        getSubscriptionSharedPreferencesEditor(applicationContext)?.let {
            skus.forEach { sku ->
                it.remove(inactiveSubscriptionPrefTag(sku))
            }
            it.remove("inactive_skus")
            purchasePool?.forEach {subscription ->
                it.putString(inactiveSubscriptionPrefTag(subscription.sku), subscription.toJson())
                skus.add(subscription.sku)
            }
            it.putStringSet("inactive_skus", skus)
            it.apply()
        }

    }

    fun addInactive(purchase : PurchaseReceipt) {
        val skus = getInactiveSkus(applicationContext) ?: mutableSetOf()
        skus.add(purchase.sku)

        getSubscriptionSharedPreferencesEditor(applicationContext)?.let {
            it.putString(inactiveSubscriptionPrefTag(purchase.sku), purchase.toJson())
            it.putStringSet("inactive_skus", skus)
            it.apply()
        }
    }

    /**
     * Removes the inactive entry and drops its SKU from the inactive set. An active receipt stored
     * under the bare SKU is left as it is.
     */
    fun removeInactive(sku : String) {
        getSubscriptionSharedPreferencesEditor(applicationContext)?.let {
            loadPurchase(sku)

            it.remove(inactiveSubscriptionPrefTag(sku))

            val skus = getInactiveSkus(applicationContext) ?: mutableSetOf()
            skus.remove(sku)
            it.putStringSet("inactive_skus", skus)
            it.apply()
        }
    }

    /**
     * Listed SKUs with no inactive entry are skipped by mapNotNull.
     */
    fun getInactives() : MutableList<PurchaseReceipt>? {
        return getInactiveSkus(applicationContext)?.mapNotNull { loadInactive(applicationContext,it) }?.toMutableList()
    }

    /**
     * Stores the enum name, which getSubscriptionStatus turns back into a constant with valueOf. A
     * null status deletes the key for that feature, or the base key when featureName is null.
     */
    fun saveSubscriptionStatus(subscriptionStatus : SubscriptionStatus?, featureName : String? = null){
        getSubscriptionSharedPreferencesEditor(applicationContext)?.let {
            if (subscriptionStatus != null) {
                Log.d("status of ${featureName ?: "access"}", subscriptionStatus.name)
                if (it.putString(subscriptionStatusPrefTag(featureName), subscriptionStatus.name) == null) {
                    it.remove(subscriptionStatusPrefTag(featureName))
                }
            }else {
                it.remove(subscriptionStatusPrefTag(featureName))
            }

            it.apply()
        }
    }

    fun getSubscriptionStatus(featureName : String? = null) : SubscriptionStatus? {
        return getSubscriptionStatus(applicationContext, featureName)
    }

    fun loadPurchase(sku: String): PurchaseReceipt? {
        return loadPurchase(applicationContext, sku)
    }

    /**
     * Leaves hasSubscriptionAccess false because the receipts and the IAB flags are gone; statuses
     * and everything in the GUP file are unchanged.
     */
    fun failClosed(){
        clearSubscriptionSharedPreferences(applicationContext)
    }

    fun getUserData(): GupUser? {
        return loadUserData()?.let {
            try {
                GupContent.deserializeGupUser(ByteArrayInputStream(it.toByteArray(Charset.forName("UTF-8"))))
            } catch (e: UnsupportedEncodingException) {
                null
            }
        }
    }

    fun getAnonymousId(): String? {
        return Companion.getAnonymousId(applicationContext)
    }

    /**
     * Writes the keys through the static method and again here. Unless inAppOnlySub is set, the
     * user is also marked as having logged in at least once.
     */
    fun saveUserLoginData(llsKey: String?, sessionKey: String?, inAppOnlySub : Boolean = false) {
        Companion.saveUserLoginData(applicationContext, llsKey, sessionKey)

        val editor = getGupSharedPreferencesEditor(applicationContext)
        if (editor != null) {
            if (llsKey != null) {
                editor.putString("lls-key", llsKey)
            }

            if (sessionKey != null) {
                editor.putString("sessionKey", sessionKey)
            }

            if (!inAppOnlySub) {
                setIsKnownUser(true)
            }

            editor.apply()
        }
    }

    /**
     * Clears the login keys and the e-edition token, sets GUP access false and the named feature
     * flags false, then deletes the user data.
     */
    fun deleteUserLoginData(featureNames: MutableSet<String>? = null) {
        val editor = getGupSharedPreferencesEditor(applicationContext)

        if (editor != null) {
            editor.remove("lls-key")
            editor.remove("sessionKey")
            editor.remove("eeditionToken")
            editor.apply()
        }
        saveUserHasGupAccess(applicationContext, false)
        featureNames?.run {
            clearUserHasFeatureAccess(applicationContext, this)
        }
        deleteUserData(applicationContext, featureNames)

        // Runs after the user data is gone, so only stored IAB SKUs feed the recomputed flags.
        updateSubscriptionAccess()
    }

    fun loadLongLivedSessionKey() : String? {
        return loadLongLivedSessionKey(applicationContext)
    }

    fun loadSessionKey() : String? {
        return loadSessionKey(applicationContext)
    }

    /**
     * The access flag comes from hasMarketAccess. The base user sets getGupAccessState, and a
     * feature user sets the flag named after the feature.
     */
    fun saveUserData(user: GupUser, jsonUserData: String, featureName : String? = null) {
        getGupSharedPreferencesEditor(applicationContext)?.run {
            putString(userDataPrefTag("userData", featureName), jsonUserData)
            putLong(userDataPrefTag("userSyncTime", featureName), System.currentTimeMillis())
            when(featureName) {
                null -> putBoolean("getGupAccessState", user.hasMarketAccess())
                else -> putBoolean(featureName, user.hasMarketAccess())
            }
            // The anonymous id is saved only when it has exactly 36 characters, matching
            // getAnonymousId's check.
            val anonymousId = user.anonymousId
            if (anonymousId != null && anonymousId.length == 36){
                putString("anonymousId", anonymousId)
            }
            apply()
        }
    }

    fun getUserData(featureName: String? = null) : GupUser? {
        return getUserData(applicationContext, featureName)
    }

    fun deleteUserHasGupAccess(context: Context) {

        val editor = getGupSharedPreferencesEditor(context)
        if (editor != null) {
            editor.remove("getGupAccessState")
            editor.apply()
        }
    }

    fun saveHasGupAccess(context: Context, hasAccess: Boolean) {

        val editor = getGupSharedPreferencesEditor(context)
        if (editor != null) {
            editor.putBoolean("getGupAccessState", hasAccess)
            editor.apply()
        }
    }

    fun loadUserData() : String? {
        return loadUserData(applicationContext)
    }

    /**
     * Returns the feature of the first add-on key found inside the SKU, else of the first
     * standalone key, in map iteration order; null when none match. Example with add-on
     * {"plus"->"featureB"}: "x.plus.m" gives "featureB".
     */
    fun identifyFeature(sku: String) = addOnFeatures?.entries?.firstNotNullOfOrNull { (key, value) ->
        if (sku.contains(key)) value else null
    } ?: standaloneFeatures?.entries?.firstNotNullOfOrNull { (key, value) ->
        if (sku.contains(key)) value else null
    }

    /**
     * Used by initializePurchases to pair new and old receipts of the same standalone feature.
     */
    fun identifyStandaloneFeature(sku: String) = standaloneFeatures?.entries?.firstNotNullOfOrNull { (key, value) ->
        if (sku.contains(key)) value else null
    }

    fun updateSubscriptionAccess() {
        // Update the GUP-based values
        val user = getUserData(applicationContext)
        // GUP part: only entitlements present in the user data change flags. "digital" sets
        // overall GUP access; other keys are mapped through identifyFeature and skipped when
        // unmatched.
        user?.let {userObject ->
            userObject.entitlements?.let {entitlements ->
                entitlements.entries.forEach { (key, value) ->
                    if (key == "digital") {
                        saveUserHasGupAccess(applicationContext, value)
                    } else {
                        val featureName = identifyFeature(key)
                        if (featureName != null) {
                            saveUserHasGupFeatureAccess(applicationContext, featureName, value)
                        }
                    }
                }
            }
        }

        // Update the IAB based values
        var hasAccess = false
        // Collects the feature names granted by stored SKUs, not a map despite the name.
        val hasFeatureAccessMap: MutableSet<String> = mutableSetOf()

        // IAB part: any stored SKU that matches no standalone key grants content access. Example
        // with standalone {"keyA"->"featureA"}: SKUs "x.basic" and "x.keyA.m" give access true and
        // featureA true.
        getStoredSkus(applicationContext)?.forEach {
            if (contentAccessProvidedBy(it) == true) {

                // A second content-access SKU is logged and reported to Crashlytics as a non-fatal
                // exception; access still stays true.
                if (hasAccess) {
                    Log.d("2602", "NAPPS-2602: User has more than one access subscription")
                    FirebaseCrashlytics.getInstance()
                        .recordException(Exception("NAPPS-2602: User has more than one access subscription"))
                }

                hasAccess = true
            }

            val access = featureAccessProvidedBy(it)

            if (access != null) {
                hasFeatureAccessMap.addAll(access)
            }
        }

        saveUserHasSubscriptionAccess(hasAccess)

        // Every known feature is written, so a feature no stored SKU grants is reset to false in
        // the subscriptions file.
        featureNames.forEach {
            saveUserHasFeatureAccess(it, hasFeatureAccessMap.contains(it))
        }
    }

    /**
     * True when no standalone key occurs in the SKU, or when no standalone map is set. Example
     * with {"keyA"->"featureA"}: "x.keyA.m" gives false, "x.basic" gives true.
     */
    fun contentAccessProvidedBy(sku: String) : Boolean {
        return standaloneFeatures?.filterKeys {
            sku.contains(it)
        }?.values.isNullOrEmpty()
    }

    /**
     * Standalone matches take priority. Only when none match are add-on matches used, which can be
     * an empty set. The result is null only when that map is null.
     */
    fun featureAccessProvidedBy(sku: String): Set<String>? =
        (standaloneFeatures?.filterKeys {
            sku.contains(it)
        }?.values?.takeIf { it.isNotEmpty() } ?: addOnFeatures?.filterKeys {
            sku.contains(it)
        }?.values)?.toSet()

    /**
     * Rewrites the stored base user JSON by plain text replacement, which matches only this exact
     * spacing. It then re-parses the JSON and saves it as the base user, so getGupAccessState
     * follows the new hasMarketAccess value. Nothing happens when no user data is stored.
     */
    fun forceHasMarketAccess() {
        val originalUserData = loadUserData()
        originalUserData?.let { data ->
            val replacement = "\"hasMarketAccess\": true"
            val target = "\"hasMarketAccess\": false"
            val newData = data.replace(target, replacement)
            val user = try {
                GupContent.deserializeGupUser(ByteArrayInputStream(newData.toByteArray(Charset.forName("UTF-8"))))
            } catch (ignore: UnsupportedEncodingException) {
                return
            }
            saveUserData(user!!, newData)
        }
    }

    fun saveAtyponid(value: String) {
        getGupSharedPreferencesEditor(applicationContext)?.apply {
            putString("atyponid", value)
            apply()
        }
    }

    fun saveCamEid(value: String) {
        getGupSharedPreferencesEditor(applicationContext)?.apply {
            putString("cam_eid", value)
            apply()
        }
    }

    fun getCamEid(context: Context): String? {
        return getGupSharedPreferences(applicationContext)?.getString("cam_eid", null)
    }

    fun getAtyponid(context: Context): String? {
        return getGupSharedPreferences(applicationContext)?.getString("atyponid", null)
    }

    /**
     * True once saveUserLoginData has marked a non-in-app-only login; false when never set.
     */
    fun getIsKnownUser(): Boolean {
        return getGupSharedPreferences(applicationContext)?.getBoolean("hasUserEverLoggedIn", false) ?: false
    }

    fun setIsKnownUser(isKnownUser : Boolean) {
        getGupSharedPreferencesEditor(applicationContext)?.apply {
            putBoolean("hasUserEverLoggedIn", isKnownUser)
            apply()
        }
    }

    /**
     * Defaults to false until setShowStatusChangedSignInPrompt stores true.
     */
    fun showStatusChangedSignInPrompt(): Boolean {
        return getGupSharedPreferences(applicationContext)?.getBoolean("showSignInStatusChangedPrompt", false) ?: false
    }

    fun disableStatusChangedSignInPrompt() {
        getGupSharedPreferencesEditor(applicationContext)?.apply {
            putBoolean("showSignInStatusChangedPrompt", false)
            apply()
        }
    }

    fun setShowStatusChangedSignInPrompt(showPrompt: Boolean) {
        getGupSharedPreferencesEditor(applicationContext)?.apply {
            putBoolean("showSignInStatusChangedPrompt", showPrompt)
            apply()
        }
    }

    /**
     * Same rule as the static overload but on the application context, with no null-context case.
     */
    fun hasAnyFeatureAccess(featureName: String) = alwaysOnFeatures?.contains(featureName) == true ||
            hasFeatureSubscriptionAccess(applicationContext, featureName) ||
            hasFeatureGupAccess(applicationContext, featureName)
}
