/*
 * Stores a preference's value as a string under key through PreferencesSynchKeeper. load reads the
 * value and falls back to defaultValue, and setValue writes it back only when it has changed.
 */
package com.alravik.android.news.features.settings

import android.content.Context
import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.alravik.android.configuration.IApplicationConfiguration
import com.alravik.android.content.utils.prefs.PreferencesSynchKeeper

@JsonIgnoreProperties(ignoreUnknown = true)
abstract class StringPreference() : Preference() {
    var value: String? = ""
    open var defaultValue: String? = ""

    constructor(id: String?, title: String?, key: String?, requireSubscription: Boolean?) : this() {
        init(id, title, key, null, requireSubscription)
    }

    override fun load(context: Context, config: IApplicationConfiguration) {
        value = PreferencesSynchKeeper.getStringPreference(context, key, defaultValue)
    }

    open fun setValue(context: Context, newValue: String) {
        // Comparing first skips a redundant write when the same string is set again; load should
        // run first so that value matches what is stored.
        if (newValue != value) {
            value = newValue
            PreferencesSynchKeeper.setStringPreference(context, key, value)
        }
    }
}
