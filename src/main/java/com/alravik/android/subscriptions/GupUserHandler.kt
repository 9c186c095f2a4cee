/*
 * Turns a raw Gup response into a GupUser and passes the user, the body as UTF-8 text and the
 * feature name to saveUser. A body that does not deserialize is dropped without calling saveUser.
 */
package com.alravik.android.subscriptions

import android.util.Log
import com.alravik.android.content.gup.entities.GupUser
import com.alravik.android.core_networking.ContentRetrievalListener
import com.alravik.android.alravik_user_platform.GupContent
import java.io.UnsupportedEncodingException
import java.nio.charset.Charset

/**
 * Implementation of [ContentRetrievalListener] for processing byte array responses from Gup
 */
internal class GupUserHandler(private val saveUser: (GupUser, String, String?) -> Unit, private val featureName: String? = null) : ContentRetrievalListener<ByteArray> {

    override fun onResponse(response: ByteArray) {
        // Deserializing reads a fresh stream over the same bytes, so the array is still whole for
        // the text conversion below.
        GupContent.deserializeGupUser(response.inputStream())?.let { gupUser ->
            try {
                val jsonUserData = String(response, Charset.forName("UTF-8"))
                saveUser(gupUser, jsonUserData, featureName)
            } catch (error: UnsupportedEncodingException) {
                // no-op; keep going without this info if necessary
            }
        }
    }

    /**
     * Errors are only logged; saveUser is never called, so the caller gets no failure signal.
     */
    override fun onError(e: Exception) {
        Log.d("GupUser", "Failed to retrieve user", e)
        e.printStackTrace()
    }
}
