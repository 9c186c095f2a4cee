/*
 * One Jackson-bound topper: name, image placement, tag, lead ratios and headline/body font specs.
 */
package com.alravik.android.news.entities

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

//JsonIgnoreProperties are used so when adding new properties, we don't get a crash.
@JsonIgnoreProperties(ignoreUnknown = true)
class Topper {

    @JsonProperty("name")
    var name: String = ""

    @JsonProperty("imageOnTop")
    var imageOnTop: Boolean = false

    @JsonProperty("topperTag")
    var topperTag: TagIdentifier = TagIdentifier()

    /**
     * Both phone and tablet ratios default to the string 4_3 when absent.
     */
    @JsonProperty("phoneLeadRatio")
    var phoneLeadRatio = "4_3"

    @JsonProperty("tabletLeadRatio")
    var tabletLeadRatio = "4_3"

    /**
     * Each Topper creates its own FontSpecs, so toppers never share font objects.
     */
    @JsonProperty("headlineFont")
    var headlineFont = FontSpecs()

    @JsonProperty("bodyFont")
    var bodyFont = FontSpecs()
}
