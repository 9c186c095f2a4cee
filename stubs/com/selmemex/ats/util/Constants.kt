// Stand-in for the ATS SDK kept in the tree under com.selmemex (this object is not in the tree): the
// preference keys and response codes it works with. The IAB keys are those of the IAB's TCF, US
// Privacy and GPP specifications, under which consent tools store the user's choices.
package com.selmemex.ats.util

object Constants {
    enum class IABKeys(val value: String) {
        IAB_CCPA_KEY("IABUSPrivacy_String"),
        IABTCF_TC_STRING_KEY("IABTCF_TCString"),
        IABTCF_VENDOR_CONSENTS_KEY("IABTCF_VendorConsents"),
        IABTCF_PURPOSE_CONSENTS_KEY("IABTCF_PurposeConsents"),
        IABGPP_STRING_KEY("IABGPP_HDR_GppString"),
        IABGPP_SECTION_ID_KEY("IABGPP_GppSID"),
    }

    /** The SDK's own keys in its preferences, cleared by a reset. */
    enum class ATSKeys(val value: String) {
        LAST_APP_ID_TIME("lastAppIdTime"),
    }

    enum class ResponseCode(val value: Int) {
        OK(200),
        NO_CONTENT(204),
    }

    /** Changes of these keys re-initialise the SDK. */
    val consentKeysObserved: Set<String> = setOf(
        IABKeys.IAB_CCPA_KEY.value,
        IABKeys.IABTCF_VENDOR_CONSENTS_KEY.value,
        IABKeys.IABTCF_PURPOSE_CONSENTS_KEY.value,
        IABKeys.IABGPP_STRING_KEY.value,
    )
}
