/*
 * Base for on/off settings. load reads the stored value for key through PreferencesSynchKeeper and
 * falls back to defaultValue when nothing is stored. setValue writes changes back under the same
 * key.
 */
package com.alravik.android.news.features.settings

import android.content.Context
import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.alravik.android.configuration.IApplicationConfiguration
import com.alravik.android.content.utils.prefs.PreferencesSynchKeeper

@JsonIgnoreProperties(ignoreUnknown = true)
abstract class BooleanPreference: Preference {

    /**
     * Open, so subclasses can change the fallback used when nothing is stored.
     */
    open var defaultValue = false

    var value = false

    constructor(): super()

    constructor(id:String?, title:String?, key:String?, requireSubscription:Boolean?): this()  {
        init(id, title, key, null, requireSubscription)
    }

    override fun load(context: Context, config: IApplicationConfiguration) {
        value = PreferencesSynchKeeper.getBooleanPreference(context, key, defaultValue)
    }

    /**
     * Writes only when the value actually changes, so setting the current value again causes no
     * write to storage.
     */
    open fun setValue(context: Context, newValue: Boolean) {
        if (newValue != value) {
            value = newValue
            PreferencesSynchKeeper.setBooleanPreference(context, key, value)
        }
    }

}
