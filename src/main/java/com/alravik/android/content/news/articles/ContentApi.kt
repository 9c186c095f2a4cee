/*
 * Wraps a GraphQL content API as top-level functions that load content, assets, fronts,
 * exclusions, breaking news and searches. initContentApiService must run first: it stores the
 * endpoint URLs, API key and default site code in lateinit properties and reads the query
 * templates from raw resources, and every loader reads these. Each loader fills a query template,
 * derives a cache key and calls loadContentApi, which builds and submits a request and records it
 * as ContentRetriever.lastRequest. A hydrator or assembler object often takes the listener slot
 * and receives the parsed response. The synchronous getters read the same cache keys and rebuild
 * nested assets from the cache.
 */
package com.alravik.android.content.news.articles

import android.content.Context
import android.os.Looper
import android.util.Log
import androidx.annotation.VisibleForTesting
import com.alravik.android.content.CancelableRequest
import com.alravik.android.content.Transformer
import com.alravik.android.content.news.articles.entities.Article
import com.alravik.android.content.news.articles.entities.BreakingNewsFeed
import com.alravik.android.content.news.articles.entities.Content
import com.alravik.android.content.news.articles.entities.ContentFeed
import com.alravik.android.content.news.articles.entities.ContentList
import com.alravik.android.content.news.articles.entities.Exclusion
import com.alravik.android.content.news.articles.impl.AssetImpl
import com.alravik.android.content.news.articles.impl.ContentFeedImpl
import com.alravik.android.content.news.articles.impl.ContentImpl
import com.alravik.android.content.news.articles.impl.contentapi.RawFrontWrapper
import com.alravik.android.content.news.articles.impl.contentapi.SearchParameters
import com.alravik.android.content.news.articles.impl.contentapi.SearchResults
import com.alravik.android.contenttypesnews.R
import com.alravik.android.core_networking.BasicContentApiRequest
import com.alravik.android.core_networking.ContentRetrievalListener
import com.alravik.android.core_networking.ContentRetriever
import com.alravik.android.core_networking.ContentRetriever.CachePolicy
import com.alravik.android.core_networking.TypeTransformingContentApiRequest
import com.alravik.android.utils.CancelableFutureTask
import com.alravik.android.utils.maybeAddCancelableMainThreadRequest
import java.io.BufferedReader
import java.io.IOException
import java.io.InputStreamReader
import java.net.URLEncoder
import java.util.concurrent.TimeUnit

/**
 * Tag used by logQuery for its Log.d output.
 */
const val LOG_TAG = "ContentApi"

const val ASSETS_MORE_LIKE_THIS = "asset_more_like_this"

const val ASSETS_BY_SSTS = "asset_by_ssts"

const val ASSETS_BY_SITE = "asset_recent_by_site"

const val FREE_TEXT_SEARCH = "asset_keyword_by_types"

const val TAG_SEARCH = "asset_by_tag_id"

const val BIG_EVENT_NAME = "big-event"

const val CONTENT_PROTECTION_STATE_FREE = "free"

const val USAT_SITECODE = "USAT"

const val ASSET_REVERSE_CRON = "asset_reverse_chron"

/**
 * Only initContentApiService assigns these lateinit values, so reading any of them before it has
 * run throws UninitializedPropertyAccessException.
 */
private lateinit var prodContentApiUrl: String
private lateinit var stageContentApiUrl: String
private lateinit var apiKey: String
/**
 * Anyone can read it, but only this file can set it. Many parameter lists use it as their default,
 * and the default is evaluated at call time, so calling such a function with that argument left
 * out also needs initialization first.
 */
lateinit var defaultSiteCode: String
    private set
/**
 * Format templates: assetQuery takes an asset id, frontQuery a site code and a front name,
 * breakingNewsQuery a site code, and assetSearchQuery a template name and escaped parameters.
 */
private lateinit var assetQuery: String
private lateinit var frontQuery: String
private lateinit var breakingNewsQuery: String
private lateinit var assetSearchQuery: String
private lateinit var logAssetQuery: String
private lateinit var logAssetsQuery: String
private lateinit var logAssetSearchQuery: String
/**
 * Guards initContentApiService so that only the first successful call takes effect; later calls
 * with other arguments change nothing.
 */
private var isInitialized = false

/**
 * Canonical names of the text, video and photo content types, in that order.
 */
val DEFAULT_CONTENT_TYPES = listOf(
    Content.ContentType.TEXT.canonicalName,
    Content.ContentType.VIDEO.canonicalName,
    Content.ContentType.PHOTOS.canonicalName
)

fun getDefaultContentTypes(): List<String> = DEFAULT_CONTENT_TYPES

/**
 * Search cursor for premium continuous loading. loadAssetSearchListUsingCursor reads it, and an
 * empty string means no cursor is applied.
 */
@VisibleForTesting
internal var premiumContinuousLoadMoreCursor = ""
/**
 * Non-premium counterpart of premiumContinuousLoadMoreCursor, with the same empty-means-none rule.
 */
@VisibleForTesting
internal var continuousLoadMoreCursor = ""

/**
 * Clears only the cursor that matches isPremium and leaves the other one alone.
 */
fun resetCursor(isPremium: Boolean) {
    if (isPremium) premiumContinuousLoadMoreCursor = "" else continuousLoadMoreCursor = ""
}

/**
 * Sets all module state once. Loader functions depend on the URLs, key, site code and query
 * strings set here.
 */
fun initContentApiService(
    context: Context,
    urlPattern: String,
    key: String,
    siteCode: String
) {
    if (!isInitialized) {
        // urlPattern needs exactly one %s. Production fills it with nothing and staging with
        // "origin-staging-", so the pattern "%sapi" gives "api" and "origin-staging-api".
        prodContentApiUrl = String.format(urlPattern, "")
        stageContentApiUrl = String.format(urlPattern, "origin-staging-")
        apiKey = key
        defaultSiteCode = siteCode
        // The query and its fragment resource are joined into one string, in argument order.
        assetQuery = loadRawResourcesAsString(context, R.raw.asset_query_graphql, R.raw.asset_fragments_graphql)
        frontQuery = loadRawResourcesAsString(context, R.raw.front_query_graphql)
        breakingNewsQuery = loadRawResourcesAsString(context, R.raw.breaking_news_graphql)
        assetSearchQuery = loadRawResourcesAsString(context, R.raw.asset_search_query_graphql)

        // Variants built from the log fragment resource instead of the normal asset fragments.
        logAssetQuery = loadRawResourcesAsString(context, R.raw.asset_query_graphql, R.raw.log_asset_fragments_graphql)
        logAssetsQuery = loadRawResourcesAsString(context, R.raw.assets_query_graphql, R.raw.log_asset_fragments_graphql)
        logAssetSearchQuery = loadRawResourcesAsString(context, R.raw.asset_search_query_graphql)

        // Set only after every resource has loaded. If a read throws, the flag stays false and a
        // later call runs the whole setup again.
        isInitialized = true
    }
}

// region Basic ContentApi querying
private fun getContentApiUrl(isProd: Boolean): String =
    if (isProd) {
        prodContentApiUrl
    } else {
        stageContentApiUrl
    }

/**
 * Writes a debug line: the message, then a graphiql URL carrying the site code and the URL-encoded
 * query as parameters.
 */
private fun logQuery(msg: String, query: String, siteCode: String) {
    val urlTemplate = "%s %s%s%s&type=asset&query=%s"
    val baseUrl = "https://content-api.example/graphiql"
    val siteCodeParam = "?siteCode="
    Log.d(
        LOG_TAG,
        urlTemplate.format(
            msg,
            baseUrl,
            siteCodeParam,
            siteCode,
            URLEncoder.encode(query, "UTF-8")
        )
    )
}

/**
 * Posts to the main-thread handler only when a main-thread callback is asked for and the current
 * looper is not the main one. In every other case the callback runs at once on the calling thread,
 * before this function returns.
 */
internal fun invokeCallback(mainThreadCallback: Boolean, callback: () -> Unit) {
    if (mainThreadCallback && Looper.myLooper() != Looper.getMainLooper()) {
        ContentRetriever.mainThreadHandler.post(callback)
    } else {
        callback()
    }
}

/**
 * Builds a BasicContentApiRequest inside a lambda and submits it there. The lambda goes to
 * maybeAddCancelableMainThreadRequest together with the Retrofit initializer and the previous
 * lastRequest, and that call's result is returned.
 */
fun <T> loadContentApi(
    isProd: Boolean,
    query: String,
    cachingUrl: String? = null,
    type: Class<T>,
    listener: ContentRetrievalListener<T>? = null,
    transformer: Transformer<T, T>? = null,
    caching: CachePolicy = CachePolicy.PREFER_FRESH,
    cacheTime: Long = TimeUnit.MINUTES.toMillis(5),
    siteCode: String = defaultSiteCode
) =
    maybeAddCancelableMainThreadRequest(
        ContentRetriever.retrofitInitializer,
        ContentRetriever.lastRequest
    ) {
        BasicContentApiRequest(
            cachingUrl,
            caching,
            cacheTime,
            type,
            siteCode,
            apiKey,
            getContentApiUrl(isProd),
            query,
            listener,
            transformer
        ).submit()
    }.also {
        // lastRequest becomes the new result if it is a CancelableFutureTask; for any other result
        // type it becomes null.
        ContentRetriever.lastRequest = it as? CancelableFutureTask
    }

/**
 * Same flow as the other overload, but the response is parsed as IntermediateType, and the
 * transformer then turns it into T.
 */
fun <T, IntermediateType> loadContentApi(
    isProd: Boolean,
    query: String,
    cachingUrl: String? = null,
    intermediateType: Class<IntermediateType>,
    type: Class<T>,
    listener: ContentRetrievalListener<T>? = null,
    transformer: Transformer<IntermediateType, T>? = null,
    caching: CachePolicy = CachePolicy.PREFER_FRESH,
    cacheTime: Long = TimeUnit.MINUTES.toMillis(5),
    siteCode: String = defaultSiteCode
) =
    maybeAddCancelableMainThreadRequest(
        ContentRetriever.retrofitInitializer,
        ContentRetriever.lastRequest
    ) {
        TypeTransformingContentApiRequest(
            cachingUrl,
            caching,
            cacheTime,
            intermediateType,
            type,
            siteCode,
            apiKey,
            getContentApiUrl(isProd),
            query,
            listener,
            transformer
        ).submit()
    }.also {
        ContentRetriever.lastRequest = it as? CancelableFutureTask
    }

/**
 * Staging keys carry a "staging-" prefix so they never collide with production keys, e.g.
 * getAssetCacheKey(false, "123") gives "staging-assets-123".
 */
private fun getAssetCacheKey(isProd: Boolean, assetId: String) = (if (!isProd) "staging-" else "") + "assets-" + assetId

/**
 * Same scheme as asset keys with an "exclusion-" segment, e.g. production id "9" gives
 * "exclusion-9".
 */
private fun getExclusionCacheKey(isProd: Boolean, assetId: String) = (if (!isProd) "staging-" else "") + "exclusion-" + assetId

/**
 * Content types are joined with "_", e.g. staging, template "t" and types [text, video] give
 * "staging-t-text_video". Null types leave a trailing "-".
 */
internal fun getTemplateCacheKey(isProd: Boolean, params: SearchParameters, template: String) =
    (if (!isProd) "staging-" else "") + template + "-" + params.contentTypes?.joinToString("_").orEmpty()
// endregion

// region Content
@JvmOverloads
fun loadContent(
    isProd: Boolean,
    assetId: String,
    siteCode: String = defaultSiteCode,
    caching: CachePolicy,
    cacheTime: Long = TimeUnit.MINUTES.toMillis(5),
    mainThreadCallback: Boolean = true,
    includeSubassets: Boolean = true,
    listener: ContentRetrievalListener<Content>
) =
    loadContentApi(
        isProd,
        assetQuery.format(assetId),
        getAssetCacheKey(isProd, assetId),
        ContentImpl::class.java,
        ContentHydrator(isProd, siteCode, caching, cacheTime, mainThreadCallback, includeSubassets, listener),
        caching = caching,
        cacheTime = cacheTime,
        siteCode = siteCode
    )

/**
 * Fixes the default site code and STRICT_FRESHNESS, and passes Long.MAX_VALUE as cacheTime, the
 * largest age limit possible.
 */
fun loadContentAnyCache(isProd: Boolean, assetId: String, listener: ContentRetrievalListener<Content>) =
    loadContent(isProd, assetId, defaultSiteCode, CachePolicy.STRICT_FRESHNESS, cacheTime = Long.MAX_VALUE, listener = listener)

/**
 * Reads the cache synchronously. When the cached content has asset ids but no assets, each id is
 * looked up with getAsset. The content is returned either way, with assets filled in or not.
 */
fun getContent(isProd: Boolean, assetId: String): Content? {
    ContentRetriever.getCachedObject(getAssetCacheKey(isProd, assetId), Content::class.java, null)?.let { content ->
        if (content.assets.isNullOrEmpty() && (content.assetIds?.isNotEmpty() == true)) {
            content.assetIds?.let { assetIds ->
                mutableListOf<AssetImpl>().also { assets ->
                    assetIds.mapNotNull { getAsset(isProd, it) }.forEach(assets::add)
                    // All or nothing: with three ids and only two cached assets, nothing is
                    // populated.
                    if (assets.size == assetIds.size) {
                        content.populateAssets(assets)
                    }
                }
            }
        }
        return content
    }
    return null
}

/**
 * Writes under the same key that loadContent and getContent use for this id and environment.
 */
fun putContent(isProd: Boolean, content: Content) {
    ContentRetriever.putCachedObject(getAssetCacheKey(isProd, content.id), content, true)
}

@JvmOverloads
fun populateContent(
    isProd: Boolean,
    content: Content,
    siteCode: String = defaultSiteCode,
    caching: CachePolicy,
    cacheTime: Long = TimeUnit.MINUTES.toMillis(5),
    mainThreadCallback: Boolean = true,
    listener: ContentRetrievalListener<Content>
) =
    if (content.areAssetsPopulated()) {
        // The assets are already there, so the listener is called synchronously on the calling
        // thread whatever mainThreadCallback says, and null is returned because no request was
        // made.
        listener.onResponse(content)
        null
    } else if (content is ContentImpl) {
        // Loads the missing assets positionally with mainThreadCallback false,
        // includeGallerySlides true and recursive true. The wrapper listener below then honours
        // the caller's mainThreadCallback.
        loadAssets(
            isProd,
            content.assetIds!!,
            siteCode,
            caching,
            cacheTime,
            false,
            true,
            true,
            listener = object : ContentRetrievalListener<List<AssetImpl>> {
                override fun onResponse(data: List<AssetImpl>) {
                    // The assets are attached before the listener runs, so it gets fully populated
                    // content.
                    content.populateAssets(data)
                    invokeCallback(mainThreadCallback) {
                        listener.onResponse(content)
                    }
                }

                override fun onError(e: Exception) {
                    invokeCallback(mainThreadCallback) {
                        listener.onError(e)
                    }
                }

            })
    } else {
        // Content that is not a ContentImpl and has unpopulated assets gets an error
        // synchronously, and null is returned.
        listener.onError(IOException("404 - not found"))
        null
    }

@JvmOverloads
fun loadContentsList(
    isProd: Boolean,
    assetIds: List<String>,
    siteCode: String = defaultSiteCode,
    caching: CachePolicy = CachePolicy.PREFER_FRESH,
    cacheTime: Long = TimeUnit.MINUTES.toMillis(5),
    mainThreadCallback: Boolean = true,
    includeSubassets: Boolean = true,
    listener: ContentRetrievalListener<List<Content>>?
) =
    if (assetIds.isEmpty()) {
        // With no ids, the listener receives an empty list at once, and a ContentsRetriever is
        // still created and loaded over the empty id list.
        listener?.onResponse(listOf<Content>())
        ContentsRetriever(
            requireAll = false,
            isProd = isProd,
            assetIds = assetIds,
            siteCode = siteCode,
            caching = caching,
            cacheTime = cacheTime,
            mainThreadCallback = mainThreadCallback,
            includeSubassets = includeSubassets,
            listener = listener
        ).load()
    } else {
        // requireAll = false, the same value as in the empty-list branch.
        ContentsRetriever(
            requireAll = false,
            isProd = isProd,
            assetIds = assetIds,
            siteCode = siteCode,
            caching = caching,
            cacheTime = cacheTime,
            mainThreadCallback = mainThreadCallback,
            includeSubassets = includeSubassets,
            listener = listener
        ).load()
    }
// endregion

// region Assets
@JvmOverloads
fun loadAsset(
    isProd: Boolean,
    assetId: String,
    siteCode: String = defaultSiteCode,
    caching: CachePolicy,
    cacheTime: Long = TimeUnit.MINUTES.toMillis(5),
    mainThreadCallback: Boolean = true,
    includeGallerySlides: Boolean = false,
    recursive: Boolean = true,
    listener: ContentRetrievalListener<AssetImpl>
) =
    loadContentApi(
        isProd,
        assetQuery.format(assetId),
        getAssetCacheKey(isProd, assetId),
        AssetImpl::class.java,
        AssetHydrator(isProd, siteCode, caching, cacheTime, mainThreadCallback, includeGallerySlides, recursive, listener),
        caching = caching,
        cacheTime = cacheTime,
        siteCode = siteCode
    )

/**
 * Synchronous cache read. For a ContentList or an Article, the children are looked up with
 * recursive false, so their own sub-assets are not expanded. For other types the recursion
 * continues.
 */
fun getAsset(isProd: Boolean, assetId: String, recursive: Boolean = true): AssetImpl? {
    ContentRetriever.getCachedObject(getAssetCacheKey(isProd, assetId), AssetImpl::class.java, null)?.let { asset ->
        if (asset.assets.isNullOrEmpty() && (asset.assetIds?.isNotEmpty() == true) && recursive) {
            asset.assetIds?.let { assetIds ->
                mutableListOf<AssetImpl>().also { assets ->
                    assetIds.mapNotNull { getAsset(isProd, it, !(asset is ContentList || asset is Article)) }.forEach(assets::add)
                    // Populated only if every child id was found in the cache, as in getContent.
                    if (assets.size == assetIds.size) {
                        asset.populateAssets(assets)
                    }
                }
            }
        }
        return asset
    }
    return null
}

/**
 * Fetches a batch through AssetsRetriever, with requireAll passed as false. Caching defaults to
 * UNCACHED here, while the front loaders default to PREFER_FRESH.
 */
@JvmOverloads
fun loadAssets(
    isProd: Boolean,
    assetIds: List<String>,
    siteCode: String = defaultSiteCode,
    caching: CachePolicy = CachePolicy.UNCACHED,
    cacheTime: Long = TimeUnit.MINUTES.toMillis(5),
    mainThreadCallback: Boolean = true,
    includeGallerySlides: Boolean = false,
    recursive: Boolean = true,
    listener: ContentRetrievalListener<List<AssetImpl>>?
) =
    AssetsRetriever(
        false,
        isProd,
        assetIds,
        siteCode,
        caching,
        cacheTime,
        mainThreadCallback,
        includeGallerySlides,
        recursive,
        listener
    )
        .load()
// endregion

// region Fronts
private fun getFrontCacheKey(isProd: Boolean, name: String, siteCode: String): String {
    // The key is lowercased and gains a "staging-" prefix outside production, e.g. staging, "ABC"
    // and "home" give "staging-abc-front-home", which is 22 characters.
    val key = ((if (!isProd) "staging-" else "") + siteCode + "-front-" + name).lowercase()
    // A key longer than 64 characters is replaced by the decimal string of its hashCode, which may
    // start with a minus sign.
    return (if (key.length > 64) key.hashCode().toString() else key)
}

/**
 * Name prefixes that getCanonicalFrontName strips.
 */
private val prefixesToCleanUp = listOf("roc_", "indy_", "lavoz_")

/**
 * Lowercases the name first, then removes only the first prefix that matches, e.g. "ROC_Home"
 * becomes "home". substring(prefix.lastIndex + 1) is the same as substring(prefix.length).
 */
private fun getCanonicalFrontName(name: String): String {
    var nm = name.lowercase()
    for (prefix in prefixesToCleanUp) {
        if (nm.startsWith(prefix)) {
            nm = nm.substring(prefix.lastIndex + 1)
            break
        }
    }
    return nm
}

/**
 * A null or empty site code falls back to defaultSiteCode.
 */
fun determineSiteCode(siteCode: String?) =
    if (siteCode.isNullOrEmpty()) {
        defaultSiteCode
    } else {
        siteCode!!
    }

/**
 * Synchronous cache read. It canonicalises the name and site code the same way loadFront does, so
 * both use one cache key.
 */
@JvmOverloads
fun getFront(isProd: Boolean, name: String, siteCode: String? = null): ContentFeed? {
    ContentRetriever.getCachedObject(getFrontCacheKey(isProd, getCanonicalFrontName(name), determineSiteCode(siteCode)), ContentFeedImpl::class.java, null)?.let { feed ->
        if (feed.contents?.isEmpty() == true) {
            if (feed.contentsIds?.isNotEmpty() == true) {
                // rebuild each module's contents from the cached assets
                feed.layoutModules?.forEach { module ->
                    val realContents = mutableListOf<Content>()
                    module.assetIds?.forEach { id ->
                        getContent(isProd, id)?.let(realContents::add)
                    }
                    // A module with no cached contents keeps its previous realContents.
                    if (realContents.isNotEmpty()) {
                        module.realContents = realContents
                    }
                }
                feed.setLayoutModules(feed.layoutModules)
            }
        }
        return feed
    }
    return null
}

/**
 * Fetches a front. The canonical name and resolved site code go into both the query and the cache
 * key.
 */
@JvmOverloads
fun loadFront(
    isProd: Boolean,
    name: String,
    listener: ContentRetrievalListener<ContentFeed>? = null,
    transformer: Transformer<ContentFeed, ContentFeed>? = null,
    caching: CachePolicy = CachePolicy.PREFER_FRESH,
    cacheTime: Long = TimeUnit.MINUTES.toMillis(5),
    siteCode: String? = null,
    includeSubassets: Boolean = true
): CancelableRequest {
    val canonicalName = getCanonicalFrontName(name)
    val sCode = determineSiteCode(siteCode)
    val cacheUrl = getFrontCacheKey(isProd, canonicalName, sCode)

    // FrontHydrator gets the listener, the transformer and the cache key. The transformer is also
    // wrapped in a TransformerWrapper for the request's own transform step.
    return loadContentApi(
        isProd,
        frontQuery.format(sCode, canonicalName),
        cacheUrl,
        ContentFeedImpl::class.java,
        FrontHydrator(isProd, sCode, cacheUrl, caching, cacheTime, transformer, listener, includeSubassets),
        transformer = transformer?.let { TransformerWrapper(it) },
        caching = caching,
        cacheTime = cacheTime,
        siteCode = sCode
    )
}

/**
 * Collects the asset ids of every module, in module order, into one list. It loads them with
 * ContentsRetriever, off the main thread and with requireAll false, and then maps the results back
 * onto the modules.
 */
internal fun retrieveFrontContents(
    feed: ContentFeedImpl,
    isProd: Boolean,
    siteCode: String,
    cacheKey: String?,
    caching: CachePolicy,
    cacheTime: Long,
    transformer: Transformer<ContentFeed, ContentFeed>? = null,
    listener: ContentRetrievalListener<ContentFeed>?,
    includeSubassets: Boolean = true
) =
    ContentsRetriever(
        requireAll = false,
        isProd = isProd,
        assetIds = mutableListOf<String>().also { assetIds ->
            feed.layoutModules?.forEach { assetIds.addAll(it.assetIds ?: emptyList()) }
        },
        siteCode = siteCode,
        caching = caching,
        cacheTime = cacheTime,
        mainThreadCallback = false,
        includeSubassets = includeSubassets,
        listener = object : ContentRetrievalListener<List<Content>> {
            override fun onResponse(data: List<Content>) {
                // One index walks data across all modules, and an entry is taken only when its id
                // matches the next expected id. For modules [a, b] and [c] with data [a, c]: a is
                // taken, b is skipped because data[1] is c, and c goes to the second module.
                var index = 0
                feed.layoutModules?.forEach { module ->
                    if ((module.assetIds?.size ?: 0) > 0) {
                        // results arrive in module order; match them back by id
                        val realContents = mutableListOf<Content>()
                        module.assetIds?.forEach { id ->
                            if ((index < data.size) && (data[index].id == id)) {
                                realContents.add(data[index])
                                index += 1
                            }
                        }
                        // The feed is flagged as deep-modified only when the new list differs from
                        // the old one under List equality.
                        if (realContents != module.realContents) {
                            module.realContents = realContents
                            feed.setDeepModified()
                        }
                    }
                }
                feed.setLayoutModules(feed.layoutModules)
                // Modules are transformed first and the caller's transformer runs after them, so
                // the listener sees both changes.
                feed.transformModules(isProd)
                if (transformer != null) {
                    transformer?.transform(feed)
                }
                // Forced to the main thread, because the retriever was started with
                // mainThreadCallback false.
                invokeCallback(true) {
                    listener?.onResponse(feed)
                }
            }

            override fun onError(e: Exception) {
                invokeCallback(true) {
                    listener?.onError(e)
                }
            }
        })
        .load()

/**
 * Uses the same query and cache key as loadFront, but the listener receives the parsed
 * ContentFeedImpl directly, with no hydrator in between. Caching defaults to UNCACHED.
 */
@JvmOverloads
fun loadFrontModule(
    isProd: Boolean,
    name: String,
    caching: CachePolicy = CachePolicy.UNCACHED,
    cacheTime: Long = TimeUnit.MINUTES.toMillis(5),
    siteCode: String? = null,
    listener: ContentRetrievalListener<ContentFeedImpl>? = null
): CancelableRequest {
    val canonicalName = getCanonicalFrontName(name)
    val sCode = determineSiteCode(siteCode)
    val cacheUrl = getFrontCacheKey(isProd, canonicalName, sCode)

    return loadContentApi(
        isProd,
        frontQuery.format(sCode, canonicalName),
        cacheUrl,
        ContentFeedImpl::class.java,
        listener,
        caching = caching,
        cacheTime = cacheTime,
        siteCode = sCode
    )
}
// endregion

// region Raw interfaces
@JvmOverloads
fun loadRawContent(
    isProd: Boolean,
    assetId: String,
    siteCode: String = defaultSiteCode,
    caching: CachePolicy,
    cacheTime: Long = TimeUnit.MINUTES.toMillis(5),
    mainThreadCallback: Boolean = true,
    recursive: Boolean = true,
    listener: ContentRetrievalListener<Map<*, *>>
) =
    loadContentApi(
        isProd,
        assetQuery.format(assetId),
        getAssetCacheKey(isProd, assetId),
        Map::class.java,
        RawContentHydrator(isProd, siteCode, caching, cacheTime, mainThreadCallback, recursive, listener),
        caching = caching,
        cacheTime = cacheTime,
        siteCode = siteCode
    )

/**
 * Loads the front as an untyped Map. RawFrontHydrator is given a function that pulls the asset ids
 * out of the raw map through RawFrontWrapper.
 */
@JvmOverloads
fun loadRawFront(
    isProd: Boolean,
    name: String,
    listener: ContentRetrievalListener<Map<*, *>>? = null,
    caching: CachePolicy = CachePolicy.PREFER_FRESH,
    cacheTime: Long = TimeUnit.MINUTES.toMillis(5),
    siteCode: String? = null
): CancelableRequest {
    val canonicalName = getCanonicalFrontName(name)
    val sCode = determineSiteCode(siteCode)
    val cacheUrl = getFrontCacheKey(isProd, canonicalName, sCode)

    return loadContentApi(
        isProd,
        frontQuery.format(sCode, canonicalName),
        cacheUrl,
        Map::class.java,
        RawFrontHydrator(isProd, sCode, caching, cacheTime, listener) { RawFrontWrapper(it).extractAssetIds() },
        caching = caching,
        cacheTime = cacheTime,
        siteCode = sCode
    )
}
// endregion

// region Exclusions
fun loadExclusion(isProd: Boolean, assetId: String, listener: ContentRetrievalListener<Exclusion>) =
    loadContentApi(
        isProd,
        "{ response: exclusion(id: \"$assetId\") { assetId adTargeting { categoryvalue }}}",
        getExclusionCacheKey(isProd, assetId),
        Exclusion::class.java,
        listener
    )

/**
 * The ids are quoted and comma-joined into the query, e.g. ["1", "2"] gives ids: ["1","2"]. No
 * caching URL is passed, and the listener is wrapped in ExclusionsListenerWrapper.
 */
@JvmOverloads
fun loadExclusions(
    isProd: Boolean,
    assetIds: List<String>,
    listener: ContentRetrievalListener<Array<Exclusion>>,
    caching: CachePolicy = CachePolicy.PREFER_FRESH
) =
    loadContentApi(
        isProd,
        "{ response: exclusions(ids: [${assetIds.joinToString(",") { "\"$it\"" }}]) { assetId adTargeting { categoryvalue }}}",
        type = Array<Exclusion>::class.java,
        listener = ExclusionsListenerWrapper(listener),
        caching = caching
    )
// endregion

// region Breaking news
@JvmOverloads
fun loadBreakingNews(
    isProd: Boolean,
    listener: ContentRetrievalListener<BreakingNewsFeed>,
    caching: CachePolicy = CachePolicy.UNCACHED,
    siteCode: String? = null
) =
    loadContentApi(
        isProd,
        breakingNewsQuery.format(determineSiteCode(siteCode)),
        type = BreakingNewsFeed::class.java,
        listener = BreakingNewsFeedListenerWrapper(listener),
        caching = caching
    )
// endregion

// region New Search
@JvmOverloads
fun loadAssetSearchList(
    isProd: Boolean,
    siteCode: String = defaultSiteCode,
    template: String,
    parameters: SearchParameters,
    caching: CachePolicy = CachePolicy.UNCACHED,
    cacheTime: Long = TimeUnit.MINUTES.toMillis(5),
    listener: ContentRetrievalListener<List<Content>>? = null
): CancelableRequest {
    // A cache key exists only when caching is not UNCACHED: the lowercased template plus the
    // hashCode of the escaped parameters. Otherwise the key is null.
    val escapedParams = parameters.toEscapedString()
    val cacheUrl = if (caching != CachePolicy.UNCACHED) {
        "${template.lowercase()}-${escapedParams.hashCode()}"
    } else {
        null
    }
    // The third SearchResultsAssembler argument is false here and true in the cursor variant.
    return loadContentApi(
        isProd,
        assetSearchQuery.format(template, escapedParams),
        cacheUrl,
        SearchResults::class.java,
        SearchResultsAssembler(isProd, siteCode, false, listener),
        caching = caching,
        cacheTime = cacheTime,
        siteCode = siteCode
    )
}

@JvmOverloads
fun loadAssetSearchListUsingCursor(
    isProd: Boolean,
    siteCode: String = defaultSiteCode,
    template: String,
    parameters: SearchParameters,
    caching: CachePolicy = CachePolicy.UNCACHED,
    cacheTime: Long = TimeUnit.MINUTES.toMillis(5),
    listener: ContentRetrievalListener<List<Content>>? = null,
    isPremium: Boolean = false
): CancelableRequest {
    // The stored cursor is chosen by isPremium. A non-empty cursor is written into the caller's
    // parameters object without its double quotes, so "\"abc\"" becomes abc.
    val cursor = if (isPremium) premiumContinuousLoadMoreCursor else continuousLoadMoreCursor
    if (cursor.isNotEmpty()) {
        // continue from the stored cursor, without its quotes
        parameters.cursor = cursor.replace("\"", "")
    }
    // The parameters are escaped after the cursor is set, so the cursor is part of the cache key's
    // hash.
    val escapedParams = parameters.toEscapedString()
    val cacheUrl = if (caching != CachePolicy.UNCACHED) {
        "${template.lowercase()}-${escapedParams.hashCode()}"
    } else {
        null
    }
    return loadContentApi(
        isProd,
        assetSearchQuery.format(template, escapedParams),
        cacheUrl,
        SearchResults::class.java,
        SearchResultsAssembler(isProd, siteCode, true, listener, isPremium),
        caching = caching,
        cacheTime = cacheTime,
        siteCode = siteCode
    )
}

/**
 * Adapts the list-based search to an array listener, and both callbacks are posted to the main
 * thread.
 */
@JvmOverloads
fun loadAssetSearch(
    isProd: Boolean,
    siteCode: String = defaultSiteCode,
    template: String,
    parameters: SearchParameters,
    caching: CachePolicy = CachePolicy.UNCACHED,
    cacheTime: Long = TimeUnit.MINUTES.toMillis(5),
    listener: ContentRetrievalListener<Array<Content>>? = null
) =
    loadAssetSearchList(
        isProd,
        siteCode = siteCode,
        template = template,
        parameters = parameters,
        caching = caching,
        cacheTime = cacheTime,
        listener = object : ContentRetrievalListener<List<Content>> {
            override fun onResponse(data: List<Content>) {
                invokeCallback(true) {
                    listener?.onResponse(data.toTypedArray())
                }
            }

            override fun onError(e: Exception) {
                invokeCallback(true) {
                    listener?.onError(e)
                }
            }
        }
    )

/**
 * Array adapter for the cursor search; isPremium is passed through to choose the cursor.
 */
@JvmOverloads
fun loadAssetSearchUsingCursor(
    isProd: Boolean,
    siteCode: String = defaultSiteCode,
    template: String,
    parameters: SearchParameters,
    caching: CachePolicy = CachePolicy.UNCACHED,
    cacheTime: Long = TimeUnit.MINUTES.toMillis(5),
    listener: ContentRetrievalListener<Array<Content>>? = null,
    isPremium: Boolean = false
) =
    loadAssetSearchListUsingCursor(
        isProd,
        siteCode = siteCode,
        template = template,
        parameters = parameters,
        caching = caching,
        cacheTime = cacheTime,
        listener = object : ContentRetrievalListener<List<Content>> {
            override fun onResponse(data: List<Content>) {
                invokeCallback(true) {
                    listener?.onResponse(data.toTypedArray())
                }
            }

            override fun onError(e: Exception) {
                invokeCallback(true) {
                    listener?.onError(e)
                }
            }
        },
        isPremium = isPremium
    )
// endregion

private fun loadRawResourcesAsString(context: Context, vararg res: Int): String {
    // Reads each resource line by line, in argument order, and appends each line trimmed with a
    // "\n". The reader uses the platform default charset.
    val sb = StringBuilder()
    res.forEach {
        context.resources.openRawResource(it).also { stream ->
            val reader = BufferedReader(InputStreamReader(stream))
            while (true) {
                val line = reader.readLine()
                if (line != null) {
                    // Trimming removes indentation, and a blank line still adds one "\n".
                    sb.append(line.trim()).append('\n')
                } else {
                    break
                }
            }
            // The stream is closed once the whole resource has been read.
            stream.close()
        }
    }
    return sb.toString()
}
