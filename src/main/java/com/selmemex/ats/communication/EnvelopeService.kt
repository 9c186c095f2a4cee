/*
 * Declares the Retrofit GET calls that retrieve or refresh an envelope. Each suspending call
 * returns the raw Response, so callers check the status before reading the body.
 */
package com.selmemex.ats.communication

import com.selmemex.ats.model.EnvelopeResponse
import retrofit2.Response
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.Query

internal interface EnvelopeService {
    /**
     * The "it" and "iv" parameters repeat. Retrofit adds each one as its own query entry in
     * argument order, so each type is followed by its value. A null argument adds no entry.
     */
    @GET("identity/v2/envelope/refresh?")
    suspend fun refreshEnvelope(
        @Query("pid") publisherID: Int?,
        @Query("it") envelopeType1: Int?,
        @Query("iv") lrEnvelope: String?,
        @Query("it") envelopeType2: Int?,
        @Query("iv") fbEnvelope: String?,
        @Query("ct") consentType: Int?,
        @Query("cv") consentValue: String?,
        @Query("gpp_sid") usStateId: Int?,
        @Query("gpp") gppValue: String?,
        @Header("Origin") origin: String?
    ): Response<EnvelopeResponse>

    /**
     * Up to four type/value pairs are sent in argument order. To omit a pair, pass null for both
     * its type and its value.
     */
    @GET("identity/v2/envelope?")
    suspend fun retrieveEnvelope(
        @Query("pid") publisherID: Int?,
        @Query("it") identifierType1: Int?,
        @Query("iv") hashedID1: String?,
        @Query("it") identifierType2: Int?,
        @Query("iv") hashedID2: String?,
        @Query("it") identifierType3: Int?,
        @Query("iv") hashedID3: String?,
        @Query("it") identifierType4: Int?,
        @Query("iv") customId: String?,
        @Query("ct") consentType: Int?,
        @Query("cv") consentValue: String?,
        @Query("gpp_sid") usStateId: Int?,
        @Query("gpp") gppValue: String?,
        @Header("Origin") origin: String?
    ): Response<EnvelopeResponse>
}
