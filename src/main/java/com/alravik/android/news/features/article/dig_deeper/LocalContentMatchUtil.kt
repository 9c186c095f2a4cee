/*
 * Decides whether an article qualifies for local content matching and loads tagged content for one
 * topic. getConfig returns the app's local content match config only when it is enabled and its
 * topicIdSiteCode map has the article's primary tag id as a key, and null otherwise. loadData
 * builds a tag search limited to one site code and passes it to loadAssetSearch, returning the
 * request so it can be cancelled.
 */
package com.alravik.android.news.features.article.dig_deeper

import android.content.Context

import com.alravik.android.configuration.entities.LocalContentMatchConfig
import com.alravik.android.content.CancelableRequest
import com.alravik.android.content.news.articles.getDefaultContentTypes
import com.alravik.android.content.news.articles.getDefaultSiteCode
import com.alravik.android.content.news.articles.loadAssetSearch
import com.alravik.android.content.news.articles.entities.Content
import com.alravik.android.content.news.articles.impl.contentapi.SearchParameters
import com.alravik.android.core_networking.ContentRetrievalListener
import com.alravik.android.core_networking.ContentRetriever
import com.alravik.android.news.features.configuration.ApiEnvironmentManager
import com.alravik.android.news.features.configuration.ApplicationConfiguration

import kotlin.jvm.JvmStatic

object LocalContentMatchUtil {

    @JvmStatic
    fun getConfig(context: Context, article: Content): LocalContentMatchConfig? {
        val config = ApplicationConfiguration.getAppConfig(context).localContentMatchConfig
        if (config.isEnabled) {
            val siteCodesToTopicIds = config.topicIdSiteCode
            // An article without a primary tag looks up a null key here.
            if (siteCodesToTopicIds.containsKey(article.primaryTag?.id)) {
                return config
            }
        }
        return null
    }

    @JvmStatic
    fun loadData(
        context: Context,
        topic: String,
        siteCode: String,
        cachePolicy: ContentRetriever.CachePolicy,
        listener: ContentRetrievalListener<Array<Content>>
    ): CancelableRequest {
        // Asks for up to 25 items of the default content types tagged with topic, from the given
        // site code only.
        val search = SearchParameters(
            null,
            contentTypes = getDefaultContentTypes(),
            tagId = topic,
            size = 25,
            siteCodes = listOf(siteCode)
        )

        // Also passes the production flag, the default site code and the asset_by_tag_id query
        // name.
        return loadAssetSearch(
            ApiEnvironmentManager.isProduction(context),
            getDefaultSiteCode(),
            "asset_by_tag_id",
            search, cachePolicy, listener = listener
        )
    }
}
