/*
 * Specialises TypeTransformingContentApiRequest for requests whose delivered type is the parsed
 * type. The same Class goes in as both the intermediate and the result type, and any transformer
 * maps that type onto itself.
 */
package com.alravik.android.core_networking

import com.alravik.android.content.Transformer

open class BasicContentApiRequest<RetTypeKSerializer>(
    key: String? = null,
    cachePolicy: ContentRetriever.CachePolicy,
    cacheLifetime: Long = 0,
    type: Class<RetTypeKSerializer>,
    siteCode: String,
    apiKey: String,
    url: String,
    query: String,
    listener: ContentRetrievalListener<RetTypeKSerializer>? = null,
    transformer: Transformer<RetTypeKSerializer, RetTypeKSerializer>? = null
) :
    TypeTransformingContentApiRequest<RetTypeKSerializer, RetTypeKSerializer>(
        key,
        cachePolicy,
        cacheLifetime,
        type,
        type,
        siteCode,
        apiKey,
        url,
        query,
        listener,
        transformer
    )
