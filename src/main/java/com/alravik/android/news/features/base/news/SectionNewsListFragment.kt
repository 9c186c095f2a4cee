/*
 * Shows the news front for one navigation module. It resolves a NavModule from saved state or
 * arguments and hands loading to a SectionNewsListPresenter. The loaded feed comes back through
 * setData, which builds a phone or tablet adapter and installs it on the RecyclerView. PROMO
 * modules skip the list and load a URL into a web container instead. The presenter switches the
 * screen between list, local landing page and error view through the show/hide methods here. The
 * inner click listener turns adapter clicks into activity launches, paywall checks and tooltips.
 * Companion fields hold exclude-id sets and the last module, shared by every instance and rotated
 * whenever the active module changes.
 */
package com.alravik.android.news.features.base.news

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Rect
import android.os.Bundle
import android.os.Parcelable
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.view.ViewStub
import androidx.core.content.ContextCompat
import androidx.core.widget.NestedScrollView
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer
import androidx.lifecycle.asLiveData
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.alravik.android.ads.AdUtility
import com.alravik.android.ads.ui.ParamountLayout
import com.alravik.android.common.ui.view.ErrorHandlingView
import com.alravik.android.configuration.ILocalPropertiesConfiguration
import com.alravik.android.configuration.entities.FrontAutoRefreshConfig
import com.alravik.android.configuration.entities.FrontsAutoRefresh
import com.alravik.android.configuration.impl.FrontElementType
import com.alravik.android.configuration.impl.NewsLetterConfig
import com.alravik.android.content.Transformer
import com.alravik.android.content.nav.entities.NavModule
import com.alravik.android.content.news.articles.NewsContent
import com.alravik.android.content.news.articles.entities.Article
import com.alravik.android.content.news.articles.entities.AssetGallery
import com.alravik.android.content.news.articles.entities.BreakingNewsArticle
import com.alravik.android.content.news.articles.entities.Content
import com.alravik.android.content.news.articles.entities.ContentFeed
import com.alravik.android.content.news.articles.entities.SectionType
import com.alravik.android.core.di.DataLayer
import com.alravik.android.euclid_repository.IPreferencesRepository
import com.alravik.android.euclid_repository.parsely.related.RelatedContentRepository
import com.alravik.android.extensions.unwrap
import com.alravik.android.features.SubscriptionFeature
import com.alravik.android.news.R
import com.alravik.android.news.core.ui.ChromeCustomTab
import com.alravik.android.news.features.article.ActivityArticle
import com.alravik.android.news.features.base.LocalSectionPagerFragment
import com.alravik.android.news.features.base.PromoViewContainer
import com.alravik.android.news.features.base.SectionPagerFragment
import com.alravik.android.news.features.base.analytics.AnalyticsUtility
import com.alravik.android.news.features.base.front.FrontUtilities
import com.alravik.android.news.features.base.front.FrontUtils
import com.alravik.android.news.features.base.news.ui.ModuleViewHolderFactory
import com.alravik.android.news.features.base.tool_tip.SimpleTooltipUtils
import com.alravik.android.news.features.base.utils.AccessibilityUtil
import com.alravik.android.news.features.base.utils.LocalPropertiesUtil
import com.alravik.android.news.features.base.utils.NavModuleContentLoader
import com.alravik.android.news.features.base.utils.OrphanContentAdapterObserver
import com.alravik.android.news.features.base.utils.ResolveOrphanContentUseCase
import com.alravik.android.news.features.base.utils.Utils
import com.alravik.android.news.features.base.view.LocalPromoView
import com.alravik.android.news.features.base.view.NpaLinearLayoutManager
import com.alravik.android.news.features.base.view.RibbonViewModel
import com.alravik.android.news.features.base.view.RootView
import com.alravik.android.news.features.base.view.SavedArticleIcon
import com.alravik.android.news.features.caught_up.domain.FilterAndFreezeCatchUpIdsUseCase
import com.alravik.android.news.features.caught_up.domain.GetFrozenCatchUpIdsUseCase
import com.alravik.android.news.features.configuration.ApplicationConfiguration
import com.alravik.android.news.features.deeplinks.DeepLinkUtilities
import com.alravik.android.news.features.front.ActivityNavigation
import com.alravik.android.news.features.front.FrontItemAnimator
import com.alravik.android.news.features.front.modules.newsletter.NewsLetterUseCase
import com.alravik.android.news.features.gallery_pager.ActivityGallery
import com.alravik.android.news.features.gallery_vertical.ActivityVerticalGallery
import com.alravik.android.news.features.local_storage.PreferencesManager
import com.alravik.android.news.features.manage_publications.ActivityPublicationSelection
import com.alravik.android.news.features.my_topics.ManageFollowTopicsActivity
import com.alravik.android.news.features.onboarding.OnBoardingView
import com.alravik.android.news.features.popular.GetPopularArticlesUsecase
import com.alravik.android.news.features.promo_detail.ActivityPromo
import com.alravik.android.news.features.sports_scores.ActivityScores
import com.alravik.android.news.features.standalone.ActivityStandaloneNews
import com.alravik.android.news.settings.home_selection.DefaultHomeServiceImpl
import com.alravik.android.subscriptions.SubscriptionManager
import com.alravik.android.utils.NavigationTransformer
import com.alravik.android.utils.ParselyUtility
import com.alravik.android.weather.ActivityWeather
import com.alravik.android.weather.utils.IWeatherUrlProducer
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject
import kotlin.jvm.JvmStatic
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.MainCoroutineDispatcher
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch

/**
 * Hilt-injected fragment. Most injected collaborators are passed straight into the adapter
 * constructors in setData. The presenter is built from the popular-articles use case in onCreate.
 */
@AndroidEntryPoint
class SectionNewsListFragment : Hilt_SectionNewsListFragment() {

    @Inject lateinit var preferencesRepository: IPreferencesRepository
    @Inject lateinit var localPropertiesConfiguration: ILocalPropertiesConfiguration
    @Inject lateinit var weatherUrlProducer: IWeatherUrlProducer
    @Inject lateinit var relatedContentRepository: RelatedContentRepository
    @Inject lateinit var mainCoroutineDispatcher: MainCoroutineDispatcher
    /**
     * Background dispatcher qualified with DataLayer. It is handed, together with the main
     * dispatcher, only to the phone adapter.
     */
    @Inject @DataLayer lateinit var backgroundDispatcher: CoroutineDispatcher
    @Inject lateinit var filterAndFreezeCatchUpIdsUseCase: FilterAndFreezeCatchUpIdsUseCase
    @Inject lateinit var getFrozenCatchUpIdsUseCase: GetFrozenCatchUpIdsUseCase
    @Inject lateinit var getPopularArticlesUsecase: GetPopularArticlesUsecase
    /**
     * Assisted factory for module view holders. Both the phone and the tablet adapter receive it.
     */
    @Inject lateinit var viewHolderFactoryAssistedFactory: ModuleViewHolderFactory.AssistedFactory
    @Inject lateinit var resolveOrphanContentUseCase: ResolveOrphanContentUseCase

    /**
     * Set in onAttach, which throws unless the host implements the interface, and cleared in
     * onDetach. It is non-null between those two callbacks.
     */
    var listener: SectionNewsListFragmentInteractionListener? = null
    lateinit var swipeRefreshLayout: SwipeRefreshLayout
    /**
     * VerticalSpaceItemDecoration compares item view tags to this by identity (!==), so only a tag
     * that is this same String instance suppresses the bottom spacing.
     */
    val NO_DECORATION_TAG: String = "NO_DECORATION_TAG"
    /**
     * Read from the application configuration in onCreate. It stays null if onCreate returned
     * early without a context, and sectionRefreshTime then falls back to FIVE_MINUTES.
     */
    private var autoRefreshConfig: FrontAutoRefreshConfig? = null
    /**
     * Fallback returned by sectionRefreshTime when there is no refresh config or it is disabled.
     * It is expressed in the same unit as the configured refreshTime values.
     */
    private val FIVE_MINUTES = 5
    lateinit var errorHandlingView: ErrorHandlingView
    /**
     * Null until showLocalLandingPage inflates the ViewStub, or until instantiateFromOldView finds
     * an already inflated container in a reused view.
     */
    private var landingPageContainer: NestedScrollView? = null
    /**
     * The whole saved-instance bundle is kept. onSaveInstanceState writes the WebView state into
     * that same bundle, and loadContent passes it to the promo container before setting the URL.
     */
    private var webviewState: Bundle? = null
    /**
     * Set in onCreate and replaced when the ribbon selection points at a different module. Saved
     * by name in onSaveInstanceState.
     */
    private lateinit var navModule: NavModule

    /**
     * Recomputed on each non-null setData and passed to analytics in trackFront.
     */
    var dataContainsVideo: Boolean = false
    /**
     * Element type requested by the hosting ActivityNavigation. It is not cleared after use, so
     * every setData scrolls to that element again.
     */
    private var frontTarget: String? = null
    /**
     * Taken from the LOCAL_PROPERTY_ARG argument. Used in the fragment label, in isOnScreen under
     * a LocalSectionPagerFragment, and in article launch intents.
     */
    var localPropertyAppId: String? = null

    var promoViewContainer: PromoViewContainer? = null
    private lateinit var promoArticleView: View
    private lateinit var presenter: SectionNewsListPresenter
    /**
     * Non-null only after setData installs an adapter or instantiateFromOldView adopts the reused
     * one. isDataDisplayed and onResume's tracking rely on this.
     */
    override var frontAdapter: SectionNewsListAdapter? = null
    private lateinit var customTab: ChromeCustomTab

    /**
     * One-shot flag set by setData when no scroll state is supplied. The layout manager consumes
     * it after the next layout pass.
     */
    private var resetScrollPosition = false
    /**
     * Pending scroll state from setData. It is applied and then cleared after the next layout
     * pass, so it is restored at most once.
     */
    private var scrollState: Parcelable? = null

    /**
     * Activity-scoped view model, so tab selections made anywhere in the activity reach this
     * fragment's observer in onViewCreated.
     */
    private val ribbonViewModel: RibbonViewModel by activityViewModels()

    /**
     * Every context read in this class goes through unwrap. The casts to ActivityNavigation,
     * Activity and LifecycleOwner elsewhere apply to the unwrapped result.
     */
    override fun getContext(): Context? {
        return super.getContext()?.unwrap()
    }

    /**
     * Created once per fragment. instantiateFromOldView gives a reused adapter its own fresh
     * instance instead.
     */
    override val newsListClickListener = SectionNewsListClickListener()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Enables onCreateOptionsMenu, which inflates the search menu item.
        setHasOptionsMenu(true)

        // Custom tab helper used for CustomTab oEmbed clicks. It is unbound in onDestroy.
        customTab = ChromeCustomTab(requireContext(), null, null)

        // The presenter exists before any view. It receives this fragment through setView later,
        // in loadContent or instantiateFromOldView.
        presenter = SectionNewsListPresenter(getPopularArticlesUsecase)

        // Everything below needs a context. Without one the method stops here and navModule is
        // left unassigned.
        val context = context ?: return

        autoRefreshConfig = ApplicationConfiguration.getAppConfig(context.applicationContext).frontAutoRefreshConfig
        frontTarget = (context as? ActivityNavigation)?.frontTarget

        // get the name of the selected section from the bundle, if there is one

        val transformer = NavigationTransformer()
        // Builds the navigation tree from the raw nav_config resource. The module is then looked
        // up by name in it.
        val navigation = NewsContent.getNavigation(context, R.raw.nav_config, transformer)
        // Saved state wins over arguments. If the user switched tabs through the ribbon,
        // onSaveInstanceState stored the new module name, so recreation restores that tab rather
        // than the original argument.
        var temp: String? = null
        if (savedInstanceState != null) {
            temp = savedInstanceState.getString(NAV_MODULE_ARG)
        }
        if (temp == null) {
            temp = arguments?.getString(NAV_MODULE_ARG)
        }

        // Kept for the promo WebView, whose state onSaveInstanceState stored in this same bundle.
        if (savedInstanceState != null)
            webviewState = savedInstanceState

        // A null or unknown name falls back to the first headlines module.
        navModule = navigation.getModuleByName(temp) ?: navigation.firstHeadlinesModule
        //cache incoming and outgoing exclude ids
        //Do it here since this is the module creation method, and updateExclusions will be called later on resume as well
        updateExclusions(navModule)
        // May be null. newInstance stores null when no property id is given.
        localPropertyAppId = arguments?.getString(LOCAL_PROPERTY_ARG)

        // Counts every creation of the foryou fragment, recreations included. onViewCreated reads
        // this counter to decide on the default-home prompt.
        if (navModule.name == "foryou") {
            PreferencesManager.incrementForYouCounterAllTime(context)
        }
    }

    /**
     * Registers the view under this fragment's label in the activity-wide map. The label includes
     * the module name and, for LOCAL modules, the property id, so each section gets its own entry.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = super.onCreateView(inflater, container, savedInstanceState)
        if (view != null) {
            ActivityNavigation.labelToViewModelMap[fragmentLabel] = SectionFragmentViewModel(view)
        }
        return view
    }

    override fun onStart() {
        super.onStart()
        presenter.onStart()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // ShowForYouRecommendation to showcase foryou users home, i.e. not top stories landing page
        val counterAllTime = PreferencesManager.getForYouCounterAllTime(context)
        val promptCadence = DefaultHomeServiceImpl.forYouPromptCadence()
        val defaultHome = PreferencesManager.getDefaultHomeSelection(context)
        // A default home of "home" counts as top stories.
        val isTopStoriesDefaultHome = DefaultHomeServiceImpl.getCurrentDefaultHome(defaultHome) == "home"
        val showForYou = presenter.showForYouRecommendation(navModule, counterAllTime, promptCadence, !isTopStoriesDefaultHome)
        if (showForYou) {
            // The RootView is looked up from the window's root view, not from this fragment's own
            // view.
            val rootView = view.rootView.findViewById<RootView>(R.id.root_view)
            FrontUtils.showDefaultHomeRecommendationModule(view.context, rootView)
        }

        // The tab flow is turned into LiveData bound to viewLifecycleOwner, so the observer stops
        // when the view is destroyed.
        val liveData = ribbonViewModel.selectedTab.asLiveData()
        liveData.observe(viewLifecycleOwner) { navModule ->
            if (navModule == null) return@observe
            // A module with children is replaced by its first child. A parent tab with children
            // [A, B] loads A.
            val target = navModule.children?.get(0) ?: navModule
            if (target.navigationType != NavModule.NavType.PROMO) {
                promoArticleView.visibility = View.GONE
                showRecyclerView()
                // The two calls differ only in the flags passed to the presenter: a different
                // module is loaded with (true, false), and reselecting the current one with
                // (false, true).
                if (this.navModule.name != target.name) {
                    this.navModule = target
                    presenter.loadNavModule(this.navModule, true, false)
                } else {
                    presenter.loadNavModule(this.navModule, false, true)
                }
            } else {
                // A PROMO target hides the list and loads its URL into the web container. The
                // presenter is not asked to load anything.
                hideReyclerView()
                promoArticleView.visibility = View.VISIBLE
                this.navModule = target
                promoViewContainer?.setData(target.url)
            }
        }
    }

    override fun onResume() {
        super.onResume()

        // Local copy so the null check smart-casts.
        val adapter = frontAdapter

        // if the adapter isn't null, the data was successfully loaded
        // so track the front
        if (adapter != null && !presenter.isStale()) {
            if (!presenter.isLoading() && isOnScreen()) {
                trackFront(adapter.model.cst)
            }
        }
        // Normally a no-op because the module is unchanged. Another instance may have moved the
        // shared previousNavModule, though: if a sports fragment was created after this home
        // fragment, resuming home rotates the sets again.
        updateExclusions(navModule)
        presenter.onResume()
        (frontAdapter as? PhoneSectionNewsListAdapter)?.updateCaughtUpCount()
        // Parsely tracking runs on every resume, regardless of the conditions above.
        ParselyUtility.trackFront(ActivityNavigation.getCurrentModule())
    }

    override fun onPause() {
        // The presenter is paused before the fragment's own pause, and stopped after the
        // fragment's own stop.
        presenter.onPause()
        super.onPause()
    }

    override fun onStop() {
        super.onStop()
        presenter.onStop()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onDestroy() {
        // Detaches the presenter from this fragment before destruction, so it holds no reference
        // to a dead view.
        presenter.setView(null)
        customTab.unbind()
        super.onDestroy()
    }

    public override fun onViewStateRestored(savedInstanceState: Bundle?) {
        super.onViewStateRestored(savedInstanceState)

        // The adapter restores its own entries from the bundle it wrote in onSaveInstanceState.
        frontAdapter?.onViewStateRestored(savedInstanceState)

        // Assumes the context is an ActivityNavigation. The support action bar is handed over only
        // when the activity has a toolbar view.
        val actionBar = (context as ActivityNavigation).findViewById<View>(R.id.toolbar)
        if (actionBar != null)
            promoViewContainer?.setToolbar((context as ActivityNavigation).supportActionBar)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        // Current list scroll state, stored under the key "Scroll State".
        outState.putParcelable("Scroll State", saveScrollState())
        // Read back first in onCreate, ahead of the fragment arguments.
        outState.putString(NAV_MODULE_ARG, navModule.name)

        // Serialize any app state for the contained WebView
        promoViewContainer?.promoWebview?.saveState(outState)
        frontAdapter?.onSaveInstanceState(outState) ?: Unit
        super.onSaveInstanceState(outState)
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        inflater.inflate(R.menu.top_stories_fragment_menu, menu)
        super.onCreateOptionsMenu(menu, inflater)
    }

    override fun onPrepareOptionsMenu(menu: Menu) {
        val appConfig = ApplicationConfiguration.getAppConfig(context)
        // Search visibility follows the app configuration's search flag.
        val hideSearch = !appConfig.searchConfig.searchEnabled()
        val searchMenuItem: MenuItem? = menu.findItem(R.id.search_the_app)
        searchMenuItem?.isVisible = !hideSearch

        // Day/Night related theming
        val context = context
        if (context != null) {
            val isNightModeOn = PreferencesManager.getNightModeEnabled(context)
            // The icon is picked by the stored night-mode preference, not by the current UI mode.
            val iconId = if (isNightModeOn) R.drawable.ic_search_night else R.drawable.ic_search_day
            searchMenuItem?.icon = ContextCompat.getDrawable(context, iconId)
        }
        super.onPrepareOptionsMenu(menu)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return if (item.itemId == R.id.search_the_app) {
            // The search click goes to the host activity and is consumed by returning true.
            listener?.onSearchIconClicked()
            true
        } else {
            super.onOptionsItemSelected(item)
        }
    }

    /**
     * Builds a fresh view: binds the views, makes the presenter the swipe-to-refresh listener,
     * installs a scroll-restoring layout manager and spacing, then starts loading.
     */
    public override fun createNewView(inflater: LayoutInflater, container: ViewGroup?): View {
        val view = inflater.inflate(R.layout.headlines_front_view, container, false)
        recyclerView = findRecyclerView(view)
        swipeRefreshLayout = view.findViewById(R.id.swipeContainer)
        errorHandlingView = view.findViewById(R.id.failure_view)
        // Pulling to refresh calls the presenter, which is also what the error view's retry action
        // uses.
        swipeRefreshLayout.setOnRefreshListener(presenter)
        promoArticleView = view.findViewById(R.id.promo_article_view)
        promoViewContainer = view.findViewById(R.id.promo_webview_container)
        // After each layout pass, a pending scroll state from setData is applied; otherwise, if
        // resetScrollPosition is set, the list jumps to the top. setData(feed, loader, null) sets
        // resetScrollPosition, so the first layout scrolls to 0 and later layouts leave the
        // position alone.
        recyclerView.layoutManager = object : NpaLinearLayoutManager(recyclerView.context) {
            override fun onLayoutCompleted(state: RecyclerView.State) {
                super.onLayoutCompleted(state)
                val scrollState = this@SectionNewsListFragment.scrollState
                if (scrollState != null) {
                    this@SectionNewsListFragment.restoreScrollState(scrollState)
                } else if (resetScrollPosition) {
                    recyclerView.scrollToPosition(0)
                }
                resetScrollPosition = false
                this@SectionNewsListFragment.scrollState = null
            }
        }
        recyclerView.itemAnimator = FrontItemAnimator()

        // Rounded content cards get no spacing decoration. Without a context the default is false,
        // so spacing is added.
        val hasRoundedCards = context?.resources?.getBoolean(R.bool.hasRoundedContentCards) ?: false
        if (!hasRoundedCards) {
            recyclerView.addItemDecoration(VerticalSpaceItemDecoration(this@SectionNewsListFragment.resources.getDimensionPixelOffset(R.dimen.card_spacing)))
        }

        val actionBar = (context as ActivityNavigation).findViewById<View>(R.id.toolbar)
        if (actionBar != null)
            promoViewContainer?.setToolbar((context as ActivityNavigation).supportActionBar)

        // Loading starts before the view is returned. loadContent attaches this fragment to the
        // presenter first.
        loadContent()

        return view
    }

    /**
     * Rebinds a view kept from an earlier instance. Fields are looked up again, the presenter is
     * reattached with a rebuilt content loader, and an existing adapter is rewired instead of
     * reloading.
     */
    override fun instantiateFromOldView(view: View) {
        super.instantiateFromOldView(view)
        swipeRefreshLayout = view.findViewById(R.id.swipeContainer)
        errorHandlingView = view.findViewById(R.id.failure_view)
        swipeRefreshLayout.setOnRefreshListener(presenter)
        // Looked up directly because the stub may already have been inflated in the old view.
        landingPageContainer = view.findViewById(R.id.local_front_landing_page_scroll_view)
        promoArticleView = view.findViewById(R.id.promo_article_view)
        promoViewContainer = view.findViewById(R.id.promo_webview_container)
        presenter.setView(this)
        // Must run before the adapter wiring below, which hands the adapter
        // presenter.contentLoader.
        presenter.rebuildContentLoader(navModule)

        if (navModule.navigationType == NavModule.NavType.PROMO) {
            hideReyclerView()
            promoArticleView.visibility = View.VISIBLE
            promoViewContainer?.setData(navModule.url)
        } else if (recyclerView.adapter == null) {
            loadContent()
        }

        // The adopted adapter is pointed at this fragment and presenter: ad modules, a fresh click
        // listener, icon registration and the rebuilt loader. It is then fully rebound.
        recyclerView.adapter.let {
            if (it is SectionNewsListAdapter) {
                frontAdapter = it
                frontAdapter?.updateAdModules(presenter)
                it.newsListClickListener = SectionNewsListClickListener()
                it.iconStatusUpdateRegistrationListener = this
                it.navModuleContentLoader = presenter.contentLoader
                it.notifyDataSetChanged()
            }
        }

        // An already inflated landing page gets the current presenter as its click listener.
        landingPageContainer?.let { container ->
            val landingPage = container.findViewById<View>(R.id.local_front_landing_page)
            (landingPage as LocalPromoView).setLocalPromoViewClickListener(presenter)
        }
    }

    override fun findRecyclerView(view: View): RecyclerView {
        return view.findViewById(R.id.list)
    }

    /**
     * Asks the parent pager whether this module, or for local fronts this property, is the visible
     * page. Without a recognised parent the fragment counts as visible.
     */
    fun isOnScreen(): Boolean {
        val parentFragment = parentFragment
        when (parentFragment) {
            is SectionPagerFragment -> return parentFragment.isNavModuleOnScreen(navModule)
            is LocalSectionPagerFragment -> return parentFragment.isPropertyOnScreen(localPropertyAppId)
        }
        return true
    }

    val isDataDisplayed: Boolean
        get() = frontAdapter != null

    /**
     * Receives a loaded feed. It records scroll intent, picks and builds the adapter by column
     * count, installs it, and shows tooltips. With null data or no context only the scroll fields
     * change, and they take effect at the next layout.
     */
    fun setData(data: ContentFeed?, contentLoader: NavModuleContentLoader, scrollState: Parcelable? = null) {
        this.scrollState = scrollState
        // Exactly one of the two scroll behaviours applies: a restore when state is given,
        // otherwise a jump to the top.
        resetScrollPosition = scrollState == null
        // A new ad interaction listener wrapping the presenter is built for each call.
        val adInteractionListener: AdUtility.AdInteractionListener = ParamountAdInteractionListener(presenter)

        if (data != null && context != null) {

            // Accessibility is enabled here only while onboarding has not been acknowledged.
            if (!OnBoardingView.isOnBoardingAcknowledged(context)) {
                AccessibilityUtil.enableAccessibilityPostOnboarding(context as Activity)
            }

            // The foryou feed has its CST names rewritten with the module name before tracking.
            if (navModule.name.equals("foryou")) {
                data.updateCstNames(navModule.name)
            }

            dataContainsVideo = dataContainsVideo(data)
            // Stored on the fragment and later passed into the article and gallery launch intents.
            cstOriginatingSection = data.cstOriginatingSection
            // Tracks immediately only when resumed and visible. Otherwise onResume tracks once the
            // fragment is shown.
            if (isResumed && isOnScreen()) {
                trackFront(data.sectionCst)
            }

            val ctx = activity
            if (ctx != null) {
                //todo better factory for adapter generation
                val adapter: SectionNewsListAdapter = if (FrontUtilities.getNumberOfFrontColumns(activity) == 1) {
                    val phoneAdapter = PhoneSectionNewsListAdapter(ctx, data, navModule, contentLoader, newsListClickListener, presenter, adInteractionListener, this, presenter, preferencesRepository, weatherUrlProducer, relatedContentRepository, backgroundDispatcher, mainCoroutineDispatcher, filterAndFreezeCatchUpIdsUseCase, getFrozenCatchUpIdsUseCase, getPopularArticlesUsecase, viewHolderFactoryAssistedFactory, resolveOrphanContentUseCase)

                    // setup the page, new letter may not be ready.
                    val newsLetterConfigsObserver = Observer<List<NewsLetterConfig>> {
                        // On the first config emission, the phone adapter is told the configs are
                        // loaded. Then every observer tied to the activity is removed from that
                        // LiveData, including ones added by earlier setData calls.
                        phoneAdapter.newsLetterConfigsLoaded()
                        NewsLetterUseCase.configsLiveData.removeObservers((context as LifecycleOwner))
                    }

                    // Observed with the activity as lifecycle owner, not the view, so the observer
                    // can outlive this fragment's view until its first emission.
                    NewsLetterUseCase.configsLiveData.observe(context as LifecycleOwner, newsLetterConfigsObserver)

                    // This registers an AdapterDataObserver that resolves orphaned content
                    phoneAdapter.registerAdapterDataObserver(
                        OrphanContentAdapterObserver(
                            phoneAdapter
                        )
                    )
                    phoneAdapter
                } else TabletSectionNewsListAdapter(ctx, data, navModule, contentLoader, newsListClickListener,
                        presenter, adInteractionListener, this, presenter, preferencesRepository, weatherUrlProducer, viewHolderFactoryAssistedFactory)

                //update last time module updated
                val sectionName = navModule.name
                // Records the wall-clock time in milliseconds, keyed by module name.
                presenter.setLastModuleUpdateTime(sectionName, System.currentTimeMillis())

                // The list state is shown before the new adapter is attached.
                showContent()
                recyclerView.adapter = adapter

                val frontTarget = frontTarget
                if (frontTarget != null) {
                    //scrollToFrontTarget
                    val type = FrontElementType.fromString(frontTarget)!!
                    val index = adapter.getElementTypePosition(type)
                    // A negative index means the feed has no such element, so no scroll happens.
                    if (index >= 0) {
                        this.scrollToPosition(index)
                    }
                }
                // Assigned last, so isDataDisplayed turns true only once the adapter is installed.
                frontAdapter = adapter
            }

            // The alerts-tab tooltip is shown until its coach mark is marked seen. The sign-in
            // tooltip is shown only in a sign-in coach-mark session.
            if (context is ActivityNavigation && !PreferencesManager.hasCoachMarkInHomeSeen(context)) {
                (context as ActivityNavigation).showAlertsTabToolTip()
            }

            if (context is ActivityNavigation && FrontUtils.isSignInCoachMarkSession(context)) {
                (context as ActivityNavigation).showSignInToolTip()
            }
        }

    }

    /**
     * Returns true as soon as any item is VIDEO, VRVIDEO or VIDEO_PLAYLIST. Null data and an empty
     * feed both give false.
     */
    private fun dataContainsVideo(data: ContentFeed?): Boolean {
        if (data == null)
            return false

        val contents = data.contents
        for (c in contents) {
            if (c.contentType == Content.ContentType.VIDEO || c.contentType == Content.ContentType.VRVIDEO ||
                    c.contentType == Content.ContentType.VIDEO_PLAYLIST) {
                return true
            }
        }

        return false
    }

    /**
     * Maps the module to an analytics screen. "home" becomes topstories/"top stories", "popular"
     * becomes popular/"discover", and any other module is tracked as a section front, tagged
     * "appindexing" when it came from a deep link.
     */
    fun trackFront(cst: String?) {
        val context = context ?: return

        if (navModule.name == "home") {
            AnalyticsUtility.setScreenName("topstories")
            AnalyticsUtility.trackFront("top stories", dataContainsVideo, context.applicationContext, cst)
        } else if (navModule.name == "popular") {
            AnalyticsUtility.setScreenName("popular")
            AnalyticsUtility.trackFront("discover", dataContainsVideo, context.applicationContext, cst)
        } else {
            AnalyticsUtility.setScreenName("sectionfront")
            AnalyticsUtility.trackFront(navModule, if (DeepLinkUtilities.isFromDeepLink()) "appindexing" else null, dataContainsVideo, context.applicationContext, cst)
        }
    }

    /**
     * Attaches this fragment to the presenter first. A PROMO module restores the WebView state
     * before setting its URL. Any other module is loaded through the presenter.
     */
    fun loadContent() {
        presenter.setView(this)
        if (navModule.navigationType == NavModule.NavType.PROMO) {
            hideReyclerView()
            promoArticleView.visibility = View.VISIBLE
            promoViewContainer?.setState(webviewState)
            promoViewContainer?.setData(navModule.url)
        } else {
            presenter.loadNavModule(navModule, false)
        }
    }

    fun showContent() {
        showRecyclerView()
        hideLocalLandingPage()
        hideLoadingError()
    }

    fun showPublicatonSelection() {
        hideReyclerView()
        showLocalLandingPage()
        hideLoadingError()
    }

    fun showErrorView() {
        hideReyclerView()
        hideLocalLandingPage()
        showLoadingError()
    }

    /**
     * Shows the list state first so the refresh spinner is visible on the swipe container.
     */
    fun showLoading() {
        //todo better loading view
        showContent()
        swipeRefreshLayout.isRefreshing = true
    }

    /**
     * Delegates to the presenter, which decides whether the scroll position survives.
     */
    fun refreshContent(keepScrollPosition: Boolean) {
        presenter.refreshContent(keepScrollPosition)
    }

    fun refreshWeather() {
        frontAdapter?.refreshWeather()
    }

    fun updateLocalFrontRibbon() {
        frontAdapter?.updateLocalFrontRibbon()
    }

    fun hideLoading() {
        swipeRefreshLayout.isRefreshing = false
    }

    /**
     * Toggles the swipe container that wraps the list, not the RecyclerView itself.
     */
    private fun showRecyclerView() {
        swipeRefreshLayout.visibility = View.VISIBLE
    }

    private fun hideReyclerView() {
        swipeRefreshLayout.visibility = View.GONE
    }

    // inflate and display local landing page
    fun showLocalLandingPage() {
        // this is the first time it's being shown, so we have to inflate it into the layout
        if (landingPageContainer == null) {
            // The first call inflates the ViewStub, which removes the stub from the hierarchy.
            // Later calls reuse the stored container.
            val stub = (view?.findViewById<View>(R.id.local_front_landing_page_container)) as? ViewStub
            val view = stub?.inflate() as NestedScrollView?
            landingPageContainer = view
            if (view != null) {
                // Stretches a short landing page to fill the scroll view's height.
                view.setFillViewport(true)

                val landingPage = view.findViewById<View>(R.id.local_front_landing_page)
                (landingPage as LocalPromoView).hideCloseButton()
                // Landing-page clicks go to the presenter.
                landingPage.setLocalPromoViewClickListener(presenter)
            }
        }
        //show the local landing page
        landingPageContainer?.visibility = View.VISIBLE
    }

    private fun hideLocalLandingPage() {
        landingPageContainer?.visibility = View.GONE
    }

    /**
     * Shows connectivity strings with retry enabled. Retry calls presenter.onRefresh, the same
     * path as pull-to-refresh.
     */
    private fun showLoadingError() {
        context?.let {
            errorHandlingView.visibility = View.VISIBLE
            swipeRefreshLayout.visibility = View.GONE
            errorHandlingView.setData(resources.getString(R.string.connectivity_title),
                    resources.getString(R.string.connectivity_error_message), true,
                    { _ -> presenter.onRefresh() })
        }
    }

    private fun hideLoadingError() {
        // Also makes the swipe container visible again, so it runs last in showContent.
        errorHandlingView.visibility = View.GONE
        swipeRefreshLayout.visibility = View.VISIBLE
    }

    /**
     * The phone adapter fades its own local items. Otherwise each position of the local section is
     * faded, bounds inclusive: first 5 and length 3 covers positions 5 through 8.
     */
    fun fadeOutLocalItems() {
        val adapter = frontAdapter
        if (adapter is PhoneSectionNewsListAdapter) {
            // fade out any loaded local content before we load new or refreshed data,
            // so that when we pull it up, it looks like fresh data.
            adapter.fadeLocalItems()
        } else {
            val recyclerAdapter = recyclerView.adapter
            if (recyclerAdapter != null) {
                val secAdapter = recyclerAdapter as SectionNewsListAdapter
                val firstLocalData = secAdapter.getLocalSectionFirstItemAdapterPosition()
                for (i in firstLocalData..(firstLocalData + secAdapter.getLocalSectionLength())) {
                    val holder = recyclerView.findViewHolderForAdapterPosition(i)
                    // createNewView installs a FrontItemAnimator, which is what makes this cast
                    // hold.
                    val animator = recyclerView.itemAnimator as FrontItemAnimator
                    animator.animateFadeOut(holder)
                }
            }
        }
    }

    fun updateLocalItemsView() {
        frontAdapter?.updateLocalItems()
    }

    fun updateYourSectionsView() {
        frontAdapter?.updateYourSections()
    }

    fun removeLocalNestedFront() {
        frontAdapter?.removeLocalPromo()
    }

    /**
     * Fades the old local items before loading, so the new data appears as fresh content.
     */
    fun loadNewLocalNestedContent() {
        fadeOutLocalItems()
        presenter.loadNewLocalNestedContent()
    }

    fun loadNewYourSectionsNestedContent() {
        // Only the phone adapter fades its your-sections items; on tablet the load starts without
        // a fade.
        fadeOutYourSectionsItems()
        presenter.loadYourSectionsNestedContent()
    }

    private fun fadeOutYourSectionsItems() {
        val adapter = frontAdapter
        if (adapter is PhoneSectionNewsListAdapter) {
            adapter.fadeYourSectionsItems()
        }
    }

    fun updateParamountMode(paramountMode: ParamountLayout.ParamountMode, adCount: Int) {
        frontAdapter?.let {
            it.updateParamountAd(paramountMode, adCount)
        }
    }

    /**
     * Null when the unwrapped context is not an Activity.
     */
    fun getActivityIntent(): Intent? {
        return (context as? Activity)?.getIntent()
    }

    fun getContentLoader(): NavModuleContentLoader? {
        return presenter.contentLoader
    }

    /**
     * Reloads the current module with a single true flag.
     */
    fun loadNewLocalData() {
        presenter.loadNavModule(navModule, true)
    }

    fun launchActivityPublicationSelection() {
        if (context != null) {
            context!!.startActivity(ActivityPublicationSelection.getActivityPublicationSelectionIntent(context))
        }
    }

    fun removeEnhancedFeedback() {
        frontAdapter?.removeEnhancedFeedback()
    }

    /**
     * Refresh interval for this module. With no config or refresh disabled it returns 5. Otherwise
     * the first section entry matching the module name wins, else the configured default. With
     * entries [sports: 10] and default 15, "sports" gives 10 and "home" gives 15.
     */
    val sectionRefreshTime: Int
        get() {
            var retVal = FIVE_MINUTES
            val refreshConfig = autoRefreshConfig
            if (refreshConfig != null) {
                if (refreshConfig.enabled) {
                    // Unchecked cast of the configured section list.
                    val configuredSections = refreshConfig.sections as List<FrontsAutoRefresh>
                    val sectionTitle = navModule.name
                    for (config in configuredSections) {
                        if (sectionTitle == config.section) {
                            return config.refreshTime
                        }
                    }
                    retVal = refreshConfig.defaultRefreshTime
                }
            }
            return retVal
        }

    /**
     * Appends the module name, and for LOCAL modules the property id, so pager pages of the same
     * class get distinct labels. Base "F", LOCAL module "local" and id "x1" give
     * "F_local_propertyId:x1". A null id appears as "null".
     */
    override fun createFragmentLabel(): String {
        var label = super.createFragmentLabel() + "_" + navModule.name
        if (navModule.navigationType == NavModule.NavType.LOCAL) {
            label = label + "_propertyId:" + localPropertyAppId
        }
        return label
    }

    /**
     * Routes adapter interactions to paywalls, navigation and activity launches, using the
     * fragment's current module, adapter and presenter.
     */
    inner class SectionNewsListClickListener : NewsListClickListener() {

        /**
         * Paywalled modules show the paywall when a context exists and the front paywall is on.
         * The default handling receives the presenter module's name in place of the incoming
         * section name.
         */
        override fun onContentClicked(content: Content, view: View?, position: Int, sectionType: SectionType?, sectionName: String?) {
            val context: Context? = context
            if (context == null || presenter.navModule.isFree || !Utils.isFrontPaywallEnabled(context)) {
                super.onContentClicked(content, view, position, sectionType, presenter.navModule.name)
            } else {
                showPaywall(content, position)
            }
        }

        /**
         * On the paywall path the tapped icon is remembered for updating later. Otherwise
         * logged-in users, or an empty tooltip text, save directly, and anonymous users first get
         * a create-account tooltip anchored to the view.
         */
        override fun onSaveClicked(content: Content, view: View?) {
            val context: Context? = context
            if (context != null && !navModule.isFree && Utils.isFrontPaywallEnabled(context)) {
                showPaywall(content, -1)
                iconToUpdate = view as SavedArticleIcon
            } else {
                this@SectionNewsListFragment.context?.let {
                    val popoverText = ApplicationConfiguration.getAppConfig().getSavedRegistrationTooltipText(it)

                    if (SubscriptionManager.isLoggedIn(it) || popoverText.isBlank()) {
                        super.onSaveClicked(content, view)
                    } else {
                        if (view != null) {
                            SimpleTooltipUtils.showCreateAccountToolTip(it, popoverText, view, SaveClickLoginStatusListener(this, content, view), 4, 48)
                        }
                    }
                }

            }
        }

        /**
         * The content must be an AssetGallery, or this cast throws.
         */
        fun onDayGalleryClicked(dayGallery: Content) {
            launchDayGallery((dayGallery as AssetGallery))
        }

        fun onWeatherClicked() {
            launchWeather()
        }

        fun onScoresClicked(leagueName: String) {
            launchScores(leagueName)
        }

        fun onBoxScoreClicked(eventLink: String?, leagueName: String?) {
            launchBoxScore(eventLink, leagueName)
        }

        /**
         * With network access, navigates to the selected property's local front when it has an app
         * id. Without access, it records a download event and opens the app download for the
         * property, which may be null.
         */
        fun onLocalFooterClicked() {
            val lp = Utils.getCurrentlySelectedLocalProperty(context)
            if (SubscriptionManager.hasFeatureAccess(SubscriptionFeature.NetworkAccess.id)) {
                if (lp != null) {
                    val appId = lp.appId
                    if (appId != null) {
                        (context as ActivityNavigation).navigateToLocalFront(appId, lp.publicationName)
                    }
                }
            } else {
                if (context != null) {
                    AnalyticsUtility.gaModuleDownload(context!!, "localnews")
                }
                LocalPropertiesUtil.downloadApp(lp, context!!)
            }
        }

        /**
         * Runs the Context-first signUpForNewsLetter overload in a coroutine on a fresh MainScope
         * that nothing here cancels.
         */
        fun signUpForNewsLetter(emailAddress: String, businessUnitCode: String?, newsletterListCode: String?, signupUrl: String) {
            this@SectionNewsListFragment.context?.let {
                MainScope().launch {
                    signUpForNewsLetter(it, signupUrl, emailAddress, businessUnitCode, newsletterListCode)
                }
            }
        }

        fun onNestedFrontPublicationSelected() {
            loadNewLocalNestedContent()
        }

        fun onNestedFrontEditPublicationsClicked() {
            if (context != null) {
                context!!.startActivity(ActivityPublicationSelection.getActivityPublicationSelectionIntent(context))
            }
        }

        fun onNestedFrontYourSectionSelected() {
            loadNewYourSectionsNestedContent()
        }

        fun onCloseLocalPromoClicked() {
            removeLocalNestedFront()
        }

        /**
         * Without an incoming intent, a new oEmbed intent is built from the URL. An existing
         * intent only has its section updated.
         */
        internal fun launchOembedIntent(intent: Intent?, url: String?, sectionName: String?) {
            val oembedIntent = if (intent == null) {
                ActivityPromo.getOembedIntent(context, url, sectionName)
            } else {
                ActivityPromo.updateOembedIntent(intent, sectionName)
            }
            if (context != null) {
                context!!.startActivity(oembedIntent)
            }
        }

        /**
         * Web views open ActivityPromo. Custom tabs fall back to ActivityPromo when the tab cannot
         * be shown. Deep links are resolved asynchronously through a response listener.
         */
        fun onFrontOembedClicked(oembedViewType: SectionNewsListAdapter.FrontOembedViewHolder.OembedViewType) {
            when (oembedViewType) {
                is SectionNewsListAdapter.FrontOembedViewHolder.OembedViewType.WebView -> {
                    // we don't want to track the section here, since this is not a series and it's whatever section invoked the oEmbed
                    launchOembedIntent(null, oembedViewType.url, ActivityNavigation.getCurrentSection().name)
                }
                is SectionNewsListAdapter.FrontOembedViewHolder.OembedViewType.CustomTab -> {
                    if (!customTab.show(oembedViewType.url.toString())) {
                        val intent = ActivityPromo.getOembedIntent(context, oembedViewType.url.toString(), ActivityNavigation.getCurrentSection().name)
                        if (context != null) {
                            context!!.startActivity(intent)
                        }
                    }
                }
                is SectionNewsListAdapter.FrontOembedViewHolder.OembedViewType.DeepLink -> {
                    DeepLinkUtilities.determineIntent(context, oembedViewType.url.toString(), OembedIntentResponseListener(this, oembedViewType))
                }
            }
        }

        fun onBreakingNewsClicked(breakingNewsArticle: BreakingNewsArticle) {
            launchBreakingNewsArticle(breakingNewsArticle)
        }

        fun onInineGalleryClicked(gallery: AssetGallery, assetId: String) {
            launchInlineGallery(gallery, assetId)
        }

        /**
         * requireContext throws when detached. The intent carries the shared incoming exclude ids
         * and the originating CST section.
         */
        override fun launchArticle(article: Article, sectionType: SectionType?) {
            val context: Context = this@SectionNewsListFragment.requireContext()
            val id = article.id
            val section = ActivityNavigation.getCurrentSection().name
            val navModuleName: String = navModule.name
            val secondaryFeedPositionsMap = frontAdapter?.secondaryFeedPositionsMap
            val articleIntent = ActivityArticle.getLaunchIntent(context, id, section, navModuleName, secondaryFeedPositionsMap,
                    sectionType, cstOriginatingSection, incomingExcludeIds, localPropertyAppId)
            this@SectionNewsListFragment.context?.startActivity(articleIntent)
        }

        /**
         * Tablets open the paged gallery, with the publication name when the position is local.
         * Phones open the gallery through the article activity without exclude ids.
         */
        override fun launchGallery(gallery: AssetGallery, position: Int, sectionType: SectionType?) {
            if (context != null) {
                var galleryIntent: Intent
                if (context!!.resources.getBoolean(R.bool.isTablet)) {
                    galleryIntent = ActivityGallery.getLaunchIntentForFrontAssetGallery(context, gallery, position, getPublicationNameIfInLocalContext(position),cstOriginatingSection)
                } else {
                    galleryIntent = ActivityArticle.getLaunchIntent(this@SectionNewsListFragment.context, gallery.id,
                            ActivityNavigation.getCurrentSection().name, navModule.name, frontAdapter?.secondaryFeedPositionsMap,
                            sectionType, cstOriginatingSection, null, localPropertyAppId)
                }
                context!!.startActivity(galleryIntent)
            }
        }

        /**
         * Tablets get the paged day gallery and phones the vertical gallery.
         */
        private fun launchDayGallery(gallery: AssetGallery) {
            if (context != null) {
                var galleryIntent: Intent
                if (context!!.resources.getBoolean(R.bool.isTablet)) {
                    galleryIntent = ActivityGallery.getLaunchIntentForDayGallery(context, gallery)
                } else {
                    galleryIntent = ActivityVerticalGallery.createIntent(requireContext(), gallery)
                }
                context!!.startActivity(galleryIntent)
            }
        }


        /**
         * A promo with an id opens as an article. An empty id opens the promo's URL instead.
         */
        override fun launchPromo(promo: Article, sectionType: SectionType?) {
            if (context != null) {
                if (promo.id.isNotEmpty()) {
                    context!!.startActivity(ActivityArticle.getLaunchIntent(context,
                            promo.id, ActivityNavigation.getCurrentSection().name, navModule.name, frontAdapter?.secondaryFeedPositionsMap,
                            sectionType, localPropertyAppId))
                } else {
                    context!!.startActivity(ActivityPromo.getPromoURLIntent(context, promo, "", true))
                }
            }
        }

        /**
         * Returns the selected publication name for LOCAL modules, or for positions inside the
         * nested local section. Otherwise it returns null.
         */
        public override fun getPublicationNameIfInLocalContext(position: Int): String? {
            return if (navModule.navigationType === NavModule.NavType.LOCAL || isInLocalNestedFront(position)) {
                Utils.getCurrentlySelectedPublicationName(context)
            } else {
                null
            }
        }

        /**
         * The local section spans its start position plus the loader's feed size minus one. A
         * start of 10 with 4 items covers positions 10 through 13, so 14 is outside.
         */
        private fun isInLocalNestedFront(assetPosition: Int): Boolean {
            val posMap = frontAdapter?.secondaryFeedPositionsMap
            val loader = getContentLoader()
            if (posMap != null && loader != null && posMap.containsKey(FrontElementType.SECTION_LOCAL)) {
                val localStart = posMap.get(FrontElementType.SECTION_LOCAL)
                if (localStart != null) {
                    val localEnd = localStart + loader.getSecondaryFeedSize(FrontElementType.SECTION_LOCAL.toSectionType()) - 1
                    return localStart <= assetPosition && assetPosition <= localEnd
                }
            }
            return false
        }

        /**
         * Refreshes while keeping the current scroll position.
         */
        fun onFrontRefreshRequested() {
            refreshContent(true)
        }

        fun onCaughtUpViewClicked() {
            listener?.onCaughtUpViewClicked()
        }

        private fun launchWeather() {
            if (context != null) {
                context!!.startActivity(Intent(context, ActivityWeather::class.java))
            }
        }

        /**
         * Started from the application context, which needs FLAG_ACTIVITY_NEW_TASK. The league is
         * passed under CURRENT_LEAGUE_NAME.
         */
        private fun launchScores(leageName: String) {
            val ctx = activity
            if (ctx != null) {
                val intent = Intent(ctx.applicationContext, ActivityScores::class.java)
                intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                intent.putExtra("CURRENT_LEAGUE_NAME", leageName)
                ctx.startActivity(intent)
            }
        }

        /**
         * Same scores activity as launchScores, with the event link added as BOX_SCORE.
         */
        private fun launchBoxScore(eventLink: String?, leagueName: String?) {
            if (context != null) {
                val intent = Intent(context!!.applicationContext, ActivityScores::class.java)
                intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                intent.putExtra("CURRENT_LEAGUE_NAME", leagueName)
                intent.putExtra("BOX_SCORE", eventLink)
                if (context != null) {
                    context!!.startActivity(intent)
                }
            }
        }

        /**
         * Passes the current section's analytics tracking name rather than its display name.
         */
        private fun launchBreakingNewsArticle(breakingNewsArticle: BreakingNewsArticle) {
            if (context != null) {
                context!!.startActivity(ActivityStandaloneNews.getBreakingNewsIntent(context,
                        breakingNewsArticle.associatedAssetId, ActivityNavigation.getCurrentSection().analyticsTrackingName))
            }
        }

        /**
         * The vertical inline gallery is the default. Tablets replace it with the paged gallery.
         */
        private fun launchInlineGallery(gallery: AssetGallery, assetId: String) {
            if (context != null) {
                var galleryIntent: Intent = ActivityVerticalGallery.createInlineGalleryIntent(requireContext(), gallery, cstOriginatingSection, assetId)
                if (context!!.resources.getBoolean(R.bool.isTablet)) {
                    galleryIntent = ActivityGallery.getLaunchIntentForInlineGallery(this@SectionNewsListFragment.context, gallery, assetId,ActivityNavigation.getCurrentSection().name,null)
                }
                if (context != null) {
                    context!!.startActivity(galleryIntent)
                }
            }
        }

        /**
         * Assumes the context is an ActivityNavigation. Any other host throws.
         */
        fun onViewAllClicked(navModule: NavModule) {
            (context as ActivityNavigation?)!!.onSectionClicked(navModule)
        }

        fun onViewAllTopicsClicked() {
            (context as ActivityNavigation?)!!.navigateToMyTopics()
        }

        fun onManageTopicsClicked() {
            startActivity(Intent(context, ManageFollowTopicsActivity::class.java))
        }

        /**
         * Valid only when the adapter model is the phone view model. The stored load-more ids go
         * to the asset list screen.
         */
        fun onLoadMoreContentClicked(content: Content) {
            val fragAdapter = frontAdapter ?: return
            val ids: List<String> = (fragAdapter.model as PhoneSectionNewsListViewModel).loadMoreIds
            val loadMoreIntent = ActivityArticle.getAssetListLaunchIntent(requireContext(), content.id, ids, cstOriginatingSection)
            if (context != null) {
                context!!.startActivity(loadMoreIntent)
            }
        }
    }

    /**
     * Host activity callbacks. onAttach enforces that the host implements this interface. Only the
     * search and caught-up callbacks are invoked here.
     */
    interface SectionNewsListFragmentInteractionListener {
        fun onSectionClicked(navModule: NavModule)
        fun onSearchIconClicked()
        fun onCaughtUpViewClicked()
        fun onSettingsIconClicked()
    }

    /**
     * Fails fast with a RuntimeException when the host does not implement the listener interface.
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)
        if (context is SectionNewsListFragmentInteractionListener) {
            listener = context
        } else {
            throw RuntimeException("$context must implement SearchFragmentInteractionListener")
        }
    }

    override fun onDetach() {
        super.onDetach()
        listener = null
    }

    /**
     * Smooth-scrolls to the position the adapter model marks as top. -1, or no adapter, means no
     * scroll.
     */
    override fun scrollToTop() {
        val adapter: SectionNewsListAdapter? = frontAdapter
        val viewModel: SectionNewsListViewModel? = adapter?.model
        val index: Int = viewModel?.scrollTopPosition ?: -1
        //scroll to asset position
        if ((index != -1)) {
            this.recyclerView?.smoothScrollToPosition(index)
        }
    }

    /**
     * Adds a fixed bottom offset under each item, except items tagged with NO_DECORATION_TAG.
     */
    private inner class VerticalSpaceItemDecoration(private val mVerticalSpaceHeight: Int) : RecyclerView.ItemDecoration() {
        override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
            if (view.tag !== NO_DECORATION_TAG)
                outRect.bottom = mVerticalSpaceHeight
        }
    }

    /**
     * Per-fragment entry stored in ActivityNavigation's label map in onCreateView.
     */
    class SectionFragmentViewModel(view: View) : ActivityNavigation.FragmentViewModel(view) {
        var navModule: NavModule? = null
    }

    companion object {
        /**
         * Bundle keys shared by newInstance, onCreate and onSaveInstanceState.
         */
        const val NAV_MODULE_ARG = "NAV_MODULE_ARG"
        const val LOCAL_PROPERTY_ARG = "LOCAL_PROPERTY_ARG"

        /**
         * Companion state shared by every instance in the process. It tracks the last module seen
         * and the exclude-id sets handed between modules.
         */
        var previousNavModule: NavModule? = null
        /**
         * Passed into article launches. LinkedHashSet keeps ids in insertion order.
         */
        var incomingExcludeIds: MutableSet<String> = LinkedHashSet<String>()
        var outgoingExcludeIds: MutableSet<String> = LinkedHashSet<String>()

        /**
         * Stores the module name and the optional local property id as arguments. onCreate reads
         * them back.
         */
        @JvmStatic
        fun newInstance(navModuleName: String, localPropertyAppId: String?=null): SectionNewsListFragment {
            val fragment = SectionNewsListFragment()
            val args: Bundle = Bundle()
            args.putString(NAV_MODULE_ARG, navModuleName)
            args.putString(LOCAL_PROPERTY_ARG, localPropertyAppId)
            fragment.setArguments(args)
            return fragment
        }

        /**
         * Rotates the exclusion sets only when the module changes. Moving from home to sports
         * makes the ids gathered under home the incoming set, starts an empty outgoing set, and
         * records sports. Calling again with sports changes nothing.
         */
        @JvmStatic
        fun updateExclusions(navModule: NavModule?) {
            //cache exclude ids (or lack of)
            if (previousNavModule != navModule) {
                incomingExcludeIds = outgoingExcludeIds
                outgoingExcludeIds = LinkedHashSet<String>()
                previousNavModule = navModule
            }
        }
    }
}
