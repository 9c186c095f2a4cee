/*
 * Shape of a Taboola recommendation response, read by Jackson into TaboolaRecommendationImpl. The
 * raw items are TaboolaAsset objects carrying thumbnails. JSON fills each item's id, name, url,
 * duration and thumbnails. assetId is not read from JSON and is set afterwards through setAssetId.
 * getAssetsWithId exposes the items that have such an id.
 */
package com.alravik.android.content.news.articles.entities;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;
import com.alravik.android.content.news.articles.impl.TaboolaRecommendationImpl;

import java.io.Serializable;
import java.util.List;

/**
 * A Taboola recommendation response: the session, the response id and the recommended items.
 */
@JsonDeserialize(as = TaboolaRecommendationImpl.class)
public interface TaboolaRecommendation extends Serializable {

    public String getId();

    public String getSession();

    /**
     * The recommended items whose URL names one of our assets (mutable).
     */
    public List<? extends TaboolaAsset> getAssetsWithId();

    @JsonIgnoreProperties(ignoreUnknown = true)
    class TaboolaAsset implements Serializable {
        private static final long serialVersionUID = 1L;

        @JsonProperty("id")
        private String id;
        @JsonProperty("name")
        private String name;
        @JsonProperty("url")
        private String url;
        @JsonProperty("duration")
        private String duration;
        /**
         * The JSON key is the singular "thumbnail", although it holds a list.
         */
        @JsonProperty("thumbnail")
        private List<TaboolaThumbnail> thumbnails;
        /**
         * Not mapped to any JSON key, so it stays null until setAssetId is called.
         */
        private String assetId;

        public String getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public String getUrl() {
            return url;
        }

        public String getDuration() {
            return duration;
        }

        /**
         * Returns the list as parsed, which is null when the response has no "thumbnail" key.
         */
        public List<? extends TaboolaThumbnail> getThumbnails() {
            return thumbnails;
        }

        public String getAssetId() {
            return assetId;
        }

        public void setAssetId(String assetId) {
            this.assetId = assetId;
        }
    }

    /**
     * Only the url of each thumbnail is kept, and other keys are ignored.
     */
    @JsonIgnoreProperties(ignoreUnknown = true)
    class TaboolaThumbnail implements Serializable {
        private static final long serialVersionUID = 1L;

        @JsonProperty("url")
        private String url;

        public String getUrl() {
            return url;
        }
    }
}
