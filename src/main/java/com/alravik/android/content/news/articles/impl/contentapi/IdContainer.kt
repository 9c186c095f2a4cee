/*
 * Maps a JSON entry with an id, optional overrides, a front headline and a promo image. Absent
 * keys stay null.
 */
package com.alravik.android.content.news.articles.impl.contentapi

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.alravik.android.content.news.articles.entities.Content

import java.io.Serializable

/**
 * Extra keys in the input are ignored.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
data class IdContainer(

        var id: String? = null,
        var overrides: Overrides? = null,
        var frontHeadline: String? = null,
        var promoImageAsset: Content? = null

) : Serializable {

    companion object {

        /**
         * Fixed serialization version.
         */
        private const val serialVersionUID = 1L
    }
}
