/*
 * Saves a new followed-publication list and calls getGupUser for each publication that was not
 * followed before.
 */
package com.alravik.android.news.features.manage_publications.domain

import com.alravik.android.news.features.manage_publications.data.IPublicationRepository
import com.alravik.android.subscriptions.SubscriptionRepository
import javax.inject.Inject

class UpdateLocalPublicationsUseCase @Inject constructor(
    private val publicationRepository: IPublicationRepository,
    private val subscriptionRepository: SubscriptionRepository
) {
    suspend operator fun invoke(publicationList: List<String>) {
        val followedPublicationList = publicationRepository.followedPublicationsList.value
        // The diff must be taken before setFollowedPublicationList overwrites the stored list; old
        // [a, b] and new [b, c] give [c], so only c triggers a call and the removed a triggers
        // none.
        val publicationListAddedDiff = publicationList.minus(followedPublicationList.toSet())

        publicationRepository.setFollowedPublicationList(publicationList)

        for (pubId in publicationListAddedDiff) {
            subscriptionRepository.getGupUser(pubId)
        }
    }
}
