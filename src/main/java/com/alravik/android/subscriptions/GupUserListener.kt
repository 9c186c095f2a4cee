/*
 * Parses a raw Gup response into a GupUser and reports it, with the body text and feature name, to
 * a GupListener. For "puzzle", a user with no licenses is requested again from the fallback url by
 * a new listener built without a url, so the retry happens at most once.
 */
package com.alravik.android.subscriptions

import com.alravik.android.core_networking.ContentRetrievalListener
import com.alravik.android.alravik_user_platform.GupContent
import java.io.UnsupportedEncodingException
import java.nio.charset.Charset

/**
 * Implementation of [ContentRetrievalListener] that handles responses from Gup
 */
internal class GupUserListener(private val listener: GupListener,
                               private val featureName: String? = null,
                               private val url: String? = null): ContentRetrievalListener<ByteArray> {

    override fun onResponse(response: ByteArray) {
        val gupUser = GupContent.deserializeGupUser(response.inputStream())
        if(gupUser != null) {
            // A puzzle user without licenses is requested once more from the fallback url
            if(featureName == "puzzle" && (gupUser.licenses == null || gupUser.licenses!!.isEmpty()) && url != null) {
                val listener = GupUserListener(listener, featureName)
                GupContent.requestUserDataRaw(url, listener)
                return
            }
            try {
                val jsonUserData = String(response, Charset.forName("UTF-8"))
                listener.onSuccess(gupUser, jsonUserData, featureName)
                return
            } catch (error: UnsupportedEncodingException) {
                // no-op; keep going without this info if necessary
            }
        }
        // Reached when the body does not parse or the UTF-8 conversion throws.
        onError(java.lang.Exception("Gup User parse failure"))
    }

    override fun onError(e: Exception) {
        // The exception is dropped, and every failure is reported as neither fail-open nor a
        // network error.
        listener.onError(false, false)
    }
}
