/*
 * Carries the section names to remove and to add, plus the replacement current section.
 */
package com.alravik.android.news.utils

data class MigratedSections(
        val selectedSectionNamesToRemove: List<String>,
        val selectedSectionsNamesToAdd: List<String>,
        val currentSelectedSectionToReplace: String
)
