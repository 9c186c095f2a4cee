// Stand-in for the ATS SDK kept in the tree under com.selmemex (these services are not in the tree):
// the configuration, geolocation and bloom filter requests of the SDK.
package com.selmemex.ats.communication

import com.selmemex.ats.model.BloomFilterResponse
import com.selmemex.ats.model.Configuration
import com.selmemex.ats.model.Geolocation
import retrofit2.Response
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.Query

internal interface ConfigurationService {
    @GET("config.json")
    suspend fun getConfiguration(): Response<Configuration>
}

internal interface GeolocationService {
    @GET("geolocation")
    suspend fun getGeolocation(): Response<Geolocation>
}

internal interface BloomFilterService {
    @GET("active")
    suspend fun getActiveDeals(
        @Header("sdk-access-key") apiKey: String?,
        @Query("sdkConfigId") configurationId: String,
    ): Response<List<BloomFilterResponse>>
}
