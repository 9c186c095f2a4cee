/*
 * Declares the lookups settings code uses over configured default-home options: resolving a stored
 * selection to a valid home, getting its display name, and getting the "foryou" option with its
 * recommendation prompt.
 */
package com.alravik.android.news.settings.home_selection

import com.alravik.android.configuration.impl.DefaultHomeOption
import com.alravik.android.configuration.impl.DefaultHomeOptionRecommend

interface DefaultHomeService {
    fun getCurrentDefaultHome(selected: String): String
    fun isDefaultHomeOptionsAvailable(): Boolean
    fun getCurrentDefaultHomeDisplayName(selected: String): String
    fun getRecommendOption(): DefaultHomeOptionRecommend?
    fun forYouPromptCadence(): Int
    fun getForYouHomeSelectionOption(): DefaultHomeOption?
    fun getHomeOption(optionName: String): DefaultHomeOption?

    companion object {
        // Option names that DefaultHomeServiceImpl.getCurrentDefaultHome accepts even when no
        // navigation module has that name.
        val NonNavModuleOptions = listOf("saved", "sections", "topics", "e-edition")
    }
}
