/*
 * Value-equal holder of content types, a size and three nullable settings.
 */
package com.alravik.android.news.core.data.fronts

data class ServiceParameters(
    val types: List<ContentType>,
    val size: Int,
    val decayScale: DecayScale?,
    val sortByRecent: Boolean?,
    val noOlderThan: DecayScale?
)
