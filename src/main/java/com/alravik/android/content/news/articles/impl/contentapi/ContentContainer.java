package com.alravik.android.content.news.articles.impl.contentapi;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.alravik.android.content.news.articles.entities.Content;

import java.io.Serializable;

/**
 * Wraps one content item of a front module; the item may be missing (null).
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class ContentContainer implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * Null when the module slot has no item; check getAsset() before use.
     */
    private Content asset;

    public Content getAsset() {
        return asset;
    }

    public void setAsset(Content asset) {
        this.asset = asset;
    }
}
