/*
 * Jackson-bound settings for article-plus pages: toppers, the character spacing before and between
 * ads, and a tag identifier.
 */
package com.alravik.android.news.entities

import com.alravik.android.news.features.base.utils.Utils
import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

/**
 * Unknown keys are skipped, and a missing key keeps the default below, so an absent toppers entry
 * leaves an empty list.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
class ArticlePlusConfig {
    @JsonProperty("toppers")
    var toppers: List<Topper> = ArrayList<Topper>()
    @JsonProperty("numberOfCharactersBetweenBottomAds")
    var numberOfCharactersBetweenBottomAds: Int = Utils.DEFAULT_BOTTOM_AD_CHARACTER_COUNT_ARTICLE_PLUS
    @JsonProperty("numberOfCharactersBeforeFirstAd")
    var numberOfCharactersBeforeFirstAd:Int = Utils.DEFAULT_FIRST_AD_CHARACTER_COUNT_ARTICLE_PLUS
    @JsonProperty("tagIdentifier")
    var tagIdentifier: TagIdentifier = TagIdentifier()
}
