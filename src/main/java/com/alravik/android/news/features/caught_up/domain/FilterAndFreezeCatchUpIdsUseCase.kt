package com.alravik.android.news.features.caught_up.domain

import com.alravik.android.news.features.popular.GetPopularArticleIdsUsecase
import javax.inject.Inject

class FilterAndFreezeCatchUpIdsUseCase @Inject constructor(
    private val getPopularArticleIdsUsecase: GetPopularArticleIdsUsecase,
    private val getCatchUpEntertainmentArticlesIdsUseCase: GetCatchUpEntertainmentArticlesIdsUseCase,
    private val filterCatchUpArticlesUseCase: FilterCatchUpArticlesUseCase,
    private val saveFrozenCatchUpIdsUseCase: SaveFrozenCatchUpIdsUseCase
) {
    /**
     * Chooses the catch-up ids from the front's visible ids, ranked by popularity, and the
     * entertainment ids of the day, stores both as the frozen set and returns the set in use:
     * the entertainment ids when there are any, else the normal ones.
     */
    suspend operator fun invoke(amount: Int, eligibleContentIds: List<String>): List<String> {
        val normalIds = filterCatchUpArticlesUseCase(getPopularArticleIdsUsecase.invoke(), eligibleContentIds, amount)
        // Capped at amount too, but not checked against the eligible ids. The list is empty on any
        // day that is not an entertainment day.
        val entertainmentIds = getCatchUpEntertainmentArticlesIdsUseCase().take(amount)
        // Both lists are saved even though only one is returned, so the frozen set can switch
        // lists when the day check changes.
        saveFrozenCatchUpIdsUseCase(normalIds, entertainmentIds)
        return entertainmentIds.ifEmpty { normalIds }
    }
}
