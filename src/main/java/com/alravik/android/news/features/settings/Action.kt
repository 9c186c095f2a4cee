/*
 * Abstract base for settings entries that trigger something instead of storing a value; it adds a
 * key and makes loading a no-op.
 */
package com.alravik.android.news.features.settings

import android.content.Context
import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.alravik.android.configuration.IApplicationConfiguration

@JsonIgnoreProperties(ignoreUnknown = true)
abstract class Action: PreferenceElement() {

    open var key:String? = null

    /**
     * Runs the four-argument init of PreferenceElement, then sets key.
     */
    fun init(id:String?, title:String?, key:String?, description:String?, requireSubscription:Boolean?) {
        init(id, title, description, requireSubscription)
        this.key = key
    }

    override fun load(context: Context, config: IApplicationConfiguration) {
        // No preferences persisted for this element
    }

}
