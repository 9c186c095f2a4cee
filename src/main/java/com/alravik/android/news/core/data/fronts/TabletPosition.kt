/*
 * Pairs an integer position with a rail, compared by value.
 */
package com.alravik.android.news.core.data.fronts

data class TabletPosition(
    val position: Int,
    val rail: Rail
)
