/*
 * Builds a front-page module of personalized content and fills it from one source chosen by its
 * config and remote config: a recommendations API, a front loaded by headline id, a templated
 * asset search for followed topics, or a video/photo search or popular-articles request. Each
 * source's listener calls back into setContent or onError. These filter the results, cap them at
 * maxContent, record their ids in shared sets and push the list into the PersonalizeContentView
 * once setView has attached it. The companion-object id sets are shared by every instance and move
 * from outgoing to incoming when a module is built for a different navigation front. update
 * reloads only YOUR_TOPICS modules, and only when the followed tags differ from the configured
 * search tags.
 */
package com.alravik.android.news.features.front.modules

import android.content.Context
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import com.alravik.android.common.ui.view.ModuleDivider
import com.alravik.android.configuration.entities.AdditionalTopicsContentConfig
import com.alravik.android.configuration.entities.FollowableTopicConfig
import com.alravik.android.configuration.entities.PersonalizeModuleType
import com.alravik.android.content.CancelableRequest
import com.alravik.android.content.news.FollowedTopic
import com.alravik.android.content.news.articles.defaultSiteCode
import com.alravik.android.content.news.articles.determineSiteCode
import com.alravik.android.content.news.articles.loadAssetSearch
import com.alravik.android.content.news.articles.loadFront
import com.alravik.android.content.news.articles.entities.Content
import com.alravik.android.content.news.articles.entities.ContentFeed
import com.alravik.android.content.news.articles.impl.ArticleImpl
import com.alravik.android.content.news.articles.impl.contentapi.SearchParameters
import com.alravik.android.core_networking.ContentRetrievalListener
import com.alravik.android.core_networking.ContentRetriever
import com.alravik.android.data_rec_ai.models.PremiumFilter
import com.alravik.android.data_rec_ai.models.RecAiFront
import com.alravik.android.euclid_repository.impl.ContentRepository
import com.alravik.android.euclid_repository.parsely.related.RelatedContentRepository
import com.alravik.android.euclid_repository.tracking.usertracking.RealmDb
import com.alravik.android.extensions.findActivity
import com.alravik.android.news.core.entities.content.fronts.modules.Module
import com.alravik.android.news.features.base.news.SectionNewsListFragment
import com.alravik.android.news.features.base.utils.loadAdditionalTopicsContent
import com.alravik.android.news.features.base.view.Front
import com.alravik.android.news.features.base.view.PersonalizeContentView
import com.alravik.android.news.features.configuration.ApiEnvironmentManager
import com.alravik.android.news.features.configuration.ApplicationConfiguration
import com.alravik.android.news.features.configuration.RecommendationsApis
import com.alravik.android.news.features.configuration.RemoteConfig
import com.alravik.android.news.features.configuration.impl.PersonalizeModuleConfig
import com.alravik.android.news.features.local_storage.PreferencesManager
import com.alravik.android.news.features.popular.GetPopularArticlesUsecase
import com.alravik.android.subscriptions.SubscriptionManager
import java.lang.ref.WeakReference
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import timber.log.Timber

/**
 * feedContentIds holds ids already shown in the surrounding feed; YOUR_TOPICS results drop them,
 * and the followed-topics search can exclude them. shimmer keeps an empty module from being
 * collapsed while a placeholder is showing.
 */
class PersonalizeModule(
    context: Context,
    val config: PersonalizeModuleConfig,
    private val feedContentIds: Set<String>,
    val refresh: Boolean,
    var shimmer: Boolean = false,
    val navModuleName: String,
    private val relatedContentRepository: RelatedContentRepository,
    private val backgroundDispatcher: CoroutineDispatcher,
    private val mainDispatcher: CoroutineDispatcher,
    private val getPopularArticlesUsecase: GetPopularArticlesUsecase,
    val cst: String?
) : Front.FrontModule() {

    /**
     * Stays null until setView attaches a view, so results that arrive earlier are only stored in
     * contents and drawn when setView calls updateViewContents.
     */
    private var personalizeView: PersonalizeContentView? = null
    /**
     * Applied to the view only in updateViewContents, and only when there is content to show.
     */
    private var followableTopicsConfig: FollowableTopicConfig? = null
    /**
     * Only the followed-topics asset search is stored here, so a new one can cancel the one still
     * pending; setContent and onError clear it.
     */
    private var request: CancelableRequest? = null
    /**
     * Replaced on every setContent; itemTypes, by contrast, is cleared only in update.
     */
    private var contents:MutableList<Content> = mutableListOf()
    // view types of the shown items, passed to the view together with the contents
    private var itemTypes:MutableList<Int> = mutableListOf()

    /**
     * The default is overwritten in init from app config before the first load, because request
     * sizes and the cap in setContent read this value.
     */
    private var maxContent = 40
    private val sectionLink = config.sectionLink
    private val numberedCards = config.numberedCards
    private val moduleType = config.type
    private val contentType = config.contentType
    private val title = config.title
    private val url = config.url
    private var topic: FollowedTopic? = config.topic
    private val searchTemplate: String? = config.searchTemplate
    private val searchParameters: SearchParameters? = config.searchParameters
    val analyticsTag = config.analyticsTag

    init {
        // Rotates the shared exclusion sets when the module belongs to a different front than the
        // last one built. For example, the first module on front A sees null != "A", so incoming
        // becomes the still-empty outgoing set; later modules on A keep adding to the same
        // outgoing sets; the first module on front B then reads A's collected ids as incoming.
        if(frontName != navModuleName) {
            incomingExcludeIds = outgoingExcludeIds
            outgoingExcludeIds = mutableMapOf()
            incomingTopicsExcludeIds = outgoingTopicsExcludeIds
            outgoingTopicsExcludeIds = mutableSetOf()
            frontName = navModuleName
        }
        // Must run before loadPopularContent, which uses maxContent both as a request size and as
        // the cap.
        this.maxContent = ApplicationConfiguration.getAppConfig().numPersonalizedModuleResultsToDisplayInArticlePager
        loadPopularContent(
            context,
            refresh,
            config.headlineId,
            ApplicationConfiguration.getAppConfig(context).recAiBaseUrl
        )
    }

    /*
    * Updates personalize module contents
    * add any followed tags as search parameter and load show new contents */
    override fun update(context: Context) {
        // Returns early only when the followed tag ids and the configured search tag ids hold the
        // same ids in any order, including when both are empty. Followed [a,b] with search [b,a]
        // returns; followed [a,b,c] with search [a,b] gives deletions [c], so the module reloads
        // with [a,b,c]. Followed [a] with search [] also reloads, because the first condition
        // fails.
        if (moduleType == PersonalizeModuleType.YOUR_TOPICS) {
            val followedTopicsList = PreferencesManager.getFollowedTopicsList(context)
            val tagIds = followedTopicsList.map { it.id }
            val searchParams = config.searchParameters
            val searchTagIds: List<String> = searchParams?.tagIds ?: emptyList()
            if (searchTagIds.isNotEmpty() || tagIds.isEmpty()) {
                val additions = searchTagIds.filter { !tagIds.contains(it) }
                if(additions.isEmpty()) {
                    val deletions = tagIds.filter { !searchTagIds.contains(it) }
                    if (deletions.isEmpty() && (tagIds.isNotEmpty() || searchTagIds.isEmpty())) {
                        return
                    }
                }
            }
            // The new tag ids go into the config's search parameters before the reload, so the
            // asset search below queries the current followed topics.
            config.searchParameters?.tagIds = tagIds
            // Item types are cleared here so the reload starts with an empty list and does not
            // append to types left from the previous result.
            itemTypes.clear()
            loadPopularContent(
                context,
                refresh,
                config.headlineId,
                ApplicationConfiguration.getAppConfig(context).recAiBaseUrl
            )
        }
    }

    /**
     * Returns null until setView has attached a PersonalizeContentView.
     */
    override fun getView(container: ViewGroup): View? {
        return personalizeView
    }

    /**
     * Views that are not a PersonalizeContentView are ignored. Otherwise the view is configured
     * and at once populated with whatever contents have loaded so far, so a result that arrived
     * before the view existed is not lost.
     */
    fun setView(view: View, sectionNewsListClickListener: SectionNewsListFragment.SectionNewsListClickListener) {
        if (view is PersonalizeContentView) {
            personalizeView = view
            var isTrending = false
            personalizeView?.run{
                setTitle(this@PersonalizeModule.title)
                if(moduleType == PersonalizeModuleType.YOUR_TOPICS) {
                    this.setClickableViews(sectionNewsListClickListener)
                }
                // Popular text content is drawn in trending style; the same condition makes
                // setContent add item type 5 per item.
                if ((moduleType == PersonalizeModuleType.POPULAR_CONTENT) &&
                    (contentType == Content.ContentType.TEXT)) {
                    this.showTrendingViews()
                    isTrending = true
                }
                setAnalyticsTag(this@PersonalizeModule.analyticsTag)
                this.cst = this@PersonalizeModule.cst
            }
            // With nothing loaded yet this hides the view, unless shimmer is set.
            updateViewContents(false, isTrending)
        }
    }

    /**
     * Loads the contents for populating the view, depending on the module configuration:
     * recommendations for the user, a front by headline id, an asset search with the
     * configured template, or popular articles / recent videos or photos otherwise.
     */
    private fun loadPopularContent(context: Context, refresh: Boolean, headlineId: String, baseUrl: String) {
        // A refresh bypasses cached content; otherwise a fresh copy is preferred.
        val cachePolicy = if (refresh) ContentRetriever.CachePolicy.REFRESH else ContentRetriever.CachePolicy.PREFER_FRESH

        // The recommendations path is used only when remote config selects a source other than
        // NORMAL; with NORMAL a RECOMMENDED_FOR_YOU module falls through to the headline, search
        // or popular branches below.
        if (moduleType == PersonalizeModuleType.RECOMMENDED_FOR_YOU &&
            RemoteConfig.recommendationsApiSource != RecommendationsApis.NORMAL) {
            // Without a LifecycleOwner context, nothing is loaded and the module stays empty.
            val lifecycleScope = (context as? LifecycleOwner)?.lifecycleScope ?: return
            val handler = CoroutineExceptionHandler { _, exception -> Timber.e(exception) }
            // A missing anonymous id is sent as an empty string.
            val id = SubscriptionManager.getAnonymousId(context) ?: ""
            // Runs on the background dispatcher; any exception is logged instead of being thrown.
            lifecycleScope.launch(backgroundDispatcher + handler) {
                when (RemoteConfig.recommendationsApiSource) {
                    RecommendationsApis.PARSE_LY -> {
                        // setContent touches the view, so the Parse.ly result is handed over on
                        // the main dispatcher.
                        relatedContentRepository.getByUuid(id).run {
                            withContext(mainDispatcher) {
                                setContent(this@run.toTypedArray())
                            }
                        }
                    }
                    // The Rec AI request asks for up to maxContent items, premium-only or
                    // premium-excluded depending on config; results come back through the list
                    // listener.
                    RecommendationsApis.GOOGLE_REC_AI -> {
                        val listener = PersonalizeContentListRetrievalListener(this@PersonalizeModule)
                        val premiumFilter = if (config.premiumOnly) PremiumFilter.PremiumOnly else PremiumFilter.ExcludePremium
                        val request = RecAiFront.Request(defaultSiteCode, id, premiumFilter, maxContent)

                        ContentRepository.getFrontRecommendedForYou(
                            context,
                            request,
                            listener,
                            ApiEnvironmentManager.isProduction(context),
                            baseUrl
                        )
                    }
                    else ->{ }
                }
            }
        }
        else if (headlineId != ""){
            // Loads the front whose id is the headline id plus "_mobile", so "abc" requests
            // "abc_mobile".
            val production = ApiEnvironmentManager.isProduction(context)

            loadFront(
                production,
                headlineId + "_mobile",
                PersonalizeContentFeedRetrievalListener(this),
                null,
                cachePolicy,
                300000L,
                null,
                false)
        }
        else if (searchTemplate != null && searchParameters != null) {
            // The templated search path; it is used for YOUR_TOPICS and any other module type that
            // has both a search template and search parameters.
            val appConfig = ApplicationConfiguration.getAppConfig(context)

            // Exclusion applies only when the feature is enabled and the parameters already carry
            // an excludedAssets list. The list is replaced with feed ids plus viewed ids, without
            // duplicates: feed {a,b} and viewed [b,c] give [a,b,c].
            if (appConfig.contentApiFeatures.excludeAssetIds && searchParameters.excludedAssets != null) {
                val viewedIds = RealmDb.viewedContentIdStrings()
                searchParameters.excludedAssets = (feedContentIds + viewedIds).distinct()
            }

            val followedTopicsList = PreferencesManager.getFollowedTopicsList(context)
            val containsFollowedTopics = followedTopicsList.isNotEmpty()

            // With no followed topics, no search runs. A single empty ArticleImpl with item type 3
            // is shown instead, and showSuggestedTopics keeps the view visible.
            if (moduleType == PersonalizeModuleType.YOUR_TOPICS && !containsFollowedTopics) {
                contents.clear()
                contents.add(ArticleImpl())
                itemTypes.add(3)
                updateViewContents(true, false)
            } else {
                // A search still pending from an earlier load is cancelled so its late result
                // cannot overwrite this one.
                request?.cancel()
                // The listener may top up short results with extra topic content.
                // additionalTopicsContentConfig must be present in app config, or the !! throws
                // here.
                request = loadAssetSearch(
                    ApiEnvironmentManager.isProduction(context),
                    defaultSiteCode,
                    searchTemplate,
                    searchParameters,
                    cachePolicy,
                    listener = YourTopicsContentRetrievalListener(
                        followedTopicsList,
                        appConfig.numFollowTopicResultsToDisplay,
                        appConfig.additionalTopicsContentConfig!!,
                        maxContent,
                        ::setContent,
                        ::onError,
                        context,
                        backgroundDispatcher,
                        mainDispatcher
                    )
                )
            }
        }
        else{
            // Videos or photos come from a site-wide asset search for maxContent items no older
            // than "2d". The divider color is set here only if a view is already attached;
            // updateViewContents sets it again later.
            if((contentType == Content.ContentType.VIDEO) or (contentType == Content.ContentType.PHOTOS)) {
                personalizeView?.apply { setDividerColor(ModuleDivider.Color.get(Module.KnownId.Recommended)) }
                loadAssetSearch(
                    ApiEnvironmentManager.isProduction(context),
                    defaultSiteCode,
                    "asset_by_ssts",
                    SearchParameters(
                        contentTypes = listOf(contentType.canonicalName),
                        size = maxContent,
                        siteCodes = listOf(determineSiteCode(defaultSiteCode)),
                        noOlderThan = "2d"
                    ),
                    cachePolicy,
                    listener = PersonalizeContentRetrievalListener(this)
                )
            }
            else {
                // The context must be a LifecycleOwner on this path; the cast throws otherwise.
                getPopularArticlesUsecase.launchRequest(
                    context as LifecycleOwner,
                    ApiEnvironmentManager.isProduction(context),
                    PersonalizeContentListRetrievalListener(this),
                    cachePolicy,
                    siteCode = defaultSiteCode
                )
            }
        }
    }

    /**
     * The Module id chosen here only selects the divider color; the trending flag takes precedence
     * over the module type.
     */
    private fun updateViewContents(showSuggestedTopics: Boolean = false, isTrending: Boolean = false) {
        personalizeView?.apply {
            val id: Module.Id? = if (isTrending) {
                Module.KnownId.Trending
            } else {
                when (moduleType) {
                    PersonalizeModuleType.YOUR_TOPICS -> Module.KnownId.YourTopics
                    PersonalizeModuleType.RECOMMENDED_FOR_YOU -> Module.KnownId.YourTopics
                    PersonalizeModuleType.BECAUSE_YOU_READ -> Module.KnownId.MoreStories
                    PersonalizeModuleType.POPULAR_CONTENT -> Module.KnownId.Recommended
                    else -> null
                }
            }
            // An empty result collapses the view, unless a shimmer placeholder is showing or
            // suggested topics are being shown.
            if (contents.isEmpty() && !showSuggestedTopics) {
                // only hide if not loading via shimmer
                if(!shimmer) hideLayout()
            } else {
                // Restores the height that hideLayout set to zero, so a module hidden by an
                // earlier empty result can reappear.
                layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT
                showContents(contents, itemTypes, topic, true, config.numberedCards,
                    config.sectionLink, config.viewAllFront, isTrending)

                // With a topic, its display name is appended to the title: title "More on" and
                // topic "Tech" give "More on Tech".
                topic?.let {
                    setTitle("${this@PersonalizeModule.title} ${it.displayName}")
                } ?: run {
                    setTitle(this@PersonalizeModule.title)
                }

                followableTopicsConfig?.let {
                    this.setFollowableTopic(it)
                }

                requestLayout()
            }
            // Set on both branches; for module types not listed above, id is null.
            setDividerColor(ModuleDivider.Color.get(id))
        }
    }

    /**
     * Collapses the view to zero height and clears its title; the view itself stays in the layout.
     */
    private fun hideLayout() {
        personalizeView?.apply {
            setTitle("")
            layoutParams.height = 0
            requestLayout()
        }
    }

    /**
     * Common sink for all listeners. It filters the data for YOUR_TOPICS, copies up to maxContent
     * items into contents with one item type each, appends a trailing item type, records ids in
     * the shared sets, then shows or hides the view. includesAdditionalContent marks date-sorted
     * topped-up results.
     */
    @Suppress("MemberVisibilityCanBePrivate")
    internal fun setContent(data: Array<Content>, includesAdditionalContent: Boolean = false) {
        request = null
        var filteredContent: MutableList<Content> = mutableListOf()
        if (moduleType == PersonalizeModuleType.YOUR_TOPICS) {
            // YOUR_TOPICS drops items already in the feed, already viewed, or already claimed by
            // topic modules on the previous front.
            filteredContent = data.filter { content ->
                !feedContentIds.contains(content.id) &&
                !RealmDb.isViewed(content.id) &&
                !incomingTopicsExcludeIds.contains(content.id)}.toMutableList()
        }
        contents.clear()
        var isTrending = false
        // if set is not filtered, make use of unfiltered data
        if (moduleType == PersonalizeModuleType.POPULAR_CONTENT || filteredContent.isEmpty()) {
            filteredContent.addAll(data)
        }
        for (content in filteredContent) {
            contents.add(content)
            if ((moduleType == PersonalizeModuleType.POPULAR_CONTENT) &&
                (contentType == Content.ContentType.TEXT)) {
                itemTypes.add(5)
                isTrending = true
            }
            else {
                itemTypes.add(0)
            }
            // Topic ids are recorded for other modules only when the filtered list is shorter than
            // maxContent. With a cap of 10, a list of 12 records nothing.
            if(moduleType == PersonalizeModuleType.YOUR_TOPICS &&
                filteredContent.size < maxContent) {
                outgoingTopicsExcludeIds.add(content.id)
            }
            // limit content to total max number of unique content to fetch
            if (contents.size == maxContent) {
                break
            }
        }
        if(contents.isNotEmpty()) {
            // The trailing item type follows the per-item entries: 1 with a topic, 2 for the
            // "asset_recent_by_site" template, or 4 for non-trending popular content.
            if (topic != null) {
                itemTypes.add(1)
            } else if (searchTemplate == "asset_recent_by_site") {
                itemTypes.add(2)
            } else if ((moduleType == PersonalizeModuleType.POPULAR_CONTENT)) {
                // each content type should have unique content
                outgoingExcludeIds[contentType] = contents.map{it.id}.toSet()
                if (!isTrending) {
                    itemTypes.add(4)
                }
            }
            // only shuffle non-numbered content
            if (!config.numberedCards && !includesAdditionalContent) { contents.shuffle() }
            updateViewContents(false, isTrending)
        } else {
            // Nothing survived, so the module collapses.
            contents.clear()
            hideLayout()
        }
    }

    /**
     * Failure keeps content shown earlier and collapses the module only if nothing has loaded.
     */
    internal fun onError() {
        request = null
        if (contents.isEmpty()) {
            hideLayout()
        }
    }

    /**
     * Takes effect the next time updateViewContents shows contents.
     */
    fun setFollowableTopicsConfig(config: FollowableTopicConfig?) {
        followableTopicsConfig = config
    }

    /**
     * Passes the loaded front's contents to setContent as an array, and errors to onError; if the
     * weak reference has been cleared, the callbacks do nothing.
     */
    private class PersonalizeContentFeedRetrievalListener(val module: PersonalizeModule) :
        ContentRetrievalListener<ContentFeed> {
        private val ref: WeakReference<PersonalizeModule>

        init {
            ref = WeakReference(module)
        }

        override fun onError(e: Exception) {
            val module = ref.get()
            module?.onError()
        }

        override fun onResponse(data: ContentFeed) {
            // use the data to create article list for the module
            val module = ref.get()
            module?.setContent(data.contents.toTypedArray())
        }
    }

    /**
     * Used by both the Rec AI recommendations and the popular-articles request; the weak reference
     * lets a result arriving after the module is gone be dropped.
     */
    private class PersonalizeContentListRetrievalListener(module: PersonalizeModule) :
        ContentRetrievalListener<List<Content>> {
        private val ref: WeakReference<PersonalizeModule>

        init {
            ref = WeakReference(module)
        }

        override fun onError(e: Exception) {
            val module = ref.get()
            module?.onError()
        }

        override fun onResponse(data: List<Content>) {
            // use the data to create article list for display
            val module = ref.get()
            module?.setContent(data.toTypedArray())
        }
    }

    /**
     * Used by the video and photo asset search.
     */
    private class PersonalizeContentRetrievalListener(module: PersonalizeModule) :
        ContentRetrievalListener<Array<Content>> {
        private val ref: WeakReference<PersonalizeModule>

        init {
            ref = WeakReference(module)
        }

        override fun onError(e: Exception) {
            val module = ref.get()
            module?.onError()
        }

        override fun onResponse(data: Array<Content>) {
            // use the data to create article list for display
            val module = ref.get()
            module?.setContent(data)
        }
    }

    /**
     * Tops up short followed-topics search results with additional topic content, then calls
     * success with a flag saying whether extra items were merged in.
     */
    private class YourTopicsContentRetrievalListener(
        private val followedTopics: List<FollowedTopic>,
        private val numFollowTopicResultsToDisplay: Int,
        private val additionalTopicsContentConfig: AdditionalTopicsContentConfig,
        private val maxContent: Int,
        val success: (content: Array<Content>, includesAdditionalContent: Boolean) -> Unit,
        private val error: () -> Unit,
        private val context: Context,
        private val backgroundDispatcher: CoroutineDispatcher,
        private val mainDispatcher: CoroutineDispatcher
    ) : ContentRetrievalListener<Array<Content>> {

        override fun onResponse(data: Array<Content>) {
            // The lifecycle comes from the activity behind the context, not from the context
            // itself.
            val lifecycleOwner = (context.findActivity() as? LifecycleOwner)

            // if User Follows Topics API results returned fewer results than the maximum, search for additional content
            if (data.size < maxContent) {
                // Without a lifecycle owner the safe call yields null, so the elvis branch
                // delivers the original data at once with no top-up.
                lifecycleOwner?.lifecycleScope?.launch(backgroundDispatcher) {
                    // Asks for the remaining display count, such as 8 - 3 = 5 more items, passing
                    // "14d" as an age limit.
                    val additionalContent = loadAdditionalTopicsContent(
                        context,
                        followedTopics,
                        numFollowTopicResultsToDisplay - data.size,
                        ContentRetriever.CachePolicy.PREFER_FRESH,
                        additionalTopicsContentConfig,
                        "14d"
                    )

                    if (additionalContent.isNotEmpty()) {
                        // The merged list is sorted newest-modified first, and the true flag stops
                        // setContent from shuffling it.
                        val combinedData = (data.toList() + additionalContent)
                            .sortedByDescending { it.dateModified }
                            .toTypedArray()
                        // success ends in view updates, so it is called on the main dispatcher.
                        withContext(mainDispatcher) {
                            success(combinedData, true)
                        }
                    } else {
                        withContext(mainDispatcher) {
                            success(data, false)
                        }
                    }
                } ?: success(data, false)
            } else {
                success(data, false)
            }
        }

        /**
         * The exception is discarded; only the module's onError runs.
         */
        override fun onError(e: Exception) {
            error()
        }
    }

    /**
     * Shared by every PersonalizeModule in the process, which lets modules built one after another
     * exclude each other's items.
     */
    companion object {
        /**
         * The navigation front of the most recent module; init compares against it to decide when
         * to rotate the sets.
         */
        var frontName: String? = null

        // exclude id sets for all personalized topics same-kind modules
        var incomingExcludeIds = mutableMapOf<Content.ContentType, Set<String>>()
        /**
         * Written by POPULAR_CONTENT modules per content type and moved to incoming on a front
         * change.
         */
        var outgoingExcludeIds = mutableMapOf<Content.ContentType, Set<String>>()

        // exclude id topic sets for all personalized topics same-kind modules
        var incomingTopicsExcludeIds = mutableSetOf<String>()
        /**
         * Filled by YOUR_TOPICS modules and moved to incoming on a front change, where setContent
         * reads it.
         */
        var outgoingTopicsExcludeIds = mutableSetOf<String>()
    }
}
