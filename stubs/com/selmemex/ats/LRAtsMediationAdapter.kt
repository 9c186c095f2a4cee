// Stand-in for the ATS SDK's Ad Manager mediation adapter (not in the tree): keeps the configuration
// and the user's identifier for ad requests, and the envelope the SDK returns for that identifier.
// Ads themselves answer with no fill here (see the Google Mobile Ads stand-in).
package com.selmemex.ats

import com.selmemex.ats.model.Envelope
import com.selmemex.ats.model.LRAtsConfiguration
import com.selmemex.ats.model.LRIdentifierData
import com.selmemex.ats.model.SdkStatus

object LRAtsMediationAdapter {
    @Volatile
    var configuration: LRAtsConfiguration? = null
        private set

    @Volatile
    var identifier: LRIdentifierData? = null
        private set

    @Volatile
    var envelope: Envelope? = null
        private set

    fun configure(configuration: LRAtsConfiguration) {
        this.configuration = configuration
    }

    fun setHasConsentForNoLegislation(hasConsent: Boolean) {
        LRAtsManager.setHasConsentForNoLegislation(hasConsent)
    }

    /** Keeps the identifier; once the SDK is ready, its envelope is fetched and kept. */
    fun setIdentifier(identifier: LRIdentifierData) {
        this.identifier = identifier
        envelope = null
        if (LRAtsManager.getSdkStatus() == SdkStatus.READY) {
            LRAtsManager.getEnvelope(identifier) { result, _ -> if (this.identifier == identifier) envelope = result }
        }
    }
}
