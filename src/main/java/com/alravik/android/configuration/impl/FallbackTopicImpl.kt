/*
 * Carries a fallback topic's front and name, filled either by Jackson from JSON keys of the same
 * names or by transform from a plain map; both default to empty strings.
 */
package com.alravik.android.configuration.impl

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty
import com.alravik.android.configuration.entities.FallbackTopic
import com.alravik.android.content.Transformer

/**
 * Deserialization class for a fallback topic.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
class FallbackTopicImpl : FallbackTopic, Transformer<Map<String, Any>, FallbackTopic> {

    @JsonProperty("front")
    override var front: String = ""

    @JsonProperty("name")
    override var name: String = ""

    /**
     * Mutates and returns this same instance; keys absent from the map leave the earlier values in
     * place.
     */
    override fun transform(input: Map<String, Any>): FallbackTopic {
        input["front"]?.let { front = it.toString() }
        input["name"]?.let { name = it.toString() }
        return this
    }
}
