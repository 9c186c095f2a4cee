/*
 * Action entry typed PrefType.LAWYERESE_ITEM that turns a document identifier into a URL.
 */
package com.alravik.android.news.features.settings

import android.content.Context
import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.alravik.android.configuration.IApplicationConfiguration

@JsonIgnoreProperties(ignoreUnknown = true)
class LawyereseItem: Action {

    override val typeId = PrefType.LAWYERESE_ITEM
    var  urlId: String? = null
    var url: String? = null

    constructor(): super()

    constructor(id:String?, title:String?, key:String?, requireSubscription:Boolean?): this() {
        init(id, title, key, null, requireSubscription)
    }

    /**
     * Replaces Action's no-op load: url is looked up from the configuration by urlId each time
     * load runs, so it stays null until then.
     */
    override fun load(context: Context, config: IApplicationConfiguration) {
        url = config.getDocumentUrl(urlId)
    }

}
