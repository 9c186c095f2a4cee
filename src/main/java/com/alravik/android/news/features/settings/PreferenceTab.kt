package com.alravik.android.news.features.settings

import com.fasterxml.jackson.annotation.JsonIgnoreProperties

// child node for a tabbed preference structure or list of preferences (categories)
// subclass for a list of categories and a list of preferences -- not categories
@JsonIgnoreProperties(ignoreUnknown = true)
class PreferenceTab() : PreferenceCollection() {
    /**
     * Same behaviour as a category; only the tag differs.
     */
    override val typeId: PrefType get() = PrefType.PREFERENCE_TAB
}
