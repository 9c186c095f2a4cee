/*
 * Base for a suspending request that layers ObjectCache over a Retrofit call supplied by
 * subclasses through performRequest. submit returns a usable cached object if one exists, or else
 * performs the request with headers derived from the cache policy and max age. determineResult
 * turns successful responses into a Result and may store the body with a soft expiry of now plus
 * cacheMaxAge. onFailure handles errors and exceptions, optionally falling back to any cached
 * object or to a second request with stale-read headers.
 */
package com.alravik.android.core_networking

import com.alravik.android.core_networking.ContentRetriever.CachePolicy
import com.alravik.android.core_networking.ContentRetriever.convertRetrofitErrorResponse
import com.alravik.android.core_networking.ContentRetriever.convertRetrofitThrowable
import com.alravik.android.exceptions.InvalidEntityException
import java.io.IOException
import retrofit2.Response

/**
 * The default headers get the max age in seconds: 5 * 60 * 1000 ms becomes 300.
 */
abstract class RetrofitRequest<T>(
        private val url: String,
        private val body: Any? = null,
        private val cachePolicy: ContentRetriever.CachePolicy = CachePolicy.PREFER_FRESH,
        private val cacheMaxAge: Long = 5 * 60 * 1000L,
        private val headers: Map<String, String> = cachePolicy.getRequestHeaders(cacheMaxAge / 1000)
) {

    suspend fun submit(): Result<T> {

        // Entries past their soft expiry come back here only if the policy allows stale reads.
        val cached = ObjectCache.getCachedResult<T>(url, cachePolicy)
        if (cached != null) {
            return Result.success(cached)
        }

        return try {

            val response = performRequest(url, headers, body)

            if (!response.isSuccessful) {
                onFailure(convertRetrofitErrorResponse(response))

            } else {
                determineResult(response)
            }
        } catch (e: Exception) {
            e.printStackTrace()
            // Exceptions from performRequest and from determineResult both end up here.
            onFailure(e)
        }
    }

    private suspend fun onFailure(t: Throwable): Result<T> {
        if (cachePolicy.staleReadOnError()) {
            // The one-argument overload ignores soft expiry, so an object of any age is returned.
            val stale = ObjectCache.getCachedResult<T>(url)
            if (stale != null) {
                return Result.success(stale)
            }

            try {
                val url = url
                val staleHeaders = ContentRetriever.staleReadHeaders
                // This retry sends the stale-read headers and no body.
                val response = performRequest(url, staleHeaders)
                return if (response.isSuccessful) {
                    determineResult(response)
                } else {
                    // An unsuccessful retry reports the original error t rather than the retry's.
                    Result.failure(convertRetrofitThrowable(t))
                }
            } catch (ioe: IOException) {
                ioe.printStackTrace()
            } catch (npe: RuntimeException) {
                npe.printStackTrace()
            }
        }
        return Result.failure(convertRetrofitThrowable(t))

    }

    private fun determineResult(response: Response<T>): Result<T> {
        val cacheExpiration = cacheExpiration(cacheMaxAge)
        val raw = response.raw()

        // A 304 answered with a cache response means the HTTP layer revalidated, so the
        // ObjectCache entry's soft expiry moves to the new expiration.
        if (response.code() == 304 && raw.cacheResponse != null) {
            ObjectCache.updateCachedResult(url, cacheExpiration)
        }
        val stale = ObjectCache.getCachedResult<T>(url)

        // When the HTTP layer served purely from its cache and an object is already stored, that
        // object is returned without rewriting the entry.
        return if (raw.cacheResponse != null && raw.networkResponse == null && stale != null) {
            Result.success(stale)
        } else {
            val body = response.body()
            if (body != null) {
                // The body is stored only when the policy permits cache writes.
                if (cachePolicy.writeCache()) {
                    ObjectCache.putCachedResult(url, body, cacheExpiration)
                }
                Result.success(body)
            } else {
                Result.failure(InvalidEntityException("Wrong result type"))
            }
        }
    }

    abstract suspend fun performRequest(
            url: String,
            headers: Map<String, String>,
            body: Any? = null
    ): Response<T>

    companion object {
        private fun cacheExpiration(cacheLifetime: Long): Long {
            // With the default 300000 ms and a current time of N, the result is N + 300000.
            val cacheExpiration = cacheLifetime + System.currentTimeMillis()
            // Falls back to the lifetime itself if the sum overflowed
            return if (cacheExpiration < cacheLifetime) {
                cacheLifetime
            } else {
                cacheExpiration
            }
        }
    }
}
