/*
 * Looks up the first related content entry for an article URL through the related-content
 * repository. It suspends, so it must be called from a coroutine.
 */
package com.alravik.android.news.features.article.morelikethis

import com.alravik.android.euclid_repository.parsely.related.RelatedContentRepository
import javax.inject.Inject

class MoreLikeThisParseLyUseCase @Inject constructor(
    private val relatedContentRepository: RelatedContentRepository
) {
    suspend operator fun invoke(articleUrl: String) = relatedContentRepository.getFirstByUrl(articleUrl)
}
