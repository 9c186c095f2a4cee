package com.selmemex.ats

import com.selmemex.ats.model.LREvent
import com.selmemex.ats.model.SdkStatus
import com.selmemex.ats.util.logD
import com.selmemex.ats.util.logW
import kotlinx.coroutines.CoroutineScope

/**
 * Throws IllegalArgumentException when the country is not enabled or consent is missing; the
 * caller must handle it.
 */
internal suspend fun loadSdkInitialization(coroutineScope: CoroutineScope) {
    LRAtsManagerHelper.run {
        sdkStatus = SdkStatus.LOADING
        dispatchEvent(LREvent.LOADING)
        lrConfiguration.takeIf { it?.isTestMode == true }?.run {
            logW(
                coroutineScope,
                "\n-------------------\nSDK is in test mode\n-------------------"
            )
        }
        // Configuration must finish loading before the helpers are updated and the country and
        // consent checks run, since those read it. Called in place, so that its failure reaches the
        // caller's catch (a failed async child would also fail the caller's coroutine, uncaught).
        loadSdkConfiguration()
        logD(coroutineScope, "${configurationProvider?.configuration}")
        updateEnvelopeHelpers()
        updateBloomFilterHelpers()
        if (!checkIfCountryIsAtsEnabled()) throw IllegalArgumentException("Device country is not enabled in ATS placement.")
        // Stored on the helper so later envelope requests reuse this rule.
        legalRule = checkWhichLegalRulesApply()
        val isConsented = hasConsent(legalRule)
        logD(coroutineScope, "Consent present: $isConsented")
        if (!isConsented) throw IllegalArgumentException("No consent provided by user!")
    }
}
