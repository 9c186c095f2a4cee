/*
 * Serializable switch that covers a list of item grouping configurations.
 */
package com.alravik.android.configuration.entities

import java.io.Serializable

interface TaboolaFrontsConfig : Serializable {
    var enabled: Boolean
    var groupings: List<TaboolaItemConfig>
}
