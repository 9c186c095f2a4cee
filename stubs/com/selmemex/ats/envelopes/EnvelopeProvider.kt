// Stand-in for the ATS SDK kept in the tree under com.selmemex (this class is not in the tree): gets
// envelopes through the network provider that the SDK picked.
package com.selmemex.ats.envelopes

import com.selmemex.ats.ConfigurationProvider
import com.selmemex.ats.database.DatabaseManager
import com.selmemex.ats.model.Envelope
import com.selmemex.ats.model.Geolocation
import com.selmemex.ats.model.LegalRule

internal class EnvelopeProvider(
    var networkProvider: EnvelopeNetworkProvider?,
    val databaseManager: DatabaseManager?,
    private val configurationProvider: ConfigurationProvider?,
) {
    /** Null when no network provider is set yet or the request failed. */
    suspend fun getEnvelope(
        sha1: String?, sha256: String?, md5: String?, customId: String?, identifierType: Int,
        legalRule: LegalRule?, geolocation: Geolocation?, applicationId: String?,
    ): Envelope? = networkProvider?.getEnvelope(
        sha1, sha256, md5, customId, identifierType,
        legalRule ?: LegalRule.NONE, geolocation ?: Geolocation(), applicationId
    )
}
