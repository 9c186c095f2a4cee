package com.alravik.android.news.features.settings

import android.content.Context
import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.alravik.android.configuration.IApplicationConfiguration
import java.util.Locale

@JsonIgnoreProperties(ignoreUnknown = true)
abstract class PreferenceCollection() : PreferenceElement() {
    /**
     * Assigning a new list rebuilds flatPreferences; mutating elements in place does not, so call
     * notifyUpdated after changing visibility.
     */
    open var preferences: List<PreferenceElement> = listOf()
        set(value) {
            field = value; notifyUpdated()
        }

    constructor(id: String?, title: String?) : this() {
        init(id, title, null, null)
    }

    // flatPreferences is used to make finding an individual preferences easier. It contains top level
    // elements (categories and preferences) and preferences within the immediate children categories

    val flatPreferences: MutableList<PreferenceElement> = ArrayList()

    /**
     * Loads recursively, since nested collections load their own children.
     */
    override fun load(context: Context, config: IApplicationConfiguration) {
        for (elem in preferences) {
            elem.load(context, config)
        }
    }

    // search for a preference, including nested collections
    fun findPreference(idString: String): PreferenceElement? {
        try {
            // Unknown names throw IllegalArgumentException from valueOf, which becomes null here
            // instead of UNKNOWN, so an unknown id never matches UNKNOWN elements.
            return findPreference(PrefId.valueOf(idString.uppercase(Locale.ROOT)))
        } catch (e: IllegalArgumentException) {
            return null
        }
    }

    // search for a preference, direct children first, then nested collections
    fun findPreference(prefId: PrefId): PreferenceElement? {
        for (elem in preferences) {
            if (elem.id == prefId) {
                return elem
            }
        }
        // Returns the first nested match in list order; a collection that finds nothing is skipped
        // via continue.
        for (elem in preferences) {
            if (elem is PreferenceCollection) {
                return elem.findPreference(prefId) ?: continue
            }
        }
        return null
    }

    // deep search for a preference element
    operator fun contains(element: PreferenceElement): Boolean {
        for (elem in preferences) {
            // Uses equals, which is identity unless a subclass overrides it.
            if (elem == element) {
                return true
            }
            if (elem is PreferenceCollection && elem.contains(element)) {
                return true
            }
        }
        return false
    }

    // rebuild and flatten the list of preferences
    fun notifyUpdated() {
        // Only one level deep: categories contribute their visible children, but screens and tabs
        // contribute only themselves. Hidden parents hide their children too.
        flatPreferences.clear()
        for (elem in preferences) {
            if (elem.visibility) {
                flatPreferences.add(elem)
                if (elem is PreferenceCategory) {
                    for (pref in elem.preferences) {
                        if (pref.visibility) {
                            flatPreferences.add(pref)
                        }
                    }
                }
            }
        }
    }
}
