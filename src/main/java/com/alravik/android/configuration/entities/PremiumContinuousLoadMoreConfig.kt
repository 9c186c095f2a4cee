/*
 * Serializable load-more settings: a search count, a search interval and an enable flag, plus a
 * "foryou" string constant on the companion.
 */
package com.alravik.android.configuration.entities

import java.io.Serializable

interface PremiumContinuousLoadMoreConfig : Serializable {
    companion object {
        const val FORYOU = "foryou"
    }
    var searchCount :Int
    var searchInterval :Int
    var enabled: Boolean
}
