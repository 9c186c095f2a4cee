/*
 * Switch preference typed PrefType.ALERT_SWITCH_PREFERENCE, with an extra isOnByDefault flag.
 */
package com.alravik.android.news.features.settings

import com.fasterxml.jackson.annotation.JsonIgnoreProperties

@JsonIgnoreProperties(ignoreUnknown = true)
class AlertsSwitchPreference: SwitchPreference {

    override val typeId = PrefType.ALERT_SWITCH_PREFERENCE
    var isOnByDefault = false

    constructor(): super()

    constructor(id:String?, title:String?, description:String?, key:String?, requireSubscription:Boolean?, isOnByDefault:Boolean?): this()  {

        // A null argument keeps the default of false instead of overwriting it.
        if (isOnByDefault != null) {
            this.isOnByDefault = isOnByDefault
        }
        init(id, title, key, description, requireSubscription)
    }

}
