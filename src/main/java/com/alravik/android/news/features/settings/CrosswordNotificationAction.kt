/*
 * Action entry typed PrefType.CROSSWORD_NOTIFICATIONS_ITEM; it keeps Action's no-op load.
 */
package com.alravik.android.news.features.settings

import com.fasterxml.jackson.annotation.JsonIgnoreProperties

@JsonIgnoreProperties(ignoreUnknown = true)
class CrosswordNotificationAction: Action() {

    override val typeId = PrefType.CROSSWORD_NOTIFICATIONS_ITEM
}
