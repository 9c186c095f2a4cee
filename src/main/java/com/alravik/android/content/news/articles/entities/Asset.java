package com.alravik.android.content.news.articles.entities;

/**
 * A content item delivered as an asset of the content API (article, image, video, gallery, ...).
 */
public interface Asset extends Content {

    /**
     * Kept as text; callers must not assume it parses as a number.
     */
    public String getPosition();
}
