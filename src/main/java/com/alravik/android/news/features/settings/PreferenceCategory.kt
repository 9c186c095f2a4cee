package com.alravik.android.news.features.settings

import com.fasterxml.jackson.annotation.JsonIgnoreProperties

// this is a group of related preferences
@JsonIgnoreProperties(ignoreUnknown = true)
class PreferenceCategory() : PreferenceCollection() {
    /**
     * Fixed tag so callers can branch on kind without type checks.
     */
    override val typeId: PrefType get() = PrefType.PREFERENCE_CATEGORY
}
