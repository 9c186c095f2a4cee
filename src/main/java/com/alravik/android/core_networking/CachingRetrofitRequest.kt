package com.alravik.android.core_networking

import com.alravik.android.content.CancelableRequest
import com.alravik.android.content.Transformer
import com.alravik.android.exceptions.InvalidEntityException
import java.io.IOException
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * Allows a content retrieval Retrofit Service-call with fallback, caching, and result transformation.
 *
 * <T> The API response object type.
 */
open class CachingRetrofitRequest<IntermediateType, T> private constructor(builder: TypeTransformingBuilder<IntermediateType, T>) :
    CancelableRetrofitRequest {

    private val url: String
    private val cachePolicy: ContentRetriever.CachePolicy
    private val cacheLifetime: Long
    private val mainCall: Call<IntermediateType>
    private val fallback: Call<IntermediateType>?
    private val listener: ContentRetrievalListener<T>?
    private val transformer: Transformer<IntermediateType, T>?

    init {
        url = builder.url
        cachePolicy = builder.cachePolicy
        cacheLifetime = builder.cacheLifetime
        mainCall = builder.mainCall
        fallback = builder.fallback
        listener = builder.listener
        transformer = builder.transformer
    }

    /**
     * Only the main call is cancelled; a fallback executed later is still skipped because the
     * callback checks the main call first.
     */
    override fun cancel() {
        mainCall.cancel()
    }

    override fun isCanceled(): Boolean {
        return mainCall.isCanceled
    }

    override fun submit(): CancelableRequest {
        // A cache hit calls the listener at once on the caller's thread and makes no network call.
        val cachedResult = ObjectCache.getCachedResult<Any>(url, cachePolicy)
        if (cachedResult != null) {
            // Unchecked cast; the cache entry for this url must already hold the transformed type
            // T.
            listener?.onResponse(cachedResult as T)
        } else {
            mainCall.enqueue(
                ContentRetrievalCallback(
                    url, cachePolicy, cacheLifetime,
                    transformer, listener, fallback
                )
            )
        }

        return this
    }

    open class TypeTransformingRequest<IntermediateType, T>(builder: TypeTransformingBuilder<IntermediateType, T>) :
        CachingRetrofitRequest<IntermediateType, T>(builder)

    open class BasicRetrofitRequest<T>(builder: BasicBuilder<T>) :
        TypeTransformingRequest<T, T>(builder)

    /**
     * Callback for Retrofit asynchronous requests.
     */
    class ContentRetrievalCallback<IntermediateType, T>(
        private val url: String,
        private val cachePolicy: ContentRetriever.CachePolicy,
        private val cacheLifetime: Long,
        private val transformer: Transformer<IntermediateType, T>?,
        private val listener: ContentRetrievalListener<T>?,
        private val cacheCall: Call<IntermediateType>?
    ) : Callback<IntermediateType> {

        override fun onResponse(call: Call<IntermediateType>, response: Response<IntermediateType>) {
            // A cancelled call never reaches the listener, not even with an error.
            if (call.isCanceled) {
                // this request has been cancelled, just ignore it
                return
            }

            if (!response.isSuccessful) {
                // The error is routed through onFailure so a non-2xx response can still fall back
                // to stale cache or the fallback call.
                onFailure(call, ContentRetriever.convertRetrofitErrorResponse(response))
            } else {
                val result = try {
                    determineResult(
                        response
                    )
                } catch (e: Exception) {
                    // A failing transform or cast is treated like a network failure and may fall
                    // back as well; an exception of the listener itself is not a failed answer.
                    onFailure(call, e)
                    return
                }
                listener?.onResponse(result)
            }

        }

        override fun onFailure(call: Call<IntermediateType>, t: Throwable) {
            if (call.isCanceled) {
                // this request has been cancelled, just ignore it
                return
            }

            if (cachePolicy.staleReadOnError()) {
                // Stale cache is read here without a policy argument, unlike the read in submit.
                val cachedResult = ObjectCache.getCachedResult<T>(url)
                if (cachedResult != null) {
                    if (listener != null) {
                        // With no listener, execution falls through to the fallback check and then
                        // to listener?.onError.
                        listener.onResponse(cachedResult)
                        return
                    }
                } else if (cacheCall != null) {
                    try {
                        // Runs synchronously on the callback thread; a successful fallback
                        // response goes through onResponse with the same transform and caching.
                        val response = cacheCall.execute()
                        if (response.isSuccessful) {
                            this.onResponse(cacheCall, response)
                            return
                        }
                    } catch (e: IOException) {
                        e.printStackTrace()
                    } catch (e: RuntimeException) {
                        e.printStackTrace()
                    }

                }
            }
            // Reports the original failure, not any exception raised by the fallback.
            listener?.onError(ContentRetriever.convertRetrofitThrowable(t))
        }

        @Throws(InvalidEntityException::class)
        private fun determineResult(response: Response<IntermediateType>): T {
            val expiresAt = cacheExpiration(cacheLifetime)
            val rawResponse = response.raw()
            // A 304 served by OkHttp's cache only extends the expiry of the stored object; the
            // object itself is kept.
            if (response.code() == 304 && rawResponse.cacheResponse != null) {
                // in the case where okhttp determines it can serve a request from cache, i.e it's GET
                // and it's not expired, we still want our cache to update it's expiration
                ObjectCache.updateCachedResult(url, expiresAt)
            }

            val cachedResult = ObjectCache.getCachedResult<T>(url)
            // Served from OkHttp's cache with no network hit: the cached object is returned
            // unchanged and not rewritten.
            if (rawResponse.cacheResponse != null && rawResponse.networkResponse == null &&
                cachedResult != null
            ) {
                // response was served from okhttp's cache only, so reuse the cached object
                return cachedResult
            }

            var result: T? = null

            if (response.body() != null) {
                // Without a transformer, IntermediateType is cast straight to T.
                result = if (transformer != null) transformer.transform(response.body()!!) else response.body() as T?
            }

            if (cachePolicy.writeCache()) {
                // A null body makes result null, and casting null to Any throws; that exception
                // then goes to onFailure.
                ObjectCache.putCachedResult(url, result as Any, expiresAt)
            }

            return result as T
        }
    }

    /**
     * Builder for default CachingRetrofitRequest configurations.
     */
    open class TypeTransformingBuilder<IntermediateType, T>(
        var url: String,
        var mainCall: Call<IntermediateType>,
        var transformer: Transformer<IntermediateType, T>?
    ) {

        internal var cacheLifetime: Long = 0
        internal var cachePolicy: ContentRetriever.CachePolicy = ContentRetriever.CachePolicy.UNCACHED
        internal var fallback: Call<IntermediateType>? = null
        internal var listener: ContentRetrievalListener<T>? = null

        /**
         * Sets the caching config for the request cache and object cache.
         *
         * @param caching Determines which caches can be read from or written to.
         * @param cacheLifetime How long to keep objects in the cache.
         */
        open fun withCaching(
                caching: ContentRetriever.CachePolicy,
                cacheLifetime: Long
            ):
                TypeTransformingBuilder<IntermediateType, T> {
            this.cachePolicy = caching
            this.cacheLifetime = cacheLifetime
            return this
        }

        /**
         * Sets the caching config for the request cache and object cache, with a fallback call.
         *
         * @param caching Determines which caches can be read from or written to.
         * @param cacheLifetime How long to keep objects in the cache.
         * @param fallback Optional fallback executed only on retrieval failure.
         */
        open fun withCaching(
            caching: ContentRetriever.CachePolicy,
            cacheLifetime: Long,
            fallback: Call<IntermediateType>?
        ): TypeTransformingBuilder<IntermediateType, T> {
            withCaching(caching, cacheLifetime)
            this.fallback = fallback
            return this
        }

        /**
         * Sets the listener callback.
         *
         * @param listener callback to be called as soon as the data has been retrieved or an error
         * has occur.
         */
        open fun withListener(listener: ContentRetrievalListener<T>?): TypeTransformingBuilder<IntermediateType, T> {
            this.listener = listener
            return this
        }

        /**
         * Builds the request; a transformer is required.
         */
        open fun build(): TypeTransformingRequest<IntermediateType, T> {
            // Typed builders must supply a transformer; BasicBuilder overrides build to allow
            // none.
            if (transformer == null) {
                throw NullPointerException("transformer is required")
            }

            return TypeTransformingRequest(this)
        }
    }

    /**
     * Starts with no transformer because IntermediateType equals T and the body can be used as it
     * is.
     */
    class BasicBuilder<T>(url: String, mainCall: Call<T>) :
        TypeTransformingBuilder<T, T>(url, mainCall, null) {
        override fun withCaching(
            caching: ContentRetriever.CachePolicy,
            cacheLifetime: Long
        ): BasicBuilder<T> {
            super.withCaching(caching, cacheLifetime)
            return this
        }

        override fun withCaching(
            caching: ContentRetriever.CachePolicy,
            cacheLifetime: Long,
            fallback: Call<T>?
        ): BasicBuilder<T> {
            super.withCaching(caching, cacheLifetime, fallback)
            return this
        }

        override fun withListener(listener: ContentRetrievalListener<T>?): BasicBuilder<T> {
            super.withListener(listener)
            return this
        }

        fun withTransformer(transformer: Transformer<T, T>?): BasicBuilder<T> {
            this.transformer = transformer
            return this
        }

        override fun build(): BasicRetrofitRequest<T> {
            return BasicRetrofitRequest(this)
        }
    }

    companion object {

        /**
         * If adding the lifetime overflows and wraps negative, the lifetime itself is used as the
         * expiry, e.g. Long.MAX_VALUE yields Long.MAX_VALUE.
         */
        private fun cacheExpiration(cacheLifetime: Long): Long {
            val expiresAt = System.currentTimeMillis() + cacheLifetime
            if (expiresAt < cacheLifetime) {
                return cacheLifetime
            }

            return expiresAt
        }
    }
}
