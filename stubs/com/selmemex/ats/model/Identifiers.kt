// Stand-in for the ATS SDK kept in the tree under com.selmemex (these classes are not in the tree): the
// user identifiers the app hands in, hashed by the app, and their validation.
package com.selmemex.ats.model

import com.selmemex.ats.LRError

/** Whether an identifier can be sent, and why not. */
class LRValidationResult(val isValid: Boolean, val error: LRError? = null)

sealed class LRIdentifierData {
    abstract fun isValid(): LRValidationResult
}

/** An e-mail address as its SHA-1, SHA-256 and MD5 hashes (hex); at least one is needed. */
data class LREmailIdentifier(val sha1: String?, val sha256: String?, val md5: String?) : LRIdentifierData() {
    override fun isValid(): LRValidationResult =
        if (listOf(sha1, sha256, md5).all { it.isNullOrBlank() }) {
            LRValidationResult(false, LRError("All identifiers provided are null or empty"))
        } else {
            LRValidationResult(true)
        }
}

/** A phone number as its SHA-1 hash (hex). */
data class LRPhoneIdentifier(val sha1: String?) : LRIdentifierData() {
    override fun isValid(): LRValidationResult =
        if (sha1.isNullOrBlank()) LRValidationResult(false, LRError("Phone identifier is null or empty")) else LRValidationResult(true)
}

/** An identifier of the app's own. */
data class LRCustomIdentifier(val customId: String?) : LRIdentifierData() {
    override fun isValid(): LRValidationResult =
        if (customId.isNullOrBlank()) LRValidationResult(false, LRError("Custom identifier is null or empty")) else LRValidationResult(true)
}

/** The user whose deals are asked for, as the SHA-256 (and optionally SHA-1) hash of the e-mail address. */
data class LRDealIdentifier(val sha256: String?, val sha1: String? = null) {
    fun isValid(): LRValidationResult =
        if (sha256.isNullOrBlank()) LRValidationResult(false, LRError("Deal identifier needs a SHA-256 hash")) else LRValidationResult(true)
}

/** A stored identifier that has deals. */
data class Identifier(val userId: Long, val sha1: String?, val sha256: String?, val md5: String?)

/** A deal a stored identifier belongs to. */
data class IdentifierDeal(val userId: Long, val dealId: String)
