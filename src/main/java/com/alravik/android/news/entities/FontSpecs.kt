package com.alravik.android.news.entities

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

//JsonIgnoreProperties are used so when adding new properties, we don't get a crash.
@JsonIgnoreProperties(ignoreUnknown = true)
class FontSpecs {
    /**
     * Font sizes default to 16 and line spacing extras to 6 on both phone and tablet when absent.
     */
    @JsonProperty("tabletFontSize")
    var tabletFontSize: Int = 16

    @JsonProperty("tabletLineSpaceExtra")
    var tabletLineSpaceExtra: Int = 6

    @JsonProperty("phoneFontSize")
    var phoneFontSize: Int = 16

    @JsonProperty("phoneLineSpaceExtra")
    var phoneLineSpaceExtra: Int = 6
}
