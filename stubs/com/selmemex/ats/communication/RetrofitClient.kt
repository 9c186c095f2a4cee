// Stand-in for the ATS SDK kept in the tree under com.selmemex (this class is not in the tree): the
// HTTP client of one of the SDK's servers, JSON through Jackson. The servers are not reachable from
// here, so calls fail and the SDK's callers take their error paths.
package com.selmemex.ats.communication

import com.fasterxml.jackson.databind.DeserializationFeature
import com.fasterxml.jackson.module.kotlin.jacksonObjectMapper
import retrofit2.Retrofit
import retrofit2.converter.jackson.JacksonConverterFactory

class RetrofitClient(baseUrl: String) {
    private val retrofit: Retrofit = Retrofit.Builder()
        .baseUrl(if (baseUrl.endsWith("/")) baseUrl else "$baseUrl/")
        .addConverterFactory(
            JacksonConverterFactory.create(
                jacksonObjectMapper().configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false)
            )
        )
        .build()

    internal val envelopeService: EnvelopeService by lazy { retrofit.create(EnvelopeService::class.java) }

    internal val configurationService: ConfigurationService by lazy { retrofit.create(ConfigurationService::class.java) }

    internal val geolocationService: GeolocationService by lazy { retrofit.create(GeolocationService::class.java) }

    internal fun getBloomFilterService(): BloomFilterService = retrofit.create(BloomFilterService::class.java)
}
