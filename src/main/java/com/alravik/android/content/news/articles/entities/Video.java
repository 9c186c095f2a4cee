/*
 * Video asset contract on top of IndexAsset: Brightcove id, credit, descriptive text, length as
 * text and in milliseconds, encoded renditions, source, tags, still image and HLS URL.
 */
package com.alravik.android.content.news.articles.entities;

import java.util.List;

public interface Video extends IndexAsset {

    public String getBrightcoveId();

    public String getCredit();

    public String getPrestoDateCreated();

    public String getShortDescription();

    public String getLength();

    public long getLengthInMs();

    public List<? extends Rendition> getRenditions();

    public String getSource();

    public String getSourceCode();

    public String getTags();

    public String getVideostill();

    public String getHlsUrl();
}
