/*
 * Maps one content preference to JSON under the single-letter keys i, n and t.
 */
package com.alravik.android.content.gup.impl

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty
import com.alravik.android.content.gup.entities.ContentPrefs

/**
 * Unknown keys are skipped; a missing key leaves its field empty.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
data class ContentPrefsImpl(
        @JsonProperty("i") override val id: String = "",
        @JsonProperty("n") override val displayName: String = "",
        @JsonProperty("t") override val type: String = ""
) : ContentPrefs
