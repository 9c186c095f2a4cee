/*
 * Pairs a decay length with its unit, for example 3 and Day.
 */
package com.alravik.android.news.core.data.fronts

data class DecayScale(
    val length: Int,
    val unit: DecayUnit,
)
