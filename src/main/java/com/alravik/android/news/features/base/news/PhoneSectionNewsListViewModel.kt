/*
 * Builds the ordered list of rows for a phone section front by interleaving the main feed's
 * content with the front's configured modules, secondary section feeds, ads and an optional
 * big-story block. The list is assembled while the object is constructed, and rebuild() replaces
 * it from the same feed and loader. When the front has a caught-up module, init starts a
 * main-dispatcher coroutine that either freezes a fresh set of caught-up ids or reloads the frozen
 * set, then writes the unread count into the caught-up row. Position getters scan newsListItems by
 * view type, so they always reflect the latest assembly.
 */
package com.alravik.android.news.features.base.news

import android.app.Activity
import android.content.Context
import android.util.SparseIntArray
import com.alravik.android.ads.AdUtility
import com.alravik.android.ads.ui.ParamountLayout
import com.alravik.android.configuration.entities.FollowableTopicConfig
import com.alravik.android.configuration.entities.FrontConfig
import com.alravik.android.configuration.entities.FrontModuleConfig
import com.alravik.android.configuration.entities.PersonalizeModuleType
import com.alravik.android.configuration.impl.FollowableTopicConfigImpl
import com.alravik.android.configuration.impl.FrontElementType
import com.alravik.android.content.nav.entities.NavModule
import com.alravik.android.content.news.articles.entities.Content
import com.alravik.android.content.news.articles.entities.Content.ContentType
import com.alravik.android.content.news.articles.entities.ContentFeed
import com.alravik.android.content.news.articles.entities.SectionType
import com.alravik.android.content.news.articles.impl.ArticleImpl
import com.alravik.android.euclid_repository.parsely.related.RelatedContentRepository
import com.alravik.android.euclid_repository.tracking.usertracking.RealmDb
import com.alravik.android.news.features.base.front.FrontLayout.FrontLayoutType
import com.alravik.android.news.features.base.front.FrontUtilities
import com.alravik.android.news.features.base.front.FrontUtilities.LocalSectionState
import com.alravik.android.news.features.base.front.FrontUtilities.YourSectionState
import com.alravik.android.news.features.base.front.FrontUtilities.createContentQueue
import com.alravik.android.news.features.base.front.FrontUtilities.getLocalSectionState
import com.alravik.android.news.features.base.front.FrontUtilities.getYourSectionState
import com.alravik.android.news.features.base.front.FrontUtilities.isBrandedContentTilePresent
import com.alravik.android.news.features.base.front.FrontUtilities.isForYouFront
import com.alravik.android.news.features.base.front.FrontUtilities.isLocalFront
import com.alravik.android.news.features.base.front.FrontUtilities.isPopularFront
import com.alravik.android.news.features.base.targeting.TargetingConfiguration
import com.alravik.android.news.features.base.utils.NavModuleContentLoader
import com.alravik.android.news.features.base.utils.SportsPlusGupTopicUtils
import com.alravik.android.news.features.base.utils.getFeaturedTopicConfig
import com.alravik.android.news.features.caught_up.domain.FilterAndFreezeCatchUpIdsUseCase
import com.alravik.android.news.features.caught_up.domain.GetFrozenCatchUpIdsUseCase
import com.alravik.android.news.features.configuration.ApplicationConfiguration
import com.alravik.android.news.features.front.modules.PersonalizeModule
import com.alravik.android.news.features.front.modules.newsletter.NewsLetterUseCase
import com.alravik.android.news.features.front.modules.personalization.isAdFreeInlineModuleActive
import com.alravik.android.news.features.front.view.EnhancedFeedbackViewModel
import com.alravik.android.news.features.local_storage.PreferencesManager
import com.alravik.android.news.features.popular.GetPopularArticlesUsecase
import com.alravik.android.news.features.saved.SavedContent
import com.alravik.android.news.utils.supports
import java.util.GregorianCalendar
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import timber.log.Timber

/**
 * The dispatchers, related-content repository and popular-articles use case are handed to each
 * PersonalizeModule built during assembly. The two caught-up use cases are called only from the
 * init coroutine. context, navModule, column count and current module go to the base class.
 */
class PhoneSectionNewsListViewModel(
    context: Activity,
    val contentFeed: ContentFeed,
    navModule: NavModule,
    val navModuleContentLoader: NavModuleContentLoader,
    val isAdFree: Boolean,
    numberOfFrontCols: Int,
    currentModule: NavModule?,
    private val relatedContentRepository: RelatedContentRepository,
    private val backgroundDispatcher: CoroutineDispatcher,
    private val mainDispatcher: CoroutineDispatcher,
    private val filterAndFreezeCatchUpIdsUseCase: FilterAndFreezeCatchUpIdsUseCase,
    private val getFrozenCatchUpIdsUseCase: GetFrozenCatchUpIdsUseCase,
    private val getPopularArticlesUsecase: GetPopularArticlesUsecase
) : SectionNewsListViewModel(
    context,
    contentFeed,
    navModule,
    numberOfFrontCols,
    currentModule
) {

    /**
     * Numeric ids for every kind of row in the list. The values are not consecutive, but each is
     * distinct, and that matters: every position lookup in this class finds a row by comparing
     * these ids, so a new constant must not reuse an existing value.
     */
    class ViewTypes {
        companion object {
            const val VIEW_TYPE_NONE = 0
            const val VIEW_TYPE_HEADER_LOCAL = 3
            const val VIEW_TYPE_HEADER_TOP_STORIES = 37
            const val VIEW_TYPE_HEADER_EDITORS_PICKS = 4
            const val VIEW_TYPE_HEADER_MORE_STORIES = 33
            const val VIEW_TYPE_HEADER_TABOOLA = 40
            const val VIEW_TYPE_CONTENT_HERO = 5
            const val VIEW_TYPE_CONTENT_HERO_TALL_STACKED = 47
            const val VIEW_TYPE_CONTENT = 6
            const val VIEW_TYPE_CONTENT_GLOSS = 7
            const val VIEW_TYPE_CONTENT_GLOSS_PROMOTED = 25
            const val VIEW_TYPE_CONTENT_POPULAR = 8
            const val VIEW_TYPE_WEATHER = 13
            const val VIEW_TYPE_SCORES = 14
            const val VIEW_TYPE_AD_0 = 9
            const val VIEW_TYPE_AD_LOCAL = 35
            const val VIEW_TYPE_AD_1 = 10
            const val VIEW_TYPE_AD_2 = 11
            const val VIEW_TYPE_AD_3 = 12
            const val VIEW_TYPE_AD_4 = 34
            const val VIEW_TYPE_NEWSLETTER = 15
            const val VIEW_TYPE_DAY_GALLERY = 16
            const val VIEW_TYPE_FOOTER = 17
            const val VIEW_TYPE_LOCAL_PROMO = 18
            const val VIEW_TYPE_LOCAL_ERROR = 19
            const val VIEW_TYPE_LOCAL_FOOTER = 20
            const val VIEW_TYPE_OEMBED = 23
            const val VIEW_TYPE_BRANDED_CONTENT = 24
            const val VIEW_TYPE_AD_FREE_INLINE = 28
            const val VIEW_TYPE_ENHANCED_FEEDBACK_INLINE = 29
            const val VIEW_TYPE_CAUGHT_UP = 30
            const val VIEW_TYPE_CONFIGURABLE = 31
            const val VIEW_TYPE_TABOOLA_MID = 52
            const val VIEW_TYPE_TABOOLA_BOTTOM = 53
            const val VIEW_TYPE_POPULAR = 21
            const val VIEW_TYPE_PERSONALIZATION = 27
            const val VIEW_TYPE_INLINE_GALLERY = 26
            const val VIEW_TYPE_BIG_STORY = 38
            const val VIEW_TYPE_CONTINUOUS_LOAD_MORE = 39
            const val VIEW_TYPE_NEWSLETTER_MODULE = 41
            const val VIEW_TYPE_PREMIUM_CONTENT = 48
            const val VIEW_TYPE_PREMIUM_CONTINUOUS_LOAD_MORE = 49
            const val VIEW_TYPE_TOPICS = 36
            const val VIEW_TYPE_SUGGESTED_TOPICS = 51
            const val VIEW_TYPE_YOUR_SECTIONS_CTA = 43
            const val VIEW_TYPE_YOUR_SECTIONS_HEADER = 44
            const val VIEW_TYPE_YOUR_SECTIONS_FOOTER = 45
            const val VIEW_TYPE_AD_YOUR_SECTIONS = 46
            const val VIEW_TYPE_SAVED_ARTICLES = 50
        }
    }

    private val TAG = PhoneSectionNewsListViewModel::class.java.name

    /**
     * Configured row count of the local section. It is set only when a local header is added, so a
     * later rebuild that shows no local section keeps the previous value.
     */
    var localSectionLength: Int = 0
    /**
     * Configured row count of the Your Sections block. It is set only when that block shows
     * selections, and is otherwise kept from the previous assembly.
     */
    var yourSectionsLength: Int = 0
    /**
     * Maps each ad index to the view type chosen for it. It is declared above newsListItems so it
     * already exists when assembly fills it. If it were moved below, its initializer would run
     * after assembly and replace the filled map with an empty one.
     */
    var adCountToViewTypeMap = SparseIntArray()
    /**
     * Read once at construction. getContentItemViewType reads it during the first assembly, so it
     * has to be declared before newsListItems.
     */
    private val inlineGalleryEnabled = ApplicationConfiguration.getAppConfig(context).isInlineGalleryEnabled
    /**
     * True unless a front config exists and disables packaged content, so a missing config counts
     * as enabled. Only the standard hero row receives this value; the tall stacked hero always
     * passes false.
     */
    private var isPackagedContentEnabled = !(frontConfig != null && !frontConfig!!.isPackagedContentEnabled)
    /**
     * Ids picked for the caught-up module. The list stays empty until the init coroutine fills it,
     * so the first updateCaughtUpCount call reports 0.
     */
    private var caughtUpIds: List<String> = listOf()

    /**
     * Default size of the suggested-topics row. A module with a positive itemCount overwrites it,
     * and that value then carries into every later rebuild.
     */
    var suggestedTopicsItemCount = 6

    /**
     * Result of mapping inline modules against the assembled list. Like the ad map, it must stay
     * declared before newsListItems; otherwise its null initializer would run after assembly and
     * clear the value.
     */
    internal var targetingConfigResponse: TargetingConfiguration.IncludeInlinesResponse? = null

    /**
     * Runs during construction, after every property declared above it and before the init block.
     * Because of that order, the init block can already find the caught-up row.
     */
    override var newsListItems: MutableList<NewsListItem> =
        assembleNewsListItems(contentFeed, navModuleContentLoader, context, frontConfig, isAdFree)

    internal val loadMoreIds = mutableListOf<String>()

    init {
        // Only fronts with a caught-up module take this branch. The `first` call below throws when
        // no module config has type SECTION_CAUGHT_UP, so the branch depends on such a module
        // being present.
        if (frontConfig?.isCaughtUpConfigured == true) {
            // Get Config Items :: Frozen Time && Item Count
            val caughtUpConfig = frontConfig!!.moduleConfigs.first { it.type == FrontElementType.SECTION_CAUGHT_UP }
            val caughtUpItemCount = caughtUpConfig.itemCount
            // Runs before the coroutine, while caughtUpIds is still empty, so the caught-up row
            // shows 0 until the ids arrive.
            updateCaughtUpCount()
            val frozenSince = PreferencesManager.getCaughtUpFrozenTime(context)
            // Freeze window in milliseconds. For example, frozenMinutes of 30 gives 30 * 60 * 1000
            // = 1,800,000.
            val frozenFor = caughtUpConfig.frozenMinutes * 60 * 1000

            // Logs any failure thrown by the caught-up use cases inside the coroutine instead of
            // letting it propagate.
            val exceptionHandler = CoroutineExceptionHandler { coroutineContext, throwable ->
                Timber.e(throwable)
            }
            // A new scope on the main dispatcher. caughtUpIds is written, and the count refreshed,
            // on the main thread once the suspending use case returns.
            CoroutineScope(Dispatchers.Main).launch(exceptionHandler) {
                // After the window has passed, a new set is chosen and frozen; inside the window
                // the stored set is reused. Example: frozen at time t with 30 minutes configured,
                // a visit at t + 20 minutes reuses the stored ids, while one at t + 31 minutes
                // picks new ones.
                if(GregorianCalendar().timeInMillis > frozenSince + frozenFor) {
                    filterAndFreezeNewAssetList(this@PhoneSectionNewsListViewModel, caughtUpItemCount)
                } else {
                    retrieveFrozenAssetList(this@PhoneSectionNewsListViewModel)
                }
                // Second refresh, now with the loaded ids, replacing the 0 shown so far.
                updateCaughtUpCount()
            }
        }
    }

    /**
     * Reassembles from the current feed, loader and config. caughtUpIds is kept rather than
     * recomputed, but the new caught-up row starts at -1, so the count has to be written again
     * afterwards.
     */
    override fun rebuild() {
        newsListItems = assembleNewsListItems(
            contentFeed,
            navModuleContentLoader,
            context,
            frontConfig,
            isAdFree
        )

        updateCaughtUpCount()
    }

    /**
     * Collects every id currently visible on the front (main feed plus the rows shown by section
     * modules) and lets the use case pick and freeze the given number of them. Its result becomes
     * caughtUpIds.
     */
    private suspend fun filterAndFreezeNewAssetList(model : PhoneSectionNewsListViewModel, amountCaughtUpArticles : Int) {
        val eligibleContentIdList = model.getVisibleContentIds(model.navModuleContentLoader).toList()
        model.caughtUpIds = model.filterAndFreezeCatchUpIdsUseCase.invoke(amountCaughtUpArticles, eligibleContentIdList)
    }

    /**
     * Reuses the set frozen earlier, taking its current ids without selecting new ones.
     */
    private suspend fun retrieveFrozenAssetList(model : PhoneSectionNewsListViewModel) {
        model.caughtUpIds = model.getFrozenCatchUpIdsUseCase.invoke().current
    }

    /**
     * Walks the content queue and the position-sorted module configs together. At each step it
     * either places the next module, when its position is reached or content has run out, or adds
     * the next content row. After the loop it inserts a newsletter, appends a footer, maps
     * targeting inlines and, when a big-story collection exists, prepends the big-story block.
     * Side effects: adCountToViewTypeMap, secondaryFeedPositionsMap, the section lengths,
     * targetingConfigResponse, isBigStoryHeaderVisible and the fragment's outgoing exclude ids.
     */
    fun assembleNewsListItems(
        contentFeed: ContentFeed,
        navModuleContentLoader: NavModuleContentLoader,
        context: Context,
        frontConfig: FrontConfig?,
        isAdFreeFront: Boolean
    ): MutableList<NewsListItem> {
        // Caps how much main-feed content is queued. For You fronts queue none; a front config
        // with a non-zero contentLength uses that value; otherwise the cap is 23.
        val articleQueueLimit: Int = if (isForYouFront(navModule)) {
            0
        } else if (frontConfig != null && frontConfig.contentLength != 0) {
            frontConfig.contentLength
        } else {
            23
        }
        var brandedContentTilePresent = isBrandedContentTilePresent(frontConfig)
        val contentQueue = createContentQueue(contentFeed.contents, articleQueueLimit, brandedContentTilePresent)
        val moduleConfigs = frontConfig?.moduleConfigs ?: ArrayList()
        // The loop below takes modules in list order and compares each one's position with the
        // running position, so the configs are sorted by position first.
        FrontUtilities.sortByPosition(moduleConfigs)
        val itemList: MutableList<NewsListItem> = ArrayList()
        var adCount = 0
        var personalizeConfigIndex = 0
        var contentPosition = 0
        // adSkipCount counts module slots that produced no row (ad-free ads and hidden inline
        // modules), so later positions still line up as if those rows existed.
        // moduleDuplicateCount counts extra header, footer or error rows that must not count as
        // positions.
        var adSkipCount: Int = 0
        var moduleDuplicateCount: Int = 0
        // Set when the ad rules below end the loop because too little content is left. A set flag
        // suppresses the footer.
        var stoppedEarly = false
        // Put the hero module first
        var temp = 0

        // Popular fronts and empty queues get no hero. Otherwise the first queued item becomes the
        // hero row.
        if(!isPopularFront(navModule) && contentQueue.size > 0) {
            // Used only by the standard hero, which is marked tall when the feed's layout maps to
            // TALL_HERO.
            val layoutType = FrontLayoutType.getByNameInRemoteConfigForOneColumn(contentFeed.layout)
            val content = contentQueue.poll()
            if (content != null) {
                var heroSpikes = arrayListOf<Content>()
                if (frontConfig != null){
                    // Tall stacked hero: the hero card carries a list of spike cards, taken either
                    // from the content itself or from the queue.
                    if(frontConfig.isTallStackedHeroFirstElementEnabled){
                        // Spikes come from the hero content's own heroSpikes, and nothing more is
                        // polled from the queue. A null heroSpikes leaves the list empty.
                        if(frontConfig.isTallStackedHeroHeroSpikesEnabled){
                            if(content.heroSpikes != null)
                                heroSpikes = content.heroSpikes as ArrayList<Content>
                        }
                        else{
                            // Polls tallStackedHeroFirstElementCards - 1 more items as spikes. For
                            // example, 3 cards polls up to 2 items, and temp counts each one
                            // actually taken.
                            for (i in 1 until (frontConfig.tallStackedHeroFirstElementCards)) {
                                contentQueue.poll()?.let {
                                    heroSpikes!!.add(it)
                                    temp++
                                }
                            }
                        }
                        // Trims an over-long spike list to its first cards - 1 entries. Example:
                        // cards 3 and 5 spikes gives 4 >= 3, so the list becomes the first 2
                        // spikes. A list of 3 spikes gives 2 >= 3, which is false, so it is left
                        // as is.
                        if(heroSpikes.size -1 >= frontConfig.tallStackedHeroFirstElementCards){
                            //remove 1st element of this array (actual hero)
                            val modifiedHeroSpikeArray = ArrayList<Content>(frontConfig.tallStackedHeroFirstElementCards)
                            for (i in 1 until (frontConfig.tallStackedHeroFirstElementCards)) {
                                modifiedHeroSpikeArray.add(heroSpikes!![i-1])
                            }
                            heroSpikes = modifiedHeroSpikeArray
                        }
                        val headline = contentFeed.contentsFrontHeadlines[content.id]
                        val promoImage = contentFeed.contentsPromoImages[content.id]
                        itemList.add(
                            NewsListHeroContentItem(
                                ViewTypes.VIEW_TYPE_CONTENT_HERO_TALL_STACKED,
                                content,
                                headline,
                                promoImage,
                                isPackagedContentEnabled = false,
                                isHero = true,
                                withImages = true,
                                heroSpikes = heroSpikes
                            )
                        )
                    } else{
                        val headline = contentFeed.contentsFrontHeadlines[content.id]
                        val promoImage = contentFeed.contentsPromoImages[content.id]
                        // Standard hero when the tall stacked option is off; the row is tall only
                        // for the TALL_HERO layout.
                        itemList.add(
                            NewsListHeroContentItem(
                                ViewTypes.VIEW_TYPE_CONTENT_HERO,
                                content,
                                headline,
                                promoImage,
                                isPackagedContentEnabled,
                                layoutType == FrontLayoutType.TALL_HERO,
                                withImages = true,
                                heroSpikes = null
                            )
                        )
                    }
                } else{
                    // Without a front config, the hero is always the standard one.
                    val headline = contentFeed.contentsFrontHeadlines[content.id]
                    val promoImage = contentFeed.contentsPromoImages[content.id]
                    itemList.add(
                        NewsListHeroContentItem(
                            ViewTypes.VIEW_TYPE_CONTENT_HERO,
                            content,
                            headline,
                            promoImage,
                            isPackagedContentEnabled,
                            layoutType == FrontLayoutType.TALL_HERO,
                            withImages = true,
                            heroSpikes = null
                        )
                    )
                }
                // Advances past the hero and every spike polled from the queue. With 2 polled
                // spikes the position goes from 0 to 3; spikes taken from content.heroSpikes do
                // not advance it.
                contentPosition += (1 + temp)
            }
        }

        var moduleIndex = 0
        // Every pass either advances moduleIndex or polls one item from a non-empty queue, so the
        // loop ends once both are used up, or earlier through a break from the ad rules.
        while (moduleIndex < moduleConfigs.size) {
            // Example: 8 rows in the list, 1 ad skipped on an ad-free front, and a local header
            // plus footer counted as 2 duplicates gives 8 + 1 - 2 = 7, so a module configured at
            // position 7 is placed now.
            val currentPosition = (itemList.size + adSkipCount) - moduleDuplicateCount
            val config = moduleConfigs[moduleIndex]
            val elementType = config.type
            val requiredContentPosition = config.position

            // Day gallery modules are dropped when the front has no gallery tags. Unlike the
            // hidden inline modules, they do not add to adSkipCount.
            if (elementType == FrontElementType.DAY_GALLERY && frontConfig?.dayGalleryTags == null) {
                Timber.tag(TAG).i("Skipping Module: " + FrontElementType.DAY_GALLERY)
                moduleIndex++
                continue
            }

            // A module whose position has already been passed is never matched again. It is placed
            // only once the queue runs dry, after all remaining content.
            if (requiredContentPosition == currentPosition || contentQueue.isEmpty()) {
                if (elementType.isSectionType()) {
                    if (elementType == FrontElementType.SECTION_LOCAL) {
                        // PROMO shows only a promo row; LOCAL shows header, content, footer and
                        // ad; ERROR shows header plus an error row. Any other state adds nothing,
                        // but the module is still consumed.
                        val localSectionState = FrontUtilities.getLocalSectionState(context, navModuleContentLoader)
                        if (localSectionState == LocalSectionState.PROMO) {
                            itemList.add(NewsListItem(ViewTypes.VIEW_TYPE_LOCAL_PROMO))
                        } else if (localSectionState == LocalSectionState.LOCAL || localSectionState == LocalSectionState.ERROR) {
                            itemList.add(
                                NewsListHeaderItem(
                                    ViewTypes.VIEW_TYPE_HEADER_LOCAL,
                                    config.displayName
                                )
                            )
                            localSectionLength = config.itemCount
                            if (localSectionState == LocalSectionState.LOCAL) {
                                // Records where this section's content starts in content-position
                                // terms. The big-story block later shifts this value.
                                secondaryFeedPositionsMap[elementType] = contentPosition
                                itemList.addAll(fillSection(config, navModuleContentLoader))
                                // Advances by the configured count, independent of how many rows
                                // fillSection actually returned.
                                contentPosition += config.itemCount
                                itemList.add(NewsListItem(ViewTypes.VIEW_TYPE_LOCAL_FOOTER))
                                // Header and footer are extra rows, so they are removed from the
                                // position count.
                                moduleDuplicateCount += 2
                                // This section ad is not subject to the thin-content stop rules or
                                // the back-to-back check, but it still takes the next ad index.
                                if (!isAdFreeFront) {
                                    itemList.add(SectionNewsListAdItem(
                                        ViewTypes.VIEW_TYPE_AD_LOCAL,
                                        adCount,
                                        sectionCst = cst,
                                        navMenuUrl = navModule.url,
                                        ssts = contentFeed.ssts,
                                        bigstoryOn = isBigStoryOn,
                                        paramountState = SectionNewsListPresenter.getMostRecentParamountState(adCount)
                                            ?: ParamountLayout.DEFAULT_PARAMOUNT_MODE_SINGLECOLUMN
                                    ))
                                    adCount++
                                }
                            } else {
                                // Error state: header plus error row. Only the error row is
                                // discounted here.
                                itemList.add(NewsListItem(ViewTypes.VIEW_TYPE_LOCAL_ERROR))
                                moduleDuplicateCount++
                            }
                        }
                    } else if (elementType == FrontElementType.SECTION_YOUR_SECTIONS) {
                        // PROMO shows a call-to-action row. SELECTIONS shows header, content,
                        // footer and ad in the same way as the local section.
                        val yourSectionState: YourSectionState = getYourSectionState(context, navModuleContentLoader)
                        if (yourSectionState == YourSectionState.PROMO) {
                            itemList.add(NewsListItem(ViewTypes.VIEW_TYPE_YOUR_SECTIONS_CTA))
                        } else if (yourSectionState == YourSectionState.SELECTIONS) {
                            itemList.add(
                                NewsListHeaderItem(
                                    ViewTypes.VIEW_TYPE_YOUR_SECTIONS_HEADER,
                                    config.displayName
                                )
                            )
                            secondaryFeedPositionsMap[elementType] = contentPosition
                            // The main feed is passed so that stories already in it are not
                            // repeated in this block.
                            itemList.addAll(fillSection(config, navModuleContentLoader, contentFeed.contents))
                            contentPosition += config.itemCount
                            yourSectionsLength = config.itemCount
                            itemList.add(NewsListItem(ViewTypes.VIEW_TYPE_YOUR_SECTIONS_FOOTER))
                            moduleDuplicateCount += 2
                            if (!isAdFreeFront) {
                                itemList.add(SectionNewsListAdItem(
                                    ViewTypes.VIEW_TYPE_AD_YOUR_SECTIONS,
                                    adCount,
                                    sectionCst = cst,
                                    navMenuUrl = navModule.url,
                                    ssts = contentFeed.ssts,
                                    bigstoryOn = isBigStoryOn,
                                    paramountState = SectionNewsListPresenter.getMostRecentParamountState(adCount)
                                        ?: ParamountLayout.DEFAULT_PARAMOUNT_MODE_SINGLECOLUMN
                                ))
                                adCount++
                            }
                        }
                    } else if (elementType == FrontElementType.SECTION_EDITORS_PICKS) {
                        // Editors' picks appear only when their secondary feed has content. There
                        // is no footer, so only the header is discounted.
                        val subfeed = navModuleContentLoader.getSecondaryFeed(elementType.toSectionType())
                        if (subfeed?.contents != null && !subfeed.contents.isEmpty()) {
                            itemList.add(
                                NewsListHeaderItem(
                                    ViewTypes.VIEW_TYPE_HEADER_EDITORS_PICKS,
                                    config.displayName
                                )
                            )
                            moduleDuplicateCount++
                            secondaryFeedPositionsMap[elementType] = contentPosition
                            itemList.addAll(fillSection(config, navModuleContentLoader))
                            contentPosition += config.itemCount
                        }
                    }

                    // The section module is consumed even when its state or feed added no rows.
                    moduleIndex++

                } else {
                    // The view type decides which branch below handles the module. AD modules map
                    // to an indexed ad type based on how many ads were placed so far.
                    val viewType = getViewType(elementType, adCount)
                    if (viewType != ViewTypes.VIEW_TYPE_DAY_GALLERY &&
                        viewType != ViewTypes.VIEW_TYPE_WEATHER
                    ) {
                        isAd(viewType)
                    }

                    if (isAd(viewType)) {
                        if (!isAdFreeFront) {
                            // Rows built so far plus queued content, minus ads. Example: 6 rows
                            // containing 1 ad and 2 queued items give 6 + 2 - 1 = 7, which stops
                            // the list at the second ad.
                            val remainingContentCount = itemList.size + contentQueue.size - adCount
                            // stop building the list when too little content remains for the next ad
                            if(!isForYouFront(navModule)) {
                                // Required remaining content per ad index: the first ad needs more
                                // than 0, the second more than 7, the third more than 21. For You
                                // fronts skip these rules.
                                if (adCount == 0 && remainingContentCount == 0) {
                                    stoppedEarly = true
                                    break
                                }
                                if (adCount == 1 && remainingContentCount <= 7) {
                                    stoppedEarly = true
                                    break
                                }
                                if (adCount == 2 && remainingContentCount <= 21) {
                                    stoppedEarly = true
                                    break
                                }
                            }
                            // With a big story on, ad index 0 is used up without adding a row, so
                            // the first configured ad module becomes AD_1 instead.
                            if (isBigStoryOn && adCount == 0) {
                                // leaving one spot empty at the top for the big story ad
                                adCount++
                                Timber.tag(TAG).i("Skipping Ad")
                                moduleIndex++
                                continue
                            }

                            // The type is recorded for this index even when the ad is dropped
                            // below. In that case adCount is not advanced, so the next ad module
                            // reuses the same index.
                            adCountToViewTypeMap.put(adCount, viewType)
                            // Prevents two ads in a row. The check is on the item class, so a
                            // local or Your Sections ad also blocks an ad right after it.
                            if (!isLastItemAnAd(itemList)) {
                                itemList.add(SectionNewsListAdItem(
                                    viewType,
                                    adCount,
                                    sectionCst = cst,
                                    navMenuUrl = navModule.url,
                                    ssts = contentFeed.ssts,
                                    bigstoryOn = isBigStoryOn,
                                    paramountState = SectionNewsListPresenter.getMostRecentParamountState(adCount)
                                        ?: ParamountLayout.DEFAULT_PARAMOUNT_MODE_SINGLECOLUMN
                                ))
                                adCount++
                            }
                        } else {
                            // On ad-free fronts the slot is counted as skipped, so later module
                            // positions stay where they would be with the ad present.
                            adSkipCount++
                        }
                    } else if (viewType == ViewTypes.VIEW_TYPE_BRANDED_CONTENT) {
                        // Branded tiles need an ad-supported front and the tile enabled; otherwise
                        // the slot counts as skipped.
                        if (!isAdFreeFront && AdUtility.isBcTileEnabled(context)) {
                            itemList.add(NewsListItem(viewType))
                        } else {
                            adSkipCount++
                        }
                    }  else if (viewType == ViewTypes.VIEW_TYPE_OEMBED) {
                        // An oembed module whose requirements are not supported adds nothing, and
                        // no skip is counted.
                        if (supports(config.requirements)) {
                            itemList.add(
                                NewsListOembedItem(
                                    viewType = viewType,
                                    id = null,
                                    contentId = config.contentId,
                                    deeplinkUrl = config.deepLinkUrl,
                                    oembedHeight = config.height,
                                    htmlUrl = config.htmlUrl,
                                    padding = config.padding,
                                    elevatedBorder = config.elevatedBorder
                                )
                            )
                        }
                    } else if (viewType == ViewTypes.VIEW_TYPE_PERSONALIZATION) {
                        // Personalize modules take configs from personalizeModuleConfigs in order,
                        // one per module. Modules beyond the end of that list add nothing.
                        if (personalizeConfigIndex < personalizeModuleConfigs.size) {
                            val personalizeConfig = personalizeModuleConfigs[personalizeConfigIndex++]
                            if (personalizeConfig.headlineModule) {

                                val selectedFrontConfigs = ArrayList<FollowableTopicConfig>()
                                // Headline modules build one row per followed topic, in the order
                                // of the user's topic preferences.
                                val activeChannelList = SportsPlusGupTopicUtils.currentUserGupTopicPrefs
                                for (topicPref in activeChannelList) {
                                    selectedFrontConfigs.add(
                                        ApplicationConfiguration.getAppConfig(context)
                                            .getFollowableTopicsConfigById(topicPref.frontId)
                                    )
                                    // A non-null count caps the topics taken. For example, a count
                                    // of 2 with 5 preferences keeps the first 2.
                                    if (personalizeConfig.count != null && selectedFrontConfigs.size == personalizeConfig.count) {
                                        break
                                    }
                                }

                                // When the user follows nothing, configured fallback topics are
                                // used under the same cap.
                                if (selectedFrontConfigs.isEmpty()) {
                                    personalizeConfig.fallbackTopics?.let { fallbackTopics ->
                                        for (fallBackTopic in fallbackTopics) {
                                            selectedFrontConfigs.add(FollowableTopicConfigImpl().also { followableTopicConfig ->
                                                followableTopicConfig.setFront(fallBackTopic.front)
                                                followableTopicConfig.setName(fallBackTopic.name)
                                            })
                                            if (personalizeConfig.count != null && selectedFrontConfigs.size == personalizeConfig.count) {
                                                break
                                            }
                                        }
                                    }
                                }
                                for (followableTopicConfig in selectedFrontConfigs) {
                                    // Topics with a null or blank front are skipped. The shared
                                    // personalizeConfig gets that topic's front as headlineId just
                                    // before each module is built.
                                    if (followableTopicConfig.front != null && !followableTopicConfig.front!!.isBlank()) {
                                        personalizeConfig.headlineId = followableTopicConfig.front!!
                                        val module = PersonalizeModule(
                                            context,
                                            personalizeConfig,
                                            getVisibleContentIds(navModuleContentLoader),
                                            false,
                                            false,
                                            navModule.name,
                                            relatedContentRepository,
                                            backgroundDispatcher,
                                            mainDispatcher,
                                            getPopularArticlesUsecase,
                                            cst
                                        )
                                        module.setFollowableTopicsConfig(followableTopicConfig)
                                        itemList.add(NewsListPersonalizedContentItem(viewType, module))
                                    }
                                }
                            } else {
                                // A near-you module with an empty site code list is hidden. A null
                                // list does not match the isEmpty check, so that module is still
                                // shown.
                                if (personalizeConfig.type == PersonalizeModuleType.NEWS_NEAR_YOU && personalizeConfig.searchParameters?.siteCodes?.isEmpty() == true
                                ) {
                                    //Hide when location not configured
                                } else {
                                    val module = PersonalizeModule(
                                        context,
                                        personalizeConfig,
                                        getVisibleContentIds(navModuleContentLoader),
                                        false,
                                        false,
                                        navModule.name,
                                        relatedContentRepository,
                                        backgroundDispatcher,
                                        mainDispatcher,
                                        getPopularArticlesUsecase,
                                        cst
                                    )
                                    itemList.add(NewsListPersonalizedContentItem(viewType, module))
                                }
                            }
                        }
                    } else if (viewType == ViewTypes.VIEW_TYPE_PREMIUM_CONTENT) {
                        // The premium row gets a placeholder article plus the ids of every item in
                        // the main feed, not only the queued ones.
                        val visibleContentIds = contentFeed.contents.map { it.id }
                        itemList.add(
                            NewsListPremiumContentItem(
                                viewType,
                                ArticleImpl(),
                                packagedContentEnabled = false,
                                isHero = true,
                                withImages = true,
                                context = context,
                                frontModuleConfig = config,
                                visibleContentIds = visibleContentIds
                            )
                        )
                    } else if (viewType == ViewTypes.VIEW_TYPE_AD_FREE_INLINE) {
                        // Shown only while the ad-free inline module is active; otherwise the slot
                        // counts as skipped.
                        if (isAdFreeInlineModuleActive(context)) {
                            itemList.add(NewsListItem(viewType))
                        } else {
                            adSkipCount++
                            Timber.tag(TAG).i("Skipping Ad - AdFreeInlineModuleActive")
                        }

                    } else if (viewType == ViewTypes.VIEW_TYPE_ENHANCED_FEEDBACK_INLINE) {
                        // Shown only when the enhanced feedback config allows it; otherwise the
                        // slot counts as skipped.
                        if (EnhancedFeedbackViewModel.show(
                                context,
                                ApplicationConfiguration.getAppConfig(context).enhancedFeedbackConfig
                            )
                        ) {
                            itemList.add(NewsListItem(viewType))
                        } else {
                            adSkipCount++
                        }
                    } else if (viewType == ViewTypes.VIEW_TYPE_CAUGHT_UP) {
                        // -1 marks the count as not yet known. updateCaughtUpCount fills it in
                        // after assembly.
                        itemList.add(CaughtUpItem(viewType, -1))
                    } else if (viewType == ViewTypes.VIEW_TYPE_SUGGESTED_TOPICS) {
                        // Needs follow-topics enabled. A positive itemCount sets the row size;
                        // otherwise the last stored value (initially 6) is used.
                        if (ApplicationConfiguration.getAppConfig().isFollowTopicsEnabled) {
                                if (config.itemCount > 0) {
                                    suggestedTopicsItemCount = config.itemCount
                                }
                                itemList.add(NewsListSuggestedTopicsItem(viewType, suggestedTopicsItemCount))
                        }
                    } else if (viewType == ViewTypes.VIEW_TYPE_TOPICS) {
                        // The default button text is built from the module name. When the module
                        // uses a featured list and its tag resolves, both topics and text come
                        // from that config.
                        var topics = config.topics
                        var seeAllButtonText = "See All ${config.displayName}"
                        if (config.useFeaturedTopicsList()) {
                            getFeaturedTopicConfig(context, config.featuredTopicsTag)?.also {
                                topics = it.getFeaturedTopics().toMutableList()
                                seeAllButtonText = it.featuredTopicsSeeAllText
                            }
                        }

                        if (topics != null) {
                            itemList.add(
                                NewsListTopicsItem(
                                    viewType = viewType,
                                    title = config.displayName,
                                    topics = topics,
                                    limit = config.itemCount,
                                    showAllFront = config.featuredTopicsTag,
                                    showAllButtonText = seeAllButtonText
                                )
                            )
                        }
                    } else if (viewType == ViewTypes.VIEW_TYPE_SAVED_ARTICLES) {
                        // Skipped entirely when nothing is saved. The continue runs after
                        // moduleIndex is advanced, so the loop still moves on.
                        if(SavedContent.size() < 1) {
                            moduleIndex++
                            Timber.tag(TAG).i("Skipping Module: savedArticles")
                            continue
                        }

                        val newsListItem = NewsListItem(viewType)
                        newsListItem.itemsSize = config.itemCount
                        itemList.add(newsListItem)
                    } else if (viewType != ViewTypes.VIEW_TYPE_POPULAR) {
                        // Every remaining type, including WEATHER, SCORES, NEWSLETTER,
                        // DAY_GALLERY, LOCAL_PROMO and VIEW_TYPE_NONE, gets a plain row that
                        // carries only its view type.
                        itemList.add(NewsListItem(viewType))
                    } else {
                        // Popular section modules produce no row on this path.
                        Timber.tag(TAG).i("Skipping Module: savedArticles")
                    }

                    moduleIndex++
                }
            } else {
                // No module is due, so the next queued item is added as a content row.
                val content = contentQueue.poll()
                if (content != null) {

                    val item: NewsListItem = when {
                        // On popular fronts, contentPosition is passed as the item's rank, so the
                        // rows are numbered in queue order after the hero offset.
                        isPopularFront(navModule) -> {
                            NewsListPopularContentItem(
                                ViewTypes.VIEW_TYPE_CONTENT_POPULAR,
                                content,
                                SectionType.POPULAR,
                                contentPosition
                            )
                        }
                        // Local fronts tag their content rows with SectionType.LOCAL; other fronts
                        // use the default section type.
                        isLocalFront(navModule) -> {
                            val typeView = getContentItemViewType(frontConfig, content)
                            val headline = contentFeed.contentsFrontHeadlines[content.id]
                            val promoImage = contentFeed.contentsPromoImages[content.id]
                           NewsListContentItem(
                                typeView,
                                content,
                                headline,
                                promoImage,
                                SectionType.LOCAL
                            )
                        }
                        else -> {
                            val typeView = getContentItemViewType(frontConfig, content)
                            val headline = contentFeed.contentsFrontHeadlines[content.id]
                            val promoImage = contentFeed.contentsPromoImages[content.id]
                            NewsListContentItem(
                                typeView,
                                content,
                                headline,
                                promoImage
                            )
                        }
                    }

                    itemList.add(item)
                    contentPosition++
                }
            }

        }

        // The first newsletter offered on this front takes its configured place; the others are
        // offered in turn after a sign-up.
        NewsLetterUseCase.insert(context, navModule.name)?.takeIf { it.isNotEmpty() }?.let { configs ->
            val newsLetterItem = NewsListNewsLetterItem(configs[0])
            newsLetterItem.upsellNewsletters.addAll(configs.drop(1))
            // The insert index is clamped to the list. A configured position of 40 with 25 rows
            // appends at index 25, and a negative one inserts at 0.
            itemList.add(configs[0].position.coerceIn(0, itemList.size), newsLetterItem)
        }
        // The footer is added only after the module loop ends normally. An early stop for thin
        // content leaves it out.
        if (!stoppedEarly && FrontUtilities.isEligibleForFooter(navModule)) {
            itemList.add(NewsListItem(ViewTypes.VIEW_TYPE_FOOTER))
        }
        // Without a targeting config the response stays null. Otherwise the assembled rows and the
        // module are handed over to be mapped.
        targetingConfigResponse = TargetingConfiguration.getTargetingConfig(context)?.let {
            val request = TargetingConfiguration.IncludeInlinesRequest().apply {
                listItems = itemList
                module = navModule
            }
            it.mapInlineModules(context, request)
        }

        // The big-story block is built only for fronts that are neither popular nor For You, and
        // only with a non-empty collection. The whole block goes in front of the assembled list.
        if (!isPopularFront(navModule) &&
            !isForYouFront(navModule) &&
            contentFeed.bigStoryCollection?.isNotEmpty() == true &&
            contentFeed.bigStoryCollection.size > 0) {
            val bigStoryItemList = ArrayList<NewsListItem>()
            contentFeed.bigStoryCollection.forEachIndexed { index, content ->
                if (index == 0) {
                    // Prefers the content's own big headline, then the feed's big-story front
                    // headline, then an empty string.
                    var bigHeadline = content.bigHeadline ?: ""
                    if (bigHeadline.isEmpty()) {
                        bigHeadline = (contentFeed.bigStoryFrontHeadlines[content.id] ?: "").toString()
                    }
                    val headline = if (content.shortHeadline.isNotEmpty()) content.shortHeadline else content.headline
                    // The header is shown only when the big headline is non-blank and differs,
                    // ignoring case, from the short headline (or the headline when the short one
                    // is empty).
                    if (!bigHeadline.equals(headline, true) && !bigHeadline.isBlank()) {
                        isBigStoryHeaderVisible = true
                        bigStoryItemList.add(NewsListHeaderItem(ViewTypes.VIEW_TYPE_BIG_STORY, bigHeadline))
                    }
                    val promoImage = contentFeed.bigStoryPromoImages[content.id]
                    val item = NewsListHeroContentItem(
                        ViewTypes.VIEW_TYPE_CONTENT_HERO,
                        content,
                        headline,
                        promoImage,
                        isPackagedContentEnabled = false,
                        isHero = true,
                        withImages = true,
                        heroSpikes = null
                    )
                    // Flagged so big-story rows can be told apart from main-feed rows of the same
                    // view type.
                    item.isBigStoryArticle = true
                    bigStoryItemList.add(item)
                } else {
                    val headline = contentFeed.bigStoryFrontHeadlines[content.id]
                    val promoImage = contentFeed.bigStoryPromoImages[content.id]
                    val item = NewsListContentItem(
                        ViewTypes.VIEW_TYPE_CONTENT,
                        content,
                        headline,
                        promoImage
                    )
                    item.isBigStoryArticle = true
                    bigStoryItemList.add(item)
                }
            }
            // Ad-supported fronts get ad index 0 inside the big-story block, recorded as AD_0 in
            // the ad map.
            if (!isAdFreeFront) {
                bigStoryItemList.add(SectionNewsListAdItem(
                    ViewTypes.VIEW_TYPE_AD_0,
                    0,
                    sectionCst = cst,
                    navMenuUrl = navModule.url,
                    ssts = contentFeed.ssts,
                    bigstoryOn = isBigStoryOn,
                    paramountState = SectionNewsListPresenter.getMostRecentParamountState(adCount)
                        ?: ParamountLayout.DEFAULT_PARAMOUNT_MODE_SINGLECOLUMN
                ))
                adCountToViewTypeMap.put(0, ViewTypes.VIEW_TYPE_AD_0)
            }
            // Separates the big-story block from the main list that follows.
            bigStoryItemList.add(NewsListHeaderItem(ViewTypes.VIEW_TYPE_HEADER_TOP_STORIES, "Top Stories"))
            bigStoryItemList.addAll(itemList)
            // Section start positions move by the number of big stories. For example, with 3
            // stories a local section recorded at 10 becomes 13.
            secondaryFeedPositionsMap.entries.forEach { it.setValue(it.value + contentFeed.bigStoryCollection.size) }
            return bigStoryItemList
        }

        return itemList
    }

    /**
     * Checks the item's class rather than its view type, so every SectionNewsListAdItem counts,
     * including the local and Your Sections ads.
     */
    private fun isLastItemAnAd(items: List<NewsListItem>): Boolean {
        return items.lastOrNull() is SectionNewsListAdItem
    }

    /**
     * Maps a module type to its row view type. AD depends on how many ads are already placed;
     * types not listed map to VIEW_TYPE_NONE.
     */
    fun getViewType(type: FrontElementType, adCount: Int): Int {
        when (type) {
            FrontElementType.WEATHER -> return ViewTypes.VIEW_TYPE_WEATHER
            FrontElementType.SCORES -> return ViewTypes.VIEW_TYPE_SCORES
            FrontElementType.AD -> return getAdViewType(adCount)
            FrontElementType.PERSONALIZE -> return ViewTypes.VIEW_TYPE_PERSONALIZATION
            FrontElementType.PREMIUMCONTENT -> return ViewTypes.VIEW_TYPE_PREMIUM_CONTENT
            FrontElementType.AD_FREE_INLINE -> return ViewTypes.VIEW_TYPE_AD_FREE_INLINE
            FrontElementType.ENHANCED_FEEDBACK -> return ViewTypes.VIEW_TYPE_ENHANCED_FEEDBACK_INLINE
            FrontElementType.SECTION_CAUGHT_UP -> return ViewTypes.VIEW_TYPE_CAUGHT_UP
            FrontElementType.TOPICS -> return ViewTypes.VIEW_TYPE_TOPICS
            FrontElementType.SUGGESTED_TOPICS -> return ViewTypes.VIEW_TYPE_SUGGESTED_TOPICS
            FrontElementType.SAVED_ARTICLES -> return ViewTypes.VIEW_TYPE_SAVED_ARTICLES
            FrontElementType.NEWSLETTER -> return ViewTypes.VIEW_TYPE_NEWSLETTER
            FrontElementType.DAY_GALLERY -> return ViewTypes.VIEW_TYPE_DAY_GALLERY
            FrontElementType.PROMO_MODULE -> return ViewTypes.VIEW_TYPE_LOCAL_PROMO
            FrontElementType.SECTION_POPULAR -> return ViewTypes.VIEW_TYPE_POPULAR
            FrontElementType.OEMBED -> return ViewTypes.VIEW_TYPE_OEMBED
            FrontElementType.BRANDED_CONTENT -> return ViewTypes.VIEW_TYPE_BRANDED_CONTENT
            else -> return ViewTypes.VIEW_TYPE_NONE
        }
    }

    /**
     * Builds up to itemCount rows from a section's secondary feed, walking it in order. A missing
     * feed gives an empty list. Rows already in mainFeedContents, when given, are skipped without
     * counting. Example: itemCount 3, feed a, b, c, d, e with b in the main feed and d excluded
     * gives a, c, e.
     */
    private fun fillSection(
        frontModuleConfig: FrontModuleConfig,
        contentLoader: NavModuleContentLoader,
        mainFeedContents: List<Content>? = null
    ): ArrayList<NewsListItem> {
        val sectionItems = ArrayList<NewsListItem>()
        val sectionFeed = contentLoader.getSecondaryFeed(frontModuleConfig.type.toSectionType())
        if(sectionFeed==null)   return sectionItems
        val contents = sectionFeed.contents
        var i = 0
        var added = 0
        // Stops at itemCount added rows or at the feed's end, whichever comes first, so a short
        // feed yields fewer rows.
        while (added < frontModuleConfig.itemCount && i < contents.size) {
            val content: Content = contents[i++]

            var isPresentInMainFeed: Content? = null
            if(mainFeedContents != null) {
                isPresentInMainFeed = mainFeedContents?.let { feedContents ->
                    feedContents.find { feedContent -> feedContent.id == content.id }
                }
            }

            // Skip content already shown in the main feed. For Your Sections and Local, also skip
            // incoming excluded ids and record the added ids as outgoing excludes.
            if (isPresentInMainFeed == null) {
                if (frontModuleConfig.type == FrontElementType.SECTION_YOUR_SECTIONS || frontModuleConfig.type == FrontElementType.SECTION_LOCAL) {
                    // Ids excluded from elsewhere are skipped. i was already advanced, so the
                    // continue moves on to the next item. Ids that are kept are recorded as
                    // outgoing excludes.
                    if (SectionNewsListFragment.incomingExcludeIds.contains(content.id)) {
                        continue
                    }
                    SectionNewsListFragment.outgoingExcludeIds.add(content.id)
                }

                // Popular rows are ranked by how many rows were added before them, starting at 0.
                val item: NewsListItem = if (frontModuleConfig.type == FrontElementType.SECTION_POPULAR) {
                    NewsListPopularContentItem(ViewTypes.VIEW_TYPE_CONTENT_POPULAR, content, frontModuleConfig.type.toSectionType(), added)
                } else if (frontModuleConfig.type == FrontElementType.SECTION_YOUR_SECTIONS || frontModuleConfig.type == FrontElementType.SECTION_LOCAL) {
                    // Local and Your Sections rows use the local item class and are tagged with
                    // their section type.
                    val typeView = getContentItemViewType(frontConfig, content)
                    val headline = sectionFeed.contentsFrontHeadlines[content.id]
                    val promoImage = sectionFeed.contentsPromoImages[content.id]
                    NewsListLocalContentItem(
                        typeView,
                        content,
                        headline,
                        promoImage,
                        frontModuleConfig.type.toSectionType()
                    )
                } else {
                    val typeView = getContentItemViewType(frontConfig, content)
                    val headline = sectionFeed.contentsFrontHeadlines[content.id]
                    val promoImage = sectionFeed.contentsPromoImages[content.id]
                    NewsListContentItem(
                        typeView,
                        content,
                        headline,
                        promoImage,
                        frontModuleConfig.type.toSectionType()
                    )
                }

                sectionItems.add(item)
                added++
            }
        }
        return sectionItems
    }

    /**
     * Content rows default to the plain type. Gloss-promoted content uses the promoted type, and a
     * photo gallery carrying the fixed primary tag id, with inline galleries enabled, uses the
     * inline gallery type; that last rule overrides gloss.
     */
    fun getContentItemViewType(frontConfig: FrontConfig?, content: Content): Int {
        var viewType = ViewTypes.VIEW_TYPE_CONTENT

        if (FrontUtilities.isPromotedToGloss(frontConfig, content, false)) {
            viewType = ViewTypes.VIEW_TYPE_CONTENT_GLOSS_PROMOTED
        }

        if (content.contentType == ContentType.PHOTOS){
            if(inlineGalleryEnabled && content.primaryTag != null && content.primaryTag?.id == "9f8721ed-77eb-480d-ae88-411150b73400") {
                viewType = ViewTypes.VIEW_TYPE_INLINE_GALLERY
            }
        }

        return viewType
    }

    /**
     * Ad view type by index. From the sixth ad on this returns VIEW_TYPE_NONE, which isAd rejects,
     * so such a module ends up as a plain VIEW_TYPE_NONE row.
     */
    private fun getAdViewType(adCount: Int): Int {
        when (adCount) {
            0 -> return ViewTypes.VIEW_TYPE_AD_0
            1 -> return ViewTypes.VIEW_TYPE_AD_1
            2 -> return ViewTypes.VIEW_TYPE_AD_2
            3 -> return ViewTypes.VIEW_TYPE_AD_3
            4 -> return ViewTypes.VIEW_TYPE_AD_4

            else -> return ViewTypes.VIEW_TYPE_NONE
        }
    }

    /**
     * Only the five indexed ad types count. The local and Your Sections ad types do not, so they
     * never go through the ad branch of assembly.
     */
    fun isAd(viewType: Int): Boolean {
        return viewType == ViewTypes.VIEW_TYPE_AD_0 || viewType == ViewTypes.VIEW_TYPE_AD_1 ||
                viewType == ViewTypes.VIEW_TYPE_AD_2 || viewType == ViewTypes.VIEW_TYPE_AD_3 || viewType == ViewTypes.VIEW_TYPE_AD_4
    }

    // region Euclid


    private fun getVisibleContentIds(navModuleContentLoader: NavModuleContentLoader): Set<String> {
        // For You fronts report nothing. Otherwise the set holds every main-feed id plus the first
        // itemCount ids of each section module's feed, and the local feed counts only in the LOCAL
        // state.
        if (isForYouFront(navModule)) return emptySet()
        val visibleContentIds = HashSet<String>()

        // Add main feed contents
        navModuleContentLoader.mainFeed?.contents?.forEach { visibleContentIds.add(it.id) }

        // Add section contents
        frontConfig?.let { config ->
            for (moduleConfig in config.moduleConfigs) {
                if (moduleConfig.type.isSectionType()) {
                    // need to exclude the local feed if should not be shown
                    if (moduleConfig.type == FrontElementType.SECTION_LOCAL) {
                        val localSectionState = getLocalSectionState(context, navModuleContentLoader)
                        if (localSectionState != LocalSectionState.LOCAL) {
                            continue
                        }
                    }

                    addSectionContentIds(visibleContentIds, navModuleContentLoader, moduleConfig)
                } else if (moduleConfig.type == FrontElementType.DAY_GALLERY) {
                }
            }
        }

        return visibleContentIds
    }

    /**
     * Adds the first itemCount ids of a section's feed. Unlike fillSection, there is no main-feed
     * de-duplication and no exclude list. For example, itemCount 4 with a 2-item feed adds both
     * ids.
     */
    private fun addSectionContentIds(
        contentIds: MutableSet<String>,
        contentLoader: NavModuleContentLoader,
        frontModuleConfig: FrontModuleConfig
    ) {
        val sectionType = frontModuleConfig.type.toSectionType()
        if (contentLoader.getSecondaryFeed(sectionType) != null) {
            val contents = contentLoader.getSecondaryFeed(sectionType)?.contents
            if (contents != null) {
                var i = 0
                while (i < frontModuleConfig.itemCount && i < contents.size) {
                    contentIds.add(contents[i].id)
                    i++
                }
            }
        }
    }

    /**
     * Index of the first branded-content row, or -1 when none is present.
     */
    override val brandedContentTilePosition: Int
        get() {
        for (i in newsListItems.indices) {
            if (newsListItems[i].viewType == ViewTypes.VIEW_TYPE_BRANDED_CONTENT) {
                return i
            }
        }
        return -1
    }


    /**
     * Maps a module type to the row a deep link should scroll to. The local section's state is
     * computed without a loader, and types with no target map to VIEW_TYPE_NONE.
     */
    private fun getDeepLinkFrontTargetViewType(frontElementType: FrontElementType): Int {
        when (frontElementType) {
            FrontElementType.WEATHER -> return ViewTypes.VIEW_TYPE_WEATHER
            FrontElementType.NEWSLETTER -> return ViewTypes.VIEW_TYPE_NEWSLETTER
            FrontElementType.DAY_GALLERY -> return ViewTypes.VIEW_TYPE_DAY_GALLERY
            FrontElementType.SECTION_CAUGHT_UP -> return ViewTypes.VIEW_TYPE_CAUGHT_UP
            FrontElementType.SECTION_LOCAL -> {
                val localSectionState = getLocalSectionState(context, null)
                when (localSectionState) {
                    LocalSectionState.NONE -> return ViewTypes.VIEW_TYPE_NONE
                    LocalSectionState.PROMO -> return ViewTypes.VIEW_TYPE_LOCAL_PROMO
                    else -> return ViewTypes.VIEW_TYPE_HEADER_LOCAL
                }
            }
            FrontElementType.SECTION_EDITORS_PICKS -> return ViewTypes.VIEW_TYPE_HEADER_EDITORS_PICKS
            else -> return ViewTypes.VIEW_TYPE_NONE
        }
    }

    /**
     * Returns the index of the first row whose type matches. For unmapped types this is the first
     * VIEW_TYPE_NONE row if one exists, else -1.
     */
    override fun getPositionFromFrontEmelentType(type: FrontElementType): Int {
        val viewType = getDeepLinkFrontTargetViewType(type)
        val numItems = newsListItems.size
        for (i in 0 until numItems) {
            if (newsListItems[i].viewType == viewType) {
                return i
            }
        }
        return -1
    }

    /**
     * Index of the first enhanced feedback row, or -1.
     */
    override val enhancedFeedbackPosition: Int
        get() {
        for (i in newsListItems.indices) {
            if (newsListItems[i].viewType == ViewTypes.VIEW_TYPE_ENHANCED_FEEDBACK_INLINE) {
                return i
            }
        }
        return -1
    }

    /**
     * Index of the first Your Sections content row (the row after the header), or the
     * call-to-action's own index, or -1 when neither is present.
     */
    fun getFirstYourSectionsContentPosition(): Int {
        for (i in newsListItems.indices) {
            if (newsListItems[i].viewType == ViewTypes.VIEW_TYPE_YOUR_SECTIONS_HEADER) {
                return i + 1
            } else if (newsListItems[i].viewType == ViewTypes.VIEW_TYPE_YOUR_SECTIONS_CTA){
                return i
            }
        }
        return -1
    }

    /**
     * Index of the first local content row (the row after the local header), or the promo row's
     * index, or -1.
     */
    fun getFirstLocalSectionContentPosition(): Int {
        for (i in newsListItems.indices) {
            if (newsListItems[i].viewType == ViewTypes.VIEW_TYPE_HEADER_LOCAL) {
                return i + 1
            } else if (newsListItems[i].viewType == ViewTypes.VIEW_TYPE_LOCAL_PROMO){
                return i
            }
        }
        return -1
    }

    /**
     * First row that is neither VIEW_TYPE_NONE nor a local or editors' picks header. For a list
     * holding a local header and then content, it returns 1.
     */
    override val scrollTopPosition: Int
        get() {
        for (i in newsListItems.indices) {
            if (newsListItems[i].viewType != ViewTypes.VIEW_TYPE_NONE &&
                newsListItems[i].viewType != ViewTypes.VIEW_TYPE_HEADER_LOCAL &&
                newsListItems[i].viewType != ViewTypes.VIEW_TYPE_HEADER_EDITORS_PICKS
            ) {
                return i
            }
        }
        return -1
    }

    // endregion

    // region CaughtUp

    fun updateCaughtUpCount() {
        // Counts the caught-up ids not yet marked consumed. For example, 5 ids with 2 consumed
        // gives 3.
        var count = 0
        caughtUpIds.forEach {
            if (!RealmDb.isConsumed(it)) count++
        }

        // Only the first caught-up row is updated. When the list has none, nothing is written.
        newsListItems.firstOrNull { it.viewType == ViewTypes.VIEW_TYPE_CAUGHT_UP }
            ?.let { (it as CaughtUpItem).caughtUpCount = count }
    }

    // endregion

    override fun containsVideo(): Boolean =  newsListItems.any {
        // True when any content row holds video or VR video. Only rows of the NewsListContentItem
        // class are checked.
        it is NewsListContentItem
                && (it.content.contentType == ContentType.VIDEO  || it.content.contentType == ContentType.VRVIDEO)
    }

}
