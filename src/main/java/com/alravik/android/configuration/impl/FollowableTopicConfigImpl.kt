/*
 * Builds a followable topic either from JSON through Jackson or from a parsed map through
 * transform, which fills the fields and returns the same instance. A map holding a topics key
 * becomes a category whose subtopics are each transformed recursively into new instances. Any
 * other map becomes a single topic with a derived logo. Properties have private setters, so
 * outside code changes them only through the public set methods, which transform also uses.
 */
package com.alravik.android.configuration.impl

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty
import com.alravik.android.configuration.entities.FollowableTopicConfig
import com.alravik.android.content.Transformer
import com.alravik.android.exceptions.InvalidEntityException

/**
 * Deserialization class for a Followable Topic.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
class FollowableTopicConfigImpl : FollowableTopicConfig, Transformer<Map<String, Any>, FollowableTopicConfig> {

    @JsonProperty("acronym")
    override var acronym: String? = null
        private set

    @JsonProperty("category")
    override var category: String? = null
        private set

    @JsonProperty("content_tag_id")
    override var contentTagId: String? = null
        private set

    @JsonProperty("front")
    override var front: String? = null
        private set

    @JsonProperty("league")
    override var league: String? = null
        private set

    @JsonProperty("logo")
    override var logo: String? = null
        private set

    @JsonProperty("name")
    override var name: String? = null
        private set

    @JsonProperty("team_id")
    override var teamId: String? = null
        private set

    @JsonProperty("topics")
    override var topics: List<FollowableTopicConfig>? = null
        private set

    fun setFront(front: String?) {
        this.front = front
    }

    fun setName(name: String?) {
        this.name = name
    }

    fun setContentTagId(contentTagId: String?) {
        this.contentTagId = contentTagId
    }

    fun setAcronym(acronym: String?) {
        this.acronym = acronym
    }

    fun setTeamId(teamId: String?) {
        this.teamId = teamId
    }

    fun setLeague(league: String?) {
        this.league = league
    }

    fun setLogo(logo: String?) {
        this.logo = logo
    }

    fun setCategory(category: String?) {
        this.category = category
    }

    fun setTopics(topics: List<FollowableTopicConfig>?) {
        this.topics = topics
    }

    /**
     * Wrong value types surface as InvalidEntityException wrapping the ClassCastException; fields
     * assigned before the failure keep their values.
     */
    override fun transform(input: Map<String, Any>) : FollowableTopicConfig {
        try {
            // An entry with "topics" is a category of subtopics; otherwise it is a single topic
            if (input.containsKey("topics")) {
                (input["category"])?.let { setCategory(it.toString()) }
                (input["topics"])?.let {
                    // Only elements that are maps are kept, and because generic arguments are
                    // erased only the Map type is checked; other elements are dropped, and a
                    // topics value that is not a list throws ClassCastException.
                    setTopics((it as List<*>).asSequence()
                            .filterIsInstance<Map<String, Any>>()
                            .map { subtopic -> FollowableTopicConfigImpl().transform(subtopic) }
                            .toList())
                }
            } else {
                (input["front"])?.let { setFront(it.toString()) }
                (input["name"])?.let { setName(it.toString()) }
                (input["content_tag_id"])?.let { setContentTagId(it.toString()) }
                (input["acronym"])?.let { setAcronym(it.toString()) }
                (input["team_id"])?.let { setTeamId(it.toString()) }
                (input["league"])?.let { setLeague(it.toString()) }
                // The logo path ends in the front value plus .png, so front nfl gives a path
                // ending USPT/nfl.png; it is set even when the map had no front key.
                setLogo("https://images.example/personalization-images/USPT/${front}.png")
            }
        } catch (e: ClassCastException) {
            e.printStackTrace()
            throw InvalidEntityException("Element is wrong type", e)
        }
        return this
    }
}
