/*
 * Jackson-bound pair of prod and stage tag strings; a missing key leaves that string empty.
 */
package com.alravik.android.news.entities

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

@JsonIgnoreProperties(ignoreUnknown = true)
class TagIdentifier {
    @JsonProperty("prod")
    var prod: String = ""

    @JsonProperty("stage")
    var stage: String = ""
}
