/*
 * Jackson-bound settings for a highlights section, defaulting to title "Key Points" and enabled;
 * unknown JSON keys are skipped instead of failing the parse.
 */
package com.alravik.android.configuration.impl

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

@JsonIgnoreProperties(ignoreUnknown = true)
class StoryHighlightsConfig {
    @JsonProperty("title")
    var title: String = "Key Points"

    @JsonProperty("enabled")
    var enabled: Boolean = true
}
