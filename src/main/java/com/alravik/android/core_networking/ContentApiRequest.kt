/*
 * Turns a parsed response into the requested type, through a transformer or else a checked cast.
 * It caches the result in ObjectCache when the policy allows and a key exists, but never for
 * Map-typed results.
 */
package com.alravik.android.core_networking

import com.alravik.android.content.Transformer
import com.alravik.android.exceptions.InvalidEntityException

@Throws(InvalidEntityException::class)
internal fun <IntermediateType, T> determineResult(
    response: IntermediateType,
    key: String?,
    cachePolicy: ContentRetriever.CachePolicy,
    cacheLifetime: Long,
    existingEntryExpiration: Long?,
    type: Class<T>,
    transformer: Transformer<IntermediateType, T>?
): T {
    val result: T = if (transformer != null) {
        transformer.transform(response) ?: throw InvalidEntityException("Transformer gave no result")
    } else  if (response == null || !(type.isAssignableFrom(response::class.java)) || type.cast(response) == null) {
        throw InvalidEntityException(
            "No transformer; cannot cast " + (response?.let { it::class.java.name }) +
                    " to " + type.name
        )
    } else type.cast(response)!!
    // An existing entry's expiry is reused rather than restarting the lifetime.
    val expiresAt = existingEntryExpiration ?: cacheExpiration(cacheLifetime)
    if (cachePolicy.writeCache() && key != null && type != Map::class.java && result != null) {
        ObjectCache.putCachedResult(key, result, expiresAt)
    }
    return result
}

internal fun cacheExpiration(cacheLifetime: Long): Long {
    val expiresAt = System.currentTimeMillis() + cacheLifetime
    // If the sum overflows to a negative value, the raw lifetime is returned instead.
    return if (expiresAt < cacheLifetime) cacheLifetime else expiresAt
}

private const val GRAPHQL_CONTENT_TYPE = "application/graphql"

private const val NOT_MODIFIED = 304

private const val debugProfiling = false

private const val LOG_TAG = "ContentApi_profiling"
