// Stand-in for the ATS SDK kept in the tree under com.selmemex (these classes are not in the tree): an
// identity envelope and the envelope server's answer.
package com.selmemex.ats.model

/** The SELMEMEX envelope, and the FACEBOOK (24) and PAIR (25) ones. */
data class Envelope(
    var envelope: String? = null,
    var envelope24: String? = null,
    var envelope25: String? = null,
)

data class EnvelopeResponse(val envelopes: List<EnvelopeEntry>? = null)

/** One envelope of the answer: its EnvelopeType code and value, or an error. */
data class EnvelopeEntry(val type: Int? = null, val value: String? = null, val error: String? = null)

/** The country and region the user is in. */
data class Geolocation(val country: String? = null, val region: String? = null)

/** The deals a user belongs to, and how complete the filters behind the answer were. */
data class DealIDResult(val dealIDs: List<String>, val status: DealIDStatus)
