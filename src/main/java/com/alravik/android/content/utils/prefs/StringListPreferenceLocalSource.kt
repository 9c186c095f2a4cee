/*
 * Stores a string list as one preference string, serialized by GeneralUtilities with a comma
 * delimiter, and deserializes it with the same delimiter on read, all on the data-layer
 * dispatcher. Both directions must use the same delimiter constant for saved values to round-trip.
 */
package com.alravik.android.content.utils.prefs

import android.content.Context
import com.alravik.android.utils.GeneralUtilities
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.withContext

/**
 * Local source for storing/writing and retrieving shared local user preferences in data layer.
 */
class StringListPreferenceLocalSource constructor(
    internal val context: Context,
    private val dataLayerDispatcher: CoroutineDispatcher) : IPreferenceLocalSource<List<String>> {

    companion object{
        /**
         * Changing this breaks reading lists already saved with the old delimiter.
         */
        private const val STRING_LIST_DELIMITER = ","
    }

    override suspend fun get(key: String, defaultValue: List<String>?): List<String>? {
        return withContext(dataLayerDispatcher) {
            val prefs = PreferencesSynchKeeper.getSharedPreferences(context)
            val rawPrefValue = prefs.getString(key, null)
            return@withContext when {
                // A missing or empty stored string skips deserialization and returns defaultValue,
                // which may be null.
                !rawPrefValue.isNullOrEmpty() -> {
                    GeneralUtilities.deserializeStringList(rawPrefValue, STRING_LIST_DELIMITER)
                }
                else -> {
                    defaultValue
                }
            }
        }
    }

    override suspend fun save(key: String, value: List<String>?): Boolean {
        return withContext(dataLayerDispatcher) {
            val serializedValue = GeneralUtilities.serializeStringList(value, STRING_LIST_DELIMITER)
            val prefs = PreferencesSynchKeeper.getSharedPreferences(context)
            prefs.edit()
                .putString(key, serializedValue)
                .apply()
            // Reports true once the edit is queued; apply() does not wait for the disk write.
            return@withContext true
        }
    }
}
