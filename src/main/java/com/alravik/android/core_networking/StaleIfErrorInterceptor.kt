package com.alravik.android.core_networking

import java.io.IOException
import java.util.concurrent.TimeUnit
import okhttp3.CacheControl
import okhttp3.Interceptor
import okhttp3.Request
import okhttp3.Response

class StaleIfErrorInterceptor @JvmOverloads constructor(private val staleDuration: Int = DEFAULT_MAX_STALE_DURATION, private val staleDurationTimeUnit: TimeUnit? = DEFAULT_MAX_STALE_TIMEUNIT) : Interceptor {

    //Try to keep the possible stale response in the cache for up to five years.
    private val maxStaleDuration: Int
        get() = if (staleDuration == -1) DEFAULT_MAX_STALE_DURATION else staleDuration

    private val maxStaleDurationTimeUnit: TimeUnit
        get() = staleDurationTimeUnit ?: DEFAULT_MAX_STALE_TIMEUNIT


    init {

        // Zero, negative and -1 durations are all rejected here, so the -1 fallback in
        // maxStaleDuration is never reached.
        if (staleDuration <= 0) throw AssertionError()
        if (staleDurationTimeUnit == null) throw AssertionError()
    }


    @Throws(IOException::class)
    override fun intercept(chain: Interceptor.Chain): Response {

        val originalRequest = chain.request()

        // we only want to examine the incoming request
        // if it explicitly tells us to serve stale content
        for (cacheControlValue in originalRequest.headers("Cache-Control")) {
            // A substring match, so any Cache-Control value containing stale-if-error turns this
            // on.
            if (cacheControlValue.contains("stale-if-error")) {

                var response: Response? = null

                try {

                    // Network errors are swallowed so the cache fallback below can still run.
                    response = chain.proceed(originalRequest)

                    // if we get a successful response, return it
                    // so that the caller can update the cache
                    if (response.isSuccessful) {
                        return response
                    }

                } catch (e: Exception) {
                    // do nothing - in case of network issues
                    // we continue and return a stale response from the cache
                }

                // if we didn't get a successful response, check the cache
                if (response == null || !response.isSuccessful) {

                    // be sure to close any previously opened response
                    response?.close()

                    // only-if-cached stops a network retry; max-stale of 1825 days by default lets
                    // even very old entries be served. With no entry, OkHttp answers 504.
                    val cacheControl: CacheControl = CacheControl.Builder().apply {
                        onlyIfCached()
                        maxStale(maxStaleDuration, maxStaleDurationTimeUnit)
                    }.build()

                    val cachedRequest: Request = originalRequest.newBuilder()
                        .cacheControl(cacheControl)
                        .build()

                    response = chain.proceed(cachedRequest)
                }

                return response
            }
        }

        // don't touch normal requests
        return chain.proceed(originalRequest)
    }

    companion object {

        private const val DEFAULT_MAX_STALE_DURATION = 1825
        private val DEFAULT_MAX_STALE_TIMEUNIT: TimeUnit = TimeUnit.DAYS
    }
}
