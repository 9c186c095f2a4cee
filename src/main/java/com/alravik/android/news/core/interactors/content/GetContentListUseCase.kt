package com.alravik.android.news.core.interactors.content

import com.alravik.android.news.core.data.ContentRepository
import com.alravik.android.news.core.entities.content.Content
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.withContext

/**
 * Get [Content] for the IDs in the given [idList].
 *
 * @param contentRepository to fetch/query the content store.
 */
class GetContentListUseCase constructor(
    private val contentRepository: ContentRepository,
    private val dataDispatcher: CoroutineDispatcher,
) {
    /**
     * Switches to dataDispatcher so repository work never runs on the caller's thread; the result
     * is whatever the repository returns for idList, in its order.
     */
    suspend operator fun invoke(idList: List<Content.Id>): List<Content> {
        return withContext(dataDispatcher) {
            contentRepository.getContentList(idList)
        }
    }
}
