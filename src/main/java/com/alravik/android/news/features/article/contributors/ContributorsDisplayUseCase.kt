/*
 * Derives ContributorDisplayOptions from the contributor list and the screen width. Whether every
 * contributor has a byline sets the cap at 3 or 6. The size of the capped list then picks the
 * image size, title visibility and social icon visibility. shouldAddContributorItem separately
 * decides whether the contributor block follows a text item.
 */
package com.alravik.android.news.features.article.contributors

import com.alravik.android.content.news.articles.impl.contentapi.Contributor
import com.alravik.android.news.features.article.contributors.models.ContributorDisplayOptions
import javax.inject.Inject

class ContributorsDisplayUseCase @Inject constructor() {


    operator fun invoke(contributors: List<Contributor>, widthPixels: Int, density: Float): ContributorDisplayOptions {
        // all() is true for an empty list, so an empty list counts as having bylines and gets the
        // cap of 3.
        val hasExpandedByLine = contributors.all { it.expandedByline?.isNotBlank() == true }
        val take = if (hasExpandedByLine) MAX_SIZE_WITH_BYLINE else MAX_SIZE
        val actualList = contributors.take(take)
        // Only the contributors that will be shown must have an image.
        val hasProfileImage = actualList.all { it.profileImage != null }
        // With bylines: 1–2 contributors get 72dp and 3 get 50dp. Without bylines: 1–3 get 72dp
        // and 4–6 get 40dp.
        val profile = when {
            actualList.size < 3 -> PROFILE_IMAGE_BIG
            actualList.size == 3 && hasExpandedByLine -> PROFILE_IMAGE_MEDIUM
            actualList.size == 3 && !hasExpandedByLine -> PROFILE_IMAGE_BIG
            else -> PROFILE_IMAGE_SMALL
        }

        // The title shows for up to 3 contributors, except exactly 3 with bylines. For example, 2
        // contributors show it, while 3 with bylines or 4 without hide it.
        val shouldShowTitle = actualList.size <= 3 && (actualList.size != 3 || !hasExpandedByLine)
        // Example: 720 px at density 2.0 is 360dp, not small; 600 px at 2.0 is exactly 300dp,
        // which counts as small.
        val smallViewPort = getScreenWidthDp(widthPixels, density) <= SMALL_SCREEN_WIDTH_DP
        // Social icons need more than one contributor. Profile images are hidden on small
        // viewports even when every contributor has one.
        return ContributorDisplayOptions(
            maxSize = take,
            profileImageDp = profile,
            shouldShowTitle = shouldShowTitle,
            shouldShowProfileImage = hasProfileImage && !smallViewPort,
            shouldShowExpandedByLine = hasExpandedByLine,
            shouldShowSocialNetwork = actualList.size > 1,
            igBaseUrl = INSTAGRAM_BASE,
            fbBaseUrl = FB_BASE,
            xBaseUrl = X_BASE,
            isSmallViewPort = smallViewPort,
        )
    }

    /**
     * An empty list with text last falls through to the final check and returns false.
     */
    fun shouldAddContributorItem(contributors: List<Contributor>, lastItemIsText: Boolean): Boolean {
        if (!lastItemIsText) {
            return false // Última item não é texto, não adicionar.
        }
        if (contributors.size == 1) {
            // Se tiver apenas 1 contributor mas existir expanded byline deve ser adicionado
            return contributors.first().expandedByline?.isNotBlank() == true
        }
        return contributors.size > 1 // Se houver mais de um contributor, adicionar.
    }

    private fun getScreenWidthDp(widthPixels: Int, density: Float): Float  = widthPixels / density

    private companion object {
        private const val MAX_SIZE_WITH_BYLINE = 3
        private const val MAX_SIZE = 6
        private const val PROFILE_IMAGE_SMALL = 40
        private const val PROFILE_IMAGE_MEDIUM = 50
        private const val PROFILE_IMAGE_BIG = 72
        const val INSTAGRAM_BASE = "https://www.instagram.com"
        const val FB_BASE = "https://www.facebook.com"
        const val X_BASE = "https://www.x.com"
        private const val SMALL_SCREEN_WIDTH_DP = 300
    }
}
