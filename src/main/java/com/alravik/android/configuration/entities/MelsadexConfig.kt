/*
 * Serializable settings: two enable flags and an integer placement id.
 */
package com.alravik.android.configuration.entities

import java.io.Serializable

interface MelsadexConfig : Serializable {
    var isEnabled: Boolean
    var isDfpEnabled: Boolean
    var placementId: Int
}
