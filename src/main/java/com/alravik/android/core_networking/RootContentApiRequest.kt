/*
 * Base for content API requests that run an OkHttp call, turn its response into a typed result and
 * report it to a ContentRetrievalListener. submit() calls networkRequest(), which subclasses
 * implement to start the call with this object as its Callback, so OkHttp answers in onResponse or
 * onFailure. A response OkHttp served from its cache, or revalidated with a 304, is answered from
 * ObjectCache by key. Otherwise the body is parsed as ContentApiResponse and its data.response
 * goes to handleSuccess. Delivery and conversion run on the shared parser executor, and every
 * failure passes through handleFailure, which may fall back to a stale cached object.
 */
package com.alravik.android.core_networking

import com.fasterxml.jackson.databind.ObjectMapper
import com.alravik.android.content.CancelableRequest
import com.alravik.android.content.Parser
import com.alravik.android.content.Transformer
import com.alravik.android.core_networking.ContentRetriever.CachePolicy
import java.io.IOException
import java.util.concurrent.ExecutorService
import okhttp3.Call
import okhttp3.Callback
import okhttp3.Response

/**
 * Parsed data is first converted to IntermediateType with Jackson, then passed with transformer to
 * determineResult for the listener. With a null key, neither the 304 cache path nor the stale
 * fallback applies.
 */
abstract class RootContentApiRequest<IntermediateType, T>(
    val key: String? = null,
    val cachePolicy: CachePolicy = CachePolicy.UNCACHED,
    private val cacheLifetime: Long = 0L,
    private val intermediateType: Class<IntermediateType>,
    val type: Class<T>,
    val listener: ContentRetrievalListener<T>? = null,
    val transformer: Transformer<IntermediateType, T>? = null
) : CancelableRetrofitRequest, Callback {
    val mapper: ObjectMapper = Parser.getObjectMapper()
    val executor: ExecutorService = Parser.parserExecutor
    /**
     * Set by cancel(). onResponse, parseResponse and handleFailure check it and stop early once it
     * is set.
     */
    var canceled = false

    /**
     * Cancels the listener as well when it is itself a CancelableRequest. Stopping the HTTP call
     * is left to overrides such as the one that cancels the OkHttp Call.
     */
    override fun cancel() {
        (listener as? CancelableRequest)?.cancel()
        canceled = true
    }

    override fun isCanceled() = canceled

    override fun submit(): CancelableRequest {
        networkRequest()
        return this
    }

    abstract fun networkRequest()

    override fun onResponse(call: Call, response: Response) {
        // use closes the response on every return path, including the early returns below.
        response.use {
            if (canceled) return
            if (!response.isSuccessful) {
                handleFailure(IOException(response.message))
                return
            }
            var responseWasNotModified = false
            // The cached object is used only when all of these hold: a key exists, the policy
            // writes cache, T is not a Map, and OkHttp served the response from its cache. That
            // means either no network response at all, or a 304 revalidation.
            var responseEntity = key?.takeIf {
                cachePolicy.writeCache() && type != Map::class.java && response.cacheResponse != null &&
                        (response.networkResponse == null || response.networkResponse?.code == 304)
            }?.let { key ->
                responseWasNotModified = cachePolicy.writeCache() && response.networkResponse?.code == 304
                // check if null here, if it is we have a bad cache
                val cachedObj = ObjectCache.getCachedResult<Any>(key)
                cachedObj?.apply {
                    // Example: a network code of 304 with a cacheResponse present means the server
                    // confirmed the cached copy, so its expiry is reset from cacheLifetime. A
                    // purely cached response, where networkResponse is null, leaves the expiry
                    // unchanged.
                    if (responseWasNotModified) {
                        // we've got a 304 (Not Modified)!
                        ObjectCache.updateCachedResult(key, cacheExpiration(cacheLifetime))
                    }
                }
            }

            // Null here also covers a missing ObjectCache entry, so a cache miss falls back to
            // parsing the body.
            if (responseEntity == null) {
                val response = response.body?.run {
                    try {
                        // An IOException while reading or parsing is printed and treated like an
                        // empty body, which ends in the not-found failure below.
                        mapper.readValue(charStream(), ContentApiResponse::class.java)
                    } catch (e: IOException) {
                        e.printStackTrace()
                        null
                    }
                }

                responseEntity = response?.data?.response
                // handleSuccess receives the untyped data.response payload; the subclass shown
                // passes it to parseResponse.
                responseEntity?.apply {
                    // handle the output
                    handleSuccess(this)
                    return
                }
                handleFailure(IOException("404 - not found"))
                return
            } else {

                executor.submit {
                    responseEntity.apply {
                        if (this != null) {
                            // The cached object is delivered only if it is an instance of type. A
                            // type mismatch or a null listener is reported as not found, which
                            // handleFailure may still answer with a stale item.
                            if (type.isAssignableFrom(javaClass)) {
                                val castedEntity = type.cast(this)
                                if (castedEntity != null && listener != null) {
                                    listener.onResponse(castedEntity)
                                    return@submit
                                } else {
                                    // resulting casted entity for some fucking reason was null or listener was null
                                    handleFailure(IOException("404 - not found"))
                                    return@submit
                                }
                            } else {
                                // type was not able to be assigned
                                handleFailure(IOException("404 - not found"))
                            }
                        } else {
                            // Response entity was null
                            handleFailure(IOException("404 - not found"))
                        }
                    }
                }
            }
        }
    }

    abstract fun handleSuccess(data: Any)

    fun parseResponse(data: Any) {
        executor.submit {
            try {
                // convertValue maps the loosely typed parsed data onto intermediateType; a
                // mismatch throws and is routed to handleFailure.
                val response = mapper.convertValue(data, intermediateType)
                if (!canceled) {
                    listener?.onResponse(determineResult(response, key, cachePolicy, cacheLifetime, null, type, transformer))
                }
            } catch (e: Exception) {
                if (!canceled) {
                    handleFailure(e)
                }
            }
        }
    }

    fun handleFailure(t: Throwable) {
        if (canceled) return
        val error = ContentRetriever.convertRetrofitThrowable(t)
        // With a stale-read policy, a cached object under key is delivered in place of the error.
        // The cast to T is unchecked.
        if (cachePolicy.staleReadOnError() && type != Map::class.java) {
            key?.let { // only if not null
                val cachedItem = ObjectCache.getCachedResult<Any>(it, null)
                cachedItem?.let {
                    listener?.onResponse(it as T)
                    return
                }
            }
        }
        listener?.onError(error)
    }

    override fun onFailure(call: Call, e: IOException) {
        handleFailure(e)
    }
}
