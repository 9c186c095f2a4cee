/*
 * Turns a video into a playable URL by picking one rendition with the bitrate selector.
 */
package com.alravik.android.imaPlayer

import com.alravik.android.content.news.articles.entities.Content
import com.alravik.android.content.news.articles.entities.Video

class Utils {
    companion object {
        /**
         * Extract video url from given video
         */
        @JvmStatic
        fun extractVideoUrl(video: Video): String? {
            val renditions = video.renditions
            // VR videos take the capped path: for example, rates 2000000, 1000000 and 500000 yield
            // 1000000.
            val isVrContent = video.contentType == Content.ContentType.VRVIDEO
            return pickRenditionOnBitrate(renditions, isVrContent).url
        }
    }
}
