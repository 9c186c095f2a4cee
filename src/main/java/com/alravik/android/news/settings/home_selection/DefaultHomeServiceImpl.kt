/*
 * Answers default-home queries from two lists held in a singleton object, both empty until
 * initialize is called. Before that call, every selection resolves to "home", options report
 * unavailable, the for-you option and its recommendation are null, and the cadence is 0.
 */
package com.alravik.android.news.settings.home_selection

import com.alravik.android.configuration.impl.DefaultHomeOption
import com.alravik.android.configuration.impl.DefaultHomeOptionRecommend

object DefaultHomeServiceImpl : DefaultHomeService {

    private var optionDefaults: List<DefaultHomeOption> = emptyList()
    private var navModuleNames = emptyList<String>()

    /**
     * Replaces both lists rather than merging, and every later query reads the new lists.
     */
    fun initialize(optionDefaults: List<DefaultHomeOption>, navModuleNames: List<String>) {
        this.optionDefaults = optionDefaults
        this.navModuleNames = navModuleNames
    }

    // Falls back to "home" unless the selection is a configured option that is also a nav module or a non-nav option
    override fun getCurrentDefaultHome(selected: String): String {
        // With options {home, foryou, saved} and nav modules {home, foryou}, "foryou" returns
        // "foryou", "saved" returns "saved" through NonNavModuleOptions, and "topics" returns
        // "home" because it is not a configured option.
        return if (optionDefaults.any { it.name == selected }) {
            if (navModuleNames.any { it == selected }) {
                selected
            } else if (selected in DefaultHomeService.NonNavModuleOptions) {
                selected
            } else {
                "home"
            }
        } else {
            "home"
        }
    }

    override fun isDefaultHomeOptionsAvailable(): Boolean {
        return optionDefaults.isNotEmpty()
    }

    override fun getCurrentDefaultHomeDisplayName(selected: String): String {
        val moduleName = getCurrentDefaultHome(selected)
        // If the resolved "home" is not itself a configured option, the literal "home" is returned
        // as the display name.
        return optionDefaults
            .firstOrNull { it.name == moduleName }
            ?.displayName
            ?: "home"
    }

    override fun getRecommendOption(): DefaultHomeOptionRecommend? {
        return getForYouHomeSelectionOption()?.recommend
    }

    override fun forYouPromptCadence(): Int {
        // Yields 0 when there is no "foryou" option or it has no recommendation.
        return getForYouHomeSelectionOption()?.recommend?.cadence ?: 0
    }

    override fun getForYouHomeSelectionOption(): DefaultHomeOption? {
        // With duplicate names, the first matching option wins; getHomeOption behaves the same
        // way.
        return (optionDefaults.firstOrNull { it.name == "foryou" })
    }

    override fun getHomeOption(optionName: String): DefaultHomeOption? {
        return (optionDefaults.firstOrNull { it.name == optionName })
    }
}
