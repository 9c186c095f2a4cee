package com.alravik.android.content.news.articles.entities;

/**
 * The kinds of secondary sections a front can hold.
 */
public enum SectionType {
    /**
     * One value per kind of secondary section a front can hold.
     */
    LOCAL, YOURSECTIONS, POPULAR, EDITORSPICKS, CAUGHTUP, SECONDARY_MARKET_CONTENT
}
