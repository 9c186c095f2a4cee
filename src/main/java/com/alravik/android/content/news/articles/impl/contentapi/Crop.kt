package com.alravik.android.content.news.articles.impl.contentapi

import com.fasterxml.jackson.annotation.JsonIgnoreProperties

/**
 * Unknown JSON properties are ignored. A crop missing width or height reads as 0, and a missing
 * name or path as null.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
data class Crop(

        /**
         * The name that identifies this crop.
         */
        var name: String? = null,
        /**
         * The path of this crop.
         */
        var path: String? = null,
        /**
         * The width of this crop.
         */
        var width: Int = 0,
        /**
         * The height of this crop.
         */
        var height: Int = 0
)
