/*
 * Declares one callback for showing debug details of a content item.
 */
package com.alravik.android.news.features.base.news

import com.alravik.android.content.news.articles.entities.Content

interface DebugContentPresenter {
    fun displayDebugInfo(content: Content)
}
