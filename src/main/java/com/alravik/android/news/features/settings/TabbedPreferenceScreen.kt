/*
 * A preference screen that only changes its reported type id to the tabbed screen type.
 */
package com.alravik.android.news.features.settings

import com.fasterxml.jackson.annotation.JsonIgnoreProperties

@JsonIgnoreProperties(ignoreUnknown = true)
class TabbedPreferenceScreen : PreferenceScreen() {
	override val typeId: PrefType = PrefType.TABBED_PREFERENCE_SCREEN
}
