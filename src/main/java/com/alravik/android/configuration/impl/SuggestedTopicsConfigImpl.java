/*
 * Holds the suggested-topics settings bound from JSON: a title, featured topic configs, suggested
 * and trending topic lists, and additional topics content. transform requires at least one
 * suggested topic. The title, featured and trending fields are not checked and stay null when
 * their keys are missing.
 */
package com.alravik.android.configuration.impl;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.alravik.android.configuration.entities.AdditionalTopicsContentConfig;
import com.alravik.android.configuration.entities.AdditionalTopicsContentConfigImpl;
import com.alravik.android.configuration.entities.SuggestedTopic;
import com.alravik.android.configuration.entities.SuggestedTopicsConfig;
import com.alravik.android.content.Transformable;
import com.alravik.android.exceptions.InvalidEntityException;

import java.util.List;

public class SuggestedTopicsConfigImpl implements SuggestedTopicsConfig, Transformable
{
    private String suggestedTopicsTitle;

    private List<? extends FeaturedTopicsConfig> featuredTopicsConfigs;
    private List<? extends SuggestedTopic> suggestedTopics;
    private List<? extends SuggestedTopic> trendingTopics;
    /**
     * Built in advance so the getter returns an object when the JSON has no
     * additionalTopicsContent key; the setter stores whatever it receives, including null.
     */
    private AdditionalTopicsContentConfig additionalTopicsContentConfig = new AdditionalTopicsContentConfigImpl();

    @JsonProperty ("additionalTopicsContent")
    public void setAdditionalTopicsConfig(AdditionalTopicsContentConfig config)
    {
        additionalTopicsContentConfig = config;
    }

    @Override
    public AdditionalTopicsContentConfig getAdditionalTopicsConfig()
    {
        return additionalTopicsContentConfig;
    }

    @JsonProperty("suggestedTopicsTitle")
    public void setSuggestedTopicsTitle(String suggestedTopicsTitle)
    {
        this.suggestedTopicsTitle = suggestedTopicsTitle;
    }

    @JsonProperty("featuredTopicsConfigs")
    public void setFeaturedTopicsConfigs(List<? extends FeaturedTopicsConfig> featuredTopicsConfigs)
    {
        this.featuredTopicsConfigs = featuredTopicsConfigs;
    }

    /**
     * These setters take List<SuggestedTopicImpl> so Jackson has a concrete element type to build,
     * while the fields and getters expose the wider SuggestedTopic type.
     */
    @JsonProperty("suggestedTopics")
    public void setSuggestedTopics(List<SuggestedTopicImpl> suggestedTopics)
    {
        this.suggestedTopics = suggestedTopics;
    }

    @JsonProperty("trendingTopics")
    public void setTrendingTopics(List<SuggestedTopicImpl> trendingTopics)
    {
        this.trendingTopics = trendingTopics;
    }

    @Override
    public String getSuggestedTopicsTitle()
    {
        return this.suggestedTopicsTitle;
    }

    @Override
    public List<? extends SuggestedTopic> getTrendingTopics()
    {
        return trendingTopics;
    }

    @Override
    public List<? extends SuggestedTopic> getSuggestedTopics()
    {
        return suggestedTopics;
    }

    @Override
    public List<? extends FeaturedTopicsConfig> getFeaturedTopicsConfigs()
    {

        return featuredTopicsConfigs;
    }

    @Override
    public void transform() throws InvalidEntityException
    {
        // A missing suggestedTopics key, which leaves the field null, and an empty list both
        // throw. The message mentions follow topics, but the check runs every time transform is
        // called.
        if (suggestedTopics == null || suggestedTopics.isEmpty())
            throw new InvalidEntityException("suggestedTopics are required if follow topics is enabled");
    }
}
