package com.alravik.android.news.features.caught_up.domain

import com.alravik.android.euclid_repository.parsely.topposts.ITopPostRepository
import javax.inject.Inject

class GetCatchUpEntertainmentArticlesIdsUseCase @Inject constructor(
    private val isACatchUpEntertainmentDayUseCase: IsACatchUpEntertainmentDayUseCase,
    private val topPostRepository: ITopPostRepository
) {
    /**
     * The most popular entertainment ids on an entertainment day; no ids on any other day.
     */
    suspend operator fun invoke(): List<String> {
        if (!isACatchUpEntertainmentDayUseCase()) return listOf()
        // Ids come in repository order with no cap. The caller limits the count.
        return topPostRepository.getSection(ENTERTAINMENT_SECTION).map { it.id }
    }

    companion object {
        const val ENTERTAINMENT_SECTION = "entertainment"
    }
}
