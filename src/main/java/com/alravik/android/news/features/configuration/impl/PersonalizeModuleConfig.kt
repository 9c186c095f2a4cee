/*
 * Carries one personalize module's settings as a data value, with every property fixed at
 * construction except closeable and headlineId, which can be reassigned later.
 */
package com.alravik.android.news.features.configuration.impl

import com.alravik.android.configuration.entities.FallbackTopic
import com.alravik.android.configuration.entities.PersonalizeModuleType
import com.alravik.android.content.nav.entities.NavModule
import com.alravik.android.content.news.FollowedTopic
import com.alravik.android.content.news.articles.entities.Content
import com.alravik.android.content.news.articles.impl.contentapi.SearchParameters

/**
 * count, fallbackTopics, sectionLink and numberedCards have no defaults, so every construction
 * must pass them; all but numberedCards accept null.
 */
data class PersonalizeModuleConfig(
    val type: PersonalizeModuleType = PersonalizeModuleType.UNKNOWN,
    val title: String = "",
    val url: String? = null,
    var closeable: Boolean = true,
    val analyticsTag: String = " ",
    val topic: FollowedTopic? = null,
    val searchTemplate: String? = null,
    val searchParameters: SearchParameters? = null,
    val contentType: Content.ContentType = Content.ContentType.TEXT,
    val headlineModule: Boolean = false,
    val count: Int?,
    val fallbackTopics: List<FallbackTopic>?,
    val sectionLink: String?,
    val numberedCards: Boolean,
    val premiumOnly: Boolean = false,
    val viewAllFront: NavModule? = null,
    val noOlderThan: String? = null
) {
    /**
     * Declared in the body, so equals, hashCode, toString and copy ignore it, and a copy starts
     * with an empty value.
     */
    var headlineId = ""
}
