package com.alravik.android.content.news.articles.entities;

/**
 * An asset shown in an index with a thumbnail and one line of extra information.
 */
public interface IndexAsset extends Asset {

    public String getAdditionalInfo();

    public String getThumbnail();

    /**
     * Same crop lookup as Image, redeclared so index assets offer it too.
     */
    public String getCrop(String cropName);
}
