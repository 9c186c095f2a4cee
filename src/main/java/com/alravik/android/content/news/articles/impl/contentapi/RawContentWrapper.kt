package com.alravik.android.content.news.articles.impl.contentapi

import com.alravik.android.content.news.articles.entities.Content

/**
 * A wrapper for an object queried prior to it being transformed into
 * a [Content] object.
 */
class RawContentWrapper internal constructor(private val rawContent: Any) {
    /**
     * Anything that is not a map yields null here, making every derived value below null or empty
     * instead of throwing.
     */
    private val contentMap: Map<String, Any?>? = rawContent as? MutableMap<String, Any?>

    private val assetContainers: List<Map<String, Any?>>? =
            (contentMap?.get("links") as? MutableMap<String, Any?>)?.get("assetIds") as? List<Map<String, Any?>>

    /**
     * Containers without a string id are skipped, so the result keeps order but may have fewer
     * entries than the containers.
     */
    private val assetIds: List<String>? = assetContainers?.mapNotNull { it["id"] as? String }

    /**
     * The asset ids within a given content record, if any.
     */
    fun extractAssetIds() = assetIds ?: emptyList<String>()

    /**
     * Returns null when the type is absent or not a string; otherwise the mapping is left to
     * ContentType.fromString.
     */
    val type: Content.ContentType?
        get() = (contentMap?.get("type") as? String)?.let { Content.ContentType.fromString(it) }

    val id: String?
        get() = contentMap?.get("id") as? String
}
