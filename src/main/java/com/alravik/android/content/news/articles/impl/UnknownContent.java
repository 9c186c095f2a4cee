package com.alravik.android.content.news.articles.impl;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.alravik.android.exceptions.InvalidEntityException;

/**
 * Content of a type the app can't show. It parses, and transform() rejects it, so lists drop it.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class UnknownContent extends ContentImpl {

    private static final long serialVersionUID = 1L;

    @JsonIgnore
    @Override
    public ContentType getContentType() {
        return ContentType.UNKNOWN;
    }

    /**
     * Always throws, so callers that drop entities failing transform() leave this one out.
     */
    @Override
    public void transform() throws InvalidEntityException {
        throw new InvalidEntityException("unknown content type");
    }
}
