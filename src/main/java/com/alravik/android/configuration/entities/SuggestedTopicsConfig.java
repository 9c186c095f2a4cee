/*
 * Gathers topic settings: a title, suggested and trending SuggestedTopic lists, featured-topic
 * configurations and an AdditionalTopicsContentConfig for further content.
 */
package com.alravik.android.configuration.entities;

import com.alravik.android.configuration.impl.FeaturedTopicsConfig;

import java.util.List;

/**
 * Configuration details for suggested topics feature
 */
public interface SuggestedTopicsConfig {
    public List<? extends FeaturedTopicsConfig> getFeaturedTopicsConfigs();

    public String getSuggestedTopicsTitle();

    public List<? extends SuggestedTopic> getSuggestedTopics();

    public List<? extends SuggestedTopic> getTrendingTopics();

    public AdditionalTopicsContentConfig getAdditionalTopicsConfig();
}
