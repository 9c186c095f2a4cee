package com.alravik.android.content.news.articles.impl.contentapi

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.alravik.android.content.news.articles.entities.Content
import java.io.Serializable

/**
 * Wraps one content item of a front module; the item may be missing.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
data class ContentContainer(
        var asset: Content? = null
) : Serializable {
    companion object {
        private const val serialVersionUID = 1L
    }
}
