// Stand-in for the ATS SDK kept in the tree under com.selmemex (this class is not in the tree): where
// the user is, from the geolocation server; the last answer is kept.
package com.selmemex.ats.geolocation

import com.selmemex.ats.communication.RetrofitClient
import com.selmemex.ats.model.Geolocation
import com.selmemex.ats.util.logW

open class GeolocationProvider internal constructor(private val retrofitClient: RetrofitClient) {
    var lastKnownGeoLocation: Geolocation? = null
        protected set

    /** The user's location, or null when the server could not tell. */
    open suspend fun getGeolocation(): Geolocation? = try {
        val response = retrofitClient.geolocationService.getGeolocation()
        response.body().takeIf { response.isSuccessful }?.also { lastKnownGeoLocation = it }
    } catch (e: Exception) {
        logW("Geolocation request failed: ${e.message}")
        null
    }
}
