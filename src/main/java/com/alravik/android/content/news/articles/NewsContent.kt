/*
 * Holds news-content state in one singleton: promo URL patterns, the navigation config, cached
 * content files, saved article ids, and the Taboola and newsletter network calls. Navigation is
 * parsed from a raw map by parseRawNav and then served from navConfig, so later getNavigation
 * calls return the stored value. Network calls share one lazily created Retrofit
 * NewsContentService. Suspend variants switch to dispatcher and submit a RetrofitRequest, while
 * the @JvmStatic callback variants build a CachingRetrofitRequest and record it in
 * ContentRetriever.lastRequest.
 */
package com.alravik.android.content.news.articles

import android.content.Context
import android.util.Log

import com.alravik.android.content.CancelableRequest
import com.alravik.android.content.Parser
import com.alravik.android.content.Transformer
import com.alravik.android.content.nav.entities.Navigation
import com.alravik.android.content.nav.impl.NavigationImpl
import com.alravik.android.content.news.articles.entities.Article
import com.alravik.android.content.news.articles.entities.Content
import com.alravik.android.content.news.articles.entities.NewsletterPublicationResponse
import com.alravik.android.content.news.articles.entities.TaboolaRecommendation
import com.alravik.android.content.news.articles.impl.ArticleImpl
import com.alravik.android.content.news.articles.impl.ContentAnnotation
import com.alravik.android.content.news.articles.impl.NewsLettersResponse
import com.alravik.android.content.news.articles.impl.NewsletterSubscriptionRequest
import com.alravik.android.content.utils.prefs.PreferencesManager
import com.alravik.android.core_networking.CachingRetrofitRequest
import com.alravik.android.core_networking.ContentRetrievalListener
import com.alravik.android.core_networking.ContentRetriever
import com.alravik.android.core_networking.ContentRetriever.CachePolicy
import com.alravik.android.core_networking.RetrofitRequest
import com.alravik.android.exceptions.InvalidEntityException
import com.alravik.android.utils.CancelableFutureTask
import com.alravik.android.utils.maybeAddCancelableMainThreadRequest

import java.io.File
import java.util.regex.Pattern

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

import retrofit2.Call
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.HeaderMap
import retrofit2.http.POST
import retrofit2.http.Url

object NewsContent {
    private const val IN_DEPTH_PATH = "/in-depth/"

    /**
     * Null until setPromoUrlPatterns runs; isPromoContent returns false while it is null.
     */
    private var promoUrlPatterns: Array<Pattern?>? = null
    private var rawConfigLoaded = false

    /**
     * Guards the lateinit newsContentService, and both initializers check it. The flag is set
     * inside also after create() returns, so a failing create leaves it false and a later call
     * tries again.
     */
    private var newsContentServiceInitialized = false
    private lateinit var newsContentService: NewsContentService

    /**
     * The only place in this object that pairs Content with ContentAnnotation in Parser.
     */
    @JvmStatic
    fun init() {
        Parser.addAnnotation(Content::class.java, ContentAnnotation::class.java)
    }

    @JvmStatic
    fun setPromoUrlPatterns(patterns: Array<String>) {
        // Replaces any previous patterns. Each string is compiled as a regex, so an invalid one
        // makes Pattern.compile throw PatternSyntaxException.
        promoUrlPatterns = arrayOfNulls(patterns.size)
        for (i in promoUrlPatterns!!.indices) {
            promoUrlPatterns!![i] = Pattern.compile(patterns[i])
        }
    }

    @JvmStatic
    fun isPromoContent(url: String?): Boolean {
        if (url != null && promoUrlPatterns != null) {
            for (pattern in promoUrlPatterns!!) {
                if (pattern!!.matcher(url).find()) {
                    return true
                }
            }
        }
        return false
    }

    @JvmStatic
    fun isInDepthContent(url: String?): Boolean {
        // Compiles the pattern again on every call.
        return url != null && Pattern.compile(IN_DEPTH_PATH).matcher(url).find()
    }

    @JvmStatic
    fun createPromo(url: String?, shortHeadline: String?, assetId: String?): Article {
        return ArticleImpl(url, shortHeadline, assetId)
    }

    /**
     * Used by the suspend functions and takes Retrofit from getRetrofitInstance(context). Only the
     * first call across both initializers creates the service, and later calls keep that instance.
     */
    internal fun initNewsContentService(context: Context) {
        if (!newsContentServiceInitialized) newsContentService =
            ContentRetriever.getRetrofitInstance(context)
                .create(NewsContentService::class.java).also {
                    newsContentServiceInitialized = true
                }
    }

    /**
     * Used by the callback paths and calls getRetrofit() without a context. Whichever initializer
     * runs first decides which Retrofit instance backs the shared service.
     */
    private fun getNewsContentService(): NewsContentService {
        if (!newsContentServiceInitialized) newsContentService =
            ContentRetriever.getRetrofit().create(NewsContentService::class.java).also {
                newsContentServiceInitialized = true
            }
        return newsContentService
    }

    // region nav
    @JvmStatic
    fun getNavigation(context: Context, resId: Int): Navigation = getNavigation(context, resId, null)

    /**
     * True once navConfig is assigned by either setNavConfig or parseRawNav. JvmName gives Java
     * callers isConfigLoaded().
     */
    @get:JvmName("isConfigLoaded")
    val isConfigLoaded get() = ::navConfig.isInitialized

    private var navConfigUrl: String? = null

    @JvmStatic
    fun setNavConfigUrl(nav: String?) {
        navConfigUrl = nav
    }

    /**
     * Set only by parseRawNav. Because setNavConfig leaves it false, the next getNavigation still
     * parses the raw file and overwrites the config that was set.
     */
    @JvmStatic
    private var navConfigInitialized = false

    /**
     * Passed with resId to ContentRetriever.getUntyped as the source of the raw navigation map.
     */
    @JvmStatic
    fun getNavConfigFileName() = "/nav_config.js"

    private lateinit var navConfig: Navigation

    @JvmStatic
    fun setNavConfig(config: Navigation) {
        navConfig = config
    }

    @JvmStatic
    fun getNavigation(context: Context, resId: Int, navigationTransformer: Transformer<Navigation, Navigation>?): Navigation =
        getNavigation(context, resId, navigationTransformer, true)

    /**
     * Adapts a raw-map listener to a Navigation listener. It parses the map, then reports the
     * stored navConfig. On InvalidEntityException it deletes the file at filename, when one is
     * given, before reporting the error.
     */
    private class ListenerWrapper(var innerListener: ContentRetrievalListener<Navigation>?, var filename: String?, var navigationTransformer: Transformer<Navigation, Navigation>?) : ContentRetrievalListener<Map<String, Any>> {
        override fun onResponse(data: Map<String, Any>) {
            try {
                parseRawNav(data, navigationTransformer)
                // Sends navConfig, just written by parseRawNav, so the listener receives the
                // transformed navigation rather than the raw parse.
                innerListener?.onResponse(navConfig)
            } catch (e: InvalidEntityException) {
                handleNavError(e)
            }
        }

        override fun onError(e: Exception) {
            innerListener?.onError(e)
        }

        private fun handleNavError(e: Exception) {
            // A failed delete is only logged, and the error is still passed on.
            if (filename != null && !File(filename!!).delete()) {
                Log.d("ApplicationConfig", "Failed to delete local file after parse error")
            }
            innerListener?.onError(e)
        }
    }

    /**
     * Parses at most until one parse succeeds. If parsing throws, the flag stays false and the
     * next call tries again.
     */
    @JvmStatic
    @Throws(InvalidEntityException::class)
    fun getNavigation(context: Context, resId: Int, navigationTransformer: Transformer<Navigation, Navigation>?, useCache: Boolean): Navigation {
        if (!navConfigInitialized) {
            parseRawNav(ContentRetriever.getUntyped(context, getNavConfigFileName(), resId), navigationTransformer)
        }

        return navConfig
    }

    @Throws(InvalidEntityException::class)
    private fun parseRawNav(untyped: Map<String, Any?>?, navigationTransformer: Transformer<Navigation, Navigation>?) {
        // Jackson maps the untyped map onto NavigationImpl with Parser's shared ObjectMapper.
        val navigation = Parser.getObjectMapper().convertValue(untyped, NavigationImpl::class.java)
        // A transformer returning null rejects the navigation with InvalidEntityException, leaving
        // the previous navConfig and both flags unchanged.
        navConfig = if (navigationTransformer != null) {
            navigationTransformer.transform(navigation) ?: throw InvalidEntityException("navigation rejected")
        } else {
            navigation
        }
        // The flags are set only after navConfig is assigned, so a rejected or failed parse never
        // marks the config loaded.
        rawConfigLoaded = true
        navConfigInitialized = true
    }
    // endregion

    @JvmStatic
    fun getContentFile(path: String): Array<Any> = ContentRetriever.getCachedObject(path, Array<Any>::class.java)!!

    @JvmStatic
    fun putContentFile(path: String?, contents: Array<Content?>?, writeToDisk: Boolean) {
        // The parameters are nullable for Java callers, but a null path or contents throws
        // NullPointerException here.
        ContentRetriever.putCachedObject(path!!, contents!!, writeToDisk)
    }

    @JvmStatic
    fun saveAssetIds(context: Context?, assetIds: List<String?>?) {
        PreferencesManager.setSavedArticleIds(context, assetIds)
    }

    @JvmStatic
    fun getAssetIds(context: Context?): List<String> = PreferencesManager.getSavedArticleIds(context)

    /**
     * Runs on dispatcher, makes sure the service exists for this context, and submits an anonymous
     * RetrofitRequest whose performRequest calls the matching suspend service method. Its max age
     * is 29 × 60 × 1000 = 1,740,000 ms.
     */
    suspend fun loadTaboolaRecommendation(context: Context, url: String): Result<TaboolaRecommendation> = withContext(dispatcher) {
        initNewsContentService(context)
        val request = object : RetrofitRequest<TaboolaRecommendation>(
            url = url,
            cachePolicy = CachePolicy.PREFER_FRESH,
            cacheMaxAge = 29 * 60 * 1000L
        ) {
            override suspend fun performRequest(url: String, headers: Map<String, String>, body: Any?): Response<TaboolaRecommendation> =
                newsContentService.loadTaboolaRecommendation(url, headers)
        }
        request.submit()
    }

    suspend fun invokeTaboolaAction(context: Context, url: String): Result<Void> = withContext(dispatcher) {
        initNewsContentService(context)
        // Uses RetrofitRequest's default cache settings.
        val request = object : RetrofitRequest<Void>(url = url) {
            override suspend fun performRequest(url: String, headers: Map<String, String>, body: Any?): Response<Void> =
                newsContentService.invokeTaboolaAction(url, headers)
        }
        request.submit()
    }

    suspend fun subscribeToNewsLetter(context: Context, url: String, subscriptionRequest: NewsletterSubscriptionRequest): Result<NewsletterPublicationResponse> = withContext(dispatcher) {
        initNewsContentService(context)
        // UNCACHED with a max age of 0: the subscription POST is neither served from nor stored in
        // cache (the policy for ObjectCache, the headers for the HTTP cache).
        val headers = CachePolicy.UNCACHED.getRequestHeaders(0L)
        val request = object : RetrofitRequest<NewsletterPublicationResponse>(url = url, body = subscriptionRequest, cachePolicy = CachePolicy.UNCACHED, headers = headers) {
            override suspend fun performRequest(url: String, headers: Map<String, String>, body: Any?): Response<NewsletterPublicationResponse> =
                newsContentService.subscribe(url, headers, body)
        }
        request.submit()
    }

    suspend fun loadNewsLetters(context: Context, url: String): Result<NewsLettersResponse> = withContext(dispatcher) {
        initNewsContentService(context)
        // The headers argument is ignored, so no cache or request headers reach this GET.
        val request = object : RetrofitRequest<NewsLettersResponse>(url = url) {
            override suspend fun performRequest(url: String, headers: Map<String, String>, body: Any?): Response<NewsLettersResponse> =
                newsContentService.loadNewsLetters(url)
        }
        request.submit()
    }

    /**
     * Read on each suspend call, so replacing it affects only later calls.
     */
    var dispatcher: CoroutineDispatcher = Dispatchers.IO

    @JvmStatic
    fun loadTaboolaRecommendation(url: String, listener: ContentRetrievalListener<TaboolaRecommendation>?): CancelableRequest {
        val newRequest = maybeAddCancelableMainThreadRequest(ContentRetriever.retrofitInitializer, ContentRetriever.lastRequest
        ) { loadTaboolaRecommendationInternal(url, listener) }
        // Stored as lastRequest only when it is a CancelableFutureTask; otherwise lastRequest is
        // cleared. The next call's maybeAddCancelableMainThreadRequest receives this value.
        ContentRetriever.lastRequest = if (newRequest is CancelableFutureTask) newRequest else null
        return newRequest
    }

    private fun loadTaboolaRecommendationInternal(url: String, listener: ContentRetrievalListener<TaboolaRecommendation>?): CancelableRequest {
        // The header max age is in seconds (29 × 60 = 1740), while withCaching takes milliseconds
        // (1,740,000). Both mean 29 minutes and must change together.
        val call: Call<TaboolaRecommendation> = getNewsContentService().loadTaboolaRecommendationJava(url, CachePolicy.PREFER_FRESH.getRequestHeaders(29 * 60L))
        return CachingRetrofitRequest.BasicBuilder(url, call).withCaching(CachePolicy.PREFER_FRESH, 29 * 60 * 1000L).withListener(listener).build().submit()
    }

    @JvmStatic
    fun invokeTaboolaAction(url: String): CancelableRequest {
        val newRequest = maybeAddCancelableMainThreadRequest(ContentRetriever.retrofitInitializer, ContentRetriever.lastRequest) {
            invokeTaboolaActionInternal(url)
        }
        ContentRetriever.lastRequest = if (newRequest is CancelableFutureTask) newRequest else null
        return newRequest
    }

    private fun invokeTaboolaActionInternal(url: String): CancelableRequest {
        // No caching for the action call: UNCACHED with zero age for both the request headers and
        // the response cache.
        val call: Call<Void> = getNewsContentService().invokeTaboolaActionJava(url, CachePolicy.UNCACHED.getRequestHeaders(0L))
        return CachingRetrofitRequest.BasicBuilder(url, call).withCaching(CachePolicy.UNCACHED, 0L).build().submit()
    }

    interface NewsContentService {
        @GET
        fun loadTaboolaRecommendationJava(@Url url: String, @HeaderMap headers: Map<String, String>): Call<TaboolaRecommendation>

        @GET
        fun invokeTaboolaActionJava(@Url url: String, @HeaderMap headers: Map<String, String>): Call<Void>

        @GET
        suspend fun loadNewsLetters(@Url url: String): Response<NewsLettersResponse>

        @GET
        suspend fun loadTaboolaRecommendation(@Url url: String, @HeaderMap headers: Map<String, String>): Response<TaboolaRecommendation>

        @GET
        suspend fun invokeTaboolaAction(@Url url: String, @HeaderMap headers: Map<String, String>): Response<Void>

        @POST
        suspend fun subscribe(@Url url: String, @HeaderMap headers: Map<String, String>, @Body subscriptionRequest: Any?): Response<NewsletterPublicationResponse>
    }
}
