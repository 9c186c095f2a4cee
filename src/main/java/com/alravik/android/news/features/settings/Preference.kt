package com.alravik.android.news.features.settings

import android.content.Context
import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.alravik.android.configuration.IApplicationConfiguration

/**
 * Unknown JSON fields are ignored, so extra config keys never fail parsing.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
abstract class Preference() : PreferenceElement() { // title is presented in the UI, key is used to identify the shared preference used to store the value
    /**
     * May stay null when the JSON omits it; subclasses pass it straight to the preference store.
     */
    open var key: String? = null
    constructor(id: String?, title: String?, key: String?, requireSubscription: Boolean?) : this() {
        init(id, title, key, null, requireSubscription)
    }

    fun init(id: String?, title: String?, key: String?, description: String?, requireSubscription: Boolean?) {
        // Calls the four-argument overload first, then sets key; null arguments leave existing
        // values unchanged.
        init(id, title, description, requireSubscription)
        this.key = key
    }

    /**
     * No-op by default: plain preferences hold no stored value to read.
     */
    override fun load(context: Context, config: IApplicationConfiguration) {
    }
}
