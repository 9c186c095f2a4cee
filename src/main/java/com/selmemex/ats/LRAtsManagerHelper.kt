/*
 * Keeps the SDK's configuration, providers and status in one process-wide object and routes every
 * public request through them. initialize stores the configuration, builds the providers,
 * registers a consent listener on the default shared preferences and starts loading on the main
 * dispatcher. Until callSdkReady sets sdkStatus to READY, getEnvelope, syncFilters and getDealIDs
 * answer their callbacks with an LRError. Concurrent envelope, sync and deal-ID requests are
 * parked in on-hold collections, so one fetch answers every waiting callback, and the dispatch
 * methods empty those collections. Launched jobs are kept in fields so that disabling or resetting
 * can cancel them, and context must be set before initialize because several steps dereference it
 * with !!.
 */
package com.selmemex.ats

import android.app.DownloadManager
import android.content.Context
import android.content.SharedPreferences
import android.net.ConnectivityManager
import androidx.preference.PreferenceManager
import com.selmemex.ats.bloomfilters.BloomFilterCache
import com.selmemex.ats.bloomfilters.BloomFilterNetworkProvider
import com.selmemex.ats.bloomfilters.BloomFilterProvider
import com.selmemex.ats.callbacks.LRAtsManagerCallback
import com.selmemex.ats.callbacks.LRBloomFilterSyncCallback
import com.selmemex.ats.callbacks.LRCompletionHandlerCallback
import com.selmemex.ats.callbacks.LRDealIDCallback
import com.selmemex.ats.callbacks.LREnvelopeCallback
import com.selmemex.ats.communication.RetrofitClient
import com.selmemex.ats.database.DatabaseManager
import com.selmemex.ats.deal.DealIDProvider
import com.selmemex.ats.envelopes.EnvelopeNetworkProvider
import com.selmemex.ats.envelopes.EnvelopeProvider
import com.selmemex.ats.geolocation.GeolocationProvider
import com.selmemex.ats.model.BloomFilterSyncStatus
import com.selmemex.ats.model.DealIDResult
import com.selmemex.ats.model.DealIDStatus
import com.selmemex.ats.model.Envelope
import com.selmemex.ats.model.LRAtsConfiguration
import com.selmemex.ats.model.LRDealIdentifier
import com.selmemex.ats.model.LREvent
import com.selmemex.ats.model.LRIdentifierData
import com.selmemex.ats.model.LegalRule
import com.selmemex.ats.model.SdkStatus
import com.selmemex.ats.persistance.SharedPreferencesStorage
import com.selmemex.ats.storage.ConfigurationStorage
import com.selmemex.ats.testmode.TestModeBloomFilterProvider
import com.selmemex.ats.testmode.TestModeConfigurationProvider
import com.selmemex.ats.testmode.TestModeConfigurationStorage
import com.selmemex.ats.testmode.TestModeDealIDProvider
import com.selmemex.ats.testmode.TestModeEnvelopeNetworkProvider
import com.selmemex.ats.testmode.TestModeGeolocationProvider
import com.selmemex.ats.util.ConsentHandler
import com.selmemex.ats.util.ConsentTypeProvider
import com.selmemex.ats.util.Constants
import com.selmemex.ats.util.SelmeMexLoggingHandler
import com.selmemex.ats.util.NetworkHandler
import com.selmemex.ats.util.logD
import com.selmemex.ats.util.logE
import com.selmemex.ats.util.logW
import java.io.File
import java.util.Calendar
import java.util.concurrent.ConcurrentHashMap
import kotlin.properties.Delegates
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

internal object LRAtsManagerHelper {

    /**
     * Must be assigned before initialize: initializeHelpers and addSharedPreferencesListener
     * dereference it with !!, and every File path built from filesDir depends on it.
     */
    internal var context: Context? = null
    internal var appInForeground: Boolean = false
    internal var lrConfiguration: LRAtsConfiguration? = null
    internal var configurationStorage: ConfigurationStorage? = null
    /**
     * The configuration this provider holds drives test-mode decisions: isTestModeActive treats
     * anything but an explicit approval as test mode, while the update helpers switch to test
     * providers only on an explicit false.
     */
    internal var configurationProvider: ConfigurationProvider? = null
    internal var geolocationProvider: GeolocationProvider? = null
    internal var envelopeProvider: EnvelopeProvider? = null
    internal var sharedPreferencesStorage: SharedPreferencesStorage? = null
    /**
     * initializeHelpers builds this only in test mode. Otherwise it stays null until
     * updateBloomFilterHelpers runs, and checkIfDealIdStatusChanged maps a null provider to
     * DealIDStatus.ERROR.
     */
    internal var bloomFilterProvider: BloomFilterProvider? = null
    internal var dealIDProvider: DealIDProvider? = null
    internal val lifecycleObserver = LRBackgroundObserver()
    internal var networkHandler: NetworkHandler? = null

    internal var legalRule: LegalRule? = null
    internal var sdkEventsCallback: LRAtsManagerCallback? = null
    internal var sdkStatus: SdkStatus = SdkStatus.NOT_INITIALIZED
    internal var syncFiltersStatus: BloomFilterSyncStatus? = null
    internal var dealIDStatus: DealIDStatus? = null
    /**
     * Serves as the consent result for LegalRule.NONE. In checkWhichLegalRulesApply it is checked
     * after GDPR but before GPP and CCPA, and resetSdk sets it back to false.
     */
    internal var hasConsentForNoLegislation: Boolean = false

    private var sharedPreferenceListener: SharedPreferences.OnSharedPreferenceChangeListener? = null
    private var consentHandler: ConsentHandler? = null
    private var databaseManager: DatabaseManager? = null
    private var consentTypeProvider: ConsentTypeProvider? = null

    /**
     * The first caller for an identifier creates the entry and starts the fetch. Later callers
     * with an equal identifier only append their callback, and dispatchGetEnvelopeResult removes
     * the entry and answers all of them. Both sides synchronize on this map.
     */
    private val envelopeRequestsOnHold = ConcurrentHashMap<LRIdentifierData, ArrayList<LREnvelopeCallback>>()
    /**
     * A non-empty list means a sync is already running. Null callbacks are stored too, so they
     * count toward the size check in syncFilters, and dispatchSyncFiltersResult empties the list.
     */
    private val syncFiltersRequestsOnHold = mutableListOf<LRBloomFilterSyncCallback?>()
    /**
     * Deal-ID callbacks are keyed by the identifier string and follow the same first-caller-starts
     * pattern through isDealIDAlreadyRequestedForIdentifier.
     */
    private val dealIDRequestsOnHold = HashMap<String, ArrayList<LRDealIDCallback>>()

    /**
     * Only a real change acts, so assigning the current value does nothing. Switching to true sets
     * DISABLED, notifies listeners and cancels the stored jobs. Switching back to false only
     * resets the status to NOT_INITIALIZED, so initialize has to run again.
     */
    internal var isDisabled: Boolean by Delegates.observable(false) { _, oldValue, newValue ->
        if (oldValue != newValue) {
            if (newValue) {
                sdkStatus = SdkStatus.DISABLED
                dispatchEvent(LREvent.DISABLED)
                cancelCoroutines()
                logW(this, "SDK has been disabled")
            } else {
                sdkStatus = SdkStatus.NOT_INITIALIZED
                logW(this, "SDK has been enabled. Please initialize it in order to start using it again.")
            }
        }
    }

    /**
     * Each field holds only the most recent job of its kind, because a new launch overwrites it,
     * so cancelCoroutines reaches only those latest jobs.
     */
    private var loadSdkJob: Job? = null
    private var syncFiltersJob: Job? = null
    private var getEnvelopeJob: Job? = null
    private var getDealIDsJob: Job? = null
    private var checkConsentJob: Job? = null

    internal fun cancelCoroutines() {
        loadSdkJob?.cancel()
        syncFiltersJob?.cancel()
        getEnvelopeJob?.cancel()
        getDealIDsJob?.cancel()
        checkConsentJob?.cancel()
    }

    //SDK Initialization
    fun initialize(lrConfiguration: LRAtsConfiguration, lrCompletionHandlerCallback: LRCompletionHandlerCallback) {
        SelmeMexLoggingHandler.setup()
        // Stored first because setupLoggingToFile and initializeHelpers both branch on it.
        this.lrConfiguration = lrConfiguration
        setupLoggingToFile()
        // The helpers must exist before the listener, the identifier deletion and the load job,
        // since those use sharedPreferencesStorage, consentHandler and the providers.
        initializeHelpers()
        addSharedPreferencesListener()
        deleteAllIdentifiers()
        // Loading is asynchronous, so initialize returns before the completion callback is
        // invoked.
        loadSdk(lrCompletionHandlerCallback)
        addLifecycleListener()
    }

    private fun deleteAllIdentifiers() {
        // Uses a fresh main-thread scope whose job is not stored, so cancelCoroutines cannot stop
        // it.
        CoroutineScope(Dispatchers.Main).launch {
            doDeleteAllIdentifiers()
        }
    }

    //Sync filters
    fun syncFilters(callback: LRBloomFilterSyncCallback?) {
        // Only a READY SDK may sync; in every other state the caller gets an immediate error and
        // syncFiltersStatus becomes ERROR.
        if (sdkStatus == SdkStatus.READY) {
            // Without an API key, syncing is allowed only in test mode, and by isTestModeActive
            // that includes a configuration whose placement is not approved.
            if (!isApiKeyProvided() && !isTestModeActive()) {
                onSyncFiltersError("Unable to sync bloom filters. Api key is missing.", callback)
            } else if (syncFiltersRequestsOnHold.size < 1) {
                syncFiltersRequestsOnHold.add(callback)
                syncFiltersJob = CoroutineScope(Dispatchers.Main).launch {
                    doSyncFilters(callback)
                }
            } else {
                syncFiltersRequestsOnHold.add(callback)
                logW(this, "Unable to sync bloom filters, because syncing is still in progress.")
            }
        } else {
            val errorMessage = "Unable to sync bloom filters. SDK is not initialized."
            onSyncFiltersError(errorMessage, callback)
        }
    }

    internal suspend fun checkIfDealIdStatusChanged(): DealIDStatus {
        // Passes true as the offline flag when the network handler reports no internet. A missing
        // handler counts as online, and a missing provider yields ERROR.
        val status = bloomFilterProvider?.getDealIDStatus(networkHandler?.hasInternet()?.not() ?: false) ?: DealIDStatus.ERROR
        // FULL and PARTIAL only update the status and emit an event. OFFLINE and every other
        // status also answer all waiting sync callers with an error, each with its own message.
        when (status) {
            DealIDStatus.FULL -> {
                syncFiltersStatus = BloomFilterSyncStatus.FULL
                dispatchEvent(LREvent.SYNC_FULL)
            }
            DealIDStatus.PARTIAL -> {
                syncFiltersStatus = BloomFilterSyncStatus.PARTIAL
                dispatchEvent(LREvent.SYNC_PARTIAL)
            }
            DealIDStatus.OFFLINE -> {
                syncFiltersStatus = BloomFilterSyncStatus.ERROR
                dispatchSyncFiltersResult(null, LRError("Failed to sync bloom filters. No internet connection."))
                dispatchEvent(LREvent.SYNC_ERROR)
            }
            else -> {
                syncFiltersStatus = BloomFilterSyncStatus.ERROR
                dispatchSyncFiltersResult(null, LRError("Unable to sync bloom filters. Error occurred."))
                dispatchEvent(LREvent.SYNC_ERROR)
            }
        }
        return status
    }

    //Listeners and callbacks
    fun setAtsManagerCallback(eventsCallback: LRAtsManagerCallback) {
        sdkEventsCallback = eventsCallback
    }

    fun removeAtsManagerCallback() {
        sdkEventsCallback = null
    }

    fun getEnvelope(id: LRIdentifierData, callback: LREnvelopeCallback) {
        if (!isEnvelopeAlreadyRequestedForIdentifier(id, callback)) { // check if request for same identifier is already added to hash map
            // Reached only by the first requester for this identifier. The failure branches go
            // through dispatchGetEnvelopeResult, so the entry just added to envelopeRequestsOnHold
            // is removed and any callers that joined meanwhile are answered as well.
            if (sdkStatus == SdkStatus.READY) {
                val validation = id.isValid()
                if (validation.isValid) {
                    // The job is stored in checkConsentJob; getEnvelopeJob is set by
                    // getEnvelopeForIdentifier instead.
                    checkConsentJob = CoroutineScope(Dispatchers.Main).launch {
                        doGetEnvelope(id)
                    }
                } else {
                    logE(this, validation.error?.message)
                    dispatchGetEnvelopeResult(null, validation.error, id)
                }
            } else {
                val errorMessage = "Unable to get the envelope for identifier. SDK is not initialized."
                logE(this, errorMessage)
                dispatchGetEnvelopeResult(null, LRError(errorMessage), id)
            }
        }
    }

    private fun isEnvelopeAlreadyRequestedForIdentifier(identifier: LRIdentifierData, callback: LREnvelopeCallback): Boolean {
        // The lookup and the insertion happen under one lock, so two threads passing equal
        // identifiers cannot both find the key absent and both start a fetch.
        synchronized(envelopeRequestsOnHold) {
            val key = envelopeRequestsOnHold.keys.firstOrNull { it == identifier }
            key?.let {
                envelopeRequestsOnHold[it]?.add(callback)
                logW(this, "Fetching envelope already in progress.")
                return true
            }
            envelopeRequestsOnHold[identifier] = arrayListOf(callback)
            return false
        }
    }

    /**
     * An empty identifier map is reported to every callback waiting on identifierData. Otherwise
     * the fetch is launched on the main dispatcher.
     */
    fun getEnvelopeForIdentifier(identifier: HashMap<String, String>, identifierType: Int, identifierData: LRIdentifierData) {
        if (identifier.isEmpty()) {
            logE(this, "All identifiers provided are null or empty")
            dispatchGetEnvelopeResult(null, LRError("All identifiers provided are null or empty"), identifierData)
            return
        }
        getEnvelopeJob = CoroutineScope(Dispatchers.Main).launch {
            doGetEnvelopeForIdentifier(identifierData, identifier, identifierType)
        }
    }

    fun getDealIDs(id: LRDealIdentifier, callback: LRDealIDCallback) {
        // The checks run in a fixed order: readiness, then API key or test mode, then identifier
        // validity. The first failure answers the callback directly without touching
        // dealIDRequestsOnHold.
        if (sdkStatus != SdkStatus.READY) {
            onGetDealIdsError("Error generating list of Deal IDs because SDK is not ready. SDK status: " + sdkStatus, callback)
        } else if (!isApiKeyProvided() && !isTestModeActive()) {
            onGetDealIdsError("Error generating list of Deal IDs, because api key is not provided during initialization of the SDK.", callback)
        } else if (isApiKeyProvided() && !id.isValid().isValid) {
            // identifiers are only validated when an api key is provided
            id.isValid().error?.message?.let {
                onGetDealIdsError(it, callback)
            }
        } else {
            // Unlike getEnvelope, nothing is registered in an on-hold collection before this
            // launch.
            getDealIDsJob = CoroutineScope(Dispatchers.Main).launch {
                doGetDealIDs(id, callback)
            }
        }
    }

    /**
     * Returns true and appends the callback when the string is already pending. Otherwise it
     * creates a one-callback entry and returns false, so the caller goes on to start the
     * generation.
     */
    internal fun isDealIDAlreadyRequestedForIdentifier(identifierDeal: String, callback: LRDealIDCallback): Boolean {
        val key = dealIDRequestsOnHold.keys.firstOrNull { it == identifierDeal }
        key?.let {
            dealIDRequestsOnHold[it]?.add(callback)
            logW(this, "Generating deal IDs already in progress.")
            return true
        }
        dealIDRequestsOnHold[identifierDeal] = arrayListOf(callback)
        return false
    }

    //Reset, logging and status
    fun getSdkStatus(): SdkStatus {
        return sdkStatus
    }

    fun resetSdk() {
        // Jobs are cancelled first so that no in-flight load or fetch writes state after it has
        // been cleared.
        cancelCoroutines()

        //reset local data in shared prefs
        Constants.ATSKeys.values().forEach {
            sharedPreferencesStorage?.deleteKey(it.value)
        }
        sdkStatus = SdkStatus.NOT_INITIALIZED
        legalRule = null
        dealIDStatus = null
        hasConsentForNoLegislation = false
        // Dropping the cached configuration makes isTestModeActive return true until a new
        // configuration is loaded.
        configurationProvider?.configuration = null
        // The two IO coroutines are independent and not stored, so they may still be running after
        // RESET is dispatched and after this method returns, and cancelCoroutines cannot stop
        // them.
        CoroutineScope(Dispatchers.IO).launch {
            doResetSdkSecond()
        }
        dispatchEvent(LREvent.RESET)
        logD(this, "SDK reset finished.")
        CoroutineScope(Dispatchers.IO).launch {
            doResetSdkThird()
        }
    }

    fun getSdkVersion(): String {
        val sdkVersion = "2.3.0"
        logD(this, "SDK version: $sdkVersion")
        return sdkVersion
    }

    //Internal methods
    private fun loadSdk(lrCompletionHandlerCallback: LRCompletionHandlerCallback?) {
        loadSdkJob = CoroutineScope(Dispatchers.Main).launch {
            doLoadSdk(lrCompletionHandlerCallback)
        }
    }

    internal suspend fun fetchConfiguration() {
        // isNullOrEmpty is also true when lrConfiguration itself is null, so a missing
        // configuration fails the same way as a missing id. The error is sent to listeners and
        // then thrown to the caller.
        if (lrConfiguration?.configurationId.isNullOrEmpty()) {
            dispatchError(LRError("No appId provided!"))
            throw IllegalArgumentException("No appId provided!")
        } else {
            val succeeded = configurationProvider?.fetchConfiguration() ?: false
            // A failed fetch is tolerated while the last saved time is under two weeks old. For
            // example, if the fetch fails and the last save was ten days ago, isAppIdExpired is
            // false, loading continues and the saved time below is reset to now.
            if (!succeeded && isAppIdExpired()) { //Fetching configuration failed and appId has expired
                val error = LRError("Failed to validate. Provide valid appId!")
                dispatchError(error)
                throw IllegalArgumentException("Failed to validate. Provide valid appId!")
            } else {
                logD(this, "Configuration loaded.")
                sharedPreferencesStorage?.saveLastAppIdTime(Calendar.getInstance().time.time.toString())
                // Logging is turned off when there is no configuration; otherwise it follows
                // isLoggingEnabled, with null treated as false.
                SelmeMexLoggingHandler.loggingEnabled = if (configurationProvider?.configuration == null) false else configurationProvider!!.configuration!!.isLoggingEnabled ?: false == true
            }
        }
    }

    private fun dispatchError(error: LRError) {
        // Each dispatch uses a new main-thread scope, so delivery happens later and never within
        // this call.
        CoroutineScope(Dispatchers.Main).launch {
            doDispatchError(error)
        }
    }

    internal fun dispatchEvent(event: LREvent) {
        CoroutineScope(Dispatchers.Main).launch {
            doDispatchEvent(event)
        }
    }

    internal suspend fun checkIfCountryIsAtsEnabled(): Boolean {
        val listOfEnabledCountries = configurationProvider?.configuration?.atsEnabledCountries
        logD(this, "ATS enabled countries are: $listOfEnabledCountries")
        // Outside test mode a fresh NetworkHandler checks connectivity, and an offline device
        // raises an exception instead of returning false. A null lrConfiguration skips this check.
        if (lrConfiguration != null && !lrConfiguration!!.isTestMode && !NetworkHandler(context?.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager?).hasInternet()) {
            throw IllegalArgumentException("Device is in offline mode. Unable to determine if device country is enabled in ATS placement.")
        }
        val geolocation = geolocationProvider?.getGeolocation()
        logD(this, "User country is: $geolocation")
        // The country must be in the configured list, so a missing list gives false.
        return listOfEnabledCountries?.contains(geolocation?.country) == true
    }

    internal fun checkWhichLegalRulesApply(): LegalRule {
        // Branches are tried top to bottom, so GDPR outranks the no-legislation consent, which
        // outranks GPP and then CCPA. For example, if gdpr.allCountries is false and the country
        // is in the gdpr list, the result is GDPR. A US device with a GPP string and no GDPR match
        // gets GPP unless hasConsentForNoLegislation is true.
        val atsRule = when {
            configurationProvider?.configuration?.geoTargeting?.gdpr?.allCountries == true -> LegalRule.GDPR
            configurationProvider?.configuration?.geoTargeting?.gdpr?.allCountries == false && handleGeolocation(true) -> LegalRule.GDPR
            hasConsentForNoLegislation -> LegalRule.NONE
            usGppApplies() -> LegalRule.GPP
            configurationProvider?.configuration?.geoTargeting?.ccpa?.allCountries == true -> LegalRule.USP1
            configurationProvider?.configuration?.geoTargeting?.ccpa?.allCountries == false && handleGeolocation(false) -> LegalRule.USP1
            else -> LegalRule.NONE
        }
        return atsRule
    }

    private fun usGppApplies(): Boolean {
        // Reads the cached lastKnownGeoLocation rather than fetching a new location.
        val geolocation = geolocationProvider?.lastKnownGeoLocation?.country
        return geolocation == "US" && gppStringExists()
    }

    private fun gppStringExists(): Boolean {
        val iabGPPString = sharedPreferencesStorage?.iabGPPString
        return !iabGPPString.isNullOrBlank()
    }

    private fun handleGeolocation(isGdpr: Boolean): Boolean {
        logD(this, "Your country and region is: ${geolocationProvider?.lastKnownGeoLocation}")
        val geoTargetingRegulation = if (isGdpr) configurationProvider?.configuration?.geoTargeting?.gdpr else configurationProvider?.configuration?.geoTargeting?.ccpa
        val countries = geoTargetingRegulation?.countries
        // A null regulation, a null country list or an unlisted country all yield false.
        return countries?.contains(geolocationProvider?.lastKnownGeoLocation?.country) ?: false
    }

    internal fun hasConsent(legalRule: LegalRule): Boolean {
        logD(this, "Checking consent for ${legalRule.logMessage}...")
        // Test mode reports consent for every rule without reading any stored consent strings.
        if (lrConfiguration != null && lrConfiguration!!.isTestMode) {
            return true
        }
        return when (legalRule) {
            LegalRule.GDPR -> readGdprConsent()
            // A null GPP answer, which also results when consentHandler is missing, falls back to
            // the CCPA check, and that check switches legalRule to USP1.
            LegalRule.GPP -> readGppConsent() ?: readCcpaConsent()
            LegalRule.USP1 -> readCcpaConsent()
            LegalRule.NONE -> hasConsentForNoLegislation
        }
    }

    private fun readGdprConsent(): Boolean {
        consentHandler?.let {
            // Without a consent handler, or when the handler denies consent, the result is false.
            if (it.hasConsent(sharedPreferencesStorage?.vendorConsents, sharedPreferencesStorage?.purposeConsents)) {
                return true
            }
        }
        return false
    }

    private fun readCcpaConsent(): Boolean {
        // This assignment happens on every CCPA read, including the GPP fallback in hasConsent.
        legalRule = LegalRule.USP1
        consentHandler?.let {
            if (it.hasConsent(sharedPreferencesStorage?.iabCCPA)) {
                return true
            }
        }
        return false
    }

    private fun readGppConsent(): Boolean? {
        return consentHandler?.hasGppConsent(geolocationProvider?.lastKnownGeoLocation)
    }

    internal suspend fun needToRefreshBloomFilters(): Boolean {
        if (isApiKeyProvided() || isTestModeActive()) {
            bloomFilterProvider?.getActiveDealIds()
            // Any status other than FULL, including null from a missing provider, calls for a
            // refresh. Without an API key outside test mode, no refresh is needed.
            syncFiltersStatus = bloomFilterProvider?.getBloomFilterSyncStatus(networkHandler?.hasInternet()?.not() ?: false)
            return syncFiltersStatus != BloomFilterSyncStatus.FULL
        } else {
            return false
        }
    }

    internal fun isApiKeyProvided(): Boolean {
        return !lrConfiguration?.apiKey.isNullOrEmpty()
    }

    internal fun isTestModeActive(): Boolean {
        // True when there is no configuration, when test mode is set, or when the remote
        // configuration is absent or not explicitly approved. For example, an isPlacementApproved
        // of null gives true.
        return lrConfiguration == null || lrConfiguration!!.isTestMode || configurationProvider?.configuration?.isPlacementApproved != true
    }

    internal fun callSdkReady(lrCompletionHandlerCallback: LRCompletionHandlerCallback?) {
        // The status is set before the callback and the event, so handlers that call back into
        // this object already see READY.
        sdkStatus = SdkStatus.READY
        logD(this, "SDK status: $sdkStatus")
        lrCompletionHandlerCallback?.invoke(true, null)
        dispatchEvent(LREvent.READY)
    }

    internal fun dispatchGetEnvelopeResult(envelope: Envelope?, error: LRError?, identifierData: LRIdentifierData) {
        synchronized(envelopeRequestsOnHold) {
            // The entry is removed before the callbacks run, so a callback that asks for the same
            // identifier starts a new fetch instead of joining the finished one.
            val callbacks = envelopeRequestsOnHold[identifierData]
            envelopeRequestsOnHold.remove(identifierData)
            callbacks?.forEach {
                it.invoke(envelope, error)
                // The warning is logged once per callback, and only while the placement is
                // explicitly unapproved.
                if (configurationProvider?.configuration?.isPlacementApproved == false) {
                    logW(this, "Placement is not approved yet. Returned envelope is not functional and it's for test purposes only.")
                }
            }
        }
    }

    private fun onSyncFiltersError(errorMessage: String, callback: LRBloomFilterSyncCallback?) {
        // Only the given callback is answered; callers waiting in syncFiltersRequestsOnHold are
        // left as they are.
        syncFiltersStatus = BloomFilterSyncStatus.ERROR
        logE(this, errorMessage)
        callback?.invoke(null, LRError(errorMessage))
    }

    internal fun dispatchSyncFiltersResult(status: BloomFilterSyncStatus?, error: LRError?) {
        // The list is copied and cleared before any callback runs, so a callback that starts a new
        // sync finds the list empty and launches a fresh job.
        val callbacks = mutableListOf<LRBloomFilterSyncCallback?>()
        callbacks.addAll(syncFiltersRequestsOnHold)
        syncFiltersRequestsOnHold.clear()
        callbacks.forEach { it?.invoke(status, error) }
    }

    private fun onGetDealIdsError(errorMessage: String, callback: LRDealIDCallback) {
        logE(this, errorMessage)
        callback.invoke(null, LRError(errorMessage))
    }

    internal fun dispatchGenerateDealIDResult(dealIDResult: DealIDResult?, error: LRError?, identifier: String) {
        // Like the envelope dispatch, this removes the entry first and then answers every callback
        // that joined the request.
        val callbacks = dealIDRequestsOnHold[identifier]
        dealIDRequestsOnHold.remove(identifier)
        callbacks?.forEach {
            it.invoke(dealIDResult, error)
            if (configurationProvider?.configuration?.isPlacementApproved == false) {
                logW(this, "Placement is not approved yet. Returned dealIDs are not functional and are for test purposes only.")
            }
        }
    }

    private fun initializeHelpers() {
        // Each helper is built only while its field is null, so a second initialize reuses the
        // instances created by the first one.
        if (sharedPreferencesStorage == null) {
            // The default preferences wrapped here are the same store the consent listener
            // watches, paired with a private app-specific file.
            sharedPreferencesStorage = SharedPreferencesStorage(
                PreferenceManager.getDefaultSharedPreferences(context!!),
                context?.applicationContext?.getSharedPreferences(
                    "com.selmemex.ats.preferences",
                    Context.MODE_PRIVATE
                )
            )
        }
        if (configurationStorage == null) {
            configurationStorage = context?.let { context ->
                if (lrConfiguration != null && lrConfiguration!!.isTestMode) {
                    TestModeConfigurationStorage(context)
                } else {
                    ConfigurationStorage(context)
                }
            }
        }
        if (configurationProvider == null) {
            // lrConfiguration is dereferenced with !! to build the per-configuration base URL, so
            // it must already be set.
            val configurationClient = RetrofitClient("https://configuration.sdk.example/${lrConfiguration!!.configurationId}/")
            configurationProvider =  if (lrConfiguration != null && lrConfiguration!!.isTestMode) {
                TestModeConfigurationProvider(configurationClient, configurationStorage, sharedPreferencesStorage)
            } else {
                ConfigurationProvider(configurationClient, configurationStorage, sharedPreferencesStorage)
            }
        }
        if (geolocationProvider == null) {
            geolocationProvider = if (lrConfiguration != null && lrConfiguration!!.isTestMode) {
                TestModeGeolocationProvider(RetrofitClient("https://location.sdk.example"))
            } else {
                GeolocationProvider(RetrofitClient("https://location.sdk.example"))
            }
        }
        if (consentHandler == null) {
            // Seeded with the consent values stored at the moment of creation, plus the storage
            // itself.
            consentHandler = ConsentHandler(sharedPreferencesStorage?.iabCCPA,
                sharedPreferencesStorage?.purposeConsents,
                sharedPreferencesStorage?.vendorConsents,
                sharedPreferencesStorage?.iabGPPString, sharedPreferencesStorage)
        }
        if (databaseManager == null) {
            context?.let {
                databaseManager =
                    DatabaseManager(
                        it, lrConfiguration
                            ?.isTestMode == true
                    )
            }
        }
        // Outside test mode the envelope provider starts without a network provider, and
        // updateEnvelopeHelpers assigns one while that slot is still null.
        if (envelopeProvider == null) {
            val testModeNetworkHelper = if (lrConfiguration != null && lrConfiguration!!.isTestMode) {
                TestModeEnvelopeNetworkProvider(
                    RetrofitClient("https://envelopes.sdk.example/v1/"),
                    configurationProvider,
                    consentTypeProvider)
            } else {
                null
            }
            envelopeProvider = EnvelopeProvider(testModeNetworkHelper, databaseManager, configurationProvider)
        }
        if (bloomFilterProvider == null) {
            val bloomFilterNetworkProvider = BloomFilterNetworkProvider(
                configurationProvider,
                lrConfiguration,
                RetrofitClient("https://filters.sdk.example/sets/"),
                context?.getSystemService(Context.DOWNLOAD_SERVICE) as DownloadManager?,
                context?.contentResolver,
                File("${context?.filesDir?.absolutePath}/bloom_filters/")
            )
            // Outside test mode both this provider and dealIDProvider stay null here and are
            // created later by updateBloomFilterHelpers.
            bloomFilterProvider = if (lrConfiguration != null && lrConfiguration!!.isTestMode) {
                TestModeBloomFilterProvider(bloomFilterNetworkProvider, BloomFilterCache(databaseManager), configurationStorage)
            } else {
                null
            }
        }
        if (dealIDProvider == null) {
            dealIDProvider = if (lrConfiguration != null && lrConfiguration!!.isTestMode) {
                TestModeDealIDProvider(databaseManager)
            } else {
                null
            }
        }
        if (networkHandler == null) {
            networkHandler = NetworkHandler(context?.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager?)
        }
        if (consentTypeProvider == null) {
            consentTypeProvider = ConsentTypeProvider(sharedPreferencesStorage)
        }
    }

    private fun addSharedPreferencesListener() {
        sharedPreferenceListener = SharedPreferences.OnSharedPreferenceChangeListener { _, key ->
            if (Constants.consentKeysObserved.contains(key)) {
                if (isConsentChanged(key)) {
                    resetAndInitialize()
                }
            }
        }
        // The listener is kept in a field because SharedPreferences holds registered listeners
        // only weakly.
        PreferenceManager.getDefaultSharedPreferences(context!!)?.registerOnSharedPreferenceChangeListener(sharedPreferenceListener)
    }

    private fun resetAndInitialize() {
        resetSdk()
        // Re-initializes with the same configuration and a completion callback that ignores its
        // result.
        lrConfiguration?.let { initialize(it) { _, _ -> } }
        logD(this, "User consent has been changed. SDK is automatically reinitialized.")
    }

    private fun isConsentChanged(key: String?): Boolean {
        // Each consent key is checked through the matching consentHandler method. With no handler,
        // or with an unrelated key, the answer is false.
        when (key) {
            Constants.IABKeys.IAB_CCPA_KEY.value -> {
                consentHandler?.let {
                    return it.didCCPAConsentChange(sharedPreferencesStorage?.iabCCPA)
                }
            }
            Constants.IABKeys.IABTCF_VENDOR_CONSENTS_KEY.value, Constants.IABKeys.IABTCF_PURPOSE_CONSENTS_KEY.value -> {
                consentHandler?.let {
                    return it.didGDPRConsentChange(sharedPreferencesStorage?.vendorConsents, sharedPreferencesStorage?.purposeConsents)
                }
            }
            Constants.IABKeys.IABGPP_STRING_KEY.value -> {
                consentHandler?.let {
                    return it.didGPPConsentChange(sharedPreferencesStorage?.iabGPPString)
                }
            }
            else -> {
                return false
            }
        }
        return false
    }

    private fun setupLoggingToFile() {
        SelmeMexLoggingHandler.loggingToFileEnabled = lrConfiguration?.logToFileEnabled
        SelmeMexLoggingHandler.logFilePath = File("${context?.filesDir?.absolutePath}/logs/")
        // When file logging is off, the remaining setup runs on an IO coroutine instead.
        if (lrConfiguration != null && lrConfiguration!!.logToFileEnabled) {
            logW(this, "Logging is enabled. Location of the log files is ${context?.filesDir?.absolutePath}/logs/")
        } else {
            CoroutineScope(Dispatchers.IO).launch {
                doSetupLoggingToFile()
            }
        }
    }

    private fun isAppIdExpired(): Boolean {
        val lastAppIdTime = sharedPreferencesStorage?.lastAppIdTime
        // A missing timestamp counts as expired, so a failed fetch with no earlier saved time is
        // rejected. A stored value that is not a number makes toLong throw.
        if (lastAppIdTime.isNullOrEmpty()) {
            return true
        }
        // appId is considered expired after two weeks
        return if (Calendar.getInstance().time.time - lastAppIdTime.toLong() > 1209600000L) {
            true
        } else {
            false
        }
    }

    private fun addLifecycleListener() {
        CoroutineScope(Dispatchers.Main).launch {
            doAddLifecycleListener()
        }
    }

    internal fun updateEnvelopeHelpers() {
        // Runs only while no network provider is set. An explicitly unapproved placement gets the
        // test-mode provider; anything else, including a missing configuration, gets the live one.
        if (envelopeProvider?.networkProvider == null) {
            envelopeProvider?.let {
                it.networkProvider = if (configurationProvider?.configuration?.isPlacementApproved == false) {
                    logW(this, "Placement is still not approved. All output generated by the SDK will be based on mocked data and should be used only for testing purposes.")
                    TestModeEnvelopeNetworkProvider(
                        RetrofitClient("https://envelopes.sdk.example/v1/"),
                        configurationProvider,
                        consentTypeProvider)
                } else {
                    EnvelopeNetworkProvider(RetrofitClient("https://envelopes.sdk.example/v1/"), configurationProvider, consentTypeProvider)
                }
            }
        }
    }

    internal fun updateBloomFilterHelpers() {
        if (bloomFilterProvider == null) {
            val bloomFilterNetworkProvider = BloomFilterNetworkProvider(
                configurationProvider,
                lrConfiguration,
                RetrofitClient("https://filters.sdk.example/sets/"),
                context?.getSystemService(Context.DOWNLOAD_SERVICE) as DownloadManager?,
                context?.contentResolver,
                File("${context?.filesDir?.absolutePath}/bloom_filters/")
            )
            // Unlike isTestModeActive, only an explicit false selects test mode here, so an
            // approval value of null builds the live providers.
            bloomFilterProvider = if (configurationProvider?.configuration?.isPlacementApproved == false) {
                TestModeBloomFilterProvider(bloomFilterNetworkProvider, BloomFilterCache(databaseManager), configurationStorage)
            } else {
                BloomFilterProvider(bloomFilterNetworkProvider, BloomFilterCache(databaseManager), configurationStorage).also {
                    // The live provider is built even without an API key and only a warning is
                    // logged; syncFilters and getDealIDs then reject their calls outside test
                    // mode.
                    if (!isApiKeyProvided()) {
                        logW(this, "Api key is missing, deal services will not be available.")
                    }
                }
            }
        }
        if (dealIDProvider == null) {
            dealIDProvider = if (configurationProvider?.configuration?.isPlacementApproved == false) {
                TestModeDealIDProvider(databaseManager)
            } else {
                DealIDProvider(databaseManager)
            }
        }
    }
}
