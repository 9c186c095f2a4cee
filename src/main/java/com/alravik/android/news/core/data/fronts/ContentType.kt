/*
 * Enumerates three content kinds: text, gallery and video.
 */
package com.alravik.android.news.core.data.fronts

enum class ContentType {
    Text, Gallery, Video
}
