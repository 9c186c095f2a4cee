/*
 * Action entry typed PrefType.ACTIVITY_ITEM that carries the Activity class to open.
 */
package com.alravik.android.news.features.settings

import com.fasterxml.jackson.annotation.JsonIgnoreProperties

@JsonIgnoreProperties(ignoreUnknown = true)
class ActivityItem: Action {

    override val typeId = PrefType.ACTIVITY_ITEM
    var activityClass: Class<*>? = null

    constructor(): super()

    constructor(id:String?, title:String?, key:String?, requireSubscription:Boolean?): this() {
        init(id, title, key, null, requireSubscription)
    }

    /**
     * Resolves the class by its fully qualified name; an unknown name throws
     * ClassNotFoundException and leaves activityClass unchanged.
     */
    @Throws(ClassNotFoundException::class)
    fun setActivityName(value: String) {
        activityClass = Class.forName(value)
    }
}
