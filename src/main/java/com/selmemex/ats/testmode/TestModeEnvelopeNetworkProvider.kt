/*
 * Stands in for the network envelope provider in test mode. Both overrides skip the superclass
 * request path and ignore every argument. Each returns an Envelope built from three fresh random
 * strings of lengths 258, 119 and 64, and logs it at debug level. The constructor still forwards
 * the client and providers to the superclass, and the string generator can be injected for
 * predictable output.
 */
package com.selmemex.ats.testmode

import com.selmemex.ats.ConfigurationProvider
import com.selmemex.ats.communication.RetrofitClient
import com.selmemex.ats.envelopes.EnvelopeNetworkProvider
import com.selmemex.ats.model.Envelope
import com.selmemex.ats.model.Geolocation
import com.selmemex.ats.model.LegalRule
import com.selmemex.ats.util.ConsentTypeProvider
import com.selmemex.ats.util.logD
import com.selmemex.ats.util.StringGenerator

internal class TestModeEnvelopeNetworkProvider(
    retrofitClient: RetrofitClient,
    configurationProvider: ConfigurationProvider?,
    consentTypeProvider: ConsentTypeProvider?,
    private val stringGenerator: StringGenerator = StringGenerator()
) :
    EnvelopeNetworkProvider(retrofitClient, configurationProvider, consentTypeProvider) {

    override suspend fun getEnvelope(
        sha1: String?,
        sha256: String?,
        md5: String?,
        customId: String?,
        index: Int,
        legalRule: LegalRule,
        geolocation: Geolocation,
        applicationId: String?
    ): Envelope =
        Envelope(
            stringGenerator.getRandomString(258),
            stringGenerator.getRandomString(119),
            stringGenerator.getRandomString(64)
        ).also {
            logD("Envelope generated: $it")
        }

    /**
     * The envelope passed in is never read, so a refreshed envelope shares nothing with the one it
     * replaces.
     */
    override suspend fun refreshEnvelope(
        envelope: Envelope,
        legalRule: LegalRule,
        geolocation: Geolocation,
        applicationId: String?
    ): Envelope =
        Envelope(
            stringGenerator.getRandomString(258),
            stringGenerator.getRandomString(119),
            stringGenerator.getRandomString(64)
        ).also {
            logD("Envelope refreshed: $it")
        }
}
