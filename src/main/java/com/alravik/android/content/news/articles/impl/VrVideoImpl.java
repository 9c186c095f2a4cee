/*
 * Inherits all of VideoImpl's parsing and fields and overrides only getContentType, answering
 * VRVIDEO. @JsonIgnore keeps that value out of serialized JSON.
 */
package com.alravik.android.content.news.articles.impl;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.alravik.android.content.news.articles.entities.VrVideo;

/**
 * A 360 degree video ("360video"); read like any other video.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class VrVideoImpl extends VideoImpl implements VrVideo {

    private static final long serialVersionUID = 1L;

    @JsonIgnore
    @Override
    public ContentType getContentType() {
        return ContentType.VRVIDEO;
    }
}
