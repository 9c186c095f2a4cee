package com.alravik.android.content.news.articles.impl;

import com.fasterxml.jackson.annotation.JsonIgnore;

/**
 * A body element that places one of the article's assets; its value is the asset id.
 */
public class BodyAssetReference extends BodyElementImpl {

    private static final long serialVersionUID = 1L;

    /**
     * Ignored so the type isn't written as a property; the JSON "type" picks the class instead.
     */
    @Override
    @JsonIgnore
    public BodyElementType getType() {
        return BodyElementType.ASSET_REFERENCE;
    }
}
