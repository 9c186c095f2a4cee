/*
 * Keeps a reader's section engagement as JSON in preferences: a map from lowercase section name to
 * read count, plus a set of suggested section names. The two update methods each read the stored
 * JSON, change it and write it back whole. getReaderProfile decodes both into a ReaderProfile.
 * getRecommendedYourSectionsModuleSection uses the counts to pick a most read section once enough
 * reading has happened.
 */
package com.alravik.android.euclid_repository

import android.content.Context
import com.fasterxml.jackson.core.type.TypeReference
import com.alravik.android.content.Parser
import com.alravik.android.content.nav.entities.Navigation
import com.alravik.android.content.news.articles.entities.Content
import com.alravik.android.content.utils.prefs.PreferencesManager
import java.util.Locale

class ReaderProfileRepository(val preferences: IPreferencesRepository) : IReaderProfileRepository {

    /**
     * Holds the lowercase section of the latest content passed to updateSectionsProfile, in memory
     * only.
     */
    override var lastSectionRead: String = ""

    override fun getReaderProfile(context: Context): ReaderProfile {
        val sectionsProfile = getSectionsProfile(context)
        val suggestedSections = getSuggestedSections()
        return ReaderProfile(sectionsProfile.toMutableMap(), suggestedSections.toMutableSet())
    }

    override fun updateSectionsProfile(content: Content, context: Context) {

        // Lowercasing with Locale.US makes "World" and "world" share one counter. Content with no
        // classification, no section or an empty section changes nothing.
        content.classification?.section?.lowercase(Locale.US)?.let { contentSection ->
            if (contentSection.isNotEmpty()) {
                lastSectionRead = contentSection
                val writer = Parser.getUntypedObjectMapper()
                val sectionProfile = getSectionsProfile(context).toMutableMap()

                if (sectionProfile.isEmpty()) {
                    sectionProfile[contentSection] = 1
                } else {
                    // A section seen for the first time starts at 1 in either branch. For example,
                    // stored {"world":2} and a read of "world" writes {"world":3}.
                    sectionProfile[contentSection] = (sectionProfile[contentSection] ?: 0) + 1
                }
                val sectionsString = writer.writeValueAsString(sectionProfile)
                preferences.setSectionEngagementProfile(sectionsString)
            }
        }

    }

    override fun updateSuggestedSections(section: String) {
        val suggestedSections = getSuggestedSections().toMutableSet()
        // add returns false for a section already in the set, so a duplicate skips the write.
        if (suggestedSections.add(section)) {
            val writer = Parser.getUntypedObjectMapper()
            val suggestedSectionsString = writer.writeValueAsString(suggestedSections)
            preferences.setSuggestedSectionChannels(suggestedSectionsString)
        }
    }

    override fun getRecommendedYourSectionsModuleSection(context: Context, navConfig: Navigation): String? {
        var result: String? = null
        val readerProfile = getReaderProfile(context)
        val totalConsumedCount = readerProfile.sectionConsumeCount.values.sum()
        val sectionCount = navConfig.allModules.filter { it.children != null && it.children!!.isNotEmpty() }.size
        // Only modules with a non-empty children list count, and total reads must exceed that
        // count. With 3 such modules and counts {a:2, b:1}, the total of 3 gives null; one more
        // read returns the top key.
        if (totalConsumedCount > sectionCount) {
            // Most read section; the first one wins on ties
            var topSection: Map.Entry<String, Int>? = null
            readerProfile.sectionConsumeCount.entries.forEach { current ->
                if (topSection == null) {
                    topSection = current
                } else if (topSection!!.value < current.value) {
                    topSection = current
                }
            }
            result = topSection?.key
        }
        return result
    }

    private fun getSectionsProfile(context: Context): Map<String, Int> {
        val shared = PreferencesManager.getSectionEngagementProfile(context)!!
        var result: Map<String, Int> = emptyMap()
        // Empty stored text gives an empty map instead of being parsed.
        if (shared.isNotEmpty()) {
            val reader = Parser.getUntypedObjectMapper()
            result = reader.readValue(shared, object : TypeReference<Map<String, Int>>() {})
        }
        return result
    }

    private fun getSuggestedSections(): Set<String> {
        var sectionSet = setOf<String>()
        preferences.getSuggestedSectionChannels()?.let { sectionsString ->
            if (sectionsString.isNotEmpty()) {
                val reader = Parser.getUntypedObjectMapper()
                // Suggestions are stored as a JSON array, so they are read as a list and collapsed
                // to a set. A null or empty value gives an empty set.
                sectionSet = reader.readValue(sectionsString, object : TypeReference<List<String>>() {}).toSet()
            }
        }
        return sectionSet
    }

}
