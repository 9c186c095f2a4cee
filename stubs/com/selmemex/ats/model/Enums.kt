// Stand-in for the ATS SDK kept in the tree under com.selmemex (its state enums are not in the tree).
package com.selmemex.ats.model

enum class SdkStatus { NOT_INITIALIZED, LOADING, READY, DISABLED }

/** Events sent to the app's LRAtsManagerCallback. */
enum class LREvent { LOADING, READY, DISABLED, RESET, SHOULD_SYNCHRONIZE, SYNC_FULL, SYNC_PARTIAL, SYNC_ERROR }

enum class BloomFilterSyncStatus { FULL, PARTIAL, ERROR }

enum class DealIDStatus { FULL, PARTIAL, OFFLINE, ERROR }

/** The privacy law that applies to the user, and how it is named in the log. */
enum class LegalRule(val logMessage: String) {
    GDPR("GDPR (TCF)"),
    GPP("US GPP"),
    USP1("CCPA (US Privacy)"),
    NONE("no legislation"),
}

/** The identity types an envelope holds; the code travels as the "it" request parameter. */
enum class EnvelopeType(val code: Int) {
    SELMEMEX(19),
    FACEBOOK(24),
    PAIR(25),
}
