/*
 * Pairs a section string with an integer refreshTime, both read-only.
 */
package com.alravik.android.configuration.entities

interface FrontsAutoRefresh {
    val section: String
    val refreshTime: Int
}
