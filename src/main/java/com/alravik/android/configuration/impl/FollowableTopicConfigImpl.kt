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
    private var acronym: String? = null

    @JsonProperty("category")
    private var category: String? = null

    @JsonProperty("content_tag_id")
    private var contentTagId: String? = null

    @JsonProperty("front")
    private var front: String? = null

    @JsonProperty("league")
    private var league: String? = null

    @JsonProperty("logo")
    private var logo: String? = null

    @JsonProperty("name")
    private var name: String? = null

    @JsonProperty("team_id")
    private var teamId: String? = null

    @JsonProperty("topics")
    private var topics: List<FollowableTopicConfig>? = null

    override fun getFront(): String? {
        return front
    }

    fun setFront(front: String?) {
        this.front = front
    }

    override fun getName(): String? {
        return name
    }

    fun setName(name: String?) {
        this.name = name
    }

    override fun getContentTagId(): String? {
        return contentTagId
    }

    fun setContentTagId(contentTagId: String?) {
        this.contentTagId = contentTagId
    }

    override fun getAcronym(): String? {
        return acronym
    }

    fun setAcronym(acronym: String?) {
        this.acronym = acronym
    }

    override fun getTeamId(): String? {
        return teamId
    }

    fun setTeamId(teamId: String?) {
        this.teamId = teamId
    }

    override fun getLeague(): String? {
        return league
    }

    fun setLeague(league: String?) {
        this.league = league
    }

    override fun getLogo(): String? {
        return logo
    }

    fun setLogo(logo: String?) {
        this.logo = logo
    }

    override fun getCategory(): String? {
        return category
    }

    fun setCategory(category: String?) {
        this.category = category
    }

    override fun getTopics(): List<FollowableTopicConfig>? {
        return topics
    }

    fun setTopics(topics: List<FollowableTopicConfig>?) {
        this.topics = topics
    }

    override fun transform(input: Map<String, Any>) : FollowableTopicConfig {
        // A value of the wrong type, such as "topics" not being a list, throws ClassCastException.
        // That is turned into InvalidEntityException, so callers see one failure type.
        try {
            // An entry with "topics" is a category of subtopics; otherwise it is a single topic
            if (input.containsKey("topics")) {
                (input["category"])?.let { setCategory(it.toString()) }
                (input["topics"])?.let {
                    // Subtopics that are not maps are dropped without an error. Each remaining
                    // subtopic goes through its own fresh instance, so nesting can go to any
                    // depth.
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
                // The logo is always built from the front, even when "front" is absent. In that
                // case getFront() is null and the path ends in "null.png". Any "logo" key in the
                // map is never read.
                setLogo("https://images.example/personalization-images/USPT/${getFront()}.png")
            }
        } catch (e: ClassCastException) {
            // The stack trace is printed here before the exception is wrapped.
            e.printStackTrace()
            throw InvalidEntityException("Element is wrong type", e)
        }
        return this
    }
}
