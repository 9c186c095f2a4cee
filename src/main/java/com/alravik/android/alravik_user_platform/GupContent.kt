package com.alravik.android.alravik_user_platform

import android.net.Uri
import android.util.Log

import com.alravik.android.content.gup.impl.GupStatus
import com.alravik.android.core_networking.ContentRetriever
import com.alravik.android.core_networking.RetrofitRequest

import retrofit2.Response

class GupContentKt(private val gupService: GupService) {
    /**
     * Posts a purchase receipt to GUP for validation.
     * @param llSessionKey the [String] with the long lived session key
     * @return [Result]
     */
    suspend fun <T : GupStatus> validateReceipt(baseUrl: String, anonymousId: String?, llSessionKey: String?, body: Any?): Result<T> {
        // Query parameters are already in the url, so no extra params map is passed, and the
        // headers given to performRequest are ignored.
        return object : RetrofitRequest<T>(
            buildUrl(baseUrl, "/user/purchase/validate/google/v2", llSessionKey, anonymousId),
            body,
            ContentRetriever.CachePolicy.UNCACHED
        ) {
            override suspend fun performRequest(
                url: String,
                headers: Map<String, String>,
                body: Any?
            ): Response<T> {
                // Only the part before '?' is logged, so the session key and anonymous id stay out
                // of the log.
                Log.d("validateReceipt v2","url=${url.substringBefore('?')}")
                return gupService.gupStatusUserActionCoroutine(url, emptyMap(), body)
            }
        }.submit()
    }

    /**
     * Builds a full url, adding query parameters.
     * @param suffix the [String] suffix relative to GUP base url
     * @param llSessionKey the [String] with the long lived session key
     * @return [String]
     */
    private fun buildUrl(baseUrl: String, suffix: String, llSessionKey: String?, anonymousId: String? = null): String {
        // The suffix is appended to the base url as plain text, so the base url must not end with
        // a slash.
        val uriBuilder = Uri.parse("$baseUrl$suffix").buildUpon()
        // A null value leaves out the whole parameter rather than sending it empty.
        llSessionKey?.let { uriBuilder.appendQueryParameter(PARAM_KEY_GUP_LONG_LIVED_SESSION_KEY, it) }
        anonymousId?.let { uriBuilder.appendQueryParameter(PARAM_KEY_GUP_ANONYMOUS_ID, it) }
        return uriBuilder.build().toString()
    }
}
