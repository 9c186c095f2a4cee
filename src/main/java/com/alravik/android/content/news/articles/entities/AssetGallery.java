/*
 * Gallery asset exposing its slide count, first slide URL and caption, and its slide images.
 */
package com.alravik.android.content.news.articles.entities;

import java.util.List;

public interface AssetGallery extends IndexAsset {

    public int getSlideCount();

    public String getFirstSlideUrl();

    public String getFirstSlideCaption();

    public List<? extends Image> getSlides();
}
