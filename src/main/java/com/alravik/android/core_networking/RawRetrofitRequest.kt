/*
 * Sends a Retrofit call for a raw response body and delivers the body bytes to an optional
 * listener. submit enqueues the main call with a callback that holds the policy and the fallback
 * call. On failure, when the policy allows stale reads on error, the callback runs the fallback
 * synchronously and pushes a successful result back through onResponse. Otherwise, or if the
 * fallback fails, the listener gets the converted error. Cancellation and its status apply to the
 * main call only.
 */
package com.alravik.android.core_networking

import com.alravik.android.content.CancelableRequest
import com.alravik.android.core_networking.ContentRetriever.CachePolicy
import com.alravik.android.core_networking.ContentRetriever.convertRetrofitErrorResponse
import com.alravik.android.core_networking.ContentRetriever.convertRetrofitThrowable
import java.io.IOException
import okhttp3.ResponseBody
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class RawRetrofitRequest : CancelableRetrofitRequest {
    private val mainCall: Call<ResponseBody>?
    private val cachePolicy: CachePolicy
    private val fallback: Call<ResponseBody>
    private val listener: ContentRetrievalListener<ByteArray>?

    constructor(
        mainCall: Call<ResponseBody>?,
        cachePolicy: CachePolicy,
        fallback: Call<ResponseBody>,
        listener: ContentRetrievalListener<ByteArray>?
    ) {
        this.mainCall = mainCall
        this.cachePolicy = cachePolicy
        this.fallback = fallback
        this.listener = listener
    }

    override fun cancel() {
        if (mainCall != null) {
            mainCall.cancel()
        }
    }

    /**
     * Reports false when there is no main call.
     */
    override fun isCanceled(): Boolean = mainCall != null && mainCall.isCanceled

    // The raw version does not cache its results
    override fun submit(): CancelableRequest {
        // A null main call makes the !! throw NullPointerException; the fallback is handed to the
        // callback as its cacheCall.
        mainCall!!.enqueue(RawCallback(listener, cachePolicy, fallback))
        return this
    }

    private inner class RawCallback :
        Callback<ResponseBody> {
        private val listener: ContentRetrievalListener<ByteArray>?
        private val cachePolicy: CachePolicy
        private val cacheCall: Call<ResponseBody>?

        constructor(
            listener: ContentRetrievalListener<ByteArray>?,
            cachePolicy: CachePolicy,
            cacheCall: Call<ResponseBody>?
        ) {
            this.listener = listener
            this.cachePolicy = cachePolicy
            this.cacheCall = cacheCall
        }

        override fun onResponse(call: Call<ResponseBody>, response: Response<ResponseBody>) {
            // Responses for a canceled call are dropped, and the listener hears nothing.
            if (!call.isCanceled) {
                if (response.isSuccessful) {
                    try {
                        // bytes() reads the whole body into memory, and an exception while reading
                        // goes to onFailure, so the fallback can still be tried.
                        val bytes: ByteArray? = response.body()?.bytes()
                        // A null body produces neither a response nor an error for the listener.
                        if (bytes != null) {
                            if (null != listener) {
                                listener.onResponse(bytes)
                            }
                        }
                    } catch (e: Exception) {
                        onFailure(call, e)
                    }
                } else {
                    onFailure(call, convertRetrofitErrorResponse(response))
                }
            }
        }

        override fun onFailure(call: Call<ResponseBody>, t: Throwable) {
            if (cachePolicy.staleReadOnError()) {
                if (null != cacheCall) {
                    try {
                        // execute blocks whichever thread is running this callback until the
                        // fallback completes.
                        val response: Response<ResponseBody> = cacheCall.execute()
                        if (response.isSuccessful) {
                            // Delivery goes through onResponse. If reading the fallback body then
                            // fails, onFailure runs again and re-executes the same call. Retrofit
                            // rejects that with IllegalStateException, which the RuntimeException
                            // catch absorbs, so the error still reaches the listener.
                            onResponse(cacheCall, response)
                            return
                        }
                    } catch (ioe: IOException) {
                        ioe.printStackTrace()
                    } catch (npe: RuntimeException) {
                        npe.printStackTrace()
                    }
                }
            }
            if (null != listener) {
                // The listener receives the original failure t, not any error from the fallback.
                listener.onError(convertRetrofitThrowable(t))
            }
        }
    }
}
