// Stand-in for the ATS SDK kept in the tree under com.selmemex (this class is not in the tree): reads
// consent from the IAB strings a consent tool stored, and tells whether they changed since it was made.
//  - US Privacy (CCPA) string "1YNN": the third character is the opt-out of sale; "N" means consent.
//  - TCF: the purpose consents are a bit string; purpose 1 (storing information) must be consented,
//    and the vendor consents must have been given at all.
//  - GPP: no section of the GPP string is decoded here, so its consent is unknown (null) and the
//    SDK falls back to the US Privacy string.
package com.selmemex.ats.util

import com.selmemex.ats.model.Geolocation
import com.selmemex.ats.persistance.SharedPreferencesStorage

class ConsentHandler(
    private var ccpaString: String?,
    private var purposeConsents: String?,
    private var vendorConsents: String?,
    private var gppString: String?,
    private val sharedPreferencesStorage: SharedPreferencesStorage?,
) {
    fun hasConsent(ccpa: String?): Boolean = ccpa != null && ccpa.length >= 3 && ccpa[2].uppercaseChar() == 'N'

    fun hasConsent(vendorConsents: String?, purposeConsents: String?): Boolean =
        !vendorConsents.isNullOrEmpty() && vendorConsents.contains('1') &&
            !purposeConsents.isNullOrEmpty() && purposeConsents[0] == '1'

    fun hasGppConsent(geolocation: Geolocation?): Boolean? = null

    fun didCCPAConsentChange(newValue: String?): Boolean = (newValue != ccpaString).also { ccpaString = newValue }

    fun didGDPRConsentChange(newVendorConsents: String?, newPurposeConsents: String?): Boolean =
        (newVendorConsents != vendorConsents || newPurposeConsents != purposeConsents).also {
            vendorConsents = newVendorConsents
            purposeConsents = newPurposeConsents
        }

    fun didGPPConsentChange(newValue: String?): Boolean = (newValue != gppString).also { gppString = newValue }
}
