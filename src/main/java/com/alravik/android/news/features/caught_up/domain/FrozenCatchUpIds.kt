package com.alravik.android.news.features.caught_up.domain

/**
 * The frozen catch-up ids, normal and entertainment; which list is current is decided by the
 * entertainment-day check each time it is read.
 */
class FrozenCatchUpIds(
    val normalIds: List<String>,
    val entertainmentIds: List<String>,
    private val isACatchUpEntertainmentDayUseCase: IsACatchUpEntertainmentDayUseCase
) {
    val isEntertainment: Boolean
        get() = isACatchUpEntertainmentDayUseCase()

    /**
     * Worked out on every read, so the same object can give different lists as the day changes.
     */
    val current: List<String>
        get() = if (isEntertainment) entertainmentIds else normalIds
}
