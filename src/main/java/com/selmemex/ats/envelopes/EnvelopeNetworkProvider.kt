/*
 * Fetches new identity envelopes and refreshes existing ones from a remote service, then folds the
 * per-type results into an Envelope object. Both public calls run the consent checks on
 * ConsentTypeProvider before its consent fields are read into the request. A successful reply goes
 * to onGetEnvelopeSuccess, which maps each returned entry by type code onto envelope, envelope24
 * or envelope25. A failed reply goes to onGetEnvelopeFailed, which only logs. An exception, a
 * non-success status or a no-content reply yields null rather than propagating.
 */
package com.selmemex.ats.envelopes

import com.selmemex.ats.ConfigurationProvider
import com.selmemex.ats.communication.RetrofitClient
import com.selmemex.ats.model.Envelope
import com.selmemex.ats.model.EnvelopeResponse
import com.selmemex.ats.model.EnvelopeType
import com.selmemex.ats.model.Geolocation
import com.selmemex.ats.model.LegalRule
import com.selmemex.ats.util.ConsentTypeProvider
import com.selmemex.ats.util.Constants
import com.selmemex.ats.util.logD
import com.selmemex.ats.util.logW
import retrofit2.Response

open class EnvelopeNetworkProvider internal constructor(
    private val retrofitClient: RetrofitClient,
    private val configurationProvider: ConfigurationProvider?,
    private val consentTypeProvider: ConsentTypeProvider?
) {

    open suspend fun getEnvelope(
        sha1: String?, sha256: String?, md5: String?, customId: String?,
        it: Int, legalRule: LegalRule, geolocation: Geolocation, applicationId: String?
    ): Envelope? {
        // A fresh Envelope is filled in on success, so any slot missing from the response stays as
        // Envelope() created it.
        val envelope = Envelope()
        consentTypeProvider?.checkConsentString(legalRule)
        consentTypeProvider?.checkConsentType(legalRule, geolocation)
        return try {
            // Each identifier is paired with the same type code it, which is sent only when that
            // identifier is non-null; with only sha256 set, just the sha256 pair is filled and the
            // other three pairs go as null.
            val result = retrofitClient.envelopeService.retrieveEnvelope(
                configurationProvider?.configuration?.pId,
                it.takeIf { sha1 != null }, sha1,
                it.takeIf { sha256 != null }, sha256,
                it.takeIf { md5 != null }, md5,
                it.takeIf { customId != null }, customId,
                consentTypeProvider?.consentType, consentTypeProvider?.consentValue,
                consentTypeProvider?.usStateId, consentTypeProvider?.gppString, applicationId
            )
            // isSuccessful covers every 2xx code, so a no-content reply also reaches
            // onGetEnvelopeSuccess, which then returns null.
            if (result.isSuccessful) {
                onGetEnvelopeSuccess(result, envelope, true)
            } else {
                onGetEnvelopeFailed(result.errorBody()?.string(), true)
                null
            }
        } catch (e: Exception) {
            // Network and parsing failures are logged and swallowed, so the caller gets null.
            logW("Failed to retrieve envelope. ${e.message}")
            null
        }
    }

    /**
     * On success the passed envelope itself is mutated and returned, not a copy.
     */
    open suspend fun refreshEnvelope(
        envelope: Envelope, legalRule: LegalRule,
        geolocation: Geolocation, applicationId: String?,
    ): Envelope? {
        consentTypeProvider?.checkConsentString(legalRule)
        consentTypeProvider?.checkConsentType(legalRule, geolocation)
        return try {
            // Only envelope, under the SELMEMEX code, and envelope24, under the FACEBOOK code, are
            // sent. envelope25 is not part of the request, though a PAIR entry in the response
            // still overwrites it.
            val result = retrofitClient.envelopeService.refreshEnvelope(
                configurationProvider?.configuration?.pId,
                EnvelopeType.SELMEMEX.code.takeIf { envelope.envelope != null },
                envelope.envelope,
                EnvelopeType.FACEBOOK.code.takeIf { envelope.envelope24 != null },
                envelope.envelope24,
                consentTypeProvider?.consentType, consentTypeProvider?.consentValue,
                consentTypeProvider?.usStateId, consentTypeProvider?.gppString, applicationId
            )
            if (result.isSuccessful) {
                onGetEnvelopeSuccess(result, envelope, false)
            } else {
                onGetEnvelopeFailed(result.errorBody()?.string(), false)
                null
            }
        } catch (e: Exception) {
            logW("Failed to refresh envelope. ${e.message}")
            null
        }
    }

    private fun onGetEnvelopeSuccess(
        response: Response<EnvelopeResponse>,
        envelope: Envelope,
        isEnvelopeCreated: Boolean
    ): Envelope? {
        // Only an exact OK code returns the envelope; any other code besides NO_CONTENT is logged
        // as a failure.
        return when (response.code()) {
            Constants.ResponseCode.OK.value -> {
                logD("${if (isEnvelopeCreated) "Generating new" else "Refreshing"} envelope: ${response.raw().request.url}")
                logD("Response ${if (isEnvelopeCreated) "get" else "refresh"} envelope: ${response.body()?.envelopes}")
                // Entries with an unknown type are ignored. An entry carrying an error clears its
                // slot to null, so a refresh can drop a previously valid value.
                response.body()?.envelopes?.forEach {
                    when (it.type) {
                        EnvelopeType.SELMEMEX.code -> {
                            if (it.error != null) {
                                logW("Failed to ${if (isEnvelopeCreated) "retrieve" else "refresh"} SelmeMex envelope: ${it.error}")
                                envelope.envelope = null
                            } else {
                                envelope.envelope = it.value
                            }
                        }
                        EnvelopeType.FACEBOOK.code -> {
                            if (it.error != null) {
                                logW("Failed to ${if (isEnvelopeCreated) "retrieve" else "refresh"} Facebook envelope: ${it.error}")
                                envelope.envelope24 = null
                            } else {
                                envelope.envelope24 = it.value
                            }
                        }
                        EnvelopeType.PAIR.code -> {
                            if (it.error != null) {
                                logW("Failed to ${if (isEnvelopeCreated) "retrieve" else "refresh"} Pair envelope: ${it.error}")
                                envelope.envelope25 = null
                            } else {
                                envelope.envelope25 = it.value
                            }
                        }
                    }
                }
                // Returned even when the body or its list is null, leaving the envelope unchanged.
                envelope
            }
            Constants.ResponseCode.NO_CONTENT.value -> {
                logW("Backend response no content. Please check placement configuration.")
                null
            }
            else -> {
                onGetEnvelopeFailed(response.errorBody()?.string(), isEnvelopeCreated)
                null
            }
        }
    }

    /**
     * Only logs; callers return null themselves.
     */
    private fun onGetEnvelopeFailed(error: String?, isEnvelopeCreated: Boolean) {
        logW("Failed to ${if (isEnvelopeCreated) "retrieve" else "refresh"} envelope: $error")
    }
}
