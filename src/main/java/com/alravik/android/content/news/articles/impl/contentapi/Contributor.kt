/*
 * Serializable contributor record read from JSON: its top-level fields hold id, name and image,
 * while most profile data sits in the nested ContributorFields. The computed properties forward to
 * that nested object and yield null when it is absent, and hasSocialNetworks reports whether any
 * contact field has text.
 */
package com.alravik.android.content.news.articles.impl.contentapi

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.alravik.android.content.news.articles.entities.Image
import java.io.Serializable

@JsonIgnoreProperties(ignoreUnknown = true)
data class Contributor(
    var contributorId: String? = null,
    var name: String? = null,
    var contributor: ContributorFields? = null,
    var image: Image? = null
) : Serializable {
    val byline: String?
        get() = contributor?.byline

    val profileImageId: String?
        get() = contributor?.profileImageId

    val profileImage: Image?
        get() = contributor?.profileImage

    val profileUrl: String?
        get() = contributor?.profileUrl

    val expandedByline: String?
        get() = contributor?.expandedByline

    /**
     * jobTitle is read from reporterBioTitle in the nested fields.
     */
    val jobTitle: String?
        get() = contributor?.reporterBioTitle

    val igUrl: String?
        get() = contributor?.instagramUrl

    val fbUrl: String?
        get() = contributor?.facebookUrl

    /**
     * xUrl returns the stored twitter handle as it is.
     */
    val xUrl: String?
        get() = contributor?.twitterHandle

    val emailUrl: String?
        get() = contributor?.email

    /**
     * Checks email, twitter handle, facebook and instagram in that order and stops at the first
     * non-blank one; a missing nested object or all blank values give false.
     */
    fun hasSocialNetworks(): Boolean =
        contributor?.let { c ->
            when {
                c.email.isNullOrBlank().not() -> true
                c.twitterHandle.isNullOrBlank().not() -> true
                c.facebookUrl.isNullOrBlank().not() -> true
                c.instagramUrl.isNullOrBlank().not() -> true
                else -> false
            }
        } ?: false

    companion object {
        private const val serialVersionUID = 1L
    }
}
