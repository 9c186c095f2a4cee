/*
 * Carries the USUT section values of an IAB Global Privacy Platform record and reduces them to one
 * consent check. Every field is nullable, so a missing value stays null rather than getting a
 * default. The nested enum gives the storage key name for each field.
 */
package com.selmemex.ats.model

data class UsUtData(
    val version: Int?,
    val sharingNotice: Int?,
    val saleOptOutNotice: Int?,
    val targetedAdvertisingOptOutNotice: Int?,
    val sensitiveDataProcessingOptOutNotice: Int?,
    val saleOptOut: Int?,
    val targetedAdvertisingOptOut: Int?,
    val sensitiveDataProcessing: List<Int?>?,
    val knownChildSensitiveDataConsents: Int?,
    val mspaCoveredTransaction: Int?,
    val mspaOptOutOptionMode: Int?,
    val mspaServiceProviderMode: Int?,
) {
    /**
     * Returns true only when every listed field has its required value. A null in any checked
     * field makes the result false, because null never equals a number.
     */
    fun hasConsent(): Boolean {
        return sharingNotice == 1 &&
                saleOptOutNotice == 1 &&
                targetedAdvertisingOptOutNotice == 1 &&
                arrayListOf(0,1).contains(sensitiveDataProcessingOptOutNotice) &&
                saleOptOut == 2 &&
                targetedAdvertisingOptOut == 2 &&
                sensitiveDataProcessing == arrayListOf(0,0,0,0,0,0,0,0) &&
                knownChildSensitiveDataConsents == 0
    }

    /**
     * Entries follow the same order as the constructor parameters, one key per field.
     */
    enum class IabKeys(val keyName: String) {
        IABGPP_USUT_VERSION_KEY("IABGPP_USUT_Version"),
        IABGPP_USUT_SHARING_NOTICE_KEY("IABGPP_USUT_SharingNotice"),
        IABGPP_USUT_SALE_OPT_OUT_NOTICE_KEY("IABGPP_USUT_SaleOptOutNotice"),
        IABGPP_USUT_TARGETED_ADVERTISING_OPT_OUT_NOTICE_KEY("IABGPP_USUT_TargetedAdvertisingOptOutNotice"),
        IABGPP_USUT_SENSITIVE_DATA_PROCESSING_OPT_OUT_NOTICE_KEY("IABGPP_USUT_SensitiveDataProcessingOptOutNotice"),
        IABGPP_USUT_SALE_OPT_OUT_KEY("IABGPP_USUT_SaleOptOut"),
        IABGPP_USUT_TARGETED_ADVERTISING_OPT_OUT_KEY("IABGPP_USUT_TargetedAdvertisingOptOut"),
        IABGPP_USUT_SENSITIVE_DATA_PROCESSING_KEY("IABGPP_USUT_SensitiveDataProcessing"),
        IABGPP_USUT_KNOWN_CHILD_SENSITIVE_DATA_CONSENTS_KEY("IABGPP_USUT_KnownChildSensitiveDataConsents"),
        IABGPP_USUT_MSPA_COVERED_TRANSACTION_KEY("IABGPP_USUT_MspaCoveredTransaction"),
        IABGPP_USUT_MSPA_OPT_OUT_OPTION_MODE_KEY("IABGPP_USUT_MspaOptOutOptionMode"),
        IABGPP_USUT_MSPA_SERVICE_PROVIDER_MODE_KEY("IABGPP_USUT_MspaServiceProviderMode")
    }
}
