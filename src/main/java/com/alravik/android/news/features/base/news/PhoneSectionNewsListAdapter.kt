/*
 * Feeds a phone front's RecyclerView from the view model's flat row list, model.newsListItems,
 * with one row per list entry. onCreateViewHolder asks the shared module view holder factory first
 * and builds its own holder only when that factory returns null. onBindViewHolder takes the entry
 * at the position, dispatches on the holder's class, casts the entry to the item type that holder
 * expects and logs a module impression. The row list is shared mutable state: removing rows,
 * appending load-more pages and rebuilding are each paired here with the matching notify call, so
 * adapter positions keep matching the list. Fading needs the RecyclerView captured in
 * onAttachedToRecyclerView, with a FrontItemAnimator set on it.
 */
package com.alravik.android.news.features.base.news

import android.app.Activity
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.recyclerview.widget.RecyclerView
import com.alravik.android.ads.AdUtility
import com.alravik.android.ads.ui.ParamountLayout
import com.alravik.android.configuration.impl.FrontElementType
import com.alravik.android.content.nav.entities.NavModule
import com.alravik.android.content.news.articles.entities.Content
import com.alravik.android.content.news.articles.entities.ContentFeed
import com.alravik.android.content.news.articles.entities.NewsletterPublicationResponse
import com.alravik.android.core_networking.ContentRetrievalListener
import com.alravik.android.content.news.articles.entities.SectionType
import com.alravik.android.euclid_repository.IPreferencesRepository
import com.alravik.android.features.SubscriptionFeature
import com.alravik.android.news.R
import com.alravik.android.news.features.base.analytics.AnalyticsUtility
import com.alravik.android.news.features.base.front.FrontUtilities
import com.alravik.android.news.features.base.news.NewsListViewModel.LoadMoreNewsListContentItem
import com.alravik.android.news.features.base.news.NewsListViewModel.NewsListContentItem
import com.alravik.android.news.features.base.news.NewsListViewModel.NewsListNewsLetterItem
import com.alravik.android.news.features.base.news.NewsListViewModel.NewsListPersonalizedContentItem
import com.alravik.android.news.features.base.news.PhoneSectionNewsListViewModel.ViewTypes
import com.alravik.android.news.features.base.news.SectionNewsListViewModel.CaughtUpItem
import com.alravik.android.news.features.base.news.SectionNewsListViewModel.NewsListHeaderItem
import com.alravik.android.news.features.base.news.SectionNewsListViewModel.NewsListHeroContentItem
import com.alravik.android.news.features.base.news.SectionNewsListViewModel.NewsListOembedItem
import com.alravik.android.news.features.base.news.SectionNewsListViewModel.NewsListPopularContentItem
import com.alravik.android.news.features.base.news.SectionNewsListViewModel.NewsListSuggestedTopicsItem
import com.alravik.android.news.features.base.news.SectionNewsListViewModel.NewsListTopicsItem
import com.alravik.android.news.features.base.news.SectionNewsListViewModel.SectionNewsListAdItem
import com.alravik.android.news.features.base.news.modules.ui.CaughtUpViewHolder
import com.alravik.android.news.features.base.news.modules.ui.PersonalizedViewHolder
import com.alravik.android.news.features.base.news.modules.ui.SavedArticlesViewHolder
import com.alravik.android.news.features.base.news.modules.ui.SectionHeaderLocalViewHolder
import com.alravik.android.news.features.base.news.ui.ModuleHeaderViewHolder
import com.alravik.android.news.features.base.news.ui.ModuleViewHolderFactory
import com.alravik.android.news.features.base.news.ui.ViewHolderFactory
import com.alravik.android.news.features.base.utils.IconStatusUpdateRegistrationListener
import com.alravik.android.news.features.base.utils.NavModuleContentLoader
import com.alravik.android.news.features.base.utils.ResolveOrphanContentUseCase
import com.alravik.android.news.features.base.view.AdFreeInlineView
import com.alravik.android.news.features.base.view.ContinuousLoadMoreView
import com.alravik.android.news.features.base.view.FeaturedTopicsFrontView
import com.alravik.android.news.features.base.view.Front.FrontModule
import com.alravik.android.news.features.base.view.SuggestedTopicsFrontView
import com.alravik.android.news.features.caught_up.domain.FilterAndFreezeCatchUpIdsUseCase
import com.alravik.android.news.features.caught_up.domain.GetFrozenCatchUpIdsUseCase
import com.alravik.android.news.features.configuration.ApplicationConfiguration
import com.alravik.android.news.features.front.ActivityNavigation
import com.alravik.android.news.features.front.FrontItemAnimator
import com.alravik.android.news.features.front.modules.GlossyModule
import com.alravik.android.news.features.front.modules.HeroModule
import com.alravik.android.news.features.front.modules.PopularModule
import com.alravik.android.news.features.front.modules.StandardModule
import com.alravik.android.news.features.front.modules.newsletter.NewsLetterModule
import com.alravik.android.news.features.front.modules.newsletter.NewsLetterViewModel
import com.alravik.android.news.features.front.view.ActionViewTemplate
import com.alravik.android.news.features.front.view.EnhancedFeedbackViewModel
import com.alravik.android.news.features.local_storage.PreferencesManager
import com.alravik.android.news.features.my_topics.ManageFollowTopicsActivity
import com.alravik.android.news.features.popular.GetPopularArticlesUsecase
import com.alravik.android.euclid_repository.parsely.related.RelatedContentRepository
import com.alravik.android.subscriptions.SubscriptionManager
import com.alravik.android.weather.utils.IWeatherUrlProducer
import kotlinx.coroutines.CoroutineDispatcher

/**
 * Single-column front adapter (phones). Every item is one row: module rows come from the shared
 * view holder factory, content rows hold the front module for their content, and the other
 * rows (ads, headers, promos, load-more) use the holders of [SectionNewsListAdapter].
 */
class PhoneSectionNewsListAdapter(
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
    relatedContentRepository: RelatedContentRepository,
    backgroundDispatcher: CoroutineDispatcher,
    mainCoroutineDispatcher: CoroutineDispatcher,
    filterAndFreezeCatchUpIdsUseCase: FilterAndFreezeCatchUpIdsUseCase,
    getFrozenCatchUpIdsUseCase: GetFrozenCatchUpIdsUseCase,
    getPopularArticlesUsecase: GetPopularArticlesUsecase,
    viewHolderFactoryAssistedFactory: ModuleViewHolderFactory.AssistedFactory,
    private val resolveOrphanContentUseCase: ResolveOrphanContentUseCase
) : SectionNewsListAdapter(
    context, navModuleContentLoader, sectionNewsListClickListener,
    paramountAdRequestListener, adInteractionListener,
    iconStatusUpdateRegistrationListener, emailSubmissionListener
) {

    /**
     * A Taboola recommendation shown as a front card; its image comes from Taboola, not from a
     * promo image.
     */
    interface TaboolaPromo {
        val thumbnailUrl: String?
    }

    /**
     * Built once per adapter from this adapter plus the preferences and weather sources.
     * onCreateViewHolder consults it before its own table, so a view type it returns a holder for
     * never reaches that table.
     */
    private val viewHolderFactory: ViewHolderFactory<RecyclerView.ViewHolder> = viewHolderFactoryAssistedFactory.create(
        this, preferencesRepository, weatherUrlProducer
    )

    /**
     * Ad-free access and the column count are read once, when the adapter is built, and passed to
     * the view model; this instance does not see a later change of either. The model is
     * initialised before the init block, which reads model.cst and model.ssts.
     */
    override var model: PhoneSectionNewsListViewModel = PhoneSectionNewsListViewModel(
        context, contentFeed, navModule, navModuleContentLoader,
        SubscriptionManager.hasFeatureAccess(context, SubscriptionFeature.AdFree.id),
        context.resources.getInteger(R.integer.numberOfFrontCols),
        ActivityNavigation.getCurrentModule(),
        relatedContentRepository, backgroundDispatcher, mainCoroutineDispatcher,
        filterAndFreezeCatchUpIdsUseCase, getFrozenCatchUpIdsUseCase, getPopularArticlesUsecase
    )

    /**
     * One view is shared by the whole adapter. It is assigned in init and moved into a holder's
     * container each time a branded-content holder is created.
     */
    override var brandedContentView: ViewGroup

    init {
        val adConfig = ApplicationConfiguration.getAdConfig(context)
        // Property initialisers and init blocks run in declaration order, so model already exists
        // here.
        brandedContentView = getBrandedContentTile(context, navModule.url, adConfig, model.cst, model.ssts)
    }

    /** Moves stories left alone between non-story rows next to other stories. */
    fun resolveOrphanRecords() {
        // The use case reorders the list in place and reports whether anything moved. Rows can
        // move to any position, so a full redraw follows, and nothing is redrawn when nothing
        // changed.
        if (resolveOrphanContentUseCase.resolveOrphanStories(model.newsListItems)) {
            notifyDataSetChanged()
        }
    }

    /** The newsletter configuration arrived: newsletter rows are rebuilt with it. */
    fun newsLetterConfigsLoaded() {
        // rebuildContent may change both the number and the order of rows, so only a full data-set
        // change keeps RecyclerView in step.
        rebuildContent()
        notifyDataSetChanged()
    }

    fun updateCaughtUpCount() {
        model.updateCaughtUpCount()
        // The count in the model is updated even when the list has no caught-up row; only the
        // first such row is redrawn.
        val position = model.newsListItems.indexOfFirst { it.viewType == ViewTypes.VIEW_TYPE_CAUGHT_UP }
        if (position != -1) notifyItemChanged(position)
    }

    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        super.onAttachedToRecyclerView(recyclerView)
        // Stored for fadeOut; before this call the field is null and fades do nothing.
        this.recyclerView = recyclerView
    }

    /** Fades out the local section's stories while new local content loads. */
    fun fadeLocalItems() {
        // Only content rows whose section type is LOCAL are picked. Headers, ads and other
        // non-content rows fail the safe cast and stay visible.
        fadeOut(model.newsListItems.indices.filter {
            (model.newsListItems[it] as? NewsListContentItem)?.sectionType == SectionType.LOCAL
        })
    }

    /** Fades out the rows between the your-sections header and footer while they reload. */
    fun fadeYourSectionsItems() {
        // Only the rows strictly between header and footer fade, not the header and footer
        // themselves: a header at 10 and a footer at 15 fade positions 11 to 14.
        val start = model.newsListItems.indexOfFirst { it.viewType == ViewTypes.VIEW_TYPE_YOUR_SECTIONS_HEADER }
        val end = model.newsListItems.indexOfFirst { it.viewType == ViewTypes.VIEW_TYPE_YOUR_SECTIONS_FOOTER }
        // A missing header or footer, or a footer found before the header, fades nothing; adjacent
        // header and footer give an empty range.
        if (start != -1 && end > start) {
            fadeOut((start + 1 until end).toList())
        }
    }

    private fun fadeOut(positions: List<Int>) {
        // Returns silently when not yet attached or when the list uses another animator.
        val list = recyclerView ?: return
        val animator = list.itemAnimator as? FrontItemAnimator ?: return
        // Rows that are not laid out have no holder, so the lookup gives null for them and that
        // null is handed to the animator as is.
        positions.forEach { animator.animateFadeOut(list.findViewHolderForAdapterPosition(it)) }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        // Nothing to keep: the rows are rebuilt from the feed.
    }

    override fun onViewStateRestored(savedInstanceState: Bundle?) {
        // Nothing was kept.
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        viewHolderFactory.getViewHolder(parent, viewType)?.let { return it }

        return when (viewType) {
            // Both header types share one header view; the label comes from the row at bind time.
            ViewTypes.VIEW_TYPE_HEADER_TOP_STORIES, ViewTypes.VIEW_TYPE_HEADER_TABOOLA ->
                SectionHeaderViewHolder(FrontUtilities.getHeaderView(parent))
            // All ad slots share one holder class; the ad row passed at bind decides what fills
            // it.
            ViewTypes.VIEW_TYPE_AD_0, ViewTypes.VIEW_TYPE_AD_1, ViewTypes.VIEW_TYPE_AD_2,
            ViewTypes.VIEW_TYPE_AD_3, ViewTypes.VIEW_TYPE_AD_4, ViewTypes.VIEW_TYPE_AD_LOCAL,
            ViewTypes.VIEW_TYPE_AD_YOUR_SECTIONS -> AdViewHolder(parent)
            // A view can have only one parent, and adding one that already has a parent throws, so
            // the shared branded view is first detached from whichever holder held it. Creating
            // another branded holder therefore empties the earlier one.
            ViewTypes.VIEW_TYPE_BRANDED_CONTENT -> SimpleViewHolder(FrameLayout(parent.context).apply {
                (brandedContentView.parent as? ViewGroup)?.removeView(brandedContentView)
                addView(brandedContentView)
            })
            ViewTypes.VIEW_TYPE_NEWSLETTER -> SimpleViewHolder(
                FrontUtilities.getNewsLetterView(parent.context, emailSubmissionListener)
            )
            ViewTypes.VIEW_TYPE_NEWSLETTER_MODULE -> NewsLetterViewHolder(NewsLetterModule(parent.context))
            ViewTypes.VIEW_TYPE_DAY_GALLERY -> DayGalleryViewHolder(parent.context, this)
            ViewTypes.VIEW_TYPE_FOOTER -> SimpleViewHolder(FrontUtilities.getFooterView(parent.context))
            ViewTypes.VIEW_TYPE_LOCAL_PROMO -> LocalPromoViewHolder(FrontUtilities.getLocalPromoView(parent.context))
            ViewTypes.VIEW_TYPE_LOCAL_ERROR -> LocalErrorViewHolder(FrontUtilities.getLocalErrorView(parent))
            ViewTypes.VIEW_TYPE_LOCAL_FOOTER -> LocalFooterViewHolder(FrontUtilities.getLocalFooterView(parent.context, parent))
            ViewTypes.VIEW_TYPE_OEMBED -> FrontOembedViewHolder(FrontUtilities.getOembedView(parent.context))
            // This holder and the ones below it use the adapter's activity context rather than the
            // parent's context.
            ViewTypes.VIEW_TYPE_AD_FREE_INLINE -> SectionNewsViewHolder(AdFreeInlineView(context))
            ViewTypes.VIEW_TYPE_ENHANCED_FEEDBACK_INLINE -> {
                val template = ActionViewTemplate<EnhancedFeedbackViewModel>(context)
                template.viewModel = ActionViewTemplate.enhancedViewModel
                SectionNewsViewHolder(template)
            }
            // This cast is unchecked: if the activity does not implement OnTopicFollowListener,
            // creating this row throws ClassCastException.
            ViewTypes.VIEW_TYPE_TOPICS -> FeaturedTopicsViewHolder(
                FeaturedTopicsFrontView(context),
                context as ManageFollowTopicsActivity.OnTopicFollowListener
            )
            // Unlike the featured topics row, this uses a safe cast, so an activity without the
            // listener gives null to getFollowListener.
            ViewTypes.VIEW_TYPE_SUGGESTED_TOPICS -> SuggestedTopicsViewHolder(
                SuggestedTopicsFrontView(context),
                model.getFollowListener(context as? ManageFollowTopicsActivity.OnTopicFollowListener)
            )
            // The excluded asset ids are read when the holder is created, not at each bind.
            ViewTypes.VIEW_TYPE_CONTINUOUS_LOAD_MORE -> ContinuousLoadMoreViewHolder(
                ContinuousLoadMoreView(context), navModule, getExcludedAssetIds(context)
            )
            ViewTypes.VIEW_TYPE_PREMIUM_CONTINUOUS_LOAD_MORE -> PremiumContinuousLoadMoreViewHolder(
                ContinuousLoadMoreView(context), navModule.feedUrlSuffixPhone
            )
            // Every content type starts as an empty container. The module view depends on the row,
            // so ContentModuleViewHolder.bind builds it and adds it.
            ViewTypes.VIEW_TYPE_CONTENT_HERO, ViewTypes.VIEW_TYPE_CONTENT_HERO_TALL_STACKED,
            ViewTypes.VIEW_TYPE_CONTENT, ViewTypes.VIEW_TYPE_CONTENT_GLOSS,
            ViewTypes.VIEW_TYPE_CONTENT_GLOSS_PROMOTED, ViewTypes.VIEW_TYPE_CONTENT_POPULAR,
            ViewTypes.VIEW_TYPE_POPULAR -> ContentModuleViewHolder(FrameLayout(parent.context))
            else -> CollapseViewHolder(context)
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // Each bind branch below casts this row to the type its holder expects. A row's view type
        // must therefore map to a holder that matches its item class, or binding throws
        // ClassCastException.
        val item = model.newsListItems[position]
        // Holders not listed here, such as the plain and collapse holders, are not bound; their
        // view is fixed when they are created.
        when (holder) {
            is SavedArticlesViewHolder -> holder.savedArticlesModule.itemCount = item.itemsSize
            is SectionHeaderViewHolder -> holder.bind(item as NewsListHeaderItem)
            is ModuleHeaderViewHolder -> holder.bindHeaderItem(item as NewsListHeaderItem)
            is SectionHeaderLocalViewHolder -> holder.bind(item as NewsListHeaderItem, newsListClickListener, navModule.name)
            is PersonalizedViewHolder -> holder.bind(item as NewsListPersonalizedContentItem, newsListClickListener)
            is CaughtUpViewHolder -> holder.bind(item as CaughtUpItem, newsListClickListener)
            is ContentModuleViewHolder -> holder.bind(item as NewsListContentItem, this)
            is LocalPromoViewHolder -> holder.bind(newsListClickListener)
            is LocalFooterViewHolder -> holder.bind(newsListClickListener)
            is LocalErrorViewHolder -> holder.bind(newsListClickListener)
            is FrontOembedViewHolder -> holder.bind(item as NewsListOembedItem, newsListClickListener, position)
            is AdViewHolder -> holder.bind(item as SectionNewsListAdItem, this)
            is DayGalleryViewHolder -> holder.bind(newsListClickListener)
            is SectionNewsViewHolder -> holder.bind(false, position)
            is ContinuousLoadMoreViewHolder -> holder.bind()
            is PremiumContinuousLoadMoreViewHolder -> holder.bind()
            is SuggestedTopicsViewHolder -> holder.bind(item as NewsListSuggestedTopicsItem)
            is FeaturedTopicsViewHolder -> holder.bind(item as NewsListTopicsItem)
            is NewsLetterViewHolder -> holder.bind(item as NewsListNewsLetterItem, this)
        }
        // Runs on every bind, so a row that is scrolled back into view or redrawn through
        // notifyItemChanged is logged again.
        AnalyticsUtility.gaARModuleImpression(holder.itemView.context, item)
    }

    /**
     * A content row: holds the front module built for the row's content.
     */
    class ContentModuleViewHolder(private val container: FrameLayout) : RecyclerView.ViewHolder(container) {
        /**
         * Replaced on each bind; it keeps the module of the row now shown.
         */
        private var module: FrontModule? = null

        fun bind(item: NewsListContentItem, adapter: PhoneSectionNewsListAdapter) {
            val context = container.context
            val listener = adapter.newsListClickListener
            val icons = adapter.iconStatusUpdateRegistrationListener
            val content = item.content
            // The row's view type picks the module. Hero types give a tall hero for the
            // tall-stacked type, or when the hero row sets isTallHero.
            val newModule: FrontModule = when (item.viewType) {
                ViewTypes.VIEW_TYPE_CONTENT_HERO, ViewTypes.VIEW_TYPE_CONTENT_HERO_TALL_STACKED -> {
                    // A hero-typed row that is not a hero item still gets a HeroModule, with
                    // spikes off and single column on.
                    val hero = item as? NewsListHeroContentItem
                    HeroModule(
                        context, content, item.frontHeadline, item.promoImage, icons,
                        hero?.heroSpikesEnabled ?: false, hero?.isSingleColumn ?: true,
                        item.viewType == ViewTypes.VIEW_TYPE_CONTENT_HERO_TALL_STACKED || hero?.isTallHero == true,
                        listener
                    )
                }
                ViewTypes.VIEW_TYPE_CONTENT_GLOSS, ViewTypes.VIEW_TYPE_CONTENT_GLOSS_PROMOTED ->
                    GlossyModule(context, content, item.frontHeadline, item.promoImage, icons, 1, null, listener)
                ViewTypes.VIEW_TYPE_CONTENT_POPULAR, ViewTypes.VIEW_TYPE_POPULAR ->
                    PopularModule(context, content, icons, null, listener, (item as? NewsListPopularContentItem)?.position ?: -1)
                else -> StandardModule(
                    context, content, item.frontHeadline, item.promoImage, icons, listener,
                    item is LoadMoreNewsListContentItem
                )
            }
            // The module receives the holder's adapter position as it is at bind time.
            newModule.position = bindingAdapterPosition
            module = newModule
            // Clears the recycled container first, so the previous row's view never stays beside
            // the new one.
            container.removeAllViews()
            container.addView(newModule.getView(container))
        }
    }

    /**
     * The newsletter sign-up card: a sign-up offers the next newsletter of the row, if any; closing
     * it counts towards the config's closing threshold and takes the row away.
     */
    class NewsLetterViewHolder(private val module: NewsLetterModule) : RecyclerView.ViewHolder(module) {

        fun bind(item: NewsListNewsLetterItem, adapter: PhoneSectionNewsListAdapter) {
            val context = module.context
            // A new view model is built on each bind from the row's config and upsell newsletters.
            val viewModel = NewsLetterViewModel(context, item.config, item.upsellNewsletters)
            val listener = object : ContentRetrievalListener<NewsletterPublicationResponse> {
                override fun onResponse(data: NewsletterPublicationResponse) {
                    // When the config is absent, an empty newsletter name is logged.
                    AnalyticsUtility.gaNewsletterSignup(context, viewModel.fullAnalyticsName, viewModel.config?.newsletter ?: "", "success", null)
                    viewModel.saveStatus(context)
                    viewModel.updateEmail() // the address just used, as subscribe stored it
                    // The UI is rebuilt with this same listener, so a further sign-up from the
                    // refreshed card also reports through it.
                    module.setupUi(viewModel, this)
                }

                override fun onError(e: Exception) {
                    AnalyticsUtility.gaNewsletterSignup(context, viewModel.fullAnalyticsName, viewModel.config?.newsletter ?: "", "failure", e.message)
                    // On failure the card only shows its error state; status and email are not
                    // saved.
                    module.error()
                }
            }
            module.setupUi(viewModel, listener)
            module.closeAction {
                PreferencesManager.incrementUserClosedNewsletterModuleCounter(context)
                // The closing counter is incremented first, then the first newsletter-module row
                // in the list is removed and its removal is notified.
                adapter.removeFirst(ViewTypes.VIEW_TYPE_NEWSLETTER_MODULE)
            }
        }
    }

    /**
     * Appends one page of more stories. Example: the list has 31 rows, the last a spinner, holding
     * 20 distinct stories, and the page holds 5 stories, one of them already listed. The spinner
     * at 30 is removed and startSize becomes 30. An optional header, 4 stories at load-more
     * positions 20 to 23 and, when allowed, a new load-more row are added. The notify calls then
     * report the spinner removed at 30 and up to 6 rows inserted from 30.
     */
    override fun continuousLoadMore(contentList: Array<Content>?, searchCount: Int, isPremium: Boolean) {
        // The last row is the progress spinner; an empty page removes it and ends loading.
        val spinnerIndex = model.newsListItems.size - 1
        // An empty list gives -1, and nothing is removed.
        if (spinnerIndex >= 0) {
            model.newsListItems.removeAt(spinnerIndex)
        }
        // Collects the ids of every content row already shown, load-more rows included, since
        // those are content items too. New content is kept only if its id is not among them.
        val known = model.newsListItems.mapNotNull { (it as? NewsListContentItem)?.content?.id }.toSet()
        // A null page counts as empty.
        val added = contentList.orEmpty().filter { it.id !in known }
        if (added.isEmpty()) {
            // Only the spinner removal is reported. No new load-more row is added, so loading
            // stops.
            if (spinnerIndex >= 0) notifyItemRemoved(spinnerIndex)
            return
        }
        // Counts only the stories actually added.
        AnalyticsUtility.trackContinuousLoadMore(context, added.size)
        val startSize = model.newsListItems.size
        val config = ApplicationConfiguration.getAppConfig(context).continuousLoadMoreConfig
        // The header is added while searchCount is at most searchInterval. Without a config the
        // interval is 0, so only a searchCount of 0 or below gets the header.
        if (searchCount <= (config?.searchInterval ?: 0)) {
            val headerLabelId = if (isPremium) R.string.more_premium_stories_header else R.string.more_stories_header
            model.newsListItems.add(NewsListHeaderItem(ViewTypes.VIEW_TYPE_HEADER_MORE_STORIES, context.getString(headerLabelId)))
        }
        // Load-more positions continue the count of stories already in the list.
        var position = known.size
        for (content in added) {
            model.newsListItems.add(LoadMoreNewsListContentItem(ViewTypes.VIEW_TYPE_CONTENT, content))
            AnalyticsUtility.setLoadMorePosition(content.id, position++)
            // Each added story's id is also recorded in the model's loadMoreIds.
            model.loadMoreIds.add(content.id)
        }
        // A further load-more row is added only while searchCount is below the configured count;
        // without a config none is added and loading ends here. Premium pages get the premium row
        // type.
        if (searchCount < (config?.searchCount ?: 0)) {
            model.newsListItems.add(
                NewsListViewModel.NewsListItem(
                    if (isPremium) ViewTypes.VIEW_TYPE_PREMIUM_CONTINUOUS_LOAD_MORE else ViewTypes.VIEW_TYPE_CONTINUOUS_LOAD_MORE
                )
            )
        }
        // The spinner removal is reported before the insertion. startSize was taken after the
        // removal, so the inserted range begins where the spinner was.
        if (spinnerIndex >= 0) notifyItemRemoved(spinnerIndex)
        notifyItemRangeInserted(startSize, model.newsListItems.size - startSize)
    }

    override fun removeLocalPromo() {
        // Only the first local promo row is removed.
        removeFirst(ViewTypes.VIEW_TYPE_LOCAL_PROMO)
    }

    override fun removeEnhancedFeedback() {
        // The model's index must match the current list; -1 means there is no such row.
        val position = model.enhancedFeedbackPosition
        if (position != -1) {
            model.newsListItems.removeAt(position)
            notifyItemRemoved(position)
        }
    }

    /**
     * Only the first row of that type is removed; later rows of the same type stay.
     */
    private fun removeFirst(viewType: Int) {
        val position = model.newsListItems.indexOfFirst { it.viewType == viewType }
        if (position != -1) {
            model.newsListItems.removeAt(position)
            notifyItemRemoved(position)
        }
    }

    override fun updateYourSections() {
        // Rows are rebuilt from the model and the whole list is redrawn, since row counts and
        // positions may change.
        rebuildContent()
        notifyDataSetChanged()
    }

    override fun getLocalSectionLength(): Int = model.localSectionLength

    override fun updateLocalItems() {
        // Handled like your sections: a full rebuild followed by a full redraw.
        rebuildContent()
        notifyDataSetChanged()
    }

    override fun getLocalSectionFirstItemAdapterPosition(): Int = model.getFirstLocalSectionContentPosition()

    override fun updateParamountAd(paramountMode: ParamountLayout.ParamountMode, adCount: Int) {
        // The ad count is mapped to a row position, and only an ad row at that position is
        // changed. getOrNull skips positions outside the list, -1 included.
        val position = model.getPositionFromAdCount(adCount)
        (model.newsListItems.getOrNull(position) as? SectionNewsListAdItem)?.let {
            it.paramountMode = paramountMode
            notifyItemChanged(position)
        }
    }

    override fun getElementTypePosition(type: FrontElementType): Int = model.getPositionFromFrontEmelentType(type)

    override fun setBrandedContentTile() {
        // Ad callbacks may come off the main thread; rows are only changed on it.
        Handler(Looper.getMainLooper()).post {
            // The position is looked up when the posted block runs, so it reflects the list at
            // that moment rather than when the callback came.
            val position = model.brandedContentTilePosition
            if (position != -1) notifyItemChanged(position)
        }
    }

    override fun removeBrandedContentTile() {
        // Posted to the main thread like setBrandedContentTile; the position lookup and the row
        // removal both happen inside the block.
        Handler(Looper.getMainLooper()).post {
            val position = model.brandedContentTilePosition
            if (position != -1) {
                model.newsListItems.removeAt(position)
                notifyItemRemoved(position)
            }
        }
    }
}
