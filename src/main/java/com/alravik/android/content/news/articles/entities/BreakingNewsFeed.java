/*
 * Jackson-bound holder for a breaking news feed: the "breakingNewsArticles" JSON array fills the
 * list, and unknown keys are skipped.
 */
package com.alravik.android.content.news.articles.entities;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

@JsonIgnoreProperties(ignoreUnknown = true)
public class BreakingNewsFeed implements Serializable {

    private static final long serialVersionUID = 1L;

    @JsonProperty("breakingNewsArticles")
    private List<BreakingNewsArticle> breakingNewsArticles = new ArrayList<>();

    public List<BreakingNewsArticle> getBreakingNewsArticles() {
        return breakingNewsArticles;
    }
}
