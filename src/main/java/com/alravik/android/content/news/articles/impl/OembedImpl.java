/*
 * Jackson-filled embed asset: html, provider, width and height come from the same-named JSON keys
 * through the annotated setters. getContentType always answers OEMBED.
 */
package com.alravik.android.content.news.articles.impl;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.alravik.android.content.news.articles.entities.Oembed;
import com.alravik.android.utils.GeneralUtilities;

/**
 * An embed (tweet, post, interactive) given as an HTML fragment with its original size.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class OembedImpl extends AssetImpl implements Oembed {

    private static final long serialVersionUID = 1L;

    private String html;
    private String provider;
    /**
     * Width and height read as 0 when the JSON omits them.
     */
    private int width;
    private int height;

    @JsonIgnore
    @Override
    public ContentType getContentType() {
        return ContentType.OEMBED;
    }

    @Override
    public String getHtml() {
        return html;
    }

    @JsonProperty("html")
    public void setHtml(String html) {
        this.html = html;
    }

    @Override
    public String getProvider() {
        // Unlike the other getters, which return fields as parsed, this one passes the field
        // through GeneralUtilities.nullToEmpty.
        return GeneralUtilities.nullToEmpty(provider);
    }

    @JsonProperty("provider")
    public void setProvider(String provider) {
        this.provider = provider;
    }

    @Override
    public int getWidth() {
        return width;
    }

    @JsonProperty("width")
    public void setWidth(int width) {
        this.width = width;
    }

    @Override
    public int getHeight() {
        return height;
    }

    @JsonProperty("height")
    public void setHeight(int height) {
        this.height = height;
    }
}
