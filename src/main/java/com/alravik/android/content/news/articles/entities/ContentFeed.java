/*
 * Declares a feed of content lists (contents, hero spikes, editors' picks, big story collection),
 * each with headline and promo image maps keyed by string, plus feed-level layout, section and
 * logo values. Jackson deserializes the interface as ContentFeedImpl.
 */
package com.alravik.android.content.news.articles.entities;

import com.fasterxml.jackson.databind.annotation.JsonDeserialize;
import com.alravik.android.content.news.articles.impl.ContentFeedImpl;
import com.alravik.android.core_networking.DeepModifiable;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

@JsonDeserialize(as = ContentFeedImpl.class)
public interface ContentFeed extends Serializable, DeepModifiable {

    public List<Content> getContents();

    public List<Content> getHeroSpikes();

    public List<Content> getEditorsPicks();

    public boolean isMergedFeed();

    public Map<String, String> getBigStoryFrontHeadlines();

    public Map<String, Image> getBigStoryPromoImages();

    public List<Content> getBigStoryCollection();

    public Map<String, String> getHeroSpikesFrontHeadlines();

    public Map<String, Image> getHeroSpikesPromoImages();

    public Map<String, String> getContentsFrontHeadlines();

    public Map<String, Image> getContentsPromoImages();

    public Map<String, String> getEditorsPicksFrontHeadlines();

    public Map<String, Image> getEditorsPicksPromoImages();

    public String getSsts();

    public String getSectionCst();

    public String getCstOriginatingSection();

    public String getLayout();

    public boolean isBigStoryOn();

    public String getLogoUrl();

    /**
     * Returns a new instance on each call, built from an empty list and null for the second
     * constructor argument.
     */
    public static ContentFeed getEmptyFeed() {
        return new ContentFeedImpl(new ArrayList<Content>(1), null);
    }

    public void updateCstNames(String cstUrl);
}
