/*
 * Content-list asset type that reuses AssetImpl's fields and deserialization, skips unknown JSON
 * keys, and answers fixed values for content type and position.
 */
package com.alravik.android.content.news.articles.impl

import com.fasterxml.jackson.annotation.JsonIgnore
import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.alravik.android.content.news.articles.entities.Content
import com.alravik.android.content.news.articles.entities.ContentList

@JsonIgnoreProperties(ignoreUnknown = true)
class ContentListImpl : AssetImpl(), ContentList {
    /**
     * JsonIgnore keeps this computed type out of serialized output.
     */
    @JsonIgnore
    override fun getContentType(): Content.ContentType {
        return Content.ContentType.CONTENT_LIST
    }

    /**
     * Every content list reports the string "0" here, whatever its JSON held.
     */
    override fun getPosition(): String {
        return "0"
    }

    companion object {
        private const val serialVersionUID = 1L
    }
}
