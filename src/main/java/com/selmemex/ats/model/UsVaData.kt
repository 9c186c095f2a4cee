/*
 * Holds one US Virginia privacy section's values and decides from them whether consent is given.
 * Every field is nullable, and hasConsent compares with ==, so any null it checks makes the result
 * false. The nested enum lists one storage key per field, in field order.
 */
package com.selmemex.ats.model

/**
 * hasConsent ignores version and the three mspa fields. sensitiveDataProcessing must equal exactly
 * eight zeros: list equality checks size, order and contents but not list class, so
 * listOf(0,0,0,0,0,0,0,0) passes, while seven zeros or one 1 fails.
 */
data class UsVaData(
    val version: Int?,
    val sharingNotice: Int?,
    val saleOptOutNotice: Int?,
    val targetedAdvertisingOptOutNotice: Int?,
    val saleOptOut: Int?,
    val targetedAdvertisingOptOut: Int?,
    val sensitiveDataProcessing: List<Int>?,
    val knownChildSensitiveDataConsents: Int?,
    val mspaCoveredTransaction: Int?,
    val mspaOptOutOptionMode: Int?,
    val mspaServiceProviderMode: Int?
) {
    // Consent requires every notice given, both opt-outs declined and no sensitive or child data processing
    fun hasConsent() =
        sharingNotice == 1 &&
                saleOptOutNotice == 1 &&
                targetedAdvertisingOptOutNotice == 1 &&
                saleOptOut == 2 &&
                targetedAdvertisingOptOut == 2 &&
                sensitiveDataProcessing == arrayListOf(0, 0, 0, 0, 0, 0, 0, 0) &&
                knownChildSensitiveDataConsents == 0


    /**
     * Keys under which the IAB GPP US Virginia section values are stored.
     */
    enum class IabKeys(val keyName: String) {
        /**
         * The stored key is keyName, which differs from the constant's own name.
         */
        IABGPP_USVA_VERSION_KEY("IABGPP_USVA_Version"),
        IABGPP_USVA_SHARING_NOTICE_KEY("IABGPP_USVA_SharingNotice"),
        IABGPP_USVA_SALE_OPT_OUT_NOTICE_KEY("IABGPP_USVA_SaleOptOutNotice"),
        IABGPP_USVA_TARGETED_ADVERTISING_OPT_OUT_NOTICE_KEY("IABGPP_USVA_TargetedAdvertisingOptOutNotice"),
        IABGPP_USVA_SALE_OPT_OUT_KEY("IABGPP_USVA_SaleOptOut"),
        IABGPP_USVA_TARGETED_ADVERTISING_OPT_OUT_KEY("IABGPP_USVA_TargetedAdvertisingOptOut"),
        /**
         * Unlike the other keys, this one matches a list-valued field.
         */
        IABGPP_USVA_SENSITIVE_DATA_PROCESSING_KEY("IABGPP_USVA_SensitiveDataProcessing"),
        IABGPP_USVA_KNOWN_CHILD_SENSITIVE_DATA_CONSENTS_KEY("IABGPP_USVA_KnownChildSensitiveDataConsents"),
        IABGPP_USVA_MSPA_COVERED_TRANSACTION_KEY("IABGPP_USVA_MspaCoveredTransaction"),
        IABGPP_USVA_MSPA_OPT_OUT_OPTION_MODE_KEY("IABGPP_USVA_MspaOptOutOptionMode"),
        IABGPP_USVA_MSPA_SERVICE_PROVIDER_MODE_KEY("IABGPP_USVA_MspaServiceProviderMode")
    }
}
