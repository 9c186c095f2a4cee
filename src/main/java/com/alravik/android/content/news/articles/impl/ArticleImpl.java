package com.alravik.android.content.news.articles.impl;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

/**
 * A text article of the content API ("text" assets).
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class ArticleImpl extends TextContent {

    private static final long serialVersionUID = 1L;

    /**
     * No-arg constructor lets Jackson build articles from JSON.
     */
    public ArticleImpl() {
    }

    /**
     * A promo: an article that is only a link to a web page, shown under a short headline.
     */
    public ArticleImpl(String url, String shortHeadline, String assetId) {
        this.url = url;
        this.shortHeadline = shortHeadline;
        // Goes through setId rather than the field, so whatever the setter does still happens.
        setId(assetId);
        isPromo = true;
    }
}
