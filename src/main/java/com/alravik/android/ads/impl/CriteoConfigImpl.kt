/*
 * Holds Criteo ad settings as mutable properties, which stay disabled with an empty publisher id
 * and no units until something assigns them.
 */
package com.alravik.android.ads.impl

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.alravik.android.configuration.entities.CriteoAdUnit
import com.alravik.android.configuration.entities.CriteoConfig

/**
 * Unknown JSON fields are skipped instead of failing deserialization.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
class CriteoConfigImpl: CriteoConfig {
    override var enabled: Boolean = false
    override var publisherId: String = ""
    override var units: List<CriteoAdUnit> = mutableListOf()
}
