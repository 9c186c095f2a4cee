package com.alravik.android.content.news.articles.impl.contentapi

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import java.io.Serializable

/**
 * Attributes of a front module; a big event module names its front and module here.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
data class ModuleAttributes(
        var dataSource: String? = null,
        var dataFrom: String? = null
) : Serializable {
    /**
     * Fixed serial id keeps serialized copies readable across compatible edits.
     */
    companion object {
        private const val serialVersionUID = 1L
    }
}
