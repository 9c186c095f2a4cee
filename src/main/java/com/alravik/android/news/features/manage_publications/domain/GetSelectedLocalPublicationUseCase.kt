/*
 * Picks the publication to show as selected by checking the stored selection against the limited
 * followed list. A blank selection or an empty list gives an empty string.
 */
package com.alravik.android.news.features.manage_publications.domain

import com.alravik.android.news.features.manage_publications.data.IPublicationRepository
import javax.inject.Inject

class GetSelectedLocalPublicationUseCase @Inject constructor(
    private val publicationRepository: IPublicationRepository,
    private val publicationUseCase: GetLocalPublicationsUseCase
) {
    operator fun invoke(): String {
        val followedPublications = publicationUseCase()
        val selectedPublication = publicationRepository.selectedPublication.value

        return when {
            selectedPublication.isNullOrBlank() -> ""
            followedPublications.isEmpty() -> ""
            // E.g. followed [a, b, c] with selection d, which may have been cut off by the limit,
            // gives c, the last entry.
            !followedPublications.contains(selectedPublication) -> followedPublications[followedPublications.size - 1]
            else -> selectedPublication
        }
    }
}
