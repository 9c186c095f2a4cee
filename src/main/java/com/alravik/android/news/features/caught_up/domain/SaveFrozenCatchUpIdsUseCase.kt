/*
 * Stores the normal and entertainment frozen catch-up id lists under the same two keys
 * GetFrozenCatchUpIdsUseCase reads, and returns whether the writes succeeded.
 */
package com.alravik.android.news.features.caught_up.domain

import com.alravik.android.content.utils.prefs.IPreferenceLocalSource
import javax.inject.Inject

class SaveFrozenCatchUpIdsUseCase @Inject constructor(
    private val preferenceLocalSource: IPreferenceLocalSource<List<String>>,
) {

    suspend operator fun invoke(
        normalCatchUpIds: List<String>?,
        entertainmentCatchUpIds: List<String>?
    ): Boolean {
        // The entertainment save runs only if the normal save returns true. Otherwise false is
        // returned and that key is left alone. If only the second save fails, the normal list
        // stays written.
        preferenceLocalSource.save("Preferences.CAUGHT_UP_FROZEN_ASSETS", normalCatchUpIds).takeIf { it }?.let {
            return preferenceLocalSource.save("Preferences.ENTERTAINMENT_CAUGHT_UP_FROZEN_ASSETS", entertainmentCatchUpIds)
        }?: return false
    }

}
