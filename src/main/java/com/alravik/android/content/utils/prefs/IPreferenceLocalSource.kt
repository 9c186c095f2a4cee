package com.alravik.android.content.utils.prefs

/**
 * Interface to allow the same code to manipulate preferences code regardless of the type of
 * data or location where stored.
 */
interface IPreferenceLocalSource<T> {
    /**
     * Implementations decide what a missing key returns; the Boolean source never returns null.
     */
    suspend fun get(key: String, defaultValue: T? = null): T?
    suspend fun save(key: String, value: T?): Boolean
}
