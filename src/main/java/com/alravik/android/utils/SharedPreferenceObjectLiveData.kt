package com.alravik.android.utils

import android.content.SharedPreferences
import com.alravik.android.content.objectMapper

/**
 * A preference holding an object as JSON; the value is null while the preference is empty or
 * can't be read as [clazz].
 */
abstract class SharedPreferenceObjectLiveData<ObjectClass>(
    sharedPrefs: SharedPreferences,
    key: String,
    private val clazz: Class<ObjectClass>
) : SharedPreferenceLiveData<ObjectClass>(sharedPrefs, key) {

    /**
     * The raw JSON text stored under the key.
     */
    abstract fun getValueFromPreferences(key: String): String

    override fun read(key: String): ObjectClass? {
        val json = getValueFromPreferences(key)
        // Empty text gives null without asking the mapper.
        if (json.isEmpty()) return null
        // Any failure while parsing gives null rather than throwing to the observers.
        return runCatching { objectMapper.readValue(json, clazz) }.getOrNull()
    }
}
