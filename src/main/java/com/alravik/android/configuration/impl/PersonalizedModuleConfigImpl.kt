/*
 * Holds the settings for one personalized content module and fills them from an untyped map.
 * transform changes the receiver in place and returns it, so using one instance for two maps mixes
 * their values. Each key overwrites its field only when it is present and non-null; otherwise the
 * declared default stays. The same key names also appear in the @JsonProperty annotations, so
 * Jackson can bind the class directly as a second route.
 */
package com.alravik.android.configuration.impl

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty
import com.alravik.android.configuration.entities.FallbackTopic
import com.alravik.android.configuration.entities.PersonalizeModuleType
import com.alravik.android.configuration.entities.PersonalizedModuleConfig
import com.alravik.android.content.Transformer
import com.alravik.android.content.news.articles.entities.Content
import com.alravik.android.exceptions.InvalidEntityException

@JsonIgnoreProperties(ignoreUnknown = true)
class PersonalizedModuleConfigImpl : PersonalizedModuleConfig, Transformer<Map<String, Any>, PersonalizedModuleConfig> {

    @JsonProperty("title") override var title: String = ""
    @JsonProperty("analyticsTag")
    override var analyticsTag: String = " "
    @JsonProperty("enabled") override var enabled: Boolean = true
    @JsonProperty("numOfResults")
    override var numOfResults: Int = 20
    @JsonProperty("noOlderThan") override var noOlderThan: String? = null
    @JsonProperty("frontRestriction") override var frontRestriction: List<String>? = null
    @JsonProperty("perSessionAttribute")
    override var perSessionAttribute: String? = null
    @JsonProperty("count") override var count: Int = 0
    @JsonProperty("premiumOnly")
    override var premiumOnly: Boolean = false

    @JsonProperty("sectionLink")
    override var sectionLink: String? = null
    @JsonProperty("numberedCards")
    override var numberedCards: Boolean = false
    @JsonProperty("type")
    override var type: PersonalizeModuleType = PersonalizeModuleType.UNKNOWN
    @JsonProperty("contentType")
    override var contentType: Content.ContentType = Content.ContentType.TEXT
    @JsonProperty("pageViewType")
    override var pageViewType: String? = null
    @JsonProperty("sessionCount")
    override var sessionCount: Int = 0
    @JsonProperty("sessionCountPerMonth")
    override var sessionCountPerMonth: Int = 0

    @JsonProperty("fallbackTopics")
    override var fallbackTopics: List<FallbackTopic>? = null

    /**
     * Values must already have the exact Kotlin type. Numbers are cast with as Int, so {"count":
     * 5} sets count to 5, while {"count": "5"} or a Long value fails. Any such ClassCastException
     * is rethrown as InvalidEntityException, and fields assigned before the failing key keep their
     * new values.
     */
    override fun transform(input: Map<String, Any>): PersonalizedModuleConfigImpl {
        try {
            if (input["sectionLink"] != null) {
                this.sectionLink = input["sectionLink"] as String
            }
            if (input["numberedCards"] != null) {
                this.numberedCards = input["numberedCards"] as Boolean
            }
            if (input["type"] != null) {
                // type and contentType arrive as strings and are mapped to enum values through
                // each enum's own fromString helper.
                this.type = PersonalizeModuleType.fromString(
                        input["type"] as String
                )
            }
            if (input["contentType"] != null) {
                this.contentType = Content.ContentType.fromString(
                        input["contentType"] as String
                )
            }
            if (input["pageViewType"] != null) {
                this.pageViewType = input["pageViewType"] as String
            }
            if (input["perSessionAttribute"] != null) {
                this.perSessionAttribute = input["perSessionAttribute"] as String
            }
            if (input["count"] != null) {
                this.count = input["count"] as Int
            }
            if (input["sessionCount"] != null) {
                this.sessionCount = input["sessionCount"] as Int
            }
            if (input["sessionCountPerMonth"] != null) {
                this.sessionCountPerMonth = input["sessionCountPerMonth"] as Int
            }
            if (input["title"] != null) title = input["title"] as String
            if (input["analyticsTag"] != null) {
                this.analyticsTag = input["analyticsTag"] as String
            }
            if (input["premiumOnly"] != null) {
                this.premiumOnly = input["premiumOnly"] as Boolean
            }
            if (input["enabled"] != null) {
                this.enabled = input["enabled"] as Boolean
            }
            if (input["numOfResults"] != null) {
                this.numOfResults = input["numOfResults"] as Int
            }
            if (input["noOlderThan"] != null) {
                this.noOlderThan = input["noOlderThan"] as String
            }
            if (input["frontRestriction"] != null) {
                // Non-string elements are dropped instead of causing a failure, so ["home", 3]
                // gives ["home"].
                frontRestriction = (input["frontRestriction"] as List<*>).filterIsInstance<String>()
            }
            if (input["fallbackTopics"] != null) {
                // Entries that are not maps are skipped. Each remaining map is cast without
                // checking its key types and handed to a new FallbackTopicImpl, and any
                // ClassCastException it throws is wrapped by the catch below.
                fallbackTopics =
                        (input["fallbackTopics"] as List<Any>).filterIsInstance<Map<*,*>>()
                                .map { FallbackTopicImpl().transform(it as Map<String, Any>) }            }
            // Returning the receiver lets a call chain straight off a new instance, as the
            // fallback topic mapping above does.
            return this

        } catch (e: ClassCastException) {
            throw InvalidEntityException("Element is wrong type", e)
        }
    }
}
