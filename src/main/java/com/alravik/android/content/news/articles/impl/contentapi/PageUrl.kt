package com.alravik.android.content.news.articles.impl.contentapi

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import java.io.Serializable

/**
 * The web addresses of an asset; [long] is its full page URL.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
data class PageUrl(
        var long: String? = null,
        var short: String? = null
) : Serializable {
    /**
     * Fixed serial id so stored copies survive compatible changes.
     */
    companion object {
        private const val serialVersionUID = 1L
    }
}
