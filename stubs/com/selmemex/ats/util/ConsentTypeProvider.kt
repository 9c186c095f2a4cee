// Stand-in for the ATS SDK kept in the tree under com.selmemex (this class is not in the tree): which
// consent string goes with an envelope request, by the law that applies: the TCF string for GDPR (type
// 1), the US Privacy string for CCPA (type 2), the GPP string and its section ids for GPP.
package com.selmemex.ats.util

import com.selmemex.ats.model.Geolocation
import com.selmemex.ats.model.LegalRule
import com.selmemex.ats.persistance.SharedPreferencesStorage

class ConsentTypeProvider(private val sharedPreferencesStorage: SharedPreferencesStorage?) {
    var consentType: Int? = null
        private set
    var consentValue: String? = null
        private set
    var usStateId: Int? = null
        private set
    var gppString: String? = null
        private set

    /** Reads the consent string of the law. */
    fun checkConsentString(legalRule: LegalRule) {
        consentValue = when (legalRule) {
            LegalRule.GDPR -> sharedPreferencesStorage?.tcString
            LegalRule.USP1 -> sharedPreferencesStorage?.iabCCPA
            LegalRule.GPP, LegalRule.NONE -> null
        }
        gppString = if (legalRule == LegalRule.GPP) sharedPreferencesStorage?.iabGPPString else null
    }

    /** Sets the consent type of the law; for GPP the first section id of the stored GPP string. */
    fun checkConsentType(legalRule: LegalRule, geolocation: Geolocation?) {
        consentType = when (legalRule) {
            LegalRule.GDPR -> 1
            LegalRule.USP1 -> 2
            LegalRule.GPP, LegalRule.NONE -> null
        }
        usStateId = if (legalRule == LegalRule.GPP) {
            sharedPreferencesStorage?.gppSectionIds?.split('_', ',')?.firstNotNullOfOrNull { it.trim().toIntOrNull() }
        } else {
            null
        }
    }
}
