/*
 * Top-level helpers build SearchParameters for tag-based asset searches and send them through
 * loadAssetSearch with the "asset_by_tag_id" query. Each request picks its backend through
 * ApiEnvironmentManager.isProduction. Most loaders report results to a ContentRetrievalListener
 * and return a CancelableRequest. loadAdditionalTopicsContent instead suspends until its listener
 * fires. The featured-topic lookups read ApplicationConfiguration and return a config only when
 * the featured module is enabled and suggestedTopicsConfig is present.
 */
package com.alravik.android.news.features.base.utils

import android.content.Context
import com.alravik.android.configuration.entities.AdditionalTopicsContentConfig
import com.alravik.android.configuration.entities.SuggestedTopic
import com.alravik.android.configuration.entities.SuggestedTopicsConfig
import com.alravik.android.configuration.impl.FeaturedTopicsConfig
import com.alravik.android.content.CancelableRequest
import com.alravik.android.content.news.FollowedTopic
import com.alravik.android.content.news.articles.defaultContentTypes
import com.alravik.android.content.news.articles.defaultSiteCode
import com.alravik.android.content.news.articles.entities.Content
import com.alravik.android.content.news.articles.entities.Topic
import com.alravik.android.content.news.articles.impl.contentapi.SearchParameters
import com.alravik.android.content.news.articles.loadAssetSearch
import com.alravik.android.core_networking.ContentRetrievalListener
import com.alravik.android.core_networking.ContentRetriever
import com.alravik.android.news.features.configuration.ApiEnvironmentManager
import com.alravik.android.news.features.configuration.ApplicationConfiguration
import java.util.Locale
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlin.coroutines.resume

/**
 * Joins the topic ids with the separator, so ids "a" and "b" with "," give "a,b", and an empty
 * list gives an empty string.
 */
fun formatTopicIds(followedTopics: List<FollowedTopic>, separator: String): String {
    return followedTopics.joinToString(
        separator = separator
    ) { topic -> topic.id }
}

/**
 * Each entry is "assettypename:" followed by the type's canonical name, and the entries are joined
 * with the separator.
 */
fun formatContentTypeIds(followedTopics: List<Content.ContentType>, separator: String): String {
    return followedTopics.joinToString(
        separator = separator
    ) { contentType ->
        "assettypename:" +
                contentType.canonicalName
    }
}

fun loadTopicsContent(
    context: Context,
    followedTopics: List<FollowedTopic>, cachePolicy: ContentRetriever.CachePolicy, listener:
    ContentRetrievalListener<Array<Content>>
): CancelableRequest {
    val topicIds: MutableList<String> = ArrayList()
    for (topic in followedTopics) {
        topicIds.add(topic.id)
    }

    val appConfig = ApplicationConfiguration.getAppConfig(context)

    // Result size comes from numFollowTopicResultsToDisplay and falls back to 40 when the config
    // or that value is null.
    val searchParameters = SearchParameters(
        null, defaultContentTypes, null, topicIds,
        appConfig?.numFollowTopicResultsToDisplay
            ?: 40, siteCodes = listOf(defaultSiteCode)
    )

    return loadAssetSearch(
        ApiEnvironmentManager.isProduction(context),
        defaultSiteCode, "asset_by_tag_id",
        searchParameters,
        cachePolicy,
        listener = listener
    )
}

/**
 * Suspends until the search answers. A failed search resumes with an empty list, so callers cannot
 * tell an error from no results.
 */
suspend fun loadAdditionalTopicsContent(
    context: Context,
    followedTopics: List<FollowedTopic>,
    additionalCount: Int,
    cachePolicy: ContentRetriever.CachePolicy,
    additionalTopicsContentConfig: AdditionalTopicsContentConfig,
    noOlderThan: String? = null
): List<Content> {
    val topicIds: List<String> = followedTopics.map { it.id }
    // Only topics listed in the additional-content config are queried
    val filteredIds = topicIds.filter { topicId ->
        additionalTopicsContentConfig.topics.any { it.id == topicId }
    }
    // Skips the network when the feature is off, no followed topic appears in the config, or
    // additionalCount is zero or negative. For example, followed topics a, b and c with only b in
    // the config query b alone.
    if (!additionalTopicsContentConfig.enabled || filteredIds.isEmpty() ||
        additionalCount <= 0
    ) {
        return emptyList()
    }

    return suspendCancellableCoroutine { continuation ->
        val searchParameters = SearchParameters(
            null, defaultContentTypes, null, filteredIds,
            additionalCount,
            siteCodes = listOf("USAT"),
            noOlderThan = noOlderThan
        )

        // Each callback resumes the continuation once, mapping the response array to a list.
        val retrievalListener = object : ContentRetrievalListener<Array<Content>> {
            override fun onResponse(data: Array<Content>) {
                continuation.resume(data.toList())
            }

            override fun onError(e: Exception) {
                continuation.resume(emptyList())
            }
        }

        loadAssetSearch(
            ApiEnvironmentManager.isProduction(context),
            defaultSiteCode, "asset_by_tag_id",
            searchParameters,
            cachePolicy,
            listener = retrievalListener
        )
    }
}

fun loadSuggestedTopicContent(
    context: Context,
    topic: SuggestedTopic, cachePolicy: ContentRetriever.CachePolicy,
    listener: ContentRetrievalListener<Array<Content>>
): CancelableRequest {
    // Asks for a single text item carrying the suggested topic's tag.
    val searchParameters = SearchParameters(
        Content.ContentType.TEXT.canonicalName,
        tagId = topic.id, size = 1, siteCodes = listOf(defaultSiteCode)
    )

    return loadAssetSearch(
        ApiEnvironmentManager.isProduction(context),
        defaultSiteCode, "asset_by_tag_id",
        searchParameters,
        cachePolicy, listener = listener
    )
}

fun loadMoreLikeThisContent(
    context: Context,
    topic: Topic,
    excluded: Collection<String>,
    noOlderThan: String,
    cachePolicy: ContentRetriever.CachePolicy,
    listener: ContentRetrievalListener<Array<Content>>
): CancelableRequest {
    // Asks for up to 10 text items with the topic's tag, limited to the "premium" protection
    // state. It skips asset ids in excluded and anything older than noOlderThan.
    val searchParameters = SearchParameters(
        Content.ContentType.TEXT.canonicalName,
        tagId = topic.id, size = 10, siteCodes = listOf(defaultSiteCode),
        contentProtectionState = listOf("premium"), noOlderThan = noOlderThan, excludedAssets = excluded
    )

    return loadAssetSearch(
        ApiEnvironmentManager.isProduction(context),
        defaultSiteCode, "asset_by_tag_id",
        searchParameters,
        cachePolicy, listener = listener
    )
}

/**
 * Returns the first featured config whose tag equals tag exactly. It returns null when the module
 * is off, suggestedTopicsConfig is null, or nothing matches.
 */
fun getFeaturedTopicConfig(context: Context, tag: String): FeaturedTopicsConfig? {
    val appConfig = ApplicationConfiguration.getAppConfig(
        context
    )
    if (appConfig.isFeaturedTopicArticleModuleEnabled &&
        appConfig.suggestedTopicsConfig != null
    ) {
        // Fetches the configuration again, so the !! relies on the null check above still holding
        // for this second read.
        val suggestedTopicsConfig: SuggestedTopicsConfig = ApplicationConfiguration.getAppConfig(
            context
        ).suggestedTopicsConfig!!
        for (topicConfig in suggestedTopicsConfig.featuredTopicsConfigs) {
            if (topicConfig.featuredTopicsTag == tag) {
                return topicConfig
            }
        }
    }
    return null
}

fun getFeaturedTopicsConfig(context: Context, content: Content): FeaturedTopicsConfig? {
    val appConfig = ApplicationConfiguration.getAppConfig(
        context
    )
    if (appConfig.isFeaturedTopicArticleModuleEnabled &&
        appConfig.suggestedTopicsConfig != null
    ) {
        // Candidates are the content's related topics plus its primary tag. The null check below
        // skips any null entry among them.
        val topics = content.relatedTopics.toMutableList()
        topics.add(content.primaryTag)
        val suggestedTopicsConfig: SuggestedTopicsConfig = ApplicationConfiguration.getAppConfig(
            context
        ).suggestedTopicsConfig!!
        // Configs are tried in order, and the first one sharing any topic id with the content
        // wins. Each config's featured, trending and additional lists are merged and deduplicated
        // before comparison.
        for (topicConfig in suggestedTopicsConfig.featuredTopicsConfigs) {
            val addedTopics: MutableList<SuggestedTopic> = ArrayList()
            addedTopics.addAll(topicConfig.getAllFeaturedTopics())
            addedTopics.addAll(topicConfig.getFeaturedTrendingTopics())
            addedTopics.addAll(topicConfig.getFeaturedAdditionalTopics())
            val topicsToCheck: MutableList<SuggestedTopic> = removeDuplicates(addedTopics).toMutableList()
            for (topic in topics) {
                for (suggestedTopic in topicsToCheck) {
                    if (topic != null && topic.id == suggestedTopic.id) {
                        return topicConfig
                    }
                }
            }
        }
    }
    return null
}

/**
 * Keeps the first topic for each id and preserves the original order. HashSet.add returns false
 * for a repeat, and at most one null id survives.
 */
fun removeDuplicates(topics: List<SuggestedTopic>): List<SuggestedTopic> {
    val seen = HashSet<String?>()
    return topics.filter { seen.add(it.id) }
}

fun sortListByName(topics: List<SuggestedTopic>): List<SuggestedTopic> {
    // Lowercasing with Locale.US keeps the order independent of the device locale. sortedBy is
    // stable, so equal names keep their input order.
    return topics.sortedBy { it.displayName.lowercase(Locale.US) }
}

/**
 * Returns the first topic that is not excluded from following and that SportsPlusGupTopicUtils
 * allows. It returns null for an empty list or when none qualifies.
 */
fun getFollowableTopic(context: Context, topics: List<Topic>): Topic? {
    return topics.firstOrNull { topic ->
        !topic.isExcludedFromFollowing &&
                SportsPlusGupTopicUtils.isAllowedToFollow(context, topic)
    }
}
