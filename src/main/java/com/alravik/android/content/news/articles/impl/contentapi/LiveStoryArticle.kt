package com.alravik.android.content.news.articles.impl.contentapi

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty
import com.alravik.android.content.news.articles.impl.TextContent

/**
 * Represents a live story in [Content.ContentType.LiveStory].
 */
@JsonIgnoreProperties(ignoreUnknown = true)
internal class LiveStoryArticle : TextContent() {
    /**
     * Defaults to empty so a missing status deserializes without null; expected values are
     * PLANNED, LIVE or ENDED.
     */
    @JsonProperty
    var liveCoverageStatus: String = ""

    /**
     * Live stories are always treated as promos, whatever their status.
     */
    override fun isPromo() = true

    companion object {
        /**
         * The planned status for a [Content.ContentType.LiveStory].
         */
        const val PLANNED = "planned"

        /**
         * The live status for a [Content.ContentType.LiveStory].
         */
        const val LIVE = "live"

        /**
         * The ended status for a [Content.ContentType.LiveStory].
         */
        const val ENDED = "ended"
    }
}
