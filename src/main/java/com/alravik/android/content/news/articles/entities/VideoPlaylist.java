/*
 * Extends Asset with a playlist's video assets, name, image URL, section and subsection.
 */
package com.alravik.android.content.news.articles.entities;

import java.util.List;

public interface VideoPlaylist extends Asset {

    public List<? extends Asset> getAssetVideos();

    public String getVideoPlaylistName();

    public String getImageUrl();

    public String getSection();

    public String getSubSection();
}
