/*
 * Turns single shared preferences into LiveData: each subclass supplies read(), and the base calls
 * it when the first observer arrives and again on each change to its key, with the change listener
 * registered only while active. The factory functions below choose the subclass by value type, and
 * objectLiveData passes the class on to SharedPreferenceJsonPojoLiveData for JSON values.
 */
package com.alravik.android.utils

import android.content.SharedPreferences
import androidx.lifecycle.LiveData

/**
 * A LiveData mirroring one shared preference: it reads the value when it becomes active and
 * again whenever that key changes while it is observed.
 */
abstract class SharedPreferenceLiveData<T>(
    protected val sharedPrefs: SharedPreferences,
    private val key: String
) : LiveData<T>() {

    /**
     * Held in a field so the listener stays strongly referenced while registered and the very same
     * instance can be removed in onInactive.
     */
    private val listener = SharedPreferences.OnSharedPreferenceChangeListener { _, changedKey ->
        if (changedKey == key) {
            // Preference change callbacks arrive on the main thread, which the plain value setter
            // requires.
            value = read(key)
        }
    }

    abstract fun read(key: String): T?

    override fun onActive() {
        super.onActive()
        // Read again here because changes made while inactive had no listener to report them.
        value = read(key)
        sharedPrefs.registerOnSharedPreferenceChangeListener(listener)
    }

    override fun onInactive() {
        sharedPrefs.unregisterOnSharedPreferenceChangeListener(listener)
        super.onInactive()
    }
}

private class StringPreferenceLiveData(prefs: SharedPreferences, key: String, private val defaultValue: String) :
    SharedPreferenceLiveData<String>(prefs, key) {
    /**
     * The elvis keeps the result non-null even if getString hands back null.
     */
    override fun read(key: String): String = sharedPrefs.getString(key, defaultValue) ?: defaultValue
}

private class NullableStringPreferenceLiveData(prefs: SharedPreferences, key: String, private val defaultValue: String?) :
    SharedPreferenceLiveData<String?>(prefs, key) {
    override fun read(key: String): String? = sharedPrefs.getString(key, defaultValue)
}

private class BooleanPreferenceLiveData(prefs: SharedPreferences, key: String, private val defaultValue: Boolean) :
    SharedPreferenceLiveData<Boolean>(prefs, key) {
    override fun read(key: String): Boolean = sharedPrefs.getBoolean(key, defaultValue)
}

private class NonNullStringPreferenceLiveData(prefs: SharedPreferences, key: String) :
    SharedPreferenceLiveData<Boolean>(prefs, key) {
    /**
     * Example: an absent key or a null value gives false, an empty string false, "x" true.
     */
    override fun read(key: String): Boolean = !sharedPrefs.getString(key, null).isNullOrEmpty()
}

fun SharedPreferences.stringLiveData(key: String, defaultValue: String): LiveData<String> =
    StringPreferenceLiveData(this, key, defaultValue)

fun SharedPreferences.stringNullableLiveData(key: String, defaultValue: String?): LiveData<String?> =
    NullableStringPreferenceLiveData(this, key, defaultValue)

fun booleanLiveData(prefs: SharedPreferences, key: String, defaultValue: Boolean): LiveData<Boolean> =
    BooleanPreferenceLiveData(prefs, key, defaultValue)

/**
 * True while the string preference holds a non-empty value.
 */
fun nonNullStringLiveData(prefs: SharedPreferences, key: String): LiveData<Boolean> =
    NonNullStringPreferenceLiveData(prefs, key)

/**
 * The JSON object stored under the key, read as the given class.
 */
fun <T> objectLiveData(prefs: SharedPreferences, key: String, clazz: Class<T>): LiveData<T> =
    SharedPreferenceJsonPojoLiveData(prefs, key, clazz)
