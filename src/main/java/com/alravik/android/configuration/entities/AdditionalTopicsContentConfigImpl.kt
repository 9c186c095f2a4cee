/*
 * Concrete configuration for additional topics, with JSON key names set by @JsonProperty: the list
 * is read from topicsList, not topics. Built without arguments, it is disabled and carries a fixed
 * list of twelve suggested topics. Each default entry is a SuggestedTopicImpl created empty and
 * then filled in by apply.
 */
package com.alravik.android.configuration.entities

import com.fasterxml.jackson.annotation.JsonProperty
import com.alravik.android.configuration.impl.SuggestedTopicImpl

/**
 * Kotlin evaluates default arguments on each construction, so every instance built without a
 * topics value gets its own new SuggestedTopicImpl objects.
 */
data class AdditionalTopicsContentConfigImpl(
    @JsonProperty("enabled") override val enabled: Boolean = false,
    @JsonProperty("topicsList") override val topics: List<SuggestedTopic> = listOf(
        SuggestedTopicImpl().apply {
            /**
             * Assignments inside apply run right after the no-argument constructor, so displayName
             * and id are settable properties; entries keep the order written in this list.
             */
            displayName = "Health"
            id = "403d4b82-c94b-4ff1-af5f-4b29022fcf3e"
        },
        SuggestedTopicImpl().apply {
            displayName = "Technology"
            id = "dce1851b-9ba8-4c0d-bcd9-2b5019b3459d"
        },
        SuggestedTopicImpl().apply {
            displayName = "Education"
            id = "9b87e1b9-5b4f-481b-9df2-1f5c8a377cc6"
        },
        SuggestedTopicImpl().apply {
            displayName = "Recipes"
            id = "dabb43dc-f95d-4708-9fd5-ebb1fbb70898"
        },
        SuggestedTopicImpl().apply {
            displayName = "Entertainment"
            id = "bd4de65c-2816-4eb8-bc01-3b6409f567fd"
        },
        SuggestedTopicImpl().apply {
            displayName = "Business and Finance"
            id = "1ed406db-bc8d-457a-90e8-9b889bef86e1"
        },
        SuggestedTopicImpl().apply {
            displayName = "Travel"
            id = "ed560339-003d-49a7-b0b1-54bfa48ada6b"
        },
        SuggestedTopicImpl().apply {
            displayName = "Science"
            id = "ad933a4a-e005-45d5-a375-fdc3dd34af48"
        },
        SuggestedTopicImpl().apply {
            displayName = "Environment and Nature"
            id = "c0f5645e-870c-4b03-8eff-9dca3c90a0e5"
        },
        SuggestedTopicImpl().apply {
            displayName = "Parenting"
            id = "447bcb37-7ccf-4932-84e9-b2ea13904277"
        },
        SuggestedTopicImpl().apply {
            displayName = "Public Safety"
            id = "8bef6b89-d061-4bc4-88f2-68d1474206a6"
        },
        SuggestedTopicImpl().apply {
            displayName = "Social Justice"
            id = "25e54a6c-ead0-4602-86aa-8ffc16ad8e44"
        }
    ),
) : AdditionalTopicsContentConfig
