// Stand-in for the ATS SDK kept in the tree under com.selmemex (this class is not in the tree): loads
// the placement configuration from the configuration server and keeps it.
package com.selmemex.ats

import com.selmemex.ats.communication.RetrofitClient
import com.selmemex.ats.model.Configuration
import com.selmemex.ats.persistance.SharedPreferencesStorage
import com.selmemex.ats.storage.ConfigurationStorage
import com.selmemex.ats.util.logW

open class ConfigurationProvider internal constructor(
    private val retrofitClient: RetrofitClient,
    private val configurationStorage: ConfigurationStorage?,
    private val sharedPreferencesStorage: SharedPreferencesStorage?,
) {
    var configuration: Configuration? = null

    /** True when the server answered with a configuration, which is then kept. */
    open suspend fun fetchConfiguration(): Boolean = try {
        val response = retrofitClient.configurationService.getConfiguration()
        val body = response.body()
        if (response.isSuccessful && body != null) {
            configuration = body
            true
        } else {
            logW("Configuration request failed: ${response.code()}")
            false
        }
    } catch (e: Exception) {
        logW("Configuration request failed: ${e.message}")
        false
    }
}
