package com.alravik.android.imaPlayer

import com.alravik.android.content.news.articles.entities.Rendition

/**
 * Cap in bits per second (1,250,000 = 1.25 Mbps) for 360 playback; a rendition at exactly this
 * rate is excluded.
 */
const val VIDEO_BITRATE_HIGH = 1250000L

@JvmOverloads
fun pickRenditionOnBitrate(renditions: List<Rendition>, is360: Boolean =false): Rendition {
    //high to low bitrates
    val result = renditions.sortedByDescending { it.encodingRate }

    // A 360 video picks the highest rate below the cap, or the lowest rate when none is below it;
    // an empty list throws in either branch.
    val rendition = if(is360) {
        //bitrate is < 1.25mbps
        val filteredList = result.filter { it.encodingRate < VIDEO_BITRATE_HIGH }
        //highest bitrate below the limit, otherwise the lowest bitrate
        if(filteredList.isNotEmpty()) filteredList[0] else result.last()
    }
    else {
        //pick highest bitrate
        result[0]
    }

    return rendition
}
