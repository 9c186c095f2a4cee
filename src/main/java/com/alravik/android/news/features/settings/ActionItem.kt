/*
 * Plain action entry typed PrefType.ACTION_ITEM; Jackson uses the no-argument constructor, and the
 * other constructor passes a null description to init.
 */
package com.alravik.android.news.features.settings

import com.fasterxml.jackson.annotation.JsonIgnoreProperties

@JsonIgnoreProperties(ignoreUnknown = true)
class ActionItem: Action {

    override val typeId = PrefType.ACTION_ITEM

    constructor(): super()

    constructor(id:String?, title:String?, key:String?, requireSubscription:Boolean?): this() {
        init(id, title, key, null, requireSubscription)
    }
}
