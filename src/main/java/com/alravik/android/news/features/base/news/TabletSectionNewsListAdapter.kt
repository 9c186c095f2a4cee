/*
 * Feeds a RecyclerView with a tablet section front: each row is an entry in the
 * TabletSectionNewsListViewModel's newsListItems list, mapped to a view type by getItemViewType, a
 * holder by onCreateViewHolder and a bind call by onBindViewHolder. Grouping rows use their own
 * position as view type, so each is inflated with its own layout, and its front modules are built
 * on first bind and kept on the grouping view model. continuousLoadMore replaces the trailing
 * progress item with a header, chunked load-more groupings and possibly a new trailing item, then
 * notifies the inserted range. Branded content state is shared between the adapter and grouping
 * holders through brandedContentAcquired and brandedContentModule. Other callbacks remove or
 * refresh single rows at positions the model reports, where -1 means the row is absent.
 */
package com.alravik.android.news.features.base.news

import android.app.Activity
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.alravik.android.ads.AdUtility
import com.alravik.android.ads.ui.ParamountLayout
import com.alravik.android.configuration.impl.FrontElementType
import com.alravik.android.content.nav.entities.NavModule
import com.alravik.android.content.news.articles.entities.Content
import com.alravik.android.content.news.articles.entities.Content.ContentType
import com.alravik.android.content.news.articles.entities.ContentFeed
import com.alravik.android.euclid_repository.IPreferencesRepository
import com.alravik.android.extensions.unwrap
import com.alravik.android.features.SubscriptionFeature
import com.alravik.android.news.R
import com.alravik.android.news.features.base.analytics.AnalyticsUtility
import com.alravik.android.news.features.base.front.FrontUtilities
import com.alravik.android.news.features.base.front.ModuleGrouping
import com.alravik.android.news.features.base.news.SectionNewsListViewModel.NewsListHeaderItem
import com.alravik.android.news.features.base.news.SectionNewsListViewModel.NewsListOembedItem
import com.alravik.android.news.features.base.news.SectionNewsListViewModel.NewsListSuggestedTopicsItem
import com.alravik.android.news.features.base.news.SectionNewsListViewModel.NewsListTopicsItem
import com.alravik.android.news.features.base.news.SectionNewsListViewModel.SectionNewsListAdItem
import com.alravik.android.news.features.base.news.TabletSectionNewsListViewModel.BigStoryNewsListItem
import com.alravik.android.news.features.base.news.TabletSectionNewsListViewModel.GroupingNewsListItem
import com.alravik.android.news.features.base.news.TabletSectionNewsListViewModel.LoadMoreGroupingViewModel
import com.alravik.android.news.features.base.news.TabletSectionNewsListViewModel.LoadMoreNewsListItem
import com.alravik.android.news.features.base.news.TabletSectionNewsListViewModel.ViewTypes
import com.alravik.android.news.features.base.news.modules.ui.SavedArticlesViewHolder
import com.alravik.android.news.features.base.news.modules.ui.SectionHeaderLocalViewHolder
import com.alravik.android.news.features.base.news.ui.ModuleHeaderViewHolder
import com.alravik.android.news.features.base.news.ui.ModuleViewHolderFactory
import com.alravik.android.news.features.base.news.ui.ViewHolderFactory
import com.alravik.android.news.features.base.utils.IconStatusUpdateRegistrationListener
import com.alravik.android.news.features.base.utils.NavModuleContentLoader
import com.alravik.android.news.features.base.view.AdFreeInlineView
import com.alravik.android.news.features.base.view.ContinuousLoadMoreView
import com.alravik.android.news.features.base.view.FeaturedTopicsFrontView
import com.alravik.android.news.features.base.view.Front.FrontModule
import com.alravik.android.news.features.base.view.SuggestedTopicsFrontView
import com.alravik.android.news.features.configuration.ApplicationConfiguration
import com.alravik.android.news.features.front.ActivityNavigation
import com.alravik.android.news.features.front.grouping.FrontGroupingLayout
import com.alravik.android.news.features.front.modules.BigStoryHeroModule
import com.alravik.android.news.features.front.modules.BrandedContentModule
import com.alravik.android.news.features.front.modules.CollapseModule
import com.alravik.android.news.features.front.modules.GlossyModule
import com.alravik.android.news.features.front.modules.GlossySquareModule
import com.alravik.android.news.features.front.modules.HeroModule
import com.alravik.android.news.features.front.modules.PopularModule
import com.alravik.android.news.features.front.modules.ScoresModule
import com.alravik.android.news.features.front.modules.StandardModule
import com.alravik.android.news.features.front.modules.TallModule
import com.alravik.android.news.features.front.modules.ad.FrontAdModule
import com.alravik.android.news.features.front.modules.weather.WeatherModule
import com.alravik.android.news.features.front.view.ActionViewTemplate
import com.alravik.android.news.features.front.view.EnhancedFeedbackViewModel
import com.alravik.android.news.features.my_topics.ManageFollowTopicsActivity
import com.alravik.android.subscriptions.SubscriptionManager
import com.alravik.android.weather.utils.IWeatherUrlProducer

/**
 * Tablet adapter built on SectionNewsListAdapter; the base receives the listeners, and this
 * subclass keeps the feed, nav module, preferences and weather producer for its own holders and
 * modules.
 */
class TabletSectionNewsListAdapter(
    context: Activity,
    val contentFeed: ContentFeed,
    val navModule: NavModule,
    navModuleContentLoader: NavModuleContentLoader,
    sectionNewsListClickListener: SectionNewsListFragment.SectionNewsListClickListener,
    paramountAdRequestListener: AdUtility.ParamountAdRequestListener,
    adInteractionListener: AdUtility.AdInteractionListener,
    iconStatusUpdateRegistrationListener: IconStatusUpdateRegistrationListener,
    emailSubmissionListener: FrontUtilities.EmailSubmissionListener,
    val preferencesRepository: IPreferencesRepository,
    val weatherUrlProducer: IWeatherUrlProducer,
    viewHolderFactoryAssistedFactory: ModuleViewHolderFactory.AssistedFactory
) : SectionNewsListAdapter(
    context, navModuleContentLoader, sectionNewsListClickListener,
    paramountAdRequestListener, adInteractionListener,
    iconStatusUpdateRegistrationListener, emailSubmissionListener
) {

    /**
     * Set only inside the main-thread post in setBrandedContentTile; getModuleAtPosition reads it
     * so a BrandedContentModule created after the tile arrived gets the view immediately.
     */
    var brandedContentAcquired = false
    /**
     * Latest BrandedContentModule created by a GroupingViewHolder, or null if none exists yet;
     * setBrandedContentTile and removeBrandedContentTile reach it through this reference.
     */
    var brandedContentModule: BrandedContentModule? = null

    /**
     * Created with this adapter, so holders made by the factory can call back into it;
     * onCreateViewHolder consults it first for negative view types.
     */
    private val viewHolderFactory: ViewHolderFactory<RecyclerView.ViewHolder> = viewHolderFactoryAssistedFactory.create(
        this, preferencesRepository, weatherUrlProducer
    )

    /**
     * Declared before the init block, so it is already built when initComponents appends to its
     * newsListItems; the column count comes from a resource integer, so it can differ by device
     * configuration.
     */
    override var model: TabletSectionNewsListViewModel = TabletSectionNewsListViewModel(
        context, contentFeed, navModule, navModuleContentLoader,
        context.resources.getInteger(R.integer.numberOfFrontCols),
        ActivityNavigation.getCurrentModule()
    )

    /**
     * Has no initializer; the init block below must assign it before any branded content code
     * reads it.
     */
    override var brandedContentView: ViewGroup

    /**
     * Runs after the property initializers above, so the model and view holder factory exist by
     * the time initComponents and getBrandedContentTile use them.
     */
    init {
        initComponents()
        val url = model.navModule.url
        val adConfig = ApplicationConfiguration.getAdConfig(context)
        // The tile is requested with the section url and the model's cst and ssts values, so it is
        // built once per adapter instance.
        brandedContentView = getBrandedContentTile(context, url, adConfig, model.cst, model.ssts)
    }

    /**
     * Appends a trailing item with the negative view type -26 when continuous load more is on for
     * this nav module; continuousLoadMore later treats the last list item as the progress spinner
     * and removes it.
     */
    private fun initComponents() {
        if (isContinuousLoadMoreEnabled(context, model.navModule)) {
            model.newsListItems.add(
                NewsListViewModel.NewsListItem(
                    -26
                )
            )
        }
    }

    /**
     * The base rebuild runs first, then initComponents, so the trailing load-more item is appended
     * again after the rest of the list is rebuilt.
     */
    override fun rebuildContent() {
        super.rebuildContent()
        initComponents()
    }

    /**
     * No-op override, so no adapter state is written to the bundle here.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        // Do nothing
    }

    /**
     * No-op override, so nothing is read back from the bundle here.
     */
    override fun onViewStateRestored(savedInstanceState: Bundle?) {
        // Do nothing
    }

    /**
     * Negative view types go to the factory first; a null result falls through to the when block.
     * Any other non-negative value that matches no constant is treated as an index into
     * newsListItems, which is what getItemViewType returns for grouping rows.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        if (viewType < 0) {
            viewHolderFactory.getViewHolder(parent, viewType)?.let { tabletViewHolder ->
                return tabletViewHolder
            }
        }

        when (viewType) {
            ViewTypes.VIEW_TYPE_PREMIUM_CONTINUOUS_LOAD_MORE -> {
                val contv = ContinuousLoadMoreView(context)
                // The premium holder is given only the tablet feed url suffix, while the regular
                // one below also gets the nav module and the ids to exclude.
                return PremiumContinuousLoadMoreViewHolder(
                    contv,
                    navModule.feedUrlSuffixTablet
                )
            }
            ViewTypes.VIEW_TYPE_CONTINUOUS_LOAD_MORE -> {
                return ContinuousLoadMoreViewHolder(
                    ContinuousLoadMoreView(context), navModule,
                    getExcludedAssetIds(context)
                )
            }
            ViewTypes.VIEW_TYPE_LOAD_MORE_GROUP -> {
                // Chooses between two grouping layouts: a front of exactly 3 columns uses the
                // three-column layout, and any other count uses the two-column one.
                val layoutId =
                    if (FrontUtilities.getNumberOfFrontColumns(context.unwrap() as Activity) == 3)
                        R.layout.front_three_col_8
                    else
                        R.layout.front_two_col_8
                // Inflated from parent.context, while most other holders here use the adapter's
                // activity context.
                return LoadMoreGroupingViewHolder(FrontGroupingLayout(parent.context, layoutId))
            }
            ViewTypes.VIEW_TYPE_BIG_STORY_GROUPING_SINGLE -> {
                return BigStoryGroupingViewHolder(
                    FrontGroupingLayout(
                        parent.context,
                        R.layout.front_big_story_grouping_single
                    )
                )
            }
            ViewTypes.VIEW_TYPE_BIG_STORY_GROUPING -> {
                return BigStoryGroupingViewHolder(
                    FrontGroupingLayout(
                        parent.context,
                        R.layout.front_big_story_grouping
                    )
                )
            }
            ViewTypes.VIEW_TYPE_SUGGESTED_TOPICS -> {
                val suggestedTopicsView = SuggestedTopicsFrontView(context)
                // Casts the activity itself, not the unwrapped context, to the follow listener;
                // the cast throws if the activity does not implement it.
                val followListener =
                    model.getFollowListener(context as ManageFollowTopicsActivity.OnTopicFollowListener)
                return SuggestedTopicsViewHolder(suggestedTopicsView, followListener)
            }
            ViewTypes.VIEW_TYPE_BIG_STORY_HEADLINE -> {
                return SectionHeaderViewHolder(FrontUtilities.getBigStoryTitleView(parent))
            }
            ViewTypes.VIEW_TYPE_HEADER_TOP_STORIES -> {
                return SectionHeaderViewHolder(FrontUtilities.getHeaderView(parent))
            }
            ViewTypes.VIEW_TYPE_TOPICS -> {
                val featuredTopicsView = FeaturedTopicsFrontView(context)
                // Unwraps the context before the cast, unlike the suggested topics branch above.
                val listener = context.unwrap() as ManageFollowTopicsActivity.OnTopicFollowListener
                return FeaturedTopicsViewHolder(featuredTopicsView, listener)
            }
            ViewTypes.VIEW_TYPE_ENHANCED_FEEDBACK_INLINE -> {
                // Enhanced feedback prompt
                val template = ActionViewTemplate<EnhancedFeedbackViewModel>(context)
                // The prompt's view model is taken from a shared value on ActionViewTemplate, not
                // from the list item.
                template.viewModel = ActionViewTemplate.enhancedViewModel
                return SectionNewsViewHolder(template)
            }
            ViewTypes.VIEW_TYPE_AD_FREE_INLINE -> {
                return SectionNewsViewHolder(AdFreeInlineView(context))
            }
            ViewTypes.VIEW_TYPE_AD_PARAMOUNT -> {
                return ParamountViewHolder(parent)
            }
            ViewTypes.VIEW_TYPE_OEMBED -> {
                return FrontOembedViewHolder(FrontUtilities.getOembedView(parent.context))
            }
            ViewTypes.VIEW_TYPE_LOCAL_FOOTER -> {
                return LocalFooterViewHolder(FrontUtilities.getLocalFooterView(parent.context, parent))
            }
            ViewTypes.VIEW_TYPE_LOCAL_ERROR -> {
                return LocalErrorViewHolder(FrontUtilities.getLocalErrorView(parent))
            }
            ViewTypes.VIEW_TYPE_LOCAL_PROMO -> {
                return LocalPromoViewHolder(FrontUtilities.getLocalPromoView(parent.context))
            }
            ViewTypes.VIEW_TYPE_FOOTER -> {
                return SimpleViewHolder(FrontUtilities.getFooterView(parent.context))
            }
            ViewTypes.VIEW_TYPE_DAY_GALLERY -> {
                // Receives this adapter, so the day gallery holder can call back into it.
                return DayGalleryViewHolder(parent.context, this)
            }
            ViewTypes.VIEW_TYPE_NEWSLETTER -> {
                return SimpleViewHolder(
                    FrontUtilities.getNewsLetterView(parent.context, emailSubmissionListener)
                )
            }
            else -> {
                // Reached for grouping rows: the view type equals the row position, so the item at
                // that index is cast to GroupingNewsListItem to read its layout id, and the cast
                // throws for any other item type.
                if (viewType >= 0) {
                    val item = model.newsListItems[viewType] as GroupingNewsListItem
                    return GroupingViewHolder(
                        FrontGroupingLayout(parent.context, item.groupingViewModel.layoutId),
                        model.isBigStoryOn,
                        preferencesRepository,
                        weatherUrlProducer
                    )
                }
                // Fallback for any negative view type that neither the factory nor the constants
                // above handle.
                return CollapseViewHolder(context)
            }
        }
    }

    /**
     * Tests the holder's class in order and takes the first match, so a holder that is a subtype
     * of an earlier-checked class takes that earlier branch. Each branch casts the item to the
     * type that holder expects, and a mismatched item makes the cast throw. Holders with no branch
     * are not bound here.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val item = model.newsListItems[position]
        if (holder is SavedArticlesViewHolder) {
            // Saved articles holders get only the item's size, not the item itself.
            holder.savedArticlesModule.itemCount = item.itemsSize
        } else if (holder is SectionHeaderViewHolder) {
            holder.bind(item as NewsListHeaderItem)
        } else if (holder is ModuleHeaderViewHolder) {
            holder.bindHeaderItem(item as NewsListHeaderItem)
        } else if (holder is SectionHeaderLocalViewHolder) {
            holder.bind(item as NewsListHeaderItem, newsListClickListener, navModule.name)
        } else if (holder is GroupingViewHolder) {
            holder.bind((item as GroupingNewsListItem), this)
        } else if (holder is LocalPromoViewHolder) {
            holder.bind(newsListClickListener)
        } else if (holder is LocalFooterViewHolder) {
            holder.bind(newsListClickListener)
        } else if (holder is LocalErrorViewHolder) {
            holder.bind(newsListClickListener)
        } else if (holder is FrontOembedViewHolder) {
            holder.bind((item as NewsListOembedItem), newsListClickListener, position)
        } else if (holder is ParamountViewHolder) {
            holder.bind((item as SectionNewsListAdItem), this)
        } else if (holder is DayGalleryViewHolder) {
            holder.bind(newsListClickListener)
        } else if (holder is SectionNewsViewHolder) {
            holder.bind(false, position)
        } else if (holder is ContinuousLoadMoreViewHolder) {
            holder.bind()
        } else if (holder is PremiumContinuousLoadMoreViewHolder) {
            holder.bind()
        } else if (holder is SuggestedTopicsViewHolder) {
            holder.bind(item as NewsListSuggestedTopicsItem)
        } else if (holder is LoadMoreGroupingViewHolder) {
            holder.bind((item as LoadMoreNewsListItem), this)
        } else if (holder is FeaturedTopicsViewHolder) {
            holder.bind(item as NewsListTopicsItem)
        } else if (holder is BigStoryGroupingViewHolder) {
            holder.bind((item as BigStoryNewsListItem), this)
        }
        // Runs for every bound position, whichever branch matched above, including holders that
        // got no bind call.
        AnalyticsUtility.gaARModuleImpression(holder.itemView.context, item)
    }


    /**
     * Editors, local and grouping rows return their own position, so RecyclerView never reuses a
     * holder inflated with another grouping's layout; every other row returns the view type stored
     * on its item.
     */
    override fun getItemViewType(position: Int): Int {
        if (model.newsListItems[position].viewType != ViewTypes.VIEW_TYPE_EDITORS
            && model.newsListItems[position].viewType != ViewTypes.VIEW_TYPE_LOCAL
            && model.newsListItems[position].viewType != ViewTypes.VIEW_TYPE_GROUPING
        ) {
            return model.newsListItems[position].viewType
        }
        return position
    }

    /**
     * Handles one page of load-more results. An empty or null page removes the trailing spinner
     * and stops. Otherwise it filters out duplicates, drops the spinner, appends an optional
     * header, one grouping per full chunk and an optional new spinner, then notifies the whole
     * appended block in one call.
     */
    override fun continuousLoadMore(contentList: Array<Content>?, searchCount: Int, isPremium: Boolean) {
        if (contentList == null || contentList.size == 0) {
            // Guarded so that an empty list is left untouched when the page is empty.
            if (model.newsListItems.isNotEmpty()) {
                val index = model.newsListItems.size - 1
                // Remove progress spinner
                model.newsListItems.removeAt(index)
                notifyItemRemoved(index)
            }
            return
        }
        // Remove any duplicate assets we may have received
        val filteredContentList = filterLoadMore(contentList)
        // Remove progress spinner
        val index = model.newsListItems.size - 1
        model.newsListItems.removeAt(index)
        // The removal above must be notified even when nothing new is added, or RecyclerView would
        // still count the removed row.
        if (filteredContentList.isEmpty()) {
            // If there is nothing left after filtering, we still
            // need to notify adapter so it updates the screen
            notifyItemRemoved(index)
            return
        }
        notifyItemRemoved(index)
        // Counts the filtered content, before any remainder is dropped by the chunking below.
        AnalyticsUtility.trackContinuousLoadMore(context, filteredContentList.size)
        // Add more assets and a headline
        val isEntitled = SubscriptionManager.hasFeatureAccess(context, SubscriptionFeature.AdFree.id)
        // Chunk size follows the ad-free entitlement: 6 items for entitled users, 5 otherwise.
        // Example: 13 filtered items with chunk size 5 give 13/5 = 2 groupings (items 0-4 and
        // 5-9), and the last 3 items are dropped; with chunk size 6 they give 2 groupings of 6,
        // and 1 item is dropped.
        val searchChunkSize = if (isEntitled) 6 else 5
        // Local counter that advances together with model.contentCount, so each asset's tracked
        // position continues from the content already counted.
        var startingCount = model.contentCount

        // Taken after the spinner was removed, so it is where the new block starts. Example: 20
        // items including the spinner leave 19; adding a header, 2 groupings and a spinner makes
        // 23, and items 19 to 22 are reported as inserted.
        val currentAdapterSize = model.newsListItems.size

        // The header is added only while searchCount is at most the configured search interval, so
        // later pages are appended without a header.
        if (searchCount <=
            ApplicationConfiguration.getAppConfig(context).continuousLoadMoreConfig
                .searchInterval
        ) {
            val headerLabelId =
                if (isPremium) R.string.more_premium_stories_header else R.string.more_stories_header
            model.newsListItems.add(
                NewsListHeaderItem(
                    ViewTypes.VIEW_TYPE_HEADER_MORE_STORIES,
                    context.getString(headerLabelId)
                )
            )
        }
        // Add assets
        for (i in 0 until filteredContentList.size / searchChunkSize) {
            // The inclusive range for chunk i covers searchChunkSize items: with size 5, chunk 1
            // is 5..9.
            val contentChunk = filteredContentList.slice(
                searchChunkSize * i..
                        searchChunkSize * i + searchChunkSize - 1
            )
            val loadMoreModel = LoadMoreGroupingViewModel(contentChunk)
            // Each grouping records the ad count current at creation. That count is then advanced
            // only for users without the ad-free feature, so each grouping that shows an inline ad
            // gets its own ad index.
            model.newsListItems.add(
                LoadMoreNewsListItem(loadMoreModel, model.adCount)
            )
            if (!isEntitled) {
                model.adCount++
            }
            for (content in contentChunk) {
                // Track layout position of each asset
                AnalyticsUtility.setLoadMorePosition(content.id, startingCount)
                startingCount++
                model.contentCount++
                // Keep track of content ids that were received via "load more"
                model.loadMoreIds.add(content.id)
            }
        }
        // A new trailing load-more item is appended only while searchCount is below the configured
        // search count; once it reaches the limit, no spinner is appended and this method receives
        // no further spinner to remove.
        if (searchCount <
            ApplicationConfiguration.getAppConfig(context).continuousLoadMoreConfig
                .searchCount
        ) {
            // Premium and regular loading use different negative view types, and initComponents
            // uses -26.
            val position =
                if (isPremium) -29 else -26
            // The item's constructor argument is the view type, not a list position.
            model.newsListItems.add(NewsListViewModel.NewsListItem(
                position))
        }
        // The second argument is the number of items added. The inserted range starts at the
        // size the list had after the spinner was removed.
        notifyItemRangeInserted(currentAdapterSize, model.newsListItems.size - currentAdapterSize)
    }

    /**
     * Remove content that is already shown in the front groupings.
     *
     * @param data Content fetched from server
     * @return Filtered list of data
     */
    private fun filterLoadMore(data: Array<Content>): List<Content> {
        // Checks each fetched item against every grouping row in the current list and keeps it
        // only if no grouped content matches it. Cost grows with fetched items times grouped
        // content.
        val filtered = ArrayList<Content>()
        for (dataItem in data) {
            var isContained = false
            for (currentItem in model.newsListItems) {
                if (currentItem is GroupingNewsListItem) {
                    // Grouping rows with no content map are skipped and cannot mark an item as
                    // contained.
                    val groupingContent = (currentItem as GroupingNewsListItem).groupingViewModel?.content
                    if (groupingContent != null) {
                        for (content in groupingContent.values) {
                            // A match on either the id or the description counts as a duplicate,
                            // so two different assets with equal descriptions are treated as the
                            // same.
                            if (content.id == dataItem.id ||
                                content.description == dataItem.description
                            ) {
                                isContained = true
                                break
                            }
                        }
                    }
                }
                // Stops scanning the remaining rows once a match is found.
                if (isContained) {
                    break
                }
            }
            if (!isContained) {
                filtered.add(dataItem)
            }
        }
        return filtered
    }

    /**
     * Removes the local row reported by the model and rebinds every row after it, since their
     * positions shifted by one.
     */
    override fun removeLocalPromo() {
        val position = model.localPosition
        // Skips the removal when the model reports -1 or a position past the end of the list.
        if (model.newsListItems.size > position
            && position != -1
        ) {
            model.newsListItems.removeAt(position)
            notifyItemRemoved(position)
            // Rebinds from the removed position to model.itemCount, so holders that moved up
            // receive their new positions.
            notifyItemRangeChanged(
                position,
                model.itemCount - position
            )
        }
    }

    /**
     * Removes the enhanced feedback row at the position the model reports; -1 means the row is
     * absent and nothing changes.
     */
    override fun removeEnhancedFeedback() {
        val position = model.enhancedFeedbackPosition
        if (position != -1) {
            model.newsListItems.removeAt(position)
            notifyItemRemoved(position)
            notifyItemRangeChanged(
                position,
                model.itemCount - position
            )
        }
    }

    /**
     * Left empty in the tablet adapter.
     */
    override fun updateYourSections() { }

    /**
     * The tablet local section is reported as a single row.
     */
    override fun getLocalSectionLength(): Int {
        return 1
    }

    /**
     * Pulls the local secondary feed from the content loader, builds a content queue from it and
     * hands the queue to the local grouping's view model. It then rebinds that row and the row
     * after it, so the modules built on the grouping pick up the new content.
     */
    override fun updateLocalItems() {
        val feed = navModuleContentLoader
            .getSecondaryFeed(FrontElementType.SECTION_LOCAL.toSectionType())
        // The branded content tile flag is passed in, so the queue can reflect whether the tile is
        // enabled.
        val contentQueue =
            FrontUtilities.createContentQueue(feed?.contents, AdUtility.isBcTileEnabled(context))
        val position = model.localPosition
        if (position != -1) {
            val item = model.newsListItems[position]
            // Rows that are not groupings still get the range rebind below, but no new content.
            if (item is GroupingNewsListItem) {
                item.groupingViewModel
                    ?.setNewContentQueue(contentQueue!!, model)
            }
            notifyItemRangeChanged(position, 2)
        }
    }

    override fun getLocalSectionFirstItemAdapterPosition(): Int {
        return model.localPosition
    }

    /**
     * The model first records the new mode for that ad index and then maps the index to an adapter
     * row, so the rebound ParamountViewHolder reads the updated mode.
     */
    override fun updateParamountAd(paramountMode: ParamountLayout.ParamountMode, adCount: Int) {
        model.updateParamountMode(paramountMode, adCount)
        notifyItemChanged(
            model.getPositionFromAdCount(
                adCount
            )
        )
    }

    /**
     * Position lookup is delegated to the model.
     */
    override fun getElementTypePosition(type: FrontElementType): Int {
        return model.getPositionFromFrontEmelentType(type)
    }

    /**
     * Posts to the main looper, so the flag, the module update and the notify run together on the
     * UI thread. The flag is set first, so groupings built after this post also get the view; a
     * module built earlier is updated directly. The tile row is rebound only if the model reports
     * a position.
     */
    override fun setBrandedContentTile() {
        val mainThreadHandler = Handler(Looper.getMainLooper())
        mainThreadHandler.post {
            brandedContentAcquired = true
            // update branded content module (if available)
            brandedContentModule?.setBrandedContentView(brandedContentView)

            // refresh the branded content tile item
            val position = model.brandedContentTilePosition
            if (position != -1) {
                notifyItemChanged(position)
            }
        }
    }

    /**
     * Posts the update to the main thread; does nothing if no branded content module has been
     * created yet.
     */
    override fun removeBrandedContentTile() {
        val mainThreadHandler = Handler(Looper.getMainLooper())
        mainThreadHandler.post {
            brandedContentModule?.update(context)
        }
    }

    /**
     * View holder wrapper
     */
    class GroupingViewHolder(
        itemView: View,
        private val isBigStoryOn: Boolean,
        private val preferencesRepository: IPreferencesRepository,
        private val weatherUrlProducer: IWeatherUrlProducer
    ) : RecyclerView.ViewHolder(itemView) {
        /**
         * Holders of this class are always created with a FrontGroupingLayout in
         * onCreateViewHolder; any other view makes this cast throw.
         */
        private val frontGroupingLayout = itemView as FrontGroupingLayout

        /**
         * Walks the grouping's module configs. Slots without a module get one built and appended
         * to the view model's list, so modules persist on the view model across rebinds and holder
         * reuse. Existing modules only get the adapter's current click listener and an update.
         */
        private fun initModules(
            data: TabletSectionNewsListViewModel.GroupingViewModel,
            adapter: TabletSectionNewsListAdapter
        ) {
            for (i in 0 until data.frontModuleConfigList.size) {
                // Relies on modules being filled in config order, so index i is missing exactly
                // when the list is shorter than i + 1.
                if (i >= data.modules.size) {
                    data.modules.add(getModuleAtPosition(data, i, adapter))
                } else {
                    data.modules[i].setNewsListClickListener(adapter.newsListClickListener)
                    data.modules[i].update(itemView.context)
                }
            }
        }

        /**
         * Builds the module for one slot according to its configured element type. Any type
         * without a branch keeps the CollapseModule default. Content, headline and promo image are
         * looked up by slot index and content id, and may be null.
         */
        private fun getModuleAtPosition(
            data: TabletSectionNewsListViewModel.GroupingViewModel,
            positionInGrouping: Int,
            adapter: TabletSectionNewsListAdapter
        ): FrontModule {

            var module: FrontModule = CollapseModule()

            // Content-backed branches set module.position from the slot's content count, or -1
            // when the slot has none.
            when (data.frontModuleConfigList[positionInGrouping].type) {
                FrontElementType.STANDARD -> {
                    val content = data.content[positionInGrouping]
                    val headline = content?.id?.let { data.frontHeadlines[it] }
                    val promoImage = content?.id?.let { data.promoImages[it] }

                    // Popular layout wins over glossy promotion; without it, a slot promoted to
                    // gloss gets a GlossyModule and any other slot a StandardModule.
                    module = if (!data.usePopularLayout) {
                        // Compared with true, so a missing entry counts as not promoted.
                        if (data.promotedToGloss[positionInGrouping] == true) {
                            GlossyModule(
                                itemView.context,
                                content, headline, promoImage,
                                adapter.iconStatusUpdateRegistrationListener,
                                1, data.brandLogoUrl,
                                adapter.newsListClickListener
                            )
                        } else {
                            StandardModule(
                                itemView.context,
                                content, headline, promoImage,
                                adapter.iconStatusUpdateRegistrationListener,
                                adapter.newsListClickListener, false
                            )
                        }
                    } else {
                        PopularModule(
                            itemView.context, content,
                            adapter.iconStatusUpdateRegistrationListener, null,
                            adapter.newsListClickListener,
                            data.contentCount[positionInGrouping] ?: -1
                        )
                    }
                    module.position = data.contentCount[positionInGrouping] ?: -1
                }
                FrontElementType.WEATHER -> {
                    val weatherModule =
                        WeatherModule(
                            itemView.context, adapter.newsListClickListener,
                            weatherUrlProducer, preferencesRepository
                        )
                    // refreshWeather is called on the adapter before it stores this new module as
                    // its weatherModule.
                    adapter.refreshWeather()
                    adapter.weatherModule = weatherModule
                    module = weatherModule
                }
                FrontElementType.SCORES -> {
                    module = ScoresModule(
                        data.scoresLeague,
                        itemView.context, adapter.newsListClickListener
                    )
                }
                FrontElementType.AD -> {
                    val frontAdModule = FrontAdModule(
                        itemView.context, data.adCount,
                        data.cst, data.ssts, data.sectionUrl,
                        newsListClickListener = adapter.newsListClickListener,
                        isBigStory = isBigStoryOn
                    )
                    // Keyed by this holder's adapter position, so the adapter can find the ad
                    // module of a given row.
                    adapter.frontAdModules.put(bindingAdapterPosition, frontAdModule)
                    module = frontAdModule
                }
                FrontElementType.GLOSSY -> {
                    // The first counted content (count 0) gets glossy position 1, and any other
                    // count gets 2; a missing count becomes -1 and so also gets 2.
                    val position = if ((data.contentCount[positionInGrouping] ?: -1) == 0) 1 else 2
                    val content = data.content[positionInGrouping]
                    val headline = content?.id?.let { data.frontHeadlines[it] }
                    val promoImage = content?.id?.let { data.promoImages[it] }

                    val glossyModule = GlossyModule(
                        itemView.context,
                        content, headline, promoImage,
                        adapter.iconStatusUpdateRegistrationListener,
                        position, data.brandLogoUrl,
                        adapter.newsListClickListener
                    )
                    module = glossyModule
                    module.position = data.contentCount[positionInGrouping] ?: -1
                }
                FrontElementType.GLOSSY_SQUARE -> {
                    val content = data.content[positionInGrouping]
                    val headline = content?.id?.let { data.frontHeadlines[it] }
                    val promoImage = content?.id?.let { data.promoImages[it] }

                    val glossySquareModule = GlossySquareModule(
                        itemView.context,
                        content, headline, promoImage,
                        adapter.iconStatusUpdateRegistrationListener,
                        adapter.newsListClickListener
                    )
                    module = glossySquareModule
                    module.position = data.contentCount[positionInGrouping] ?: -1
                }
                FrontElementType.HERO -> {
                    // Treated as false when the model has no front config.
                    val isPackagedContentEnabled =
                        adapter.model.frontConfig?.isPackagedContentEnabled ?: false
                    val content = data.content[positionInGrouping]
                    val headline = content?.id?.let { data.frontHeadlines[it] }
                    val promoImage = content?.id?.let { data.promoImages[it] }

                    // Parsed as (packaged content enabled and hero spikes present) or (text
                    // content that is not a promo). Example: a non-promo text article gets a
                    // HeroModule even with packaged content off, while a video without spikes
                    // falls back to a GlossyModule. A null content never satisfies either side.
                    module = if ((isPackagedContentEnabled && content?.heroSpikes != null)
                        || content?.contentType === ContentType.TEXT && !content.isPromo
                    ) {
                        HeroModule(
                            itemView.context,
                            content, headline, promoImage,
                            adapter.iconStatusUpdateRegistrationListener,
                            isPackagedContentEnabled, false, false,
                            adapter.newsListClickListener
                        )
                    } else {
                        GlossyModule(
                            itemView.context,
                            content, headline, promoImage,
                            adapter.iconStatusUpdateRegistrationListener,
                            1, data.brandLogoUrl,
                            adapter.newsListClickListener
                        )
                    }
                    module.position = data.contentCount[positionInGrouping] ?: -1

                }
                FrontElementType.POPULAR -> {
                    module = PopularModule(
                        itemView.context, data.content[positionInGrouping],
                        adapter.iconStatusUpdateRegistrationListener, null,
                        adapter.newsListClickListener,
                        data.contentCount[positionInGrouping] ?: -1
                    )
                    module.position = data.contentCount[positionInGrouping] ?: -1
                }
                FrontElementType.TALL -> {
                    val content = data.content[positionInGrouping]
                    val headline = content?.id?.let { data.frontHeadlines[it] }
                    val promoImage = content?.id?.let { data.promoImages[it] }

                    val tallModule = TallModule(
                        itemView.context,
                        content, headline, promoImage,
                        adapter.iconStatusUpdateRegistrationListener,
                        adapter.newsListClickListener
                    )
                    module = tallModule
                    module.position = data.contentCount[positionInGrouping] ?: -1

                }
                FrontElementType.BRANDED_CONTENT -> {
                    // A requested slot gets a BrandedContentModule that the adapter keeps as its
                    // current one. Otherwise the slot is built as a standard, glossy or popular
                    // module, using the same rules as STANDARD.
                    if (data.requestBrandedContent) {
                        val content = data.content[positionInGrouping]
                        val brandedContentModule = BrandedContentModule(
                            itemView.context, null, content
                        )
                        // If the tile arrived before this module was built, the view is attached
                        // now; otherwise setBrandedContentTile attaches it later through
                        // adapter.brandedContentModule.
                        if (adapter.brandedContentAcquired) {
                            brandedContentModule.setBrandedContentView(adapter.brandedContentView)
                        }
                        brandedContentModule.position = data.contentCount[positionInGrouping] ?: -1
                        adapter.brandedContentModule = brandedContentModule
                        // Returns directly, so setSectionType below is not applied to this module.
                        return brandedContentModule
                    } else {
                        val content = data.content[positionInGrouping]
                        val headline = content?.id?.let { data.frontHeadlines[it] }
                        val promoImage = content?.id?.let { data.promoImages[it] }

                        module = if (!data.usePopularLayout) {
                            if (data.promotedToGloss[positionInGrouping] == true) {
                                GlossyModule(
                                    itemView.context,
                                    content, headline, promoImage,
                                    adapter.iconStatusUpdateRegistrationListener,
                                    1, data.brandLogoUrl,
                                    adapter.newsListClickListener
                                )
                            } else {
                                StandardModule(
                                    itemView.context,
                                    content, headline, promoImage,
                                    adapter.iconStatusUpdateRegistrationListener,
                                    adapter.newsListClickListener,
                                    false
                                )
                            }
                        } else {
                            PopularModule(
                                itemView.context, content,
                                adapter.iconStatusUpdateRegistrationListener, null,
                                adapter.newsListClickListener,
                                data.contentCount[positionInGrouping] ?: -1
                            )
                        }
                        module.position = data.contentCount[positionInGrouping] ?: -1
                    }
                }
                else -> { }
            }

            // Applied to every module built by the when above, including the CollapseModule
            // default.
            module.setSectionType(data.sectionType)

            return module
        }

        /**
         * Modules must be created or updated before the grouping layout receives them.
         */
        fun bind(data: GroupingNewsListItem, adapter: TabletSectionNewsListAdapter) {
            initModules(data.groupingViewModel, adapter)
            frontGroupingLayout.setAdapter(ModuleGrouping(data.groupingViewModel.modules))
        }
    }

    class ParamountViewHolder(parent: ViewGroup) : SectionNewsListAdapter.AdViewHolder(parent) {
        override fun bind(data: SectionNewsListAdItem, adapter: SectionNewsListAdapter) {
            super.bind(data, adapter)
            // Paints the ad container with the standard background after the base bind.
            paramountLayout.setBackgroundColor(
                ContextCompat.getColor(
                    paramountLayout.context,
                    R.color.standard_background_color
                )
            )
            // The header and footer show only in PARAMOUNT mode, and any other mode hides them.
            if (data.paramountMode === ParamountLayout.ParamountMode.PARAMOUNT) {
                header.visibility = View.VISIBLE
                footer.visibility = View.VISIBLE
            } else {
                header.visibility = View.GONE
                footer.visibility = View.GONE
            }
        }
    }

    /**
     * View holder wrapper
     */
    inner class LoadMoreGroupingViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        /**
         * Holders of this class are always created with a FrontGroupingLayout in
         * onCreateViewHolder.
         */
        private val frontGroupingLayout = itemView as FrontGroupingLayout

        /**
         * One-based count of the content item after which an inline ad is inserted.
         */
        private val AdPosition = 5

        /**
         * Inner class, so it reads the outer adapter's context and model for the ad module. It
         * rebuilds the module list on every bind instead of caching it, with one module per
         * content item plus at most one ad.
         */
        fun bind(data: LoadMoreNewsListItem, adapter: TabletSectionNewsListAdapter) {
            val modules = ArrayList<FrontModule>()
            for ((count, content) in data.loadMoreGroupingViewModel.contentList.withIndex()) {
                // Photos, videos and video playlists get a GlossyModule with glossy position 1;
                // any other content type gets a StandardModule.
                if (listOf(
                        ContentType.PHOTOS, ContentType.VIDEO,
                        ContentType.VIDEO_PLAYLIST
                    ).contains(content.contentType)
                ) {
                    val glossyModule =
                        GlossyModule(
                            itemView.context, content, null, null,
                            adapter.iconStatusUpdateRegistrationListener, 1, null,
                            adapter.newsListClickListener
                        )
                    // Only photo modules get the holder's adapter position, and videos and
                    // playlists get -1.
                    if (content.contentType === ContentType.PHOTOS) {
                        glossyModule.position = bindingAdapterPosition
                    } else {
                        glossyModule.position = -1
                    }
                    modules.add(glossyModule)
                } else {
                    val standard =
                        StandardModule(
                            itemView.context, content, null, null,
                            adapter.iconStatusUpdateRegistrationListener,
                            adapter.newsListClickListener, true
                        )
                    // The trailing true argument differs from the false used in grouping rows.
                    standard.position = -1
                    modules.add(standard)
                }
                // For users without the ad-free feature, the ad follows the 5th item. With the
                // chunk size of 5 used for them in continuousLoadMore, it comes last in the row: 5
                // content modules, then 1 ad. A chunk shorter than 5 gets no ad.
                if (!SubscriptionManager.hasFeatureAccess(
                        this@TabletSectionNewsListAdapter.context, SubscriptionFeature
                            .AdFree.id
                    ) &&
                    count + 1 == AdPosition
                ) {
                    // Uses the ad index stored on the item when continuousLoadMore created it, so
                    // each load-more row requests its own ad.
                    val frontAdModule = FrontAdModule(
                        itemView.context,
                        data.adCount,
                        this@TabletSectionNewsListAdapter.model.cst,
                        this@TabletSectionNewsListAdapter.model.contentFeed.ssts,
                        this@TabletSectionNewsListAdapter.model.navModule.url,
                        newsListClickListener = adapter.newsListClickListener,
                        isBigStory = this@TabletSectionNewsListAdapter.model.isBigStoryOn
                    )
                    modules.add(frontAdModule)
                }
            }

            frontGroupingLayout.setAdapter(ModuleGrouping(modules))
        }
    }

    /**
     * Holders of this class are always created with a FrontGroupingLayout in onCreateViewHolder.
     */
    inner class BigStoryGroupingViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private val frontGroupingLayout = itemView as FrontGroupingLayout

        /**
         * The first story becomes a BigStoryHeroModule that uses the content's short headline.
         * Stories at indices 1 to 3 become StandardModules only when the collection has at least 4
         * entries. Example: 3 stories give just the hero, and 6 stories give the hero plus 3
         * standard modules, with the last 2 dropped.
         */
        fun bind(data: BigStoryNewsListItem, adapter: TabletSectionNewsListAdapter) {
            val modules = ArrayList<FrontModule>()

            for ((index, content) in data.bigStoryCollection.withIndex()) {
                val headline = data.frontHeadlines[content.id]
                val image = data.promoImages[content.id]
                if (index == 0) {
                    modules.add(
                        BigStoryHeroModule(
                            itemView.context, content, content.shortHeadline,
                            image, adapter.iconStatusUpdateRegistrationListener,
                            adapter.newsListClickListener
                        ).also { it.position = index }
                    )
                } else if (index < 4 &&
                    data.bigStoryCollection.size >= 4) {
                    // Each module's position is its index in the collection, 1 to 3 here and 0 for
                    // the hero.
                    modules.add(
                        StandardModule(
                            itemView.context, content, headline,
                            image, adapter.iconStatusUpdateRegistrationListener,
                            true, adapter.newsListClickListener, false
                        ).also { it.position = index }
                    )
                }
            }
            // Rebuilt on every bind; nothing is cached on the item.
            frontGroupingLayout.setAdapter(ModuleGrouping(modules))
        }
    }
}
