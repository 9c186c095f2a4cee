/*
 * Holds settings for showing an article's contributors: a count cap that defaults to six, profile
 * image size in dp, visibility flags, social network base URLs and a small-viewport flag.
 */
package com.alravik.android.news.features.article.contributors.models

data class ContributorDisplayOptions(
    val maxSize: Int = MAX_CONTRIBUTORS_ALLOWED,
    val profileImageDp: Int,
    val shouldShowSocialNetwork: Boolean,
    val shouldShowProfileImage: Boolean,
    val shouldShowExpandedByLine: Boolean,
    val shouldShowTitle: Boolean,
    val igBaseUrl: String,
    val fbBaseUrl: String,
    val xBaseUrl: String,
    val isSmallViewPort: Boolean
) {
    companion object {
        const val SMALL_VIEWPORT_DIMEN = 300
        const val MAX_CONTRIBUTORS_ALLOWED = 6
        const val NORMAL_PROFILE_IMAGE_SIZE = 50
        const val MAX_PROFILE_IMAGE_SIZE = 72
        const val MIN_PROFILE_IMAGE_SIZE = 40
    }
}
