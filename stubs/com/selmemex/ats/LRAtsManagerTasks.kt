// Stand-in for the ATS SDK kept in the tree under com.selmemex: the work LRAtsManagerHelper launches and
// the tree lacks (loading the SDK, syncing bloom filters, envelopes, deal ids, reset, events), written
// from how LRAtsManagerHelper and the tree's LoadSdk*/GetEnvelope* files call it, plus the forms in
// which the tree calls its own members (getContext(), the log handler's flags without "is",
// getEnvelopeForIdentifier with optional hashes).
package com.selmemex.ats

import android.content.Context
import androidx.lifecycle.ProcessLifecycleOwner
import com.selmemex.ats.callbacks.LRBloomFilterSyncCallback
import com.selmemex.ats.callbacks.LRCompletionHandlerCallback
import com.selmemex.ats.callbacks.LRDealIDCallback
import com.selmemex.ats.model.BloomFilterSyncStatus
import com.selmemex.ats.model.DealIDResult
import com.selmemex.ats.model.DealIDStatus
import com.selmemex.ats.model.LREvent
import com.selmemex.ats.model.LegalRule
import com.selmemex.ats.model.LRDealIdentifier
import com.selmemex.ats.model.LRIdentifierData
import com.selmemex.ats.model.SdkStatus
import com.selmemex.ats.util.SelmeMexLoggingHandler
import com.selmemex.ats.util.logD
import com.selmemex.ats.util.logE
import java.io.File
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal fun LRAtsManagerHelper.getContext(): Context? = context

internal var SelmeMexLoggingHandler.Companion.loggingEnabled: Boolean?
    get() = isLoggingEnabled
    set(value) {
        isLoggingEnabled = value
    }

internal var SelmeMexLoggingHandler.Companion.loggingToFileEnabled: Boolean?
    get() = isLoggingToFileEnabled
    set(value) {
        isLoggingToFileEnabled = value
    }

/** Hashes that are null are left out of the request. */
internal fun getEnvelopeForIdentifier(identifier: HashMap<String, String?>, identifierType: Int, identifierData: LRIdentifierData) {
    val present = HashMap<String, String>()
    identifier.forEach { (key, value) -> if (value != null) present[key] = value }
    LRAtsManagerHelper.getEnvelopeForIdentifier(present, identifierType, identifierData)
}

internal suspend fun loadSdkConfiguration() {
    LRAtsManagerHelper.fetchConfiguration()
}

/** Loads the configuration and checks country and consent, then reports ready and looks at the filters. */
internal suspend fun CoroutineScope.doLoadSdk(callback: LRCompletionHandlerCallback?) {
    try {
        loadSdkInitialization(this)
        LRAtsManagerHelper.callSdkReady(callback)
        loadSdkBloomFilters(this)
    } catch (e: CancellationException) {
        logD(this, "Loading the SDK has been canceled.")
    } catch (e: Exception) {
        val message = e.localizedMessage ?: "Unknown error occurred!"
        logE(this, message)
        if (LRAtsManagerHelper.sdkStatus != SdkStatus.READY) {
            LRAtsManagerHelper.sdkStatus = SdkStatus.NOT_INITIALIZED
            callback?.invoke(false, LRError(message))
        }
    }
}

/** Drops expired and withdrawn filters, downloads new ones and reports the sync outcome. */
internal suspend fun CoroutineScope.doSyncFilters(callback: LRBloomFilterSyncCallback?) {
    val helper = LRAtsManagerHelper
    try {
        withContext(Dispatchers.IO) {
            helper.bloomFilterProvider?.run {
                getActiveDealIds()
                removeExpiredBloomFilters()
                removeNonExistingBloomFilters()
                downloadBloomFilters()
            }
        }
        val status = helper.checkIfDealIdStatusChanged()
        if (status == DealIDStatus.FULL || status == DealIDStatus.PARTIAL) {
            helper.dispatchSyncFiltersResult(helper.syncFiltersStatus, null)
        }
    } catch (e: CancellationException) {
        logD(this, "Syncing bloom filters has been canceled.")
    } catch (e: Exception) {
        helper.syncFiltersStatus = BloomFilterSyncStatus.ERROR
        helper.dispatchSyncFiltersResult(null, LRError(e.localizedMessage ?: "Unable to sync bloom filters."))
        helper.dispatchEvent(LREvent.SYNC_ERROR)
    }
}

internal suspend fun doGetEnvelope(identifierData: LRIdentifierData) {
    fetchEnvelope(identifierData)
}

internal suspend fun doGetEnvelopeForIdentifier(identifierData: LRIdentifierData, identifier: HashMap<String, String>, identifierType: Int) {
    val envelope = withContext(Dispatchers.IO) {
        try {
            getEnvelopeForIdentifier(HashMap<String, String?>(identifier), identifierType)
        } catch (e: Exception) {
            null
        }
    }
    LRAtsManagerHelper.dispatchGetEnvelopeResult(
        envelope,
        if (envelope == null) LRError("Unable to retrieve the envelope.") else null,
        identifierData
    )
}

/** The user's deals: the cached ones, else those whose bloom filters hold the user's hash. */
internal suspend fun doGetDealIDs(identifier: LRDealIdentifier, callback: LRDealIDCallback) {
    val helper = LRAtsManagerHelper
    val key = "${identifier.sha256}|${identifier.sha1}"
    if (helper.isDealIDAlreadyRequestedForIdentifier(key, callback)) return
    try {
        val result = withContext(Dispatchers.IO) {
            val sha256 = identifier.sha256 ?: ""
            val dealIDs = helper.dealIDProvider?.getCachedDealIDsForUser(sha256, identifier.sha1)?.takeIf { it.isNotEmpty() }
                ?: helper.bloomFilterProvider?.getBloomFilterDataForUser(sha256)?.map { it.dealId }
                ?: emptyList()
            val offline = helper.networkHandler?.hasInternet()?.not() ?: false
            DealIDResult(dealIDs, helper.bloomFilterProvider?.getDealIDStatus(offline) ?: DealIDStatus.ERROR)
        }
        helper.dealIDStatus = result.status
        helper.dispatchGenerateDealIDResult(result, null, key)
    } catch (e: CancellationException) {
        helper.dispatchGenerateDealIDResult(null, LRError("Generating deal IDs has been canceled."), key)
    } catch (e: Exception) {
        helper.dispatchGenerateDealIDResult(null, LRError(e.localizedMessage ?: "Error generating list of Deal IDs."), key)
    }
}

/** Removes the stored bloom filters and deals. */
internal suspend fun doResetSdkSecond() {
    LRAtsManagerHelper.bloomFilterProvider?.deleteAllBloomFilters()
    LRAtsManagerHelper.dealIDProvider?.deleteAllIdentifierDeals()
}

/** Removes the downloaded bloom filter files. */
internal fun doResetSdkThird() {
    LRAtsManagerHelper.context?.filesDir?.let { File(it, "bloom_filters").deleteRecursively() }
}

internal fun doDispatchError(error: LRError) {
    LRAtsManagerHelper.sdkEventsCallback?.onError(error)
}

internal fun doDispatchEvent(event: LREvent) {
    LRAtsManagerHelper.sdkEventsCallback?.onEvent(event)
}

/** Stored identifiers and their deals are dropped. */
internal fun doDeleteAllIdentifiers() {
    LRAtsManagerHelper.envelopeProvider?.databaseManager?.deleteAllIdentifiers()
}

internal fun doAddLifecycleListener() {
    ProcessLifecycleOwner.get().lifecycle.addObserver(LRAtsManagerHelper.lifecycleObserver)
}

/** With file logging off, the log files of earlier runs are removed. */
internal fun doSetupLoggingToFile() {
    LRAtsManagerHelper.context?.filesDir?.let { File(it, "logs").deleteRecursively() }
}

/** LoadSdkInitialization passes the helper's nullable legalRule right after setting it. */
internal fun LRAtsManagerHelper.hasConsent(legalRule: LegalRule?): Boolean = legalRule != null && hasConsent(legalRule)
