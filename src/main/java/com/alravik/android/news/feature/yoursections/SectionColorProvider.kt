/*
 * Maps a section name to a packed color integer, as the ColorInt annotation marks.
 */
package com.alravik.android.news.feature.yoursections

import androidx.annotation.ColorInt

interface SectionColorProvider {
    @ColorInt
    fun getSectionColorByName(sectionName: String): Int
}
