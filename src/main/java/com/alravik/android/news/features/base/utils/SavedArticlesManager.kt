/*
 * Holds no state of its own. It writes saved-article ids through NewsContent and sends three fixed
 * action names through AnalyticsUtility.trackAction.
 */
package com.alravik.android.news.features.base.utils

import android.content.Context
import com.alravik.android.content.news.articles.NewsContent
import com.alravik.android.news.features.base.analytics.AnalyticsUtility
import com.alravik.android.news.features.saved.SavedArticles

/**
 * Persists the saved-article ids and reports save actions.
 */
object SavedArticlesManager {
    /**
     * Sent to AnalyticsUtility unchanged.
     */
    private const val ACTION_SAVED = "savedarticle|save"
    private const val ACTION_UNSAVED = "savedarticle|unsave"
    private const val ACTION_ARTICLE_OPENED = "savedarticle|open"

    /** Stores the ids in their current order; a null context stores nothing. */
    @JvmStatic
    fun saveSavedArticles(savedArticles: SavedArticles?, context: Context?) {
        // A null SavedArticles also stores nothing.
        if (savedArticles == null || context == null) return
        // The ArrayList constructor copies the ids, so what is stored is separate from the live
        // collection.
        NewsContent.saveAssetIds(context, ArrayList<String?>(savedArticles.savedArticlesIds))
    }

    /**
     * JvmStatic lets Java callers call these on the class without going through INSTANCE.
     */
    @JvmStatic
    fun trackActionSaved(context: Context) {
        AnalyticsUtility.trackAction(ACTION_SAVED, context)
    }

    @JvmStatic
    fun trackActionUnsaved(context: Context) {
        AnalyticsUtility.trackAction(ACTION_UNSAVED, context)
    }

    @JvmStatic
    fun trackActionArticleOpened(context: Context) {
        AnalyticsUtility.trackAction(ACTION_ARTICLE_OPENED, context)
    }
}
