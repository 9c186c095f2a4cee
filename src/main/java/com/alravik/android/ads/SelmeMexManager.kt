/*
 * Links the user's email to the ad mediation adapter as a hashed identifier. initSDK configures
 * the adapter, hashes the email, initializes the manager and sets the identifier in its completion
 * callback. resetSDK resets the manager. An email that cannot be hashed skips initialization
 * completely.
 */
package com.alravik.android.ads

import android.util.Log
import com.selmemex.ats.LRAtsManager
import com.selmemex.ats.LRAtsMediationAdapter
import com.selmemex.ats.model.LRAtsConfiguration
import com.selmemex.ats.model.LREmailIdentifier
import java.security.MessageDigest
import javax.inject.Inject

class SelmeMexManager @Inject constructor() {

    companion object {
        private const val LOG_LIVE_RAMP_TAG = "SelmeMex"
        private const val CONFIGURATION_ID = "YOUR_SELMEMEX_CONFIGURATION_ID"
    }

    fun initSDK(email: String) {
        Log.i(LOG_LIVE_RAMP_TAG, "init")
        val config = LRAtsConfiguration(CONFIGURATION_ID)
        LRAtsMediationAdapter.configure(config)
        // Consent is set to true for users outside any legislation before initialization.
        LRAtsMediationAdapter.setHasConsentForNoLegislation(true)

        val emailEncoded = email.sha256Encode()
        if(emailEncoded != null) {
            LRAtsManager.initialize(config) { result, error ->
                val identifierData = LREmailIdentifier(null, emailEncoded, null)
                LRAtsMediationAdapter.setIdentifier(identifierData)
                Log.i(LOG_LIVE_RAMP_TAG, "initialize")
            }
        }

    }

    fun resetSDK() {
        Log.i(LOG_LIVE_RAMP_TAG, "reset")
        LRAtsManager.resetSdk()
    }

    private fun String.sha256Encode(): String? {
        return try {
            val cleanEmail = trim().lowercase().replace("\\s".toRegex(), "")
            MessageDigest.getInstance("SHA-256").digest(cleanEmail.toByteArray()).fold("") { str, it -> str + "%02x".format(it) }
        } catch (ex: Exception) {
            Log.e(LOG_LIVE_RAMP_TAG, "error email encoding")
            return null
        }
    }
}
