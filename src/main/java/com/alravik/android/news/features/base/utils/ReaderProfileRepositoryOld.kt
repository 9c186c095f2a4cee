/*
 * Keeps a per-section read count and a set of suggested sections in preferences as JSON, and
 * derives a recommended section from them. Each article read bumps its lowercased section's count
 * through a read-modify-write of the stored map. getReaderProfile and the recommendation reread
 * preferences on every call, so they see the latest written counts. The last section read is kept
 * only in memory.
 */
package com.alravik.android.news.features.base.utils

import android.content.Context
import com.fasterxml.jackson.core.type.TypeReference
import com.alravik.android.content.Parser
import com.alravik.android.content.news.articles.NewsContent
import com.alravik.android.content.news.articles.entities.Content
import com.alravik.android.content.utils.prefs.PreferencesManager
import com.alravik.android.euclid_repository.ReaderProfile
import com.alravik.android.news.R
import java.util.Locale

// Reader profile data, supporting section specific recommendations.
object ReaderProfileRepositoryOld {
    // Most recently read section
    var lastSectionRead: String = ""

    // Add/increment section engagement
    @JvmStatic
    fun updateSectionsProfile(content: Content, context: Context) {
        // Lowercasing with Locale.US makes "World" and "world" share one counter; a missing
        // classification or section gives null, and then nothing is recorded.
        val section = content.classification?.section?.lowercase(Locale.US)

        if (!section.isNullOrEmpty()) {
            // This value is held only in this object, so it starts empty again on each process
            // start.
            lastSectionRead = section

            val objectWriter = Parser.getUntypedObjectMapper()
            // Copies the stored map so it can be changed and written back whole.
            val sectionsProfile = getSectionsProfile(context).toMutableMap()

            // Update sections visited and write updated profile to preferences
            if (sectionsProfile.isEmpty()) {
                sectionsProfile[section] = 1
            } else {
                // A section not yet in the map starts at 1; for example {"world":2} becomes
                // {"world":3} after another world article.
                sectionsProfile[section] = (sectionsProfile[section] ?: 0) + 1
            }
            val updatedSectionsProfile = objectWriter.writeValueAsString(sectionsProfile)
            PreferencesManager.setSectionEngagementProfile(context, updatedSectionsProfile)
        }
    }

    /**
     * Writes only when add returns true, so recording a section that is already suggested does not
     * touch preferences; the set is stored as a JSON array, which getSuggestedSections reads back
     * as a list.
     */
    fun updateSuggestedSections(context: Context, section: String) {
        val suggestedSections = getSuggestedSections(context).toMutableSet()
        if (suggestedSections.add(section)) {
            val objectWriter = Parser.getUntypedObjectMapper()
            val updatedSuggestedSections = objectWriter.writeValueAsString(suggestedSections)
            PreferencesManager.setSuggestedSectionChannels(context, updatedSuggestedSections)
        }
    }

    // Build the reader profile from stored section engagement and suggested sections
    @JvmStatic
    fun getReaderProfile(context: Context): ReaderProfile {
        val sectionConsumeCount = getSectionsProfile(context)
        val suggestedSections = getSuggestedSections(context)
        // Copies into mutable collections so the profile does not share the read results.
        return ReaderProfile(sectionConsumeCount.toMutableMap(), suggestedSections.toMutableSet())
    }

    @JvmStatic
    fun getRecommendedYourSectionsModuleSection(context: Context): String? {
        val readerProfile = getReaderProfile(context)
        var filteredSection: String? = null
        val totalSectionsCount =
            readerProfile.sectionConsumeCount.values.sum()
        // Counts navigation modules in nav_config that have at least one child.
        val totalSections = NewsContent.getNavigation(context, R.raw.nav_config).allModules.filter {
            it.children != null && it.children.isNotEmpty()
        }.count()

        // Only pick a section if the user has read more articles than there are modules with children
        if (totalSectionsCount > totalSections) {
            // Needs strictly more reads than such modules: with counts {world:4, sport:2} and 5
            // modules the total 6 picks "world", but with 6 modules the result stays null; ties go
            // to the first entry in map order.
            filteredSection = readerProfile.sectionConsumeCount.maxByOrNull { it.value }?.key
        }
        return filteredSection
    }

    private fun getSectionsProfile(context: Context): Map<String, Int> {
        var sections: Map<String, Int> = emptyMap()
        val storedSectionsProfile = PreferencesManager.getSectionEngagementProfile(context)

        storedSectionsProfile!!.let {
            // An empty stored string leaves the map empty instead of parsing it.
            if (it.isNotEmpty()) {
                sections = Parser.getUntypedObjectMapper().readValue(
                    it,
                    object : TypeReference<Map<String, Int>>() {}
                )
            }
        }
        return sections
    }

    private fun getSuggestedSections(context: Context): Set<String> {
        var sections = setOf<String>()
        val suggestedSectionChannels = PreferencesManager.getSuggestedSectionChannels(context)

        // A null or empty stored value yields an empty set.
        suggestedSectionChannels?.let {
            if (it.isNotEmpty()) {
                val ids: List<String> = Parser.getUntypedObjectMapper().readValue(
                    it,
                    object : TypeReference<List<String>>() {}
                )
                sections = ids.toSet()
            }
        }

        return sections
    }
}
