/*
 * Keeps a reader profile of section reading that is updated from read Content and queried for a
 * recommended section. Most methods declare Jackson's JsonProcessingException, so callers must
 * handle JSON processing failures.
 */
package com.alravik.android.euclid_repository

import android.content.Context
import com.fasterxml.jackson.core.JsonProcessingException
import com.alravik.android.content.nav.entities.Navigation
import com.alravik.android.content.news.articles.entities.Content

interface IReaderProfileRepository {
    @Throws(JsonProcessingException::class)
    fun getReaderProfile(context: Context): Any

    @Throws(JsonProcessingException::class)
    fun updateSectionsProfile(content: Content, context: Context)

    @Throws(JsonProcessingException::class)
    fun getRecommendedYourSectionsModuleSection(context: Context, navConfig: Navigation): String?

    @Throws(JsonProcessingException::class)
    fun updateSuggestedSections(section: String)

    /**
     * Mutable non-null string, so implementations must supply an initial value.
     */
    var lastSectionRead: String
}
