/*
 * Gives the SDK one public entry point: every function forwards its arguments unchanged to
 * LRAtsManagerHelper and returns what the helper returns. The helper therefore owns all state,
 * including the disabled and no-legislation consent flags that the paired setters and getters here
 * write and read.
 */
package com.selmemex.ats

import com.selmemex.ats.callbacks.LRAtsManagerCallback
import com.selmemex.ats.callbacks.LRBloomFilterSyncCallback
import com.selmemex.ats.callbacks.LRCompletionHandlerCallback
import com.selmemex.ats.callbacks.LRDealIDCallback
import com.selmemex.ats.callbacks.LREnvelopeCallback
import com.selmemex.ats.model.LRAtsConfiguration
import com.selmemex.ats.model.LRDealIdentifier
import com.selmemex.ats.model.LRIdentifierData
import com.selmemex.ats.model.SdkStatus

object LRAtsManager {

    /**
     * No work happens here; the configuration and completion handler go straight to the helper,
     * which decides when the handler runs.
     */
    fun initialize(
        lrConfiguration: LRAtsConfiguration,
        lrCompletionHandlerCallback: LRCompletionHandlerCallback
    ) {
        LRAtsManagerHelper.initialize(lrConfiguration, lrCompletionHandlerCallback)
    }

    fun syncFilters(callback: LRBloomFilterSyncCallback) {
        LRAtsManagerHelper.syncFilters(callback)
    }

    fun setAtsManagerCallback(eventsCallback: LRAtsManagerCallback) {
        LRAtsManagerHelper.setAtsManagerCallback(eventsCallback)
    }

    fun removeAtsManagerCallback() {
        LRAtsManagerHelper.removeAtsManagerCallback()
    }

    fun getEnvelope(id: LRIdentifierData, callback: LREnvelopeCallback) {
        LRAtsManagerHelper.getEnvelope(id, callback)
    }

    fun getDealIDs(id: LRDealIdentifier, callback: LRDealIDCallback) {
        LRAtsManagerHelper.getDealIDs(id, callback)
    }

    fun getSdkStatus(): SdkStatus {
        return LRAtsManagerHelper.getSdkStatus()
    }

    /**
     * Despite its name, this overload sets the flag; the no-argument overload below reads the same
     * helper property, so it returns the value stored here.
     */
    fun isDisabled(sdkDisable: Boolean) {
        LRAtsManagerHelper.isDisabled = sdkDisable
    }

    fun isDisabled(): Boolean {
        return LRAtsManagerHelper.isDisabled
    }

    fun resetSdk() {
        LRAtsManagerHelper.resetSdk()
    }

    /**
     * Writes the helper's property directly, so the next hasConsentForNoLegislation() call returns
     * this value.
     */
    fun setHasConsentForNoLegislation(hasConsentForNoLegislation: Boolean) {
        LRAtsManagerHelper.hasConsentForNoLegislation = hasConsentForNoLegislation
    }

    fun hasConsentForNoLegislation(): Boolean {
        return LRAtsManagerHelper.hasConsentForNoLegislation
    }

    fun getSdkVersion(): String {
        return LRAtsManagerHelper.getSdkVersion()
    }
}
