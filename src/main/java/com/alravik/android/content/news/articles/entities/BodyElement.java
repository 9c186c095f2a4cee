package com.alravik.android.content.news.articles.entities;

import java.io.Serializable;

/**
 * One element of an article body: a run of text (HTML) or a reference to one of the article's
 * assets, whose id is the value.
 */
public abstract class BodyElement implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * TEXT carries HTML in the value; ASSET_REFERENCE carries an asset id.
     */
    public enum BodyElementType {
        TEXT, ASSET_REFERENCE
    }

    public abstract BodyElementType getType();

    public abstract String getValue();
}
