package com.alravik.android.content.news.articles.impl;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

/**
 * An album: a gallery delivered under the "album" type, read like any other gallery.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class AssetGalleryImpl2 extends AssetGalleryImpl {

    /**
     * Adds nothing; a separate class so "album" can map to its own type.
     */
    private static final long serialVersionUID = 1L;
}
