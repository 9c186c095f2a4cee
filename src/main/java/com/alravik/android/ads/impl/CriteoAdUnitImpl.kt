package com.alravik.android.ads.impl

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.alravik.android.configuration.entities.CriteoAdUnit

/**
 * One Criteo ad unit of the ad configuration: its size and the suffix of its ad unit id.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
class CriteoAdUnitImpl : CriteoAdUnit {
    /**
     * Keys missing from the JSON leave these defaults: 0 for both sizes and an empty suffix.
     */
    override var height: Int = 0
    override var width: Int = 0
    override var suffix: String = ""
}
