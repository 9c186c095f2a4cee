/*
 * Jackson reads id, session and the raw item list. transform() then rebuilds assetsWithId from
 * that list, so getAssetsWithId stays empty until transform() has run. Each kept item gets its
 * assetId set there.
 */
package com.alravik.android.content.news.articles.impl;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.alravik.android.content.Transformable;
import com.alravik.android.content.news.articles.entities.TaboolaRecommendation;
import com.alravik.android.content.utils.Utils;
import com.alravik.android.exceptions.InvalidEntityException;

import java.util.ArrayList;
import java.util.List;

@JsonIgnoreProperties(ignoreUnknown = true)
public class TaboolaRecommendationImpl implements TaboolaRecommendation, Transformable {

    private static final long serialVersionUID = 1L;

    @JsonProperty("id")
    private String id;
    @JsonProperty("session")
    private String session;
    @JsonProperty("list")
    private List<TaboolaAsset> list;
    /**
     * Final and owned here: transform() clears and refills this same list, so a reference obtained
     * earlier sees the new items.
     */
    private final List<TaboolaAsset> assetsWithId = new ArrayList<>();

    @Override
    public String getId() {
        return id;
    }

    @Override
    public String getSession() {
        return session;
    }

    @Override
    public List<TaboolaAsset> getAssetsWithId() {
        return assetsWithId;
    }

    /**
     * Keeps the items whose URL ends in an asset id, in their order, and records that id.
     */
    @Override
    public void transform() throws InvalidEntityException {
        // Clearing first makes repeated calls rebuild the list instead of appending duplicates.
        assetsWithId.clear();
        if (list != null) {
            for (TaboolaAsset asset : list) {
                // Skips null items and items whose URL Utils.parseArticleId maps to null. For
                // example, with three items where only the second URL gives no id, assetsWithId
                // holds the first and third, in that order.
                String assetId = asset == null ? null : Utils.parseArticleId(asset.getUrl());
                if (assetId != null) {
                    asset.setAssetId(assetId);
                    assetsWithId.add(asset);
                }
            }
        }
    }
}
