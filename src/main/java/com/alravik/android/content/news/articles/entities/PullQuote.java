/*
 * Asset holding a quoted passage and whom it is attributed to.
 */
package com.alravik.android.content.news.articles.entities;

public interface PullQuote extends Asset {

    public String getPullQuote();

    public String getAttribution();
}
