/*
 * Reads the raw string stored under a key for the parent LiveData.
 */
package com.alravik.android.utils

import android.content.SharedPreferences

class SharedPreferenceJsonPojoLiveData<ObjectClass>(
    sharedPrefs: SharedPreferences,
    key: String,
    clazz: Class<ObjectClass>
): SharedPreferenceObjectLiveData<ObjectClass>(sharedPrefs, key, clazz) {
    /**
     * A missing or null entry reads as an empty string.
     */
    override fun getValueFromPreferences(key: String): String = sharedPrefs.getString(key, "") ?: ""
}
