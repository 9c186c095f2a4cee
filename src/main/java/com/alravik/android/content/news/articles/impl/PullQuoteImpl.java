/*
 * Jackson-filled pull quote asset. The "pullQuote" and "attribution" keys reach the fields through
 * annotated setters, and the getters return them unchanged, null if absent. The content type is
 * fixed to PULLQUOTE.
 */
package com.alravik.android.content.news.articles.impl;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.alravik.android.content.news.articles.entities.PullQuote;

@JsonIgnoreProperties(ignoreUnknown = true)
public class PullQuoteImpl extends AssetImpl implements PullQuote {

    private static final long serialVersionUID = 1L;

    private String pullQuote;
    private String attribution;

    /**
     * Ignored by Jackson, so the constant type is neither written out nor read from input.
     */
    @JsonIgnore
    @Override
    public ContentType getContentType() {
        return ContentType.PULLQUOTE;
    }

    @Override
    public String getPullQuote() {
        return pullQuote;
    }

    @JsonProperty("pullQuote")
    public void setPullQuote(String pullQuote) {
        this.pullQuote = pullQuote;
    }

    @Override
    public String getAttribution() {
        return attribution;
    }

    @JsonProperty("attribution")
    public void setAttribution(String attribution) {
        this.attribution = attribution;
    }
}
