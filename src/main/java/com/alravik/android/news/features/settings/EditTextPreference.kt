/*
 * Free-text form of StringPreference, typed PrefType.EDIT_TEXT_PREFERENCE; the secondary
 * constructor passes a null description to init.
 */
package com.alravik.android.news.features.settings

import com.fasterxml.jackson.annotation.JsonIgnoreProperties

@JsonIgnoreProperties(ignoreUnknown = true)
class EditTextPreference: StringPreference {

    override val typeId = PrefType.EDIT_TEXT_PREFERENCE

    constructor(): super()

    constructor(id:String?, title:String?, key:String?, requireSubscription:Boolean?): this() {
        init(id, title, key, null, requireSubscription)
    }
}
