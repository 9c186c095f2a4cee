/*
 * Serializable settings covering ad spacing, positioning, display flags, paragraph counts and
 * per-id enabling.
 */
package com.alravik.android.configuration.entities

import java.io.Serializable

interface AutoFragmentConfig : Serializable {
    val afterAds: Int
    var positioning: AutoFragmentConfigPosition
    var betBest: Boolean
    var darkMode: Boolean
    fun getParagraphs(isAdFree: Boolean): Int
    fun isFragmentEnabled(id: String): Boolean
}
