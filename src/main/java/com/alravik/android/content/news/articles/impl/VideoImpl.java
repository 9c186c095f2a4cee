/*
 * Holds a video asset read from JSON: ids, credit, duration, HLS URL, renditions, crops, thumbnail
 * and still image. transform() rejects a video without renditions, then reconciles the two forms
 * of length: a missing "duration" string is built from the first rendition with a positive length,
 * and a present "m:ss" string is parsed into milliseconds. It then turns the text fields into
 * non-null strings and chooses the still image, preferring the "16_9" crop and using the thumbnail
 * only when neither a crop map nor a still exists. Getters return the stored values, so they
 * reflect transform() only after it has run.
 */
package com.alravik.android.content.news.articles.impl;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.alravik.android.content.Transformable;
import com.alravik.android.content.news.articles.entities.Content;
import com.alravik.android.content.news.articles.entities.IndexAsset;
import com.alravik.android.content.news.articles.entities.Video;
import com.alravik.android.exceptions.InvalidEntityException;
import com.alravik.android.utils.GeneralUtilities;

import java.util.List;
import java.util.Locale;
import java.util.Map;

import kotlin.collections.CollectionsKt;

/**
 * This class represents a video.
 *
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class VideoImpl extends AssetImpl implements Video, IndexAsset, Transformable
{
    private static final long serialVersionUID = -1664060151910480091L;
    private String brightcoveId;
    private String credit;

    private Map<String, String> crops;

    private String hlsUrl;

    /**
     * Display length in "m:ss" form, either read from "duration" or built by transform().
     */
    private String length;

    /**
     * Milliseconds; 0 when no length could be derived or parsed.
     */
    private int lengthInMs;

    private String prestoDateCreated;

    private List<RenditionImpl> renditions;

    private String source;
    private String sourceCode;
    private String tags;
    private String thumbnail;
    private String videostill;
    private String webUrl;

    @Override
    public String getAdditionalInfo()
    {
        return length;
    }

    @JsonIgnore
    @Override
    public ContentType getContentType()
    {
        return Content.ContentType.VIDEO;
    }

    @JsonProperty(value = "type")
    public String getType()
    {
        return getContentType().getCanonicalName();
    }

    @Override
    public String getBrightcoveId()
    {
        return brightcoveId;
    }

    @Override
    public String getCredit()
    {
        return credit;
    }

    @Override
    public String getCrop(String cropName)
    {
        // A missing crop map gives null.
        return (crops == null) ? null : GeneralUtilities.sanitizeUrlString(crops.get(cropName));
    }

    @JsonProperty(value = "prestoDateCreated")
    public void setPrestoDateCreated(String prestoDateCreated)
    {
        this.prestoDateCreated = prestoDateCreated;
    }

    @Override
    public String getPrestoDateCreated()
    {
        return prestoDateCreated;
    }

    public Map<String, String> getCrops()
    {
        return crops;
    }

    @Override
    public String getShortDescription()
    {
        // Returns the inherited description field.
        return description;
    }

    @Override
    public String getLength()
    {
        return length;
    }

    @Override
    public long getLengthInMs()
    {
        return lengthInMs;
    }

    @Override
    public List<RenditionImpl> getRenditions()
    {
        return renditions;
    }

    @Override
    public String getSource()
    {
        return source;
    }

    @Override
    public String getSourceCode()
    {
        return sourceCode;
    }

    @Override
    public String getTags()
    {
        return tags;
    }

    @Override
    public String getThumbnail()
    {
        return thumbnail;
    }

    @Override
    public String getVideostill()
    {
        return videostill;
    }

    @Override
    public String getHlsUrl()
    {
        return hlsUrl;
    }

    @JsonProperty(value = "hlsURL")
    public void setHlsUrl(String hlsUrl)
    {
        this.hlsUrl = hlsUrl;
    }

    @JsonProperty(value = "brightcoveId")
    public void setBrightcoveId(String brightcoveId)
    {
        this.brightcoveId = brightcoveId;
    }

    @JsonProperty(value = "author")
    @Override
    public void setAuthor(String author)
    {
        credit = author;
    }

    @JsonProperty(value = "credit")
    public void setCredit(String credit)
    {
        this.credit = credit;
    }

    @JsonProperty(value = "crops")
    public void setCrops(Map<String, String> crops)
    {
        this.crops = crops;
    }

    @JsonProperty(value = "duration")
    public void setLength(String length)
    {
        this.length = length;
    }

    @JsonProperty(value = "renditions")
    public void setRenditions(List<RenditionImpl> renditions)
    {
        this.renditions = renditions;
    }

    @JsonProperty(value = "origin")
    public void setSource(String source)
    {
        this.source = source;
    }

    @JsonProperty(value = "keywords")
    public void setTags(String tags)
    {
        this.tags = tags;
    }

    @JsonProperty(value = "thumbnail")
    public void setThumbnail(String thumbnail)
    {
        this.thumbnail = GeneralUtilities.sanitizeUrlString(thumbnail);
    }

    @JsonProperty(value = "videoStill")
    public void setVideoStill(String videoStill)
    {
        this.videostill = GeneralUtilities.sanitizeUrlString(videoStill);
    }

    @JsonProperty(value = "contentUrl")
    public void setWebUrl(String webUrl)
    {
        this.webUrl = GeneralUtilities.sanitizeUrlString(webUrl);
    }

    private Boolean nonZeroLength(RenditionImpl rendition) {
        // Predicate for picking the first rendition with a usable length.
        return rendition.getLength() > 0;
    }

    @Override
    public void transform() throws InvalidEntityException
    {
        // Checked before the parent transform, so a video with null or empty renditions is
        // rejected without running it.
        if (renditions == null || renditions.isEmpty())
        {
            throw new InvalidEntityException("no renditions");
        }

        super.transform();

        if (length == null)
        {
            // Only the first rendition with a positive length is used; if none has one, lengthInMs
            // is 0 and length stays null here, then becomes an empty string below.
            RenditionImpl rendition = CollectionsKt.firstOrNull(renditions,
                    this::nonZeroLength);
            lengthInMs = rendition == null ? 0 : rendition.getLength();
            if (lengthInMs > 0)
            {
                // Integer division drops fractional seconds: 125999 ms gives 125 s, formatted as
                // "2:05".
                int lengthInSeconds = lengthInMs /1000;
                int minutes = lengthInSeconds / 60;
                int seconds = lengthInSeconds % 60;
                length = String.format(
                        Locale.US,
                        "%d:%02d",
                        minutes,
                        seconds);
            }
        }
        else
        {
            // Only a two-part string is parsed, e.g. "2:05" gives (2*60+5)*1000 = 125000 ms;
            // "1:02:05" or non-numeric parts leave lengthInMs unchanged while the string is kept.
            String[] parts = length.split(":");
            if (parts.length == 2)
            {
                try
                {
                    int minutes = Integer.parseInt(parts[0]);
                    int seconds = Integer.parseInt(parts[1]);
                    lengthInMs = (minutes * 60 + seconds) * 1000;
                }
                catch (NumberFormatException e) {}
            }
        }

        // After transform() these text fields are non-null.
        brightcoveId = GeneralUtilities.nullToEmpty(brightcoveId);
        credit = GeneralUtilities.nullToEmpty(credit);
        length = GeneralUtilities.nullToEmpty(length);
        source = GeneralUtilities.nullToEmpty(source);
        sourceCode = GeneralUtilities.nullToEmpty(sourceCode);
        tags = GeneralUtilities.nullToEmpty(tags);

        // A crop map always wins: its "16_9" entry replaces any still read from "videoStill".
        // Without crops, the thumbnail is used only when no still was set.
        if (crops != null)
        {
            setVideoStill(crops.get("16_9"));
        }
        else if (videostill == null)
        {
            setVideoStill(getThumbnail());
        }
    }
}
