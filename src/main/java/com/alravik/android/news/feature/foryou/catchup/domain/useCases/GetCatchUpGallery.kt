package com.alravik.android.news.feature.foryou.catchup.domain.useCases

import com.alravik.android.news.feature.foryou.catchup.CatchUpRepository

import javax.inject.Inject

class GetCatchUpGallery @Inject constructor(
    private val catchUpRepository: CatchUpRepository
) {
    private val minimumContentCountToShowAds = 4
    private val defaultAdIndex = 4
    /**
     * Content cards, at most one ad, the intro if unseen, then End last.
     */
    suspend operator fun invoke(): List<Card> {
        val gallery = catchUpRepository.getLatestPackage()
        val unconsumedContentCount = gallery.count { it.isConsumed.not() }
        val cards: MutableList<Card> = gallery.map { Card.ContentCard(it) }.toMutableList()
        if (gallery.size >= minimumContentCountToShowAds) {
            // if we have enough content to show ads then add an ad,
            // placed right after the unconsumed content when there is
            // some but less than the default ad index
            val firstAdIndex =
                if (1 <= unconsumedContentCount && unconsumedContentCount < defaultAdIndex)
                    unconsumedContentCount
                else
                    defaultAdIndex
            // Stays in range: the index is at most 4 and size at least 4. Two unconsumed items put
            // the ad at 2.
            cards.add(firstAdIndex, Card.Ad)
        }
        // Runs after the ad insert, so the intro pushes the ad one place later.
        if (!catchUpRepository.hasIntroBeenSeen) {
            cards.add(0, Card.Intro)
        }
        cards.add(Card.End)
        return cards
    }
}
