/*
 * Serializable holder of one list of Content. Jackson binds it to the "contents" key through the
 * annotated getter and setter, and ignores unknown keys.
 */
package com.alravik.android.content.news.articles.impl;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.alravik.android.content.news.articles.entities.Content;

import java.io.Serializable;
import java.util.List;

/**
 * A named group of a feed ("Items", "Hero Spikes", "Editors Picks"): its list of contents.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class ContentItemsImpl implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * Null until the constructor, the setter or Jackson sets it. The list is stored as given, so
     * later changes to the caller's list show here.
     */
    private List<Content> contents;

    public ContentItemsImpl() {
    }

    public ContentItemsImpl(List<Content> contents) {
        this.contents = contents;
    }

    @JsonProperty("contents")
    public List<Content> getContents() {
        return contents;
    }

    @JsonProperty("contents")
    public void setContents(List<Content> contents) {
        this.contents = contents;
    }
}
