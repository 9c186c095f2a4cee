/*
 * Serializable Jackson model holding a name, display name, path and string attribute map; unknown
 * JSON fields are skipped.
 */
package com.alravik.android.content.news.articles.impl.contentapi

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import java.io.Serializable

@JsonIgnoreProperties(ignoreUnknown = true)
data class Ssts(
        var attributes: Map<String, String>? = null,
        var displayName: String? = null,
        var name: String? = null,
        var path: String? = null
) : Serializable {
    /**
     * The fixed serialVersionUID ties serialized instances to this class's definition.
     */
    companion object {

        /**
         * The serialVersionUID.
         */
        private const val serialVersionUID = 1L
    }
}
