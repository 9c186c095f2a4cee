/*
 * Serializable short and long copy for an ad-free inline promotion, with every field starting as a
 * "No Configured ..." placeholder instead of an empty string.
 */
package com.alravik.android.configuration.impl

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import java.io.Serializable

/**
 * Unknown JSON properties are skipped instead of failing deserialization.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
class AdFreeInlineConfig : Serializable {
    var shortTitle = "No Configured Short Title"
    var shortDescription = "No Configured Short Description"
    var shortButtonText = "No Configured Short Button Text"
    var longTitle = "No Configured Long Title"
    var longDescription = "No Configured Long Description"
    var longButtonText = "No Configured Long Button Text"
}
