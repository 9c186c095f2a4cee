package com.alravik.android.content.parsely

/**
 * A story that Parse.ly reports (top or related posts), by asset id.
 */
data class ParseLyItem(val id: String)
