/*
 * Converts stored section selections from display names to nav module names in one pass. Each
 * selected display name is matched against the nav modules, and "News" maps to "news" when no
 * module matches. Every original entry is scheduled for removal, but only matched entries
 * contribute a replacement name. The currently selected section is converted the same way, and the
 * result bundles the removals, additions and replacement for the caller to apply.
 */
package com.alravik.android.news.utils

import com.alravik.android.content.nav.entities.NavModule

/**
 * One shot use-case that will transform the old section storage method
 * from Display Names to Names.
 */
class MigrateSectionDisplayNameToNameUseCase(
        private val selectedSections: List<String>,
        private val navConfigModules: List<NavModule>,
        private val currentlySelectedSection: String
) {
    operator fun invoke(): MigratedSections? {
        // Nothing stored means nothing to migrate, which is signalled by null even if a current
        // section is set.
        if (selectedSections.isEmpty()) return null

        val selectedSectionNamesToRemove: MutableList<String> = mutableListOf()
        val selectedSectionsNamesToAdd: MutableList<String> = mutableListOf()
        val currentSelectedSectionToReplace: String
        val migratedNames: List<SectionModule> = selectedSections.map { section ->
            navConfigModules.firstOrNull { section == it.displayName }?.let {
                SectionModule.Known(it.name, it.displayName)
            } ?: run {
                if(section == "News") {
                    SectionModule.Known("news", section)
                } else {
                    SectionModule.Unknown(section)
                }
            }
        }
        migratedNames.forEach {
            when (it) {
                is SectionModule.Known -> {
                    selectedSectionNamesToRemove.add(it.displayName)
                    selectedSectionsNamesToAdd.add(it.name)
                }
                is SectionModule.Unknown -> {
                    selectedSectionNamesToRemove.add(it.unknownValue)
                }
            }
        }

        // Both "News" and "U.S." map to "news"; an unmatched display name becomes an empty string.
        currentSelectedSectionToReplace = if(currentlySelectedSection == "News" || currentlySelectedSection == "U.S.") {
            "news"
        } else {
            navConfigModules.firstOrNull { currentlySelectedSection == it.displayName }?.let {
                it.name
            } ?: run {
                ""
            }
        }


        return MigratedSections(selectedSectionNamesToRemove, selectedSectionsNamesToAdd, currentSelectedSectionToReplace)

    }

    private sealed class SectionModule {
        data class Known(val name: String, val displayName: String) : SectionModule()
        data class Unknown(val unknownValue: String) : SectionModule()
    }
}
