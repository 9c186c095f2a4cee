/*
 * Builds a GET request to the content API with a GraphQL query in the URL, then runs it through
 * the shared OkHttp client, leaving response handling to RootContentApiRequest. The request is
 * built once at construction with the API key, site code and a cache control derived from the
 * cache policy. networkRequest() enqueues a Call with this object as callback, and handleSuccess()
 * passes the payload to parseResponse().
 */
package com.alravik.android.core_networking

import com.alravik.android.content.Transformer
import com.alravik.android.core_networking.ContentRetriever.CachePolicy
import okhttp3.Call
import okhttp3.Request
import java.net.URLEncoder

open class TypeTransformingContentApiRequest<IntermediateType, T>(
    key: String? = null,
    cachePolicy: CachePolicy = CachePolicy.UNCACHED,
    cacheLifetime: Long = 0L,
    intermediateType: Class<IntermediateType>,
    type: Class<T>,
    siteCode: String,
    apiKey: String,
    url: String,
    query: String,
    listener: ContentRetrievalListener<T>? = null,
    transformer: Transformer<IntermediateType, T>? = null
) : RootContentApiRequest<IntermediateType, T>(key, cachePolicy, cacheLifetime, intermediateType, type, listener, transformer), CancelableRetrofitRequest {
    /**
     * The query goes into the URL percent-encoded, with newlines turned into spaces and ends trimmed; url must
     * already end in ? or &, as nothing is added before query=.
     */
    val request: Request = url.plus("query=${URLEncoder.encode(query.replace("\n", " ").trim(), "UTF-8").replace("+", "%20")}").let {
        // ContentRetriever.getCacheControl turns the cache policy into the request's
        // Cache-Control.
        Request.Builder().url(it).addHeader("content-type", "application/graphql")
            .addHeader("x-api-key", apiKey)
            .addHeader("x-sitecode", siteCode).cacheControl(ContentRetriever.getCacheControl(cachePolicy)).get()
    }.apply {
        // Adds the stale-if-error marker that StaleIfErrorInterceptor looks for, so the HTTP cache
        // can answer when the network fails. This is separate from the ObjectCache fallback in
        // handleFailure.
        if (cachePolicy.staleReadOnError()) {
            addHeader("Cache-Control", "stale-if-error")
        }
    }.build()
    var call: Call? = null

    /**
     * Cancelling the OkHttp Call stops the network work; super.cancel() then sets the flag that
     * suppresses later reporting.
     */
    override fun cancel() {
        call?.cancel()
        super.cancel()
    }


    override fun networkRequest() {
        // A new Call is created on each invocation and kept so cancel() can reach it. enqueue runs
        // it asynchronously and reports to this object's onResponse or onFailure.
        call = ContentRetriever.okHttpClient?.newCall(request)
        call?.enqueue(this)
    }

    override fun handleSuccess(data: Any) {
        parseResponse(data)
    }

}
