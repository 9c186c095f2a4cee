/*
 * String preference typed PrefType.LIST_PREFERENCE whose value is chosen by position in
 * entryValues.
 */
package com.alravik.android.news.features.settings

import android.content.Context
import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.alravik.android.content.utils.prefs.PreferencesSynchKeeper

@JsonIgnoreProperties(ignoreUnknown = true)
class ListPreference: StringPreference {

    override val typeId = PrefType.LIST_PREFERENCE

    var entries: List<String>? = null
    var entryValues: List<String>? = null

    constructor(): super()

    constructor(id:String?, title:String?, key:String?, requireSubscription:Boolean?): this()  {
        init(id, title, key, null, requireSubscription)
    }

    /**
     * Example: with entryValues ["a","b"] and value "a", newIndex 1 sets "b" and stores it under
     * key, while index 0 writes nothing. Without entryValues the call does nothing, and newIndex
     * must lie within entryValues.
     */
    fun setValue(context: Context, newIndex: Int) {
        val values = entryValues
        if (values != null && values[newIndex] != value) {
            value = values[newIndex]
            PreferencesSynchKeeper.setStringPreference(context, key, value)
        }
    }

}
