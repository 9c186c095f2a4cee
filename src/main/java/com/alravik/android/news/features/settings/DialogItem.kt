/*
 * Action entry typed PrefType.DIALOG_ITEM that holds a dialog title and body text, both empty
 * until set.
 */
package com.alravik.android.news.features.settings

import com.fasterxml.jackson.annotation.JsonIgnoreProperties

@JsonIgnoreProperties(ignoreUnknown = true)
class DialogItem : Action {

    override val typeId = PrefType.DIALOG_ITEM

    var dialogTitle: String = ""
    var dialogInfo: String = ""

    constructor() : super()

    constructor(id: String?, title: String?, key: String?, requireSubscription: Boolean?) : this() {
        init(id, title, key, null, requireSubscription)
    }

    /**
     * The setter names differ from the fields, so input keys dialogName and dialogText fill
     * dialogTitle and dialogInfo.
     */
    fun setDialogName(title: String) {
        dialogTitle = title
    }

    fun setDialogText(info: String) {
        dialogInfo = info
    }
}
