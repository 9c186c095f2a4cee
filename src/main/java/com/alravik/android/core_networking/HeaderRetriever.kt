/*
 * Sends HTTP HEAD requests and returns the response headers as a multimap, either through a
 * listener callback or from a suspend call. Both paths share one HeaderService, created on first
 * use from ContentRetriever.headRetrofit, so ContentRetriever must be set up before the first
 * request. In the callback path, failures reach the listener as exceptions converted by
 * ContentRetriever; in the suspend path they become null.
 */
package com.alravik.android.core_networking

import com.alravik.android.content.CancelableRequest

import kotlin.jvm.JvmStatic

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import retrofit2.http.HEAD
import retrofit2.http.Url

object HeaderRetriever {

    interface HeaderService {
        @HEAD
        fun headRequest(@Url url: String?): Call<Void?>

        @HEAD
        suspend fun suspendHeadRequest(@Url url: String?): Response<Void?>
    }

    private var headerService: HeaderService? = null

    /**
     * The service is created once and then reused; this throws if headRetrofit is still null.
     */
    private fun getHeaderService(): HeaderService? {
        if (headerService == null) {
            headerService = ContentRetriever.headRetrofit!!.create(HeaderService::class.java)
        }
        return headerService
    }

    @JvmStatic
    fun headRequest(
        url: String?,
        listener: ContentRetrievalListener<Map<String?, List<String>?>?>?
    ): CancelableRequest {
        val call = getHeaderService()!!.headRequest(url)
        call.enqueue(HeaderCallback(listener))
        // The returned wrapper lets the caller cancel the enqueued call; a canceled call never
        // reaches the listener.
        return CancelableRetrofitCall(call)
    }

    @JvmStatic
    suspend fun suspendHeadRequest(url: String?): Map<String?, List<String>?>? {
        return try {
            // The status code is not checked here, so headers from error responses are returned
            // too; only exceptions yield null.
            getHeaderService()!!.suspendHeadRequest(url).headers().toMultimap() as Map<String?, List<String>?>
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }
    }

    class HeaderCallback(
        private val listener: ContentRetrievalListener<Map<String?, List<String>?>?>?
    ) : Callback<Void?> {
        override fun onResponse(call: Call<Void?>, response: Response<Void?>) {
            // Return nothing if canceled
            if (call.isCanceled) return
            // A 301 counts as success, so its headers reach the listener instead of being turned
            // into an error.
            if (!response.isSuccessful && response.code() != 301) {
                onFailure(call, ContentRetriever.convertRetrofitErrorResponse(response))
            } else {
                if (listener != null) {
                    listener.onResponse(response.headers().toMultimap() as Map<String?, List<String>?>)
                }
            }
        }

        override fun onFailure(call: Call<Void?>, t: Throwable) {
            if (listener != null) {
                listener.onError(ContentRetriever.convertRetrofitThrowable(t))
            }
        }

    }

}
