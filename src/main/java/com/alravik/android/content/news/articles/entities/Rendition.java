/*
 * One playable encoding of a video: its URL and encoding rate.
 */
package com.alravik.android.content.news.articles.entities;

import java.io.Serializable;

public interface Rendition extends Serializable {

    public String getUrl();

    public long getEncodingRate();
}
