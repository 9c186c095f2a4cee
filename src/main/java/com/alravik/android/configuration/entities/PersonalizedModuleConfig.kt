/*
 * Settings contract for one personalized module: its type, title, session counts, result count,
 * filters and analytics tag. The enable, premium, section link, numbering and fallback topic
 * fields are mutable, so callers can overwrite them after the config is built.
 */
package com.alravik.android.configuration.entities

import com.alravik.android.content.news.articles.entities.Content

interface PersonalizedModuleConfig {
    companion object

    val type: PersonalizeModuleType
    val title: String
    var enabled: Boolean
    val perSessionAttribute: String?
    val sessionCount: Int
    val sessionCountPerMonth: Int
    var premiumOnly: Boolean
    val count: Int
    val frontRestriction: List<String>?
    val analyticsTag: String
    val numOfResults: Int
    val noOlderThan: String?
    var sectionLink: String?
    var numberedCards: Boolean
    val pageViewType: String?
    var fallbackTopics: List<FallbackTopic>?
    val contentType: Content.ContentType
}
