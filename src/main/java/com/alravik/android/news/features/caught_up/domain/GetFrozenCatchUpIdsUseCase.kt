/*
 * Reads the normal and entertainment frozen catch-up id lists from preference storage. It wraps
 * them, together with the entertainment-day check, in a FrozenCatchUpIds.
 */
package com.alravik.android.news.features.caught_up.domain

import com.alravik.android.content.utils.prefs.IPreferenceLocalSource
import javax.inject.Inject

class GetFrozenCatchUpIdsUseCase @Inject constructor(
    private val preferenceLocalSource: IPreferenceLocalSource<List<String>>,
    private val isACatchUpEntertainmentDayUseCase: IsACatchUpEntertainmentDayUseCase
) {
    suspend fun invoke(): FrozenCatchUpIds {
        val saved = preferenceLocalSource.get("Preferences.CAUGHT_UP_FROZEN_ASSETS")
        val savedEntertainment = preferenceLocalSource.get("Preferences.ENTERTAINMENT_CAUGHT_UP_FROZEN_ASSETS")
        // A missing stored list becomes an empty list, so FrozenCatchUpIds gets no null lists from
        // this path.
        return FrozenCatchUpIds(saved ?: listOf(), savedEntertainment ?: listOf(), isACatchUpEntertainmentDayUseCase)
    }
}
