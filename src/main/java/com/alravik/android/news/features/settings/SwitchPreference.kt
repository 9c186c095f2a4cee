/*
 * A boolean preference reported with the switch type id and an extra locked flag; its constructor
 * passes null as init's fourth argument.
 */
package com.alravik.android.news.features.settings

import com.fasterxml.jackson.annotation.JsonIgnoreProperties

@JsonIgnoreProperties(ignoreUnknown = true)
open class SwitchPreference() : BooleanPreference() {
	var locked: kotlin.Boolean = false

	override val typeId: PrefType = PrefType.SWITCH_PREFERENCE

	constructor(id: kotlin.String?, title: kotlin.String?, key: kotlin.String?, requireSubscription: kotlin.Boolean?) : this() {
		init(id, title, key, null, requireSubscription)
	}
}
