/*
 * A serializable pair of an asset id and its ad targeting, both nullable. Jackson ignores unknown
 * JSON fields when reading it.
 */
package com.alravik.android.content.news.articles.entities

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import java.io.Serializable

@JsonIgnoreProperties(ignoreUnknown = true)
data class Exclusion(
        var assetId: Long? = null,
        var adTargeting: AdTargeting? = null) : Serializable {
    companion object {
        private const val serialVersionUID = 1L
    }
}
