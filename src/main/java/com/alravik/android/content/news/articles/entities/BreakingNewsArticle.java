/*
 * Holds one breaking news entry read by Jackson, which fills the annotated fields directly and
 * passes the two date strings through setters that turn them into Calendar values; unknown keys
 * are ignored.
 */
package com.alravik.android.content.news.articles.entities;

import com.fasterxml.jackson.annotation.JsonAlias;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.alravik.android.utils.CalendarDateTimeUtility;

import java.io.Serializable;
import java.util.Calendar;

/**
 * One entry of the breaking news feed.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class BreakingNewsArticle implements Serializable {

    private static final long serialVersionUID = 1L;

    @JsonProperty("id")
    private String id;
    /**
     * Accepts either a "title" or a "headline" key; the description below likewise takes
     * "description" or "brief".
     */
    @JsonProperty("title")
    @JsonAlias("headline")
    private String title;
    @JsonProperty("description")
    @JsonAlias("brief")
    private String description;
    @JsonProperty("associatedUrl")
    private String associatedUrl;
    @JsonProperty("associatedAssetId")
    private String associatedAssetId;
    /**
     * False when the key is missing.
     */
    @JsonProperty("isBreakingNews")
    private boolean isBreakingNews;
    /**
     * Null when the key is absent, since the setter is then not called; otherwise whatever
     * CalendarDateTimeUtility returns for the string.
     */
    private Calendar dateCreated;
    private Calendar dateModified;

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    public String getAssociatedUrl() {
        return associatedUrl;
    }

    public String getAssociatedAssetId() {
        return associatedAssetId;
    }

    public boolean isBreakingNews() {
        return isBreakingNews;
    }

    public Calendar getDateCreated() {
        return dateCreated;
    }

    public Calendar getDateModified() {
        return dateModified;
    }

    /**
     * Mapping the key to this String setter rather than to the Calendar field lets the feed's date
     * text be converted while it is read.
     */
    @JsonProperty("dateCreated")
    public void setDateCreated(String dateCreated) {
        this.dateCreated = CalendarDateTimeUtility.convertDatabaseFormatDateTimeToCalendar(dateCreated);
    }

    @JsonProperty("dateModified")
    public void setDateModified(String dateModified) {
        this.dateModified = CalendarDateTimeUtility.convertDatabaseFormatDateTimeToCalendar(dateModified);
    }
}
