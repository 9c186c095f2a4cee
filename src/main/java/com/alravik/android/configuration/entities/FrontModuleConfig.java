/*
 * Describes one front module: its element type, position, height, padding and item count, the URLs
 * and identifiers it loads from, a frozen-minutes value and a set of requirement strings. Topic
 * modules can also take a featured-topics tag or an explicit SuggestedTopic list.
 */
package com.alravik.android.configuration.entities;

import com.alravik.android.configuration.impl.FrontElementType;

import java.io.Serializable;
import java.util.List;
import java.util.Set;

/**
 * Configuration details for a component within a Front
 */
public interface FrontModuleConfig extends Serializable {
    public String getHtmlUrl();

    public String getContentUrlSuffix();

    public boolean getElevatedBorder();

    public String getDeepLinkUrl();

    public int getItemCount();

    public String getDisplayName();

    public String getContentId();

    public FrontElementType getType();

    public int getPadding();

    public int getPosition();

    public int getHeight();

    public String getSiteCode();

    public String getApiKey();

    public int getFrozenMinutes();

    public Set<String> getRequirements();

    boolean useFeaturedTopicsList();

    String getFeaturedTopicsTag();

    List<? extends SuggestedTopic> getTopics();
}
