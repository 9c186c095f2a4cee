/*
 * Holds a contributor's profile data read from JSON by Jackson. Every field is nullable and
 * defaults to null, so any key that is absent stays unset.
 */
package com.alravik.android.content.news.articles.impl.contentapi

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.alravik.android.content.news.articles.impl.ImageImpl

import java.io.Serializable

/**
 * Unknown keys in the input are skipped instead of failing the read.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
data class ContributorFields(

        var profileImageId: String? = null,
        var byline: String? = null,
        var reporterBioTitle: String? = null,
        var expandedByline: String? = null,
        var profileUrl: String? = null,
        var facebookUrl: String? = null,
        var instagramUrl: String? = null,
        var twitterHandle: String? = null,
        var email: String? = null,
        var profileImage: ImageImpl? = null
) : Serializable {

    companion object {

        /**
         * Java serialization compares this fixed value when reading an instance back.
         */
        private const val serialVersionUID = 1L
    }
}
