/*
 * Callbacks for a widget feed preload; downloadFailed may receive a null exception.
 */
package com.alravik.android.news.features.widget

interface FeedPreloaderListener {
    fun downloadComplete(widgetId: Int, sectionName: String)
    fun downloadFailed(widgetId: Int, sectionName: String, e: Exception?)
}
