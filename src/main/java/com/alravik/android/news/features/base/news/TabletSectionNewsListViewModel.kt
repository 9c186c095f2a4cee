/*
 * Turns a content feed and the front's remote layout configuration into the ordered list of items
 * shown on a tablet section front: groupings, section headers, ads, promos, topics, footer and an
 * optional big-story block at the top. assembleNewsListItems walks the grouping configs in order,
 * and each STANDARD grouping builds a GroupingViewModel that immediately polls its tiles' content
 * from one shared queue, so later groupings see only what earlier ones left. The same view model
 * numbers tiles and ads through the outer model's contentCount and adCount counters. When the
 * queue cannot fill a full grouping, getTruncatedGroupingLayout trims the grouping's module list
 * and picks a smaller layout. The position getters then search the finished list by view type for
 * scrolling, deep links and ad updates.
 */
package com.alravik.android.news.features.base.news

import android.app.Activity
import android.content.Context
import com.alravik.android.ads.AdUtility
import com.alravik.android.ads.ui.ParamountLayout
import com.alravik.android.configuration.entities.FrontGroupingConfig
import com.alravik.android.configuration.entities.FrontModuleConfig
import com.alravik.android.configuration.entities.SuggestedTopic
import com.alravik.android.configuration.impl.FrontElementType
import com.alravik.android.configuration.impl.FrontElementType.AD
import com.alravik.android.configuration.impl.FrontElementType.AD_FREE_INLINE
import com.alravik.android.configuration.impl.FrontElementType.BIG_STORY_MODULE
import com.alravik.android.configuration.impl.FrontElementType.BRANDED_CONTENT
import com.alravik.android.configuration.impl.FrontElementType.DAY_GALLERY
import com.alravik.android.configuration.impl.FrontElementType.ENHANCED_FEEDBACK
import com.alravik.android.configuration.impl.FrontElementType.NEWSLETTER
import com.alravik.android.configuration.impl.FrontElementType.OEMBED
import com.alravik.android.configuration.impl.FrontElementType.PARAMOUNT
import com.alravik.android.configuration.impl.FrontElementType.SECTION_EDITORS_PICKS
import com.alravik.android.configuration.impl.FrontElementType.SECTION_LOCAL
import com.alravik.android.configuration.impl.FrontElementType.SECTION_POPULAR
import com.alravik.android.configuration.impl.FrontElementType.STANDARD
import com.alravik.android.configuration.impl.FrontElementType.SUGGESTED_TOPICS
import com.alravik.android.configuration.impl.FrontElementType.TOPICS
import com.alravik.android.content.nav.entities.NavModule
import com.alravik.android.content.news.articles.entities.Content
import com.alravik.android.content.news.articles.entities.ContentFeed
import com.alravik.android.content.news.articles.entities.Image
import com.alravik.android.content.news.articles.entities.SectionType
import com.alravik.android.features.SubscriptionFeature
import com.alravik.android.news.features.base.front.FrontLayout
import com.alravik.android.news.features.base.front.FrontUtilities
import com.alravik.android.news.features.base.front.FrontUtilities.LocalSectionState
import com.alravik.android.news.features.base.news.TabletSectionNewsListViewModel.ViewTypes.Companion.VIEW_TYPE_AD_FREE_INLINE
import com.alravik.android.news.features.base.news.TabletSectionNewsListViewModel.ViewTypes.Companion.VIEW_TYPE_AD_PARAMOUNT
import com.alravik.android.news.features.base.news.TabletSectionNewsListViewModel.ViewTypes.Companion.VIEW_TYPE_BIG_STORY_GROUPING
import com.alravik.android.news.features.base.news.TabletSectionNewsListViewModel.ViewTypes.Companion.VIEW_TYPE_BIG_STORY_GROUPING_SINGLE
import com.alravik.android.news.features.base.news.TabletSectionNewsListViewModel.ViewTypes.Companion.VIEW_TYPE_BIG_STORY_HEADLINE
import com.alravik.android.news.features.base.news.TabletSectionNewsListViewModel.ViewTypes.Companion.VIEW_TYPE_DAY_GALLERY
import com.alravik.android.news.features.base.news.TabletSectionNewsListViewModel.ViewTypes.Companion.VIEW_TYPE_EDITORS
import com.alravik.android.news.features.base.news.TabletSectionNewsListViewModel.ViewTypes.Companion.VIEW_TYPE_ENHANCED_FEEDBACK_INLINE
import com.alravik.android.news.features.base.news.TabletSectionNewsListViewModel.ViewTypes.Companion.VIEW_TYPE_FOOTER
import com.alravik.android.news.features.base.news.TabletSectionNewsListViewModel.ViewTypes.Companion.VIEW_TYPE_GROUPING
import com.alravik.android.news.features.base.news.TabletSectionNewsListViewModel.ViewTypes.Companion.VIEW_TYPE_HEADER_EDITORS_PICKS
import com.alravik.android.news.features.base.news.TabletSectionNewsListViewModel.ViewTypes.Companion.VIEW_TYPE_HEADER_LOCAL
import com.alravik.android.news.features.base.news.TabletSectionNewsListViewModel.ViewTypes.Companion.VIEW_TYPE_HEADER_TOP_STORIES
import com.alravik.android.news.features.base.news.TabletSectionNewsListViewModel.ViewTypes.Companion.VIEW_TYPE_LOCAL
import com.alravik.android.news.features.base.news.TabletSectionNewsListViewModel.ViewTypes.Companion.VIEW_TYPE_LOCAL_ERROR
import com.alravik.android.news.features.base.news.TabletSectionNewsListViewModel.ViewTypes.Companion.VIEW_TYPE_LOCAL_FOOTER
import com.alravik.android.news.features.base.news.TabletSectionNewsListViewModel.ViewTypes.Companion.VIEW_TYPE_LOCAL_PROMO
import com.alravik.android.news.features.base.news.TabletSectionNewsListViewModel.ViewTypes.Companion.VIEW_TYPE_NEWSLETTER
import com.alravik.android.news.features.base.news.TabletSectionNewsListViewModel.ViewTypes.Companion.VIEW_TYPE_NONE
import com.alravik.android.news.features.base.news.TabletSectionNewsListViewModel.ViewTypes.Companion.VIEW_TYPE_OEMBED
import com.alravik.android.news.features.base.news.TabletSectionNewsListViewModel.ViewTypes.Companion.VIEW_TYPE_POPULAR
import com.alravik.android.news.features.base.news.TabletSectionNewsListViewModel.ViewTypes.Companion.VIEW_TYPE_SUGGESTED_TOPICS
import com.alravik.android.news.features.base.news.TabletSectionNewsListViewModel.ViewTypes.Companion.VIEW_TYPE_TOPICS
import com.alravik.android.news.features.base.utils.NavModuleContentLoader
import com.alravik.android.news.features.base.utils.UtilNews
import com.alravik.android.news.features.base.utils.getFeaturedTopicConfig
import com.alravik.android.news.features.base.view.Front
import com.alravik.android.news.features.configuration.ApplicationConfiguration
import com.alravik.android.news.features.front.modules.ad.FrontAdModule
import com.alravik.android.news.features.front.modules.personalization.isAdFreeInlineModuleActive
import com.alravik.android.news.features.front.view.EnhancedFeedbackViewModel
import com.alravik.android.news.features.saved.SavedContent
import com.alravik.android.news.utils.supports
import com.alravik.android.subscriptions.SubscriptionManager
import timber.log.Timber
import java.util.LinkedList
import java.util.Queue

/**
 * Holds the assembled item list for one tablet section front; the constructor arguments other than
 * the feed and loader go straight to SectionNewsListViewModel.
 */
class TabletSectionNewsListViewModel(
    context: Activity,
    val contentFeed: ContentFeed,
    navModule: NavModule,
    val navModuleContentLoader: NavModuleContentLoader,
    numberOfFrontCols: Int,
    currentModule: NavModule?
) : SectionNewsListViewModel(context, contentFeed, navModule, numberOfFrontCols, currentModule) {

    /**
     * Replaced wholesale by init and by rebuild, so callers holding an old reference keep the
     * previous list.
     */
    override var newsListItems: MutableList<NewsListItem>
    /**
     * Running tile index: GroupingViewModel.getContentFromQueue hands out the current value to
     * each polled content and then increments it, and the local and editors-picks branches record
     * it as the starting index of their secondary feed.
     */
    var contentCount = 0
    /**
     * Next ad index to hand out; a GroupingViewModel whose module list has an AD config takes this
     * value and bumps it by one.
     */
    var adCount = 0
    var loadMorePositionCount: Map<Long, Int> = mutableMapOf()
    val loadMoreIds = ArrayList<String>()

    /**
     * Index of the first grouping whose module configs include a BRANDED_CONTENT tile, or -1 when
     * no grouping has one or the list holds no groupings.
     */
    override val brandedContentTilePosition: Int
        get() {
            for (i in newsListItems.indices) {
                val newsListItem = newsListItems[i]
                if (newsListItem is GroupingNewsListItem) {
                    val groupingViewModel = newsListItem.groupingViewModel
                    val frontModuleConfigList = groupingViewModel.frontModuleConfigList

                    for (frontModuleConfig in frontModuleConfigList) {
                        if (frontModuleConfig.type == BRANDED_CONTENT) {
                            return i
                        }
                    }
                }
            }
            return -1
        }

    /**
     * Default used when no SUGGESTED_TOPICS module config has a positive itemCount; assembly
     * overwrites it, and because it is declared above init its initializer runs before the first
     * assembly rather than resetting the value afterwards.
     */
    var suggestedTopicsItemCount = 6

    /**
     * First index of the local promo or local grouping item. In the ERROR state only the local
     * header and the local error item are added, so this returns -1 there.
     */
    val localPosition: Int
        get() {
            for (i in newsListItems.indices) {
                val viewType = newsListItems[i].viewType
                if (viewType == ViewTypes.VIEW_TYPE_LOCAL_PROMO || viewType == ViewTypes.VIEW_TYPE_LOCAL) {
                    return i
                }
            }
            return -1
        }

    /**
     * Kotlin runs property initializers and init blocks in source order, so the counters declared
     * above are already set when assembly starts; moving them below this block would reset them to
     * their defaults after the list is built.
     */
    init {
        newsListItems = assembleNewsListItems(contentFeed, navModuleContentLoader)
    }

    /**
     * Reassembles from the same feed and loader given to the constructor, for example after
     * subscription state or saved content changes what assembly would include.
     */
    override fun rebuild() {
        newsListItems = assembleNewsListItems(contentFeed, navModuleContentLoader)
    }

    /**
     * Builds the item list in grouping-config order, skipping groupings that have no content or
     * whose feature is off, appends a footer when eligible, and finally prepends the big-story
     * block and a "Top Stories" header when the feed has a big-story collection.
     */
    fun assembleNewsListItems(
        contentFeed: ContentFeed,
        navModuleContentLoader: NavModuleContentLoader
    ): MutableList<NewsListItem> {
        val items = mutableListOf<NewsListItem>()

        // A front config without a branded tile position yields -1, which turns branded content
        // off for the main queue and for both secondary queues built below.
        val allowBrandedContent =
            FrontUtilities.getBrandedContentTilePosition(frontConfig) != -1
        // One queue is shared by every STANDARD grouping; each GroupingViewModel polls from it at
        // construction, so content is consumed strictly in grouping order.
        val contentQueue =
            FrontUtilities.createContentQueue(contentFeed.contents, allowBrandedContent)

        // Popular fronts always use the POPULAR layout; every other front picks its template
        // variation from the feed's layout value.
        val frontLayoutType = if (FrontUtilities.isPopularFront(navModule)) {
            FrontLayout.FrontLayoutType.POPULAR
        } else {
            FrontUtilities.getTemplateVariationType(
                context,
                contentFeed.layout
            )
        }
        // With no front config or no layout config for this type, the grouping list is empty and
        // only the footer and big-story items can be produced.
        val frontLayoutConfig = frontConfig?.getLayoutConfig(frontLayoutType.nameInRemoteConfig)
        val groupingConfigs = frontLayoutConfig?.groupingConfigs ?: arrayListOf()
        // Copied into a LinkedList so the OEMBED and TOPICS branches can remove the config they
        // consume, letting a later grouping of the same type pick up the next matching config.
        var moduleConfigs = frontConfig?.moduleConfigs?.let { LinkedList(it) }
        // Column count drives both the layout name and the module config list chosen for each
        // grouping.
        val numColumns = FrontUtilities.getNumberOfFrontColumns(context)

        for (groupingConfig in groupingConfigs) {
            val frontElementType = groupingConfig.type

            // A day gallery is dropped when no tags are configured, including when frontConfig
            // itself is null, because the safe call then yields null.
            if (frontElementType == FrontElementType.DAY_GALLERY
                && frontConfig?.dayGalleryTags == null) {
                Timber.tag(TAG).i("Skipping Module: ${FrontElementType.DAY_GALLERY}")
                continue
            }

            // A var because the saved-articles case below replaces the value returned for that
            // element type.
            var viewType = getItemViewType(frontElementType)
            // Resolves the layout resource by name; 0 means the name did not resolve.
            var layoutId = parseLayoutIdFromString(context, getLayoutName(context, groupingConfig, numColumns))
            // Each call returns a fresh mutable copy, so truncation below can remove and reorder
            // configs without touching the configuration object.
            val frontModuleConfigList = getModuleConfigs(context, groupingConfig, numColumns) ?: arrayListOf()

            if (frontElementType == FrontElementType.STANDARD) {
                // Once earlier groupings have drained the queue, every remaining STANDARD grouping
                // is skipped.
                if (contentQueue.size == 0) {
                    Timber.tag(TAG).i("Skipping Grouping: No Content")
                    continue
                }

                // Truncation applies only when the grouping wants more items than remain, for
                // example itemCount 6 with 4 contents left in the queue.
                if (groupingConfig.itemCount > contentQueue.size) {
                    val truncatedLayoutId = getTruncatedGroupingLayout(
                        frontModuleConfigList,
                        contentQueue,
                        numColumns,
                        layoutId
                    )

                    // A null result keeps the full layout id; 0 from truncation means nothing
                    // would be left to show.
                    if (truncatedLayoutId != null) layoutId = truncatedLayoutId

                    // Also catches a full layout name that never resolved, since
                    // parseLayoutIdFromString returns 0 in that case.
                    if (layoutId == 0) {
                        Timber.tag(TAG).i("Skipping Grouping - Not Enough Content")
                        continue
                    }
                }

                // Tags the grouping so its tiles can render as popular or local; other fronts pass
                // null.
                val sectionType = when {
                    FrontUtilities.isPopularFront(navModule) -> SectionType.POPULAR
                    FrontUtilities.isLocalFront(navModule) -> SectionType.LOCAL
                    else -> null
                }

                // Constructing the GroupingViewModel polls the tiles' content out of contentQueue
                // right here, so the next grouping starts from the shortened queue.
                items.add(
                    GroupingNewsListItem(
                        VIEW_TYPE_GROUPING,
                        GroupingViewModel(
                            layoutId,
                            frontModuleConfigList,
                            contentQueue,
                            contentFeed,
                            this,
                            sectionType
                        )
                    )
                )

            } else if (frontElementType.isSectionType) {
                if (frontElementType == FrontElementType.SECTION_LOCAL) {
                    // NONE adds nothing; PROMO adds one promo item; LOCAL and ERROR both begin
                    // with the header so deep links can target it.
                    val localSectionState =
                        FrontUtilities.getLocalSectionState(context, navModuleContentLoader)

                    // The promo stands alone, with no header or footer.
                    if (localSectionState == LocalSectionState.PROMO) {
                        items.add(NewsListItem(VIEW_TYPE_LOCAL_PROMO))
                    } else if (localSectionState == LocalSectionState.LOCAL
                        || localSectionState == LocalSectionState.ERROR
                    ) {
                        val headerText = groupingConfig.displayName
                        items.add(NewsListHeaderItem(VIEW_TYPE_HEADER_LOCAL, headerText))

                        if (localSectionState == LocalSectionState.LOCAL) {
                            val type = groupingConfig.type
                            // Local content comes from the loader's secondary feed for this
                            // section type, not from the main queue.
                            val secondaryContentFeed =
                                navModuleContentLoader.getSecondaryFeed(type.toSectionType())
                            val secondaryContentQueue = FrontUtilities.createContentQueue(
                                secondaryContentFeed?.contents,
                                allowBrandedContent
                            )

                            // Recorded before the grouping is built, so the value equals the tile
                            // index that the first secondary content is about to receive.
                            secondaryFeedPositionsMap[type] = contentCount

                            items.add(
                                GroupingNewsListItem(
                                    viewType,
                                    GroupingViewModel(
                                        layoutId,
                                        frontModuleConfigList,
                                        secondaryContentQueue,
                                        secondaryContentFeed!!,
                                        this,
                                        SectionType.LOCAL
                                    )
                                )
                            )
                            // The local footer directly follows the local grouping, giving header,
                            // grouping, footer.
                            items.add(NewsListItem(VIEW_TYPE_LOCAL_FOOTER))
                        } else {
                            // In the error state the header is followed by an error item instead
                            // of a grouping.
                            items.add(NewsListItem(VIEW_TYPE_LOCAL_ERROR))
                        }
                    }

                } else if (frontElementType == FrontElementType.SECTION_EDITORS_PICKS
                    && navModuleContentLoader.getSecondaryFeed(groupingConfig.type.toSectionType()) != null) {

                    // Entered only when the loader has a secondary feed for editors' picks;
                    // otherwise the section adds nothing. The header is placed before the
                    // grouping, matching the deep-link target.
                    val headerText = groupingConfig.displayName
                    items.add(NewsListHeaderItem(VIEW_TYPE_HEADER_EDITORS_PICKS, headerText))

                    val secondaryContentFeed =
                        navModuleContentLoader.getSecondaryFeed(groupingConfig.type.toSectionType())
                    val editorsPicksContentQueue = FrontUtilities.createContentQueue(
                        secondaryContentFeed?.contents,
                        allowBrandedContent
                    )

                    // Same bookkeeping as the local branch: the starting tile index of this
                    // secondary feed.
                    secondaryFeedPositionsMap[groupingConfig.type] = contentCount

                    items.add(
                        GroupingNewsListItem(
                            viewType,
                            GroupingViewModel(
                                layoutId,
                                frontModuleConfigList,
                                editorsPicksContentQueue,
                                secondaryContentFeed!!,
                                this,
                                SectionType.EDITORSPICKS
                            )
                        )
                    )
                }

            } else if (viewType == VIEW_TYPE_OEMBED) {
                // Without module configs there is no OEMBED config to take, so the grouping adds
                // nothing.
                if (moduleConfigs.isNullOrEmpty()) {
                    continue
                }

                // Takes the first OEMBED module config still left in the list.
                for (config in moduleConfigs) {

                    if (config.type != OEMBED) {
                        continue
                    }

                    // Removed even when its requirements are not supported, so an unsupported
                    // config is dropped rather than retried by a later OEMBED grouping.
                    moduleConfigs.remove(config)

                    // Only a config whose requirements are supported becomes an item; the item's
                    // second argument is passed as null.
                    if (config.type == OEMBED && config.requirements.supports()) {
                        val contentId = config.contentId
                        val deepLinkUrl = config.deepLinkUrl
                        val height = config.height
                        val htmlUrl = config.htmlUrl
                        val padding = config.padding
                        val elevatedBorder = config.elevatedBorder

                        items.add(
                            NewsListOembedItem(
                                viewType,
                                null,
                                contentId,
                                deepLinkUrl,
                                height,
                                htmlUrl,
                                padding = padding,
                                elevatedBorder = elevatedBorder
                            )
                        )
                    }
                    // Stops after one config; leaving now also keeps the for-each iterator from
                    // advancing after the removal above, which a LinkedList iterator rejects with
                    // a ConcurrentModificationException.
                    break
                }

            } else if (viewType == VIEW_TYPE_AD_PARAMOUNT) {

                // The ad is added only for readers without ad-free access and only once at least
                // two items are in the list; a paramount config that comes right after a single
                // grouping is skipped.
                if (!SubscriptionManager.hasFeatureAccess(
                        context,
                        SubscriptionFeature.AdFree.id
                    )
                    && items.size > 1
                ) {
                    // URL, ssts and big-story flag are handed to the ad item as its targeting
                    // inputs.
                    val url = navModule.url
                    val ssts = contentFeed.ssts
                    val bigStoryOn = isBigStoryOn

                    // The same ad key is used here and in the item itself, so the saved state and
                    // later updates find this item.
                    var paramountState =
                        SectionNewsListPresenter.getMostRecentParamountState(FrontAdModule.Constants.PARAMOUNT_AD_COUNT)

                    // With no saved state for this ad key, the multi-column default mode is used.
                    if (paramountState == null) {
                        paramountState =
                            ParamountLayout.DEFAULT_PARAMOUNT_MODE_MULTICOLUMN
                    }

                    // The ad count passed here is the key updateParamountMode later uses to find
                    // this item through getPositionFromAdCount.
                    items.add(
                        SectionNewsListAdItem(
                            viewType, FrontAdModule.Constants.PARAMOUNT_AD_COUNT, cst, url, ssts,
                            bigStoryOn, paramountState
                        )
                    )
                } else {
                    // Logged and skipped without adding anything.
                    Timber.tag(TAG).i("Skipping Ad - AdFree or No Content")
                    continue
                }
            } else if (viewType == VIEW_TYPE_NEWSLETTER) {
                // Newsletter items carry no data and are always added.
                items.add(NewsListItem(viewType))
            } else if (viewType == VIEW_TYPE_AD_FREE_INLINE) {
                // Shown only while the ad-free inline module is active for this context.
                if (isAdFreeInlineModuleActive(context)) {
                    items.add(NewsListItem(viewType))
                }
            } else if (viewType == VIEW_TYPE_ENHANCED_FEEDBACK_INLINE) {
                // Shown only when the enhanced feedback config says it should be shown now.
                if (EnhancedFeedbackViewModel.show(
                        context,
                        ApplicationConfiguration.getAppConfig(context).enhancedFeedbackConfig
                    )
                ) {
                    items.add(NewsListItem(viewType))
                }
            } else if (viewType == ViewTypes.VIEW_TYPE_TOPICS) {
                // Same consumption pattern as OEMBED: the first TOPICS config is taken and
                // removed.
                if (moduleConfigs.isNullOrEmpty()) {
                    continue
                }

                for (config in moduleConfigs) {
                    if (config.type != FrontElementType.TOPICS) {
                        continue
                    }
                    moduleConfigs.remove(config)

                    // Starts from the config's own topics of type SuggestedTopic, with a "See All"
                    // label built from the display name.
                    var suggestedTopics = config.topics.filterIsInstance<SuggestedTopic>().toMutableList()
                    var seeAllText = "See All " + config.displayName

                    // When the config asks for the featured list and a featured config exists for
                    // its tag, both the topics and the see-all text are replaced; otherwise the
                    // config's own values stay.
                    if (config.useFeaturedTopicsList()) {
                        val featuredTaxonomyTag = config.featuredTopicsTag
                        val featuredTopicsConfig = getFeaturedTopicConfig(context, featuredTaxonomyTag)
                        if (featuredTopicsConfig != null) {
                            suggestedTopics = featuredTopicsConfig.getFeaturedTopics().toMutableList()
                            seeAllText = featuredTopicsConfig.featuredTopicsSeeAllText
                        }
                    }

                    items.add(
                        NewsListTopicsItem(
                            viewType,
                            config.displayName,
                            suggestedTopics,
                            config.itemCount,
                            config.featuredTopicsTag,
                            seeAllText
                        )
                    )
                    // One TOPICS config per grouping; the break also ends iteration right after
                    // the removal.
                    break
                }
            } else if (viewType == ViewTypes.VIEW_TYPE_SUGGESTED_TOPICS) {
                // Added only when following topics is enabled. The matching config is not removed,
                // so every such grouping rescans the list and the last config with a positive
                // itemCount wins.
                if (ApplicationConfiguration.getAppConfig().isFollowTopicsEnabled) {
                    if (moduleConfigs != null) {
                        for (config in moduleConfigs) {
                            if ((config.type.canonicalName.equals(FrontElementType.SUGGESTED_TOPICS.canonicalName) && config.itemCount > 0)) {
                                suggestedTopicsItemCount = config.itemCount
                            }
                        }
                    }

                    // Uses the current field value, which keeps the default 6 or a value left from
                    // an earlier assembly when no config matches.
                    items.add(NewsListSuggestedTopicsItem(viewType, suggestedTopicsItemCount))
                }
            } else {
                // getItemViewType maps SAVED_ARTICLES to VIEW_TYPE_NONE, so it is remapped here by
                // canonical name.
                if (frontElementType.canonicalName.equals(FrontElementType.SAVED_ARTICLES.canonicalName))
                    viewType = ViewTypes.VIEW_TYPE_SAVED_ARTICLES

                // Saved articles are skipped while nothing is saved.
                if (viewType == ViewTypes.VIEW_TYPE_SAVED_ARTICLES && SavedContent.size() < 1) {
                    Timber.tag(TAG).i("Skipping Module: ${FrontElementType.SAVED_ARTICLES}")
                } else if (viewType == ViewTypes.VIEW_TYPE_POPULAR) {
                    Timber.tag(TAG).i("Skipping Module: ${FrontElementType.SECTION_POPULAR}")
                } else {
                    // Everything else becomes a plain item, including day galleries and element
                    // types that map to VIEW_TYPE_NONE.
                    val item = NewsListItem(viewType)

                    if (viewType == ViewTypes.VIEW_TYPE_SAVED_ARTICLES
                        && moduleConfigs != null) {
                        for (config in moduleConfigs) {
                            if (config.type.canonicalName.equals(FrontElementType.SAVED_ARTICLES.canonicalName)) {
                                // The last SAVED_ARTICLES config in the list sets how many saved
                                // items the module shows.
                                item.itemsSize = config.itemCount
                            }
                        }
                    }

                    items.add(item)
                }
            }
        }

        // The footer is added after all groupings and before the big-story block is prepended, so
        // it stays last.
        if (FrontUtilities.isEligibleForFooter(navModule)) {
            items.add(NewsListItem(VIEW_TYPE_FOOTER))
        }

        // Only the first entry of the big-story collection supplies the headlines; the whole
        // collection goes into the grouping item.
        val bigStoryItems = contentFeed.bigStoryCollection
        if(bigStoryItems != null
            && !bigStoryItems.isNullOrEmpty()
            && contentFeed.bigStoryCollection.size > 0) {

            val bigStoryItem = contentFeed.bigStoryCollection[0]

            //Take the big story module items and add them at the top
            val combinedItems = ArrayList<NewsListItem>()

            // Headline fallback order: the item's bigHeadline, then the feed's front headline for
            // its id, then an empty string.
            var bigStoryHeadline = bigStoryItem.bigHeadline
            if(bigStoryHeadline == null) { bigStoryHeadline = "" }

            if(bigStoryHeadline.isEmpty()){
                var front_story_headline = contentFeed.bigStoryFrontHeadlines[bigStoryItem.id]
                if(front_story_headline == null) { front_story_headline = "" }
                bigStoryHeadline = front_story_headline
            }

            // The grouping's own heading is the shortHeadline when it is non-empty, otherwise the
            // full headline.
            var bigStoryModuleHeaderItem = bigStoryHeadline
            if(bigStoryItem.shortHeadline.length > 0) {
                bigStoryModuleHeaderItem = bigStoryItem.shortHeadline
            }
            else{
                bigStoryModuleHeaderItem = bigStoryItem.headline
            }
            // A separate headline item is added only when it is non-blank and differs, ignoring
            // case, from the grouping's heading; bigHeadline "Election" with shortHeadline
            // "election" adds no headline item.
            if(!bigStoryHeadline.equals(bigStoryModuleHeaderItem, true) && !bigStoryHeadline.isBlank()){
                combinedItems.add(
                    NewsListHeaderItem(
                        VIEW_TYPE_BIG_STORY_HEADLINE,
                        bigStoryHeadline
                    )
                )
            }

            // Four or more big stories use the multi-story grouping; one to three use the
            // single-story grouping.
            if(contentFeed.bigStoryCollection.size >= 4) {
                combinedItems.add(
                    BigStoryNewsListItem(
                        VIEW_TYPE_BIG_STORY_GROUPING,
                        contentFeed.bigStoryCollection,
                        contentFeed.bigStoryFrontHeadlines,
                        contentFeed.bigStoryPromoImages
                    )
                )
            }
            else{
                combinedItems.add(BigStoryNewsListItem(VIEW_TYPE_BIG_STORY_GROUPING_SINGLE,
                    contentFeed.bigStoryCollection, contentFeed.bigStoryFrontHeadlines,
                    contentFeed.bigStoryPromoImages))

            }

            // The "Top Stories" header separates the big-story block from the regular items that
            // follow.
            combinedItems.add(
                NewsListHeaderItem(
                    VIEW_TYPE_HEADER_TOP_STORIES,
                    "Top Stories"
                )
            )
            // The regular items keep their order after the prepended block.
            combinedItems.addAll(items)
            return combinedItems
        }
        else{
            return items
        }
    }

    /**
     * Element types not listed, SAVED_ARTICLES among them, map to VIEW_TYPE_NONE; the caller
     * remaps saved articles by name.
     */
    private fun getItemViewType(frontElementType: FrontElementType): Int {
        when (frontElementType) {
            NEWSLETTER -> return VIEW_TYPE_NEWSLETTER
            DAY_GALLERY -> return VIEW_TYPE_DAY_GALLERY
            SECTION_LOCAL -> return VIEW_TYPE_LOCAL
            SECTION_POPULAR -> return VIEW_TYPE_POPULAR
            SECTION_EDITORS_PICKS -> return VIEW_TYPE_EDITORS
            STANDARD -> return VIEW_TYPE_GROUPING
            OEMBED -> return VIEW_TYPE_OEMBED
            PARAMOUNT -> return VIEW_TYPE_AD_PARAMOUNT
            AD_FREE_INLINE -> return VIEW_TYPE_AD_FREE_INLINE
            ENHANCED_FEEDBACK -> return VIEW_TYPE_ENHANCED_FEEDBACK_INLINE
            TOPICS -> return VIEW_TYPE_TOPICS
            SUGGESTED_TOPICS -> return VIEW_TYPE_SUGGESTED_TOPICS
            else -> return VIEW_TYPE_NONE
        }
    }

    /**
     * getIdentifier returns 0 for an unknown name, and any exception also leaves 0, so callers get
     * one "no layout" value for both.
     */
    private fun parseLayoutIdFromString(context: Context, layoutName: String): Int {
        var layoutId = 0

        try {
            val resources = context.resources
            val packageName = context.packageName
            layoutId = resources.getIdentifier(layoutName, "layout", packageName)
        } catch (e: Exception) {
            // Intentionally ignore exception
        }

        return layoutId
    }

    /**
     * Readers with ad-free access get the grouping's ad-free layout variant for the column count.
     */
    private fun getLayoutName(
        context: Context,
        groupingConfig: FrontGroupingConfig,
        numColumns: Int
    ): String {
        return if (SubscriptionManager.hasFeatureAccess(
                context,
                SubscriptionFeature.AdFree.id
            )
        ) {
            groupingConfig.getAdFreeLayoutName(numColumns)
        } else {
            groupingConfig.getLayoutName(numColumns)
        }
    }

    /**
     * Always returns a new mutable list, empty when the config has none for this column count, so
     * truncation can edit it freely.
     */
    private fun getModuleConfigs(
        context: Context,
        groupingConfig: FrontGroupingConfig,
        numColumns: Int
    ): MutableList<FrontModuleConfig> {
        return if (SubscriptionManager.hasFeatureAccess(
                context,
                SubscriptionFeature.AdFree.id
            )
        ) {
            ArrayList(groupingConfig.getAdFreeModuleConfigs(numColumns) ?: ArrayList())
        } else {
            ArrayList(groupingConfig.getModuleConfigs(numColumns) ?: ArrayList())
        }
    }

    /**
     * Selects a truncated grouping layout when fewer content items are available than the
     * full grouping layout needs:
     *
     * 1. Determine the number of content modules the grouping has
     * 2. Dequeue content items that would leave a partially filled row
     * 3. Remove the content module configurations that are no longer needed and move any ad
     * configuration to the last position
     * 4. Return the matching truncated layout, or 0 if the truncated grouping has nothing to show.
     * Returns null if there is no module configuration list.
     */
    private fun getTruncatedGroupingLayout(
        frontModuleConfigList: MutableList<FrontModuleConfig>?,
        contentQueue: Queue<Content>,
        numberOfColumns: Int,
        defaultLayoutId: Int
    ): Int? {

        // A return inside apply returns from this whole function; only a null list reaches the
        // final return of null.
        frontModuleConfigList?.apply {
            // Determine how many module tiles need data from the ContentService
            var availableContentCount = filter { it.type.isContentModule }.size

            // Dequeue any extra items, so that grouping with leftover tiles will fit
            val leftoverTiles = (size - (availableContentCount - contentQueue.size)).rem(numberOfColumns)

            // Example: 7 configs with 6 content tiles and 1 ad, 4 contents queued, 3 columns:
            // leftover is (7 - (6 - 4)) rem 3 = 2, so 2 contents are dequeued and dropped from the
            // shared queue and no later grouping shows them.
            if (leftoverTiles != 0) {
                for (i in 0 until leftoverTiles) {
                    if (contentQueue.size != 0) {
                        contentQueue.remove()
                    }
                }
            }

            // Recalculate the number of cells that can be filled
            availableContentCount = size - (availableContentCount - contentQueue.size)

            // Remove unnecessary modules
            removeExcessContentModuleConfigurations(this, availableContentCount)

            // Move Ads to end
            val promotedAd = moveAdToLastPosition(this)
            // Invalid when no cell can be filled, or when a single config is left with an empty
            // queue, such as a lone ad. In the example above the list ends as two content tiles
            // plus the ad, giving 3 cells and an ad.
            val validTruncatedGroupingLayout =
                availableContentCount != 0 && (size != 1 || contentQueue.size != 0)

            // The count of fillable cells and whether an ad was moved pick the truncated layout
            // for this column count.
            return if (validTruncatedGroupingLayout) {
                UtilNews.getTruncatedLayoutId(
                    numberOfColumns,
                    availableContentCount,
                    promotedAd,
                    defaultLayoutId
                )
            } else {
                0
            }
        }

        return null
    }

    /**
     * Walks indices from last to first, dropping content-module configs while the list is longer
     * than numCellsNeeded; non-content configs are never removed, so the list can stay longer than
     * requested. Going backwards keeps removeAt safe because removal shifts only indices already
     * visited.
     */
    private fun removeExcessContentModuleConfigurations(
        frontModuleConfigList: MutableList<FrontModuleConfig>,
        numCellsNeeded: Int
    ) {
        // Remove all configurations after last needed content tile, leaving ads and decorative ones
        for (i in frontModuleConfigList.indices.reversed()) {
            if (frontModuleConfigList.size > numCellsNeeded && frontModuleConfigList[i].type.isContentModule) {
                frontModuleConfigList.removeAt(i)
            }
        }
    }

    // Move any ad configuration (if exists) to last position
    private fun moveAdToLastPosition(
        frontModuleConfigList: MutableList<FrontModuleConfig>
    ): Boolean {
        // Every AD config is removed while iterating; if several exist, only the last one seen is
        // re-appended.
        val iterator = frontModuleConfigList.iterator()
        var adModuleConfiguration: FrontModuleConfig? = null
        while (iterator.hasNext()) {
            val frontModuleConfig = iterator.next()
            if (frontModuleConfig.type == AD) {
                iterator.remove()
                adModuleConfiguration = frontModuleConfig
            }
        }
        if (adModuleConfiguration != null) {
            frontModuleConfigList.add(adModuleConfiguration)
            return true
        } else {
            return false
        }
    }

    /**
     * Returns the index of the first item whose view type equals the deep-link target, or -1 when
     * no item matches.
     */
    override fun getPositionFromFrontEmelentType(frontElementType: FrontElementType): Int {
        val deepLinkFrontTargetViewType = getDeepLinkFrontTargetViewType(frontElementType)

        for (i in newsListItems.indices) {
            val newsListItem = newsListItems[i]
            val viewType = newsListItem.viewType

            if (viewType == deepLinkFrontTargetViewType) {
                return i
            }
        }

        return -1
    }

    /**
     * Maps a deep-link element type to the view type of the item it should scroll to, matching the
     * item that assembly places first for that section.
     */
    fun getDeepLinkFrontTargetViewType(frontElementType: FrontElementType): Int {
        when (frontElementType) {
            NEWSLETTER -> return ViewTypes.VIEW_TYPE_NEWSLETTER
            DAY_GALLERY -> return ViewTypes.VIEW_TYPE_DAY_GALLERY
            SECTION_LOCAL -> {
                // Asked with a null loader; NONE has no target, PROMO targets the promo item, and
                // the other states target the header that starts the local block.
                val localSectionState = FrontUtilities.getLocalSectionState(context, null)

                return when (localSectionState) {
                    LocalSectionState.NONE -> ViewTypes.VIEW_TYPE_NONE
                    LocalSectionState.PROMO -> ViewTypes.VIEW_TYPE_LOCAL_PROMO
                    else -> ViewTypes.VIEW_TYPE_HEADER_LOCAL
                }
            }

            // The editors-picks block starts with its header, which comes before the grouping.
            SECTION_EDITORS_PICKS -> return ViewTypes.VIEW_TYPE_HEADER_EDITORS_PICKS
            // Topics items are assembled with VIEW_TYPE_TOPICS, so the target uses the same value.
            TOPICS -> return ViewTypes.VIEW_TYPE_TOPICS
            else -> return ViewTypes.VIEW_TYPE_NONE
        }
    }

    /**
     * First index that is not a local or editors-picks header and not a VIEW_TYPE_NONE item; with
     * [local header, local grouping, ...] it returns 1, and -1 when every item is skipped.
     */
    override val scrollTopPosition: Int
        get() {
            for (i in newsListItems.indices) {
                when (newsListItems[i].viewType) {
                    ViewTypes.VIEW_TYPE_HEADER_LOCAL,
                    ViewTypes.VIEW_TYPE_HEADER_EDITORS_PICKS,
                    ViewTypes.VIEW_TYPE_NONE -> {
                    }
                    else -> return i
                }
            }

            return -1
        }

    /**
     * Index of the enhanced feedback item, or -1 when it was not added.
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
     * True when any grouping holds a video or VR video tile; other item kinds are not checked.
     */
    override fun containsVideo(): Boolean {
        for (groupingNewsListItem in newsListItems) {
            if (groupingNewsListItem is GroupingNewsListItem) {
                if (groupingNewsListItem.groupingViewModel.containsVideo()) {
                    return true
                }
            }
        }
        return false
    }

    /**
     * Always carries the load-more group view type, whatever data it holds.
     */
    data class LoadMoreNewsListItem(
        val loadMoreGroupingViewModel: LoadMoreGroupingViewModel,
        val adCount: Int
    ) : NewsListItem(ViewTypes.VIEW_TYPE_LOAD_MORE_GROUP)

    class GroupingNewsListItem(viewType: Int, val groupingViewModel: GroupingViewModel) :
        NewsListItem(viewType)

    /**
     * Holds the full big-story collection plus the feed's headline and promo image maps, so the
     * view can render every story in the block.
     */
    class BigStoryNewsListItem(viewType: Int, val bigStoryCollection: List<Content>,
                                val frontHeadlines: Map<String, String>,
                                val promoImages: Map<String, Image>) :
        NewsListItem(viewType)

    data class LoadMoreGroupingViewModel(val contentList: List<Content>)

    /**
     * Takes its tiles' content out of the shared queue during construction and snapshots the feed
     * and model values its tiles need.
     */
    class GroupingViewModel(
        val layoutId: Int,
        val frontModuleConfigList: List<FrontModuleConfig>,
        contentQueue: Queue<Content>,
        contentFeed: ContentFeed,
        model: TabletSectionNewsListViewModel,
        var sectionType: SectionType? = null
    ) {

        /**
         * Keyed by module config index; indices of non-content tiles, and of tiles reached after
         * the queue ran dry, have no entry.
         */
        var content: MutableMap<Int, Content> = HashMap()
        /**
         * Per-tile running index taken from the outer model's contentCount, also keyed by module
         * config index.
         */
        var contentCount: MutableMap<Int, Int> = HashMap()
        /**
         * Cleared by setNewContentQueue before content is polled again.
         */
        var modules: MutableList<Front.FrontModule> = ArrayList()
        /**
         * Per-tile gloss promotion decided from the front config for the tile's content.
         */
        var promotedToGloss: MutableMap<Int, Boolean> = HashMap()
        val frontHeadlines: Map<String, String>
        val promoImages: Map<String, Image>
        val cst: String
        val ssts: String
        val sectionUrl: String
        val scoresLeague: String?
        val adCount: Int
        val brandLogoUrl: String?
        val usePopularLayout: Boolean
        val requestBrandedContent: Boolean

        /**
         * Content is polled first, using model.frontConfig and model.contentCount, before the
         * other values are copied.
         */
        init {
            getContentFromQueue(contentQueue, model)
            frontHeadlines = contentFeed.contentsFrontHeadlines
            promoImages = contentFeed.contentsPromoImages
            cst = model.cst
            ssts = contentFeed.ssts
            sectionUrl = model.navModule.url
            scoresLeague = model.frontConfig?.scoresLeague

            // Ad groupings take successive values 0, 1, 2, ... from the model, while groupings
            // without an ad also hold 0, so adCount alone does not tell them apart from the first
            // ad grouping.
            if (containsAd()) {
                adCount = model.adCount
                model.adCount = model.adCount + 1
            } else {
                adCount = 0
            }

            brandLogoUrl = contentFeed.logoUrl
            usePopularLayout = FrontUtilities.isPopularFront(model.navModule)
            // Branded content is requested only when the tile is enabled and the reader lacks
            // ad-free access.
            requestBrandedContent =
                (AdUtility.isBcTileEnabled(model.context)
                        && !SubscriptionManager.hasFeatureAccess(
                    model.context,
                    SubscriptionFeature.AdFree.id
                ))
        }

        /**
         * Polls one content for each content-type tile in module order. Example:
         * model.contentCount at 5 and three content tiles give tiles 5, 6 and 7 and leave the
         * model at 8. The first empty poll returns at once, leaving the remaining tiles without
         * content or gloss flags.
         */
        private fun getContentFromQueue(
            contentQueue: Queue<Content>,
            model: TabletSectionNewsListViewModel
        ) {
            for (i in frontModuleConfigList.indices) {
                val viewType = frontModuleConfigList[i].type
                when (viewType) {

                    FrontElementType.HERO,
                    FrontElementType.GLOSSY_SQUARE,
                    FrontElementType.GLOSSY,
                    FrontElementType.STANDARD,
                    FrontElementType.POPULAR,
                    FrontElementType.TALL,
                    BRANDED_CONTENT,
                    BIG_STORY_MODULE -> {
                        val polledContent = contentQueue.poll()
                        if (polledContent != null) {
                            content[i] = polledContent
                            contentCount[i] = model.contentCount++
                        } else {
                            return
                        }

                        // Set only for tiles that actually received content.
                        promotedToGloss[i] =
                            FrontUtilities.isPromotedToGloss(model.frontConfig, content[i], true)
                    }
                    else -> {
                    }
                }
            }
        }

        /**
         * Clears modules but not the content, contentCount or promotedToGloss maps, so freshly
         * polled tiles overwrite their entries and any tile left unfilled keeps its old one.
         */
        fun setNewContentQueue(
            contentQueue: Queue<Content>,
            model: TabletSectionNewsListViewModel
        ) {
            modules.clear()
            getContentFromQueue(contentQueue, model)
        }

        /**
         * Scans only the tiles that received content.
         */
        fun containsVideo(): Boolean {
            for (content in content.values) {
                val contentType = content.contentType
                if (contentType == Content.ContentType.VIDEO || contentType == Content.ContentType.VRVIDEO) {
                    return true
                }
            }

            return false
        }

        /**
         * True as soon as any module config in this grouping is an AD.
         */
        private fun containsAd(): Boolean {
            for (config in frontModuleConfigList) {
                if (config.type == FrontElementType.AD) {
                    return true
                }
            }
            return false
        }

    }

    /**
     * No-op when no item has this ad count or when the item found is not an ad item.
     */
    fun updateParamountMode(paramountMode: ParamountLayout.ParamountMode, adCount: Int) {
        val position = getPositionFromAdCount(adCount)
        if(position == -1){
            return
        }

        val listItem = newsListItems[position]
        if(listItem is SectionNewsListAdItem){
            listItem.paramountMode = paramountMode
        }
    }

    /**
     * Every value is negative and distinct, and the numbering does not follow declaration order,
     * so a new constant must be checked against the whole set.
     */
    class ViewTypes {
        companion object {
            const val VIEW_TYPE_NONE = -1
            const val VIEW_TYPE_GROUPING = -2
            const val VIEW_TYPE_HEADER_EDITORS_PICKS = -4
            const val VIEW_TYPE_HEADER_LOCAL = -5
            const val VIEW_TYPE_NEWSLETTER = -6
            const val VIEW_TYPE_DAY_GALLERY = -7
            const val VIEW_TYPE_FOOTER = -8
            const val VIEW_TYPE_LOCAL = -9
            const val VIEW_TYPE_LOCAL_PROMO = -10
            const val VIEW_TYPE_LOCAL_ERROR = -11
            const val VIEW_TYPE_LOCAL_FOOTER = -12
            const val VIEW_TYPE_POPULAR = -13
            const val VIEW_TYPE_EDITORS = -14
            const val VIEW_TYPE_OEMBED = -15
            const val VIEW_TYPE_AD_PARAMOUNT = -16
            const val VIEW_TYPE_AD_FREE_INLINE = -17
            const val VIEW_TYPE_ENHANCED_FEEDBACK_INLINE = -18
            const val VIEW_TYPE_HEADER_MORE_STORIES = -21
            const val VIEW_TYPE_HEADER_TOP_STORIES = -23
            const val VIEW_TYPE_TOPICS = -22
            const val VIEW_TYPE_BIG_STORY_GROUPING = -25
            const val VIEW_TYPE_CONTINUOUS_LOAD_MORE = -26
            const val VIEW_TYPE_PREMIUM_CONTINUOUS_LOAD_MORE = -29
            const val VIEW_TYPE_LOAD_MORE_GROUP = -20
            const val VIEW_TYPE_SUGGESTED_TOPICS = -30
            const val VIEW_TYPE_SAVED_ARTICLES = -31
            const val VIEW_TYPE_BIG_STORY_HEADLINE = -24
            const val VIEW_TYPE_BIG_STORY_GROUPING_SINGLE = -27
        }
    }

    companion object {
        /**
         * Tag used for every Timber log line in this class.
         */
        const val TAG = "TabletSectionNewsListVM"
    }
}
