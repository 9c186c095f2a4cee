package com.alravik.android.news.features.caught_up.domain

import javax.inject.Inject

class FilterCatchUpArticlesUseCase @Inject constructor() {
    /**
     * Picks up to amount ids: first the ranked ids that are also eligible, in ranked order, then
     * the remaining eligible ids in their own order. Duplicates are dropped.
     */
    operator fun invoke(rankedIds: List<String>, eligibleIds: List<String>, amount: Int): List<String> {
        val eligible = eligibleIds.toSet()
        // Example: ranked [c, x, a], eligible [a, b, c], amount 2 gives [c, a]. A ranked id that
        // is not eligible, like x, never appears. A negative amount throws.
        return (rankedIds.filter { it in eligible } + eligibleIds).distinct().take(amount)
    }
}
