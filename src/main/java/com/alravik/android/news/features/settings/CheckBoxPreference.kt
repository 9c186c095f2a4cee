/*
 * Check-box form of BooleanPreference, typed PrefType.CHECK_BOX_PREFERENCE; the secondary
 * constructor passes a null description to init.
 */
package com.alravik.android.news.features.settings

import com.fasterxml.jackson.annotation.JsonIgnoreProperties

@JsonIgnoreProperties(ignoreUnknown = true)
class CheckBoxPreference: BooleanPreference {

    override val typeId = PrefType.CHECK_BOX_PREFERENCE

    constructor(): super()

    constructor(id:String?, title:String?, key:String?, requireSubscription:Boolean?): this() {
        init(id, title, key, null, requireSubscription)
    }

}
