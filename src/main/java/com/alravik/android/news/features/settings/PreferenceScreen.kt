package com.alravik.android.news.features.settings

import com.fasterxml.jackson.annotation.JsonIgnoreProperties

// root node for a preference structure or list of preference (categories)
// subclass for a list of categories and a list of preferences -- not categories
@JsonIgnoreProperties(ignoreUnknown = true)
open class PreferenceScreen() : PreferenceCollection() {
    override val typeId: PrefType get() = PrefType.PREFERENCE_SCREEN

    // this search cannot be linked to the ui because the tree will be unstable
    fun findContainingScreen(element: PreferenceElement?): PreferenceScreen? {
        // A screen is its own container, checked before searching children.
        if (element == null) {
            return null
        }
        if (element is PreferenceScreen) {
            return element
        }
        // Direct children return this screen; deeper matches return the innermost containing
        // screen, and elements reached through a category return the screen holding that category.
        return findInCategory(this, element)
    }

    private fun findInCategory(category: PreferenceCollection, element: PreferenceElement): PreferenceScreen? {
        for (elem in category.preferences) {
            if (elem == element) {
                return this
            }
            if (elem is PreferenceScreen) {
                elem.findContainingScreen(element)?.let { return it }
            } else if (elem is PreferenceCollection) {
                findInCategory(elem, element)?.let { return it }
            }
        }
        return null
    }
}
