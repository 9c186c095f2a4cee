/*
 * Declares a map-built analytics entry, with keys for its type and value and the names of the
 * visible and tap events.
 */
package com.alravik.android.configuration.targeted_config

import com.alravik.android.content.Transformer

interface Analytics : Transformer<Map<String, *>, Analytics> {
    companion object {
        const val TYPE = "type"
        const val VALUE = "value"
        const val VISIBLE = "visible"
        const val TAP = "tap"
    }
}
