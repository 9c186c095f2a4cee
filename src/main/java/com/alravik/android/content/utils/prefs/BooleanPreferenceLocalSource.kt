/*
 * Reads and writes boolean preferences on the injected data-layer dispatcher, using the shared
 * preferences returned by PreferencesSynchKeeper. A null default or value is treated as false, so
 * reads never return null.
 */
package com.alravik.android.content.utils.prefs

import android.content.Context
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.withContext

/**
 * Local source for storing/writing and retrieving shared local user preferences in data layer.
 */
class BooleanPreferenceLocalSource constructor(
    private val context: Context,
    private val dataLayerDispatcher: CoroutineDispatcher) : IPreferenceLocalSource<Boolean> {

    override suspend fun get(key: String, defaultValue: Boolean?): Boolean {
        return withContext(dataLayerDispatcher) {
            val prefs = PreferencesSynchKeeper.getSharedPreferences(context)
            // Example: with the key absent and defaultValue null, this returns false.
            return@withContext prefs.getBoolean(key, defaultValue ?: false)
        }
    }

    override suspend fun save(key: String, value: Boolean?): Boolean {
        return withContext(dataLayerDispatcher) {
            val prefs = PreferencesSynchKeeper.getSharedPreferences(context)
            prefs.edit()
                .putBoolean(key, value ?: false)
                .apply()
            // True is returned without waiting, since apply() writes to disk asynchronously.
            return@withContext true
        }
    }
}
