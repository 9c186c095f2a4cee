package com.alravik.android.news.core.interactors.content.fronts

import com.alravik.android.news.core.data.fronts.FrontRepository
import com.alravik.android.news.core.entities.content.Content
import com.alravik.android.news.core.interactors.content.GetContentListUseCase

/**
 * Get [Content] for the [Front] with the given [id].
 *
 * @param frontRepository to fetch the front.
 */
class GetFrontContentUseCase(
    private val frontRepository: FrontRepository,
    private val getContentListUseCase: GetContentListUseCase,
) {
    /**
     * Returns an empty list when no front exists for id, rather than throwing.
     */
    suspend operator fun invoke(id: String): List<Content> {
        // Collect the front
        // TODO: Check whether we need to collect in a View Model
        val front = frontRepository.getFront(id)

        if (front != null) {
            // Collect the content
            val idList = emptyList<Content.Id>()
            // idList is always empty here, so the repository is queried with no IDs.
            return getContentListUseCase(idList)
        }
        return emptyList()
    }
}
