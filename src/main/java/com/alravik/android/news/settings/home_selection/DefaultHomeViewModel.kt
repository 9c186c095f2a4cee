/*
 * Builds the rows of a picker for the default home screen and saves the user's pick in the
 * preferences repository. `selectionItems` is filled once, when the object is built, by
 * `assembleSelectionItems`. That method first repairs the stored pick, then walks
 * `configs.homeScreenOptions` in order, adding headings and the options that pass the filters.
 * `toggle` saves a new pick and flips the `isDefault` flags on the rows already in the list.
 * `adjustSelectionList` swaps in a copy of the list without the "foryou" row when the device is a
 * tablet.
 */
package com.alravik.android.news.settings.home_selection

import androidx.lifecycle.ViewModel
import com.alravik.android.configuration.IApplicationConfiguration
import com.alravik.android.configuration.impl.DefaultHomeOption
import com.alravik.android.content.IAnalyticsService
import com.alravik.android.euclid_repository.IPreferencesRepository

class DefaultHomeViewModel(
    val analytics: IAnalyticsService,
    private val configs: IApplicationConfiguration,
    private val repo: IPreferencesRepository,
    private val navModuleNames: List<String>
) : ViewModel() {

    /**
     * Each subclass passes one of the three Int constants, so callers can branch on `type` without
     * checking the Kotlin class.
     */
    sealed class SelectionItem(val type: Int) {
        companion object {
            const val OptionItemType: Int = 1
            const val HeadingItemType: Int = 2
            const val InfoItemType: Int = 3
        }

        object InfoItem : SelectionItem(InfoItemType)
        /**
         * `isDefault` is a var so `toggle` can change rows in place. Being a data class, its
         * equality and hash also depend on this flag.
         */
        data class OptionItem(val optionDefault: DefaultHomeOption, var isDefault: Boolean) : SelectionItem(OptionItemType)
        data class HeadingItem(val label: String) : SelectionItem(HeadingItemType)
    }

    /**
     * Runs during construction, so the repository and configuration are read only once for each
     * ViewModel instance.
     */
    var selectionItems: List<SelectionItem> = assembleSelectionItems()
        private set

    fun assembleSelectionItems(): MutableList<SelectionItem> {
        val list: MutableList<SelectionItem> = mutableListOf()

        var defaultHomeSelection = repo.getDefaultHomeSelection()
        list.add(SelectionItem.InfoItem)

        // Fall back to "home" when the stored selection is missing or is no longer offered
        if (defaultHomeSelection.isNullOrEmpty() || !configs.homeScreenOptions.any { it.name == defaultHomeSelection }
            || (defaultHomeSelection == "foryou" && !configs.isForYouFrontEnabled)
            || (!navModuleNames.contains(defaultHomeSelection) && !DefaultHomeService.NonNavModuleOptions.contains(defaultHomeSelection))
            ) {
            // The repaired value is written back, so the stored pick matches the row marked below.
            // For example, a stored "foryou" with `isForYouFrontEnabled` false becomes "home".
            repo.setDefaultHomeSelection("home")
            defaultHomeSelection = "home"
        }

        // A heading is added only when the category label changes from the previous option, so
        // each category must be contiguous. Categories A, B, A give three headings. A heading is
        // still added when none of its options pass the filters.
        var headerCategory: String? = null
        for(option in configs.homeScreenOptions) {
            if (headerCategory != option.category.label) {
                headerCategory = option.category.label
                list.add(SelectionItem.HeadingItem(option.category.label))
            }
            if (option.name == "foryou") {
                if (configs.isForYouFrontEnabled) {
                    list.add(SelectionItem.OptionItem(option, defaultHomeSelection == option.name))
                }
            } else if (DefaultHomeService.NonNavModuleOptions.contains(option.name)) {
                list.add(SelectionItem.OptionItem(option, defaultHomeSelection == option.name))
            } else {
                // Same as `navModuleNames.contains(option.name)`. The break keeps a repeated name
                // from adding the same option twice.
                for (name in navModuleNames) {
                    if (name == option.name) {
                        list.add(SelectionItem.OptionItem(option, defaultHomeSelection == option.name))
                        break
                    }
                }
            }
        }

        return list
    }

    /**
     * Returns false and writes nothing when the row is already the default. Otherwise it saves the
     * name and sets `isDefault` on every option row by name match, while keeping the same list
     * reference.
     */
    fun toggle(optionItem: SelectionItem.OptionItem): Boolean {

        if (optionItem.isDefault) {
            return false
        }

        repo.setDefaultHomeSelection(optionItem.optionDefault.name)
        selectionItems.filterIsInstance<SelectionItem.OptionItem>().forEach {
            it.isDefault = it.optionDefault.name == optionItem.optionDefault.name
        }
        return true
    }

    // The "foryou" option is not offered on tablets
    fun adjustSelectionList(isTablet: Boolean) {
        // On a second call no "foryou" row is left, so nothing changes. Removal uses data-class
        // equality, which includes `isDefault`.
        val forYouItem = selectionItems.filterIsInstance<SelectionItem.OptionItem>().firstOrNull { it.optionDefault.name == "foryou" }
        if (forYouItem != null && isTablet ) {
            val mutable = selectionItems.toMutableList()
            mutable.remove(forYouItem)
            selectionItems = mutable
        }

    }
}
