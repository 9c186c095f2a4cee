package com.alravik.android.news.features.base.utils

import com.alravik.android.news.features.base.view.SavedArticleIcon

/**
 * Lets list items register their save icons so the owner can refresh them when saved articles
 * change.
 */
interface IconStatusUpdateRegistrationListener {
    /**
     * Each list item passes its own save icon, which the owner refreshes later.
     */
    fun registerForSavedArticleUpdates(view: SavedArticleIcon)
}
