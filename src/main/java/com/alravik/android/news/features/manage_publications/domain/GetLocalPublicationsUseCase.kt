/*
 * Returns the followed local publications from the repository, cut down to the limit from
 * GetLocalPublicationsLimitUseCase. When that use case is absent or yields zero, the whole list is
 * returned.
 */
package com.alravik.android.news.features.manage_publications.domain

import com.alravik.android.news.features.manage_publications.data.IPublicationRepository
import javax.inject.Inject

class GetLocalPublicationsUseCase @Inject constructor(
    private val publicationRepository: IPublicationRepository,
    private val limitUseCase: GetLocalPublicationsLimitUseCase?
) {
    operator fun invoke(): List<String> {
        val allFollowedLocalPublications = publicationRepository.followedPublicationsList.value

        // A limit of 0 means no limit.
        val limit: Int = limitUseCase?.invoke() ?: 0

        // With seven followed and a limit of five, the first five in stored order are kept.
        return if (limit != 0 && allFollowedLocalPublications.size > limit) {
            allFollowedLocalPublications.subList(0, limit)
        } else {
            allFollowedLocalPublications
        }
    }
}
