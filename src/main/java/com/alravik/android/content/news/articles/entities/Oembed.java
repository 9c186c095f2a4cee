/*
 * Embedded asset given as HTML, with its provider and pixel size.
 */
package com.alravik.android.content.news.articles.entities;

public interface Oembed extends Asset {

    public String getHtml();

    public String getProvider();

    public int getWidth();

    public int getHeight();
}
