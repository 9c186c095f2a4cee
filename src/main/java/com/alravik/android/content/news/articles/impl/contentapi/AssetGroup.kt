package com.alravik.android.content.news.articles.impl.contentapi

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty
import java.io.Serializable

/**
 * The site an asset belongs to: its site code and the site's logo.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
data class AssetGroup(
        var siteCode: String? = null,
        @get:JsonProperty("logoURL") @set:JsonProperty("logoURL") var logoURL: String? = null
) : Serializable {
    /**
     * Fixed serial id so serialized copies stay readable after compatible edits.
     */
    companion object {
        private const val serialVersionUID = 1L
    }
}
