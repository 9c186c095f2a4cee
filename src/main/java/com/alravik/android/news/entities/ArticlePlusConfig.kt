package com.alravik.android.news.entities

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

/**
 * Unknown JSON keys are ignored; any field missing from the payload keeps the default below.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
class ArticlePlusConfig {
    @JsonProperty("toppers")
    var toppers: List<Topper> = ArrayList<Topper>()
    /**
     * Character counts for ad spacing, defaulting to 350 each.
     */
    @JsonProperty("numberOfCharactersBetweenBottomAds")
    var numberOfCharactersBetweenBottomAds: Int = 350
    @JsonProperty("numberOfCharactersBeforeFirstAd")
    var numberOfCharactersBeforeFirstAd:Int = 350
    @JsonProperty("tagIdentifier")
    var tagIdentifier: TagIdentifier = TagIdentifier()
}
