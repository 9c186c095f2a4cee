package com.alravik.android.local_storage

import android.content.SharedPreferences

/**
 * class to encapsulate the common code
 * needed to interact with Android SharedPreferences
 */
class PreferencesSynchKeeper (
    private val sharedPreferences: SharedPreferences,
    private val flutterSharedPreferences: SharedPreferences) {

    /**
     * Chooses which of the two preference stores a read goes to; only string reads take this
     * choice.
     */
    enum class PrefType { Default, Flutter }

    fun getBooleanPreference(key: String?, defaultVal: Boolean): Boolean {
        return sharedPreferences.getBoolean(key, defaultVal)
    }

    /**
     * Reads from the Flutter store, whereas every setter here writes only to the default store.
     */
    fun getBooleanFlutterPreference(key: String?, defaultVal: Boolean): Boolean {
        return flutterSharedPreferences.getBoolean(key, defaultVal)
    }

    /**
     * get a Boolean value from Shared Preferences
     * we are setting the default value to be "false" in case there is no previous value
     * @param key to get value for from Shared Preferences
     * @return Boolean value for the given key, "false" is defaulted
     */
    fun getBooleanPreference(key: String?): Boolean {
        return sharedPreferences.getBoolean(key, false)
    }

    /**
     * set a Boolean value in Shared Preferences
     * @param key - name for new or existing key, we are overwriting the value for an existing key
     * @param value - value Boolean for given key
     */
    fun setBooleanPreference(key: String?, value: Boolean) {
        // apply() saves asynchronously, so the new value is visible to readers here at once but
        // may not be on disk yet.
        val editor = sharedPreferences.edit()
        editor.putBoolean(key, value)
        editor.apply()
    }

    /**
     * get a Long value from Shared Preferences
     * @param key - name for existing key
     * @param defaultValue - value to return if there the key does not already exist
     * @return Long value for given key
     */
    fun getLongPreference(key: String?, defaultValue: Long): Long {
        return sharedPreferences.getLong(key, defaultValue)
    }

    /**
     * get a Long value from Shared Preferences
     * @param key - name for existing key
     * @result [DEFAULT_LONG] default if no key exists with param name
     * @return Long value for given key
     */
    fun getLongPreference(key: String?): Long {
        // Returns -1 when the key is missing, which only works while stored values are never
        // negative.
        return getLongPreference(key, DEFAULT_LONG)
    }

    /**
     * set a Long value in Shared Preferences
     * @param key - name for new or existing key, we are overwriting the value for an existing key
     * @param value - value Long for given key
     */
    fun setLongPreference(key: String?, value: Long) {
        val editor = sharedPreferences.edit()
        editor.putLong(key, value)
        editor.apply()
    }

    /**
     * get an Int value from Shared Preferences
     * @param key - name for existing key
     * @param defaultValue - value to return if there the key does not already exist
     * @return Int value for given key
     */
    fun getIntPreference(key: String?, defaultValue: Int): Int {
        return sharedPreferences.getInt(key, defaultValue)
    }

    /**
     * get an Int value from Shared Preferences
     * @param key - name for existing key
     * @result [DEFAULT_INT] default if no key exists with param name
     * @return Int value for given key
     */
    fun getIntPreference(key: String?): Int {
        // Returns -1 when the key is missing, so a stored -1 cannot be told apart from an absent
        // key.
        return getIntPreference(key, DEFAULT_INT)
    }

    /**
     * set an Int value into Shared Preferences
     * @param key - name for new or existing key, we are overwriting the value for an existing key
     * @param value - value Int for given key
     */
    fun setIntPreference(key: String?, value: Int) {
        val editor = sharedPreferences.edit()
        editor.putInt(key, value)
        editor.apply()
    }


    /**
     * get a String value from Shared Preferences
     * @param key - name for existing key
     * @param defaultValue - value to return if there the key does not already exist
     * @return String value for given key
     */
    fun getStringPreference(key: String?, defaultValue: String?, pref: PrefType = PrefType.Default): String? {
      // The default store is used unless the Flutter store is asked for; the default value is
      // returned by whichever store is read.
      return when(pref) {
          PrefType.Default -> sharedPreferences.getString(key, defaultValue)
          PrefType.Flutter -> flutterSharedPreferences.getString(key, defaultValue)
      }
    }

    /**
     * get a String value from Shared Preferences
     * @param key - name for existing key
     * @result [null] default if no key exists with param name
     * @return String value for given key
     */
    fun getStringPreference(key: String?): String? {
        // Reads the default store and returns null when the key is missing.
        return getStringPreference(key, null)
    }

    /**
     * set a String value into Shared Preferences
     * @param key - name for new or existing key, we are overwriting the value for an existing key
     * @param value - value String for given key
     */
    fun setStringPreference(key: String?, value: String?) {
        val editor = sharedPreferences.edit()
        editor.putString(key, value)
        editor.apply()
    }

    /**
     * remove value for the given key
     * @param key - key to remove value for from Shared Preferences
     */
    fun removeSharedPreference(key: String?) {
        // Only the default store is edited; a key with the same name in the Flutter store is left
        // alone.
        val editor = sharedPreferences.edit()
        editor.remove(key)
        editor.apply()
    }

    /**
     * Check is key value pair exists in Shared Preferences
     * @param key - key to look for value for
     * @return true if valu exists for key
     */
    fun sharedPreferencesContains(key: String?): Boolean {
        // Checks only the default store.
        return sharedPreferences.contains(key)
    }

    companion object {
        const val PREF_KEY = "StringTags.PREFERENCES"

        // default value since we are only using positive Int values, but this might need to change
        const val DEFAULT_INT = -1
        // default value since we are only using positive Long values, but this might need to change
        const val DEFAULT_LONG: Long = -1
    }
}
