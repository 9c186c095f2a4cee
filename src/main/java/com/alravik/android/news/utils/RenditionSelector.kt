/*
 * Picks the highest-bitrate rendition; for 360 video, it picks the highest one below 1,250,000, or
 * the lowest if none is.
 */
package com.alravik.android.news.utils

import com.alravik.android.content.news.articles.entities.Rendition

@JvmOverloads
fun pickRenditionOnBitrate(renditions: List<Rendition>, is360: Boolean = false): Rendition {
    // Highest bitrate first
    val sortedRenditions = renditions.sortedByDescending { it.encodingRate }
    if (is360) {
        // An empty list throws in both branches.
        return sortedRenditions.filter { it.encodingRate < VIDEO_BITRATE_HIGH }.getOrNull(0) ?: sortedRenditions.last()
    }
    return sortedRenditions[0]
}

val VIDEO_BITRATE_HIGH = 1_250_000L
