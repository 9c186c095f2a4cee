/*
 * Represents a playlist of videos built on the shared asset behaviour, using the headline as the
 * playlist name and taking section data from the classification. After the parent processes its
 * assets, the playlist image is taken from the first video that has a still image or thumbnail.
 * transform() requires at least one video: among the loaded assets when they are populated,
 * otherwise among the asset ids.
 */
package com.alravik.android.content.news.articles.impl;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.alravik.android.content.news.articles.entities.Asset;
import com.alravik.android.content.news.articles.entities.Content;
import com.alravik.android.content.news.articles.entities.Video;
import com.alravik.android.content.news.articles.entities.VideoPlaylist;
import com.alravik.android.exceptions.InvalidEntityException;

import java.util.List;

@JsonIgnoreProperties(ignoreUnknown = true)
public class VideoPlaylistImpl extends AssetImpl implements VideoPlaylist, Asset
{
    private static final long serialVersionUID = -990733613543246075L;

    private String imageUrl;

    @JsonIgnore
    @Override
    public List<? extends Asset> getAssetVideos()
    {
        return getAssets();
    }

    @JsonIgnore
    @Override
    public ContentType getContentType()
    {
        return Content.ContentType.VIDEO_PLAYLIST;
    }

    @JsonProperty(value = "type")
    public String getType()
    {
        return getContentType().getCanonicalName();
    }

    @Override
    public String getImageUrl()
    {
        return imageUrl;
    }

    @Override
    public String getVideoPlaylistName()
    {
        return headline;
    }

    @Override
    public String getSection() {
        // Requires a non-null classification.
        return getClassification().getSection();
    }

    @Override
    public String getSubSection() {
        return getClassification().getSubsection();
    }

    @Override
    public void processAssets() {
        super.processAssets();

        for(int i = 0; i < assets.size(); i++)
        {
            // Stops at the first video with a still or thumbnail, preferring the still within that
            // video; an image URL that is already set is kept, and non-video assets are skipped.
            if(getImageUrl() == null &&
                    assets.get(i) instanceof Video)
            {
                Video thisVideo = (Video)assets.get(i);

                if(thisVideo.getVideostill() != null)
                {
                    imageUrl = thisVideo.getVideostill();
                    break;
                }
                else if(thisVideo.getThumbnail() != null)
                {
                    imageUrl = thisVideo.getThumbnail();
                    break;
                }
            }
        }
    }

    @Override
    public void transform() throws InvalidEntityException
    {
        super.transform();

        if(areAssetsPopulated())
        {
            processAssets();
        }

        // Checked after processAssets, so the count reflects the processed assets; an unpopulated
        // playlist is judged by its id list instead.
        if(areAssetsPopulated())
        {
            if(assets == null ||
                    assets.size() == 0)
            {
                throw new InvalidEntityException("No videos in video playlist");
            }
        }
        else if(assetIds == null ||
                assetIds.size() == 0)
        {
            throw new InvalidEntityException("No videos in video playlist");
        }
    }
}
