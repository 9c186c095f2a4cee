/*
 * Plain bean for one video encoding. Jackson fills url, encodingRate and length through the
 * unannotated setters by property name, and skips unknown keys.
 */
package com.alravik.android.content.news.articles.impl;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.alravik.android.content.news.articles.entities.Rendition;

/**
 * One encoding of a video: its URL, bit rate (bits per second) and length in milliseconds.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class RenditionImpl implements Rendition {

    private static final long serialVersionUID = 1L;

    private String url;
    private long encodingRate;
    /**
     * Not part of the Rendition interface, so a caller holding a Rendition reaches it only by
     * casting. An absent value reads as 0.
     */
    private int length;

    @Override
    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    @Override
    public long getEncodingRate() {
        return encodingRate;
    }

    public void setEncodingRate(long encodingRate) {
        this.encodingRate = encodingRate;
    }

    public int getLength() {
        return length;
    }

    public void setLength(int length) {
        this.length = length;
    }
}
