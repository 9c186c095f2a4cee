/*
 * Receives featured-topic settings from JSON through Jackson. Text labels bind straight to public
 * fields, while four topic lists arrive through annotated setters that accept SuggestedTopicImpl
 * lists and are read back as SuggestedTopic lists. Keys missing from the JSON leave the defaults
 * in place: empty strings, empty lists and a preset message.
 */
package com.alravik.android.configuration.impl

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty
import com.alravik.android.configuration.entities.SuggestedTopic

/**
 * Deserialization landing type for featured topics
 */
@JsonIgnoreProperties(ignoreUnknown = true)
class FeaturedTopicsConfig {

    @JsonProperty("featuredTopicsTag")
    var featuredTopicsTag = ""

    @JsonProperty("featuredTopicsSeeAllText")
    var featuredTopicsSeeAllText = ""

    @JsonProperty("featuredTopicsAddTopicsText")
    var featuredTopicsAddTopicsText = ""

    /**
     * Jackson fills these four private lists only through the annotated setters below, which give
     * it SuggestedTopicImpl as the concrete element type.
     */
    private var featuredTopics: List<SuggestedTopic> = arrayListOf()

    private var moreFeaturedTopics: List<SuggestedTopic> = arrayListOf()

    private var featuredAdditionalTopics: List<SuggestedTopic> = arrayListOf()

    private var featuredTrendingTopics: List<SuggestedTopic> = arrayListOf()

    @JsonProperty("featuredTopicsTitle")
    var featuredTopicsTitle = ""

    /**
     * This default text is kept when the JSON lacks this key.
     */
    @JsonProperty("featuredTopicsMessage")
    var featuredTopicsMessage: String = "You haven't added any of these featured topics. "+
            "Want to add some?"

    @JsonProperty("featuredTopicsTabLabel")
    var featuredTopicsTabLabel = ""

    /**
     * Bound from JSON even though it is private; outside code reads it only through the getter
     * below.
     */
    @JsonProperty("featuredTopicsArticleModuleTitle")
    private var _featuredTopicsArticleModuleTitle : String = ""
    fun getFeaturedTopicsArticleModuleTitle() : String = _featuredTopicsArticleModuleTitle


    @JsonProperty("featuredTopics")
    fun setFeaturedTopics(featuredTopics: List<SuggestedTopicImpl>) {
        this.featuredTopics = featuredTopics
    }
    @JsonProperty("moreFeaturedTopics")
    fun setMoreFeaturedTopics(featuredTopics: List<SuggestedTopicImpl>) {
        this.moreFeaturedTopics = featuredTopics
    }
    @JsonProperty("featuredTrendingTopics")
    fun setFeaturedTrendingTopics(featuredTrendingTopics: List<SuggestedTopicImpl>) {
        this.featuredTrendingTopics = featuredTrendingTopics
    }
    @JsonProperty("featuredAdditionalTopics")
    fun setFeaturedAdditionalTopics(featuredAdditionalTopics: List<SuggestedTopicImpl>) {
        this.featuredAdditionalTopics = featuredAdditionalTopics
    }

    fun getFeaturedTopics(): List<SuggestedTopic> = featuredTopics
    /**
     * Returns the list set from the moreFeaturedTopics key.
     */
    fun getAllFeaturedTopics(): List<SuggestedTopic> = moreFeaturedTopics
    fun getFeaturedTrendingTopics(): List<SuggestedTopic> = featuredTrendingTopics
    fun getFeaturedAdditionalTopics(): List<SuggestedTopic> = featuredAdditionalTopics
}
