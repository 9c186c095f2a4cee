/*
 * Runs keyword article searches for a query that is typed, spoken or picked from the recent-search
 * list, and shows the outcome as recent searches, a single result list, a two-tab list or an error
 * view. performSearch stores the query, matches navigation sections by name and starts a primary
 * content search. SearchNewsContentRetrievalListener hands each response back to onContentResult,
 * which may chain a second search for the first nearby local property before updateView picks the
 * layout. Both legs share one SearchOptions object, whose isLocalSearch flag tells which leg a
 * response belongs to. The fields usatResults, localResults and sectionSearch carry results
 * between the callbacks and the pager adapter. performSearch touches views bound in onViewCreated,
 * so it must run after that.
 */
package com.alravik.android.news.features.search

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.speech.RecognizerIntent
import android.text.TextUtils
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.Button
import android.widget.LinearLayout
import android.widget.ProgressBar
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.alravik.android.configuration.entities.LocalProperty
import com.alravik.android.configuration.entities.SearchConfig
import com.alravik.android.content.nav.entities.NavModule
import com.alravik.android.content.news.articles.defaultContentTypes
import com.alravik.android.content.news.articles.defaultSiteCode
import com.alravik.android.content.news.articles.entities.Content
import com.alravik.android.content.news.articles.impl.contentapi.SearchParameters
import com.alravik.android.content.news.articles.loadAssetSearch
import com.alravik.android.core_networking.ContentRetrievalListener
import com.alravik.android.core_networking.ContentRetriever
import com.alravik.android.features.SubscriptionFeature
import com.alravik.android.news.R
import com.alravik.android.news.features.base.analytics.AnalyticsUtility
import com.alravik.android.news.features.base.front.FrontUtils
import com.alravik.android.news.features.base.utils.SectionUtils
import com.alravik.android.news.features.configuration.ApiEnvironmentManager
import com.alravik.android.news.features.configuration.ApplicationConfiguration
import com.alravik.android.news.features.front.ActivityNavigation
import com.alravik.android.news.features.front.modules.personalization.getNearbyLocalProperties
import com.alravik.android.news.features.local_storage.PreferencesManager
import com.alravik.android.subscriptions.SubscriptionManager
import com.alravik.android.utils.ErrorMessageUtility
import com.alravik.android.utils.GeneralUtilities
import com.google.android.material.tabs.TabLayout
import java.lang.ref.WeakReference
import java.util.Locale

class SearchFragment : Fragment(R.layout.search_front), CustomSearchView.SearchViewListener, RecentSearchesAdapter.onItemCLickListener {

    lateinit var progressBar: ProgressBar
    lateinit var recentSearchesList: RecyclerView
    lateinit var recentSearchesLayout: LinearLayout
    lateinit var searchResultsLayout: LinearLayout
    lateinit var searchView: CustomSearchView
    lateinit var errorHandlingView: SearchErrorView
    lateinit var tabbedResultsView: View
    lateinit var singleResultsView: View
    lateinit var viewPager: ViewPager
    lateinit var tabLayout: TabLayout
    /**
     * Set in onAttach from the host context and cleared in onDetach. It receives up-navigation
     * only when no query is held.
     */
    private var listener: SearchFragmentInteractionListener? = null
    lateinit var singleSearchResultsFragment: SearchResultsFragment
    /**
     * The current query. Null is the cleared state that onUpNavigationClicked and isQueryClear
     * test for. It is saved under "query" and restored in onCreate.
     */
    private var searchedQuery: String? = null
    lateinit var searchConfig: SearchConfig
    /**
     * Set in onCreate when a query came from the arguments or from saved state. onStart runs that
     * search once and then resets the flag.
     */
    private var loadQueryOnStartup = false
    /**
     * The last query reported to analytics with results. onViewCreated resets it, so the first
     * search on a new view is tracked without the secondary prefix.
     */
    private var previousSearchedQuery: String? = null
    /**
     * The pager page that holds the primary results. Any other page holds local results.
     */
    private var usatResultsTabPosition = 0
    /**
     * Request code used to recognise the voice recognition result in onActivityResult.
     */
    private val REQUEST_VOICE = 7
    protected var cstOriginatingSection = ""
    /**
     * Navigation sections whose names match the query. They are recomputed on each search and
     * shown only with the primary results.
     */
    private var sectionSearch: List<NavModule> = mutableListOf()
    /**
     * localResults is emptied at the start of each search, so the tab layout appears only when the
     * local leg of that same search returns content.
     */
    private var usatResults: Array<Content> = arrayOf()
    private var localResults: Array<Content> = arrayOf()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Read once at creation. Its numSearchResultsToDisplay sets the page size of both search
        // legs.
        searchConfig = ApplicationConfiguration.getAppConfig(requireContext().applicationContext).searchConfig

        arguments?.let {
            val query = it.getString("SEARCH_QUERY") ?: ""
            // A blank argument keeps the current query
            if (query.trim().isNotEmpty()) {
                loadQueryOnStartup = true
                searchedQuery = query
            }
        }

        // Restored state overrides the arguments and always sets the reload flag. The restored
        // query may be null, and onStart checks the query before searching.
        savedInstanceState?.let {
            searchedQuery = it.getString("query")
            loadQueryOnStartup = true
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        progressBar = view.findViewById(R.id.progress_bar)
        recentSearchesList = view.findViewById(R.id.recent_searches)
        recentSearchesLayout = view.findViewById(R.id.recent_searches_layout)
        searchResultsLayout = view.findViewById(R.id.search_results_layout)
        searchView = view.findViewById(R.id.search_toolbar)
        errorHandlingView = view.findViewById(R.id.failure_view)
        tabbedResultsView = view.findViewById(R.id.tabbed_results_view)
        singleResultsView = view.findViewById(R.id.single_results_view)
        viewPager = view.findViewById(R.id.results_viewpager)
        tabLayout = view.findViewById(R.id.results_viewpager_tabs)
        // The single-list results fragment is declared in the layout, so it is looked up rather
        // than created. The cast fails if that id holds another type.
        singleSearchResultsFragment = childFragmentManager.findFragmentById(R.id.search_results_fragment) as SearchResultsFragment
        searchView.setSearchViewListener(this)

        // Clearing the stored history only hides the recent list. The adapter keeps its rows until
        // setRecentSearchesView runs again.
        view.findViewById<Button>(R.id.clear).setOnClickListener(View.OnClickListener {
            PreferencesManager.clearRecentSearchPreference(view.context)
            setRecentSearchesViewVisibility()
        })

        setRecentSearchesViewVisibility()
        setRecentSearchesView()
        previousSearchedQuery = null
    }

    override fun onStart() {
        super.onStart()
        //Track search
        AnalyticsUtility.setScreenName("search")
        context?.let {
            AnalyticsUtility.gaScreenView(it, null, null, null, null, "search", null, null)
        }

        // A pending query from the arguments or saved state is searched once here, because the
        // views exist by now. Otherwise the keyboard is raised only when no results are showing,
        // so coming back to a results screen does not pop it up.
        if (!GeneralUtilities.isNull(searchedQuery) && loadQueryOnStartup) {
            loadQueryOnStartup = false
            searchView.text = searchedQuery
            performSearch()
        } else if (searchResultsLayout.visibility != View.VISIBLE) {
            searchView.showKeyboard()
        }
    }

    override fun onPause() {
        super.onPause()

        // Both the service lookup and the window token are optional, so a missing context or view
        // simply skips hiding the keyboard.
        val inputMethodManager = context?.getSystemService(Context.INPUT_METHOD_SERVICE)  as? InputMethodManager
        inputMethodManager?.hideSoftInputFromWindow(view?.windowToken, 0)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putString("query", searchedQuery)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Only a successful voice result is handled here. Every other request goes to the default
        // handling.
        if (requestCode == REQUEST_VOICE && resultCode == Activity.RESULT_OK) {
            val matches: ArrayList<String>? = data?.getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS)
            if (matches != null && matches.size > 0) {
                // onVoiceClicked asks for at most one result, so the first match is the spoken
                // query. An empty match is ignored.
                val voiceSearchQuery: String = matches[0]
                if (!TextUtils.isEmpty(voiceSearchQuery)) {
                    // Action query
                    searchedQuery = voiceSearchQuery
                    if (!GeneralUtilities.isNull(searchedQuery)) {
                        searchView.text = searchedQuery
                        performSearch()
                    }
                }
            }
        } else {
            super.onActivityResult(requestCode, resultCode, data)
        }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // The host activity must implement SearchFragmentInteractionListener, or attaching fails
        // with a RuntimeException.
        if (context is SearchFragmentInteractionListener) {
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
     * Stores the query, refreshes the section matches and starts the primary search. The response
     * arrives later through SearchNewsContentRetrievalListener, so the progress bar stays visible
     * until updateView or showErrorView hides it.
     */
    private fun performSearch() {
        searchView.hideKeyboard()
        searchView.setCursorVisibility(false)

        if (!GeneralUtilities.isNull(searchedQuery)) {
            // History is stored in lower case, so "Weather" and "weather" are saved as the same
            // entry.
            PreferencesManager.setRecentSearch(context, searchedQuery?.lowercase(Locale.ROOT))
        }

        sectionSearch = performSectionSearch()
        // Cleared before the request so that local results from an earlier search cannot bring
        // back the tab layout.
        localResults = arrayOf()
        progressBar.visibility = View.VISIBLE
        recentSearchesLayout.visibility = View.GONE
        // When additional site codes are enabled, the primary search covers the configured codes;
        // otherwise it covers only the default site. The endpoint itself is always called with the
        // default site code.
        val siteCodes = if (ApplicationConfiguration.getAppConfig(context).includeAdditionalSiteCodes()) {
            ApplicationConfiguration.getAppConfig(context).getSearchSiteCodes()
        } else {
            listOf(
                defaultSiteCode
            )
        }

        val params = SearchParameters(
                null,
                query = searchedQuery,
                contentTypes = defaultContentTypes,
                size = searchConfig.numSearchResultsToDisplay,
                siteCodes = siteCodes)
        // Local properties are looked up only when the isUsat resource is true. The first nearby
        // property, if there is one, becomes the target of the chained local search.
        val isUsat = context?.resources?.getBoolean(R.bool.isUsat)
        val localProperties = if (isUsat == true) {
            getNearbyLocalProperties(requireContext())
        } else {
            emptyList()
        }
        // isLocalSearch set to false marks this as the primary leg. onContentResult flips the same
        // object before the local leg starts.
        val options = SearchOptions(isLocalSearch = false, property = localProperties.firstOrNull())
        val listenerWithOptions = SearchNewsContentRetrievalListener(this, options)
        loadAssetSearch(
                isProd = ApiEnvironmentManager.isProduction(context),
                siteCode = defaultSiteCode,
                template = "asset_keyword_by_types",
                parameters = params,
                caching = ContentRetriever.CachePolicy.PREFER_FRESH,
                listener = listenerWithOptions
        )
    }

    /**
     * The context must be an ActivityNavigation, or the cast throws. Matching is a
     * case-insensitive substring test on display names, run over the modules in the order
     * SectionUtils returns for this device and configuration.
     */
    private fun performSectionSearch(): List<NavModule> {
        val mainNavStructure = (context as ActivityNavigation).mainNavStructure
        val results: MutableList<NavModule> = ArrayList()
        var allModules = mainNavStructure.allModules
        val onTabletDevice = resources.getBoolean(R.bool.isTablet)
        val hideLocalSection = ApplicationConfiguration.getAppConfig(context).isHideLocalSectionEnabled()

        allModules = SectionUtils.rearrangeModuleList(allModules, onTabletDevice, hideLocalSection)

        searchedQuery?.let { query ->
            for (section in allModules) {
                var add = false
                if (section.displayName.lowercase(Locale.ROOT).contains(query.lowercase(Locale.ROOT))) {
                    if (!isDuplicateUrl(results, section)) {
                        add = true
                        results.add(section)
                    }
                }
                // Children are searched only inside folders. When the folder itself matched, its
                // first child is skipped. For example, with query "sports", a folder "Sports"
                // whose children are "Sports" and "High School Sports" adds the folder and "High
                // School Sports" but not the first child.
                if (section.children != null && section.navigationType == NavModule.NavType.FOLDER) {
                    for (child in section.children) {
                        val folderHeader = add && child == section.children[0]
                        if (child.displayName.lowercase(Locale.ROOT).contains(query.lowercase(Locale.ROOT)) && !folderHeader) {
                            if (!isDuplicateUrl(results, child)) {
                                results.add(child)
                            }
                        }
                    }
                }
            }
        }
        return results
    }

    /**
     * A module with a null url never counts as a duplicate, so several such modules can be added.
     * For any other url, the first module with that url wins.
     */
    private fun isDuplicateUrl(results: List<NavModule>, newModule: NavModule): Boolean {
        for (module in results) {
            if (module.url != null && module.url == newModule.url) {
                return true
            }
        }
        return false
    }

    /**
     * Up first clears a held query and returns to recent searches. Only when no query is held does
     * it reach the host.
     */
    override fun onUpNavigationClicked() {
        if (searchedQuery != null) {
            clearQuery()
        } else {
            listener?.onSearchUpClicked()
        }
    }

    override fun onSubmitSearchQuery(searchQuery: String?) {
        // Analytics counts every submit, including repeats of the same query.
        searchedQuery = searchQuery
        AnalyticsUtility.trackGenericEvent("search", context)
        performSearch()
    }

    override fun showRecentSearches() {
        // Rebuilds the adapter from stored history before deciding whether the list is shown.
        setRecentSearchesView()
        setRecentSearchesViewVisibility()
    }

    override fun onVoiceClicked() {
        val intent = Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH)
        intent.putExtra(RecognizerIntent.EXTRA_PROMPT, resources.getString(R.string.search_view_hint))
        intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL, RecognizerIntent.LANGUAGE_MODEL_FREE_FORM)
        intent.putExtra(RecognizerIntent.EXTRA_MAX_RESULTS, 1)
        startActivityForResult(intent, REQUEST_VOICE)
    }

    /**
     * Also callable from outside. After it runs, isQueryClear returns true.
     */
    fun clearQuery() {
        searchedQuery = null
        searchView.text = ""
        showRecentSearches()
    }

    /**
     * A null error means the search succeeded but left nothing to show, so the message names the
     * trimmed text in the search box and offers no retry. A real exception gets a message built
     * from it and a retry that reruns performSearch with the current query. In both cases
     * analytics records zero results and zero sections.
     */
    private fun showErrorView(error: Exception?) {

        context?.let {
            AnalyticsUtility.trackSearchScreen(it, searchedQuery, 0, 0)
        }

        progressBar.visibility = View.GONE
        if (error == null) {
            val message = resources.getString(R.string.search_error_title)
            val errorMessage = resources.getString(R.string.search_error_description, searchView.text.trim { it <= ' ' })
            errorHandlingView.setData(message, errorMessage)
        } else {
            errorHandlingView.setData(ErrorMessageUtility.getErrorMessageWithException(context, error)) { performSearch() }
        }
        errorHandlingView.visibility = View.VISIBLE
        searchResultsLayout.visibility = View.GONE
        singleSearchResultsFragment.showErrorView(error)
    }

    private fun setRecentSearchesView() {
        val recentSearches = RecentSearchesAdapter(PreferencesManager.getRecentSearchesList(context))
        recentSearches.setClickListener(this)
        recentSearchesList.layoutManager = LinearLayoutManager(context)
        recentSearchesList.addItemDecoration(SimpleDividerItemDecorator(context))
        recentSearchesList.adapter = recentSearches
    }

    /**
     * With stored history, the recent list takes over the screen and the results, error and
     * progress views are hidden. With no history, only the recent list is hidden and whatever was
     * visible stays.
     */
    private fun setRecentSearchesViewVisibility() {
        val recentSearches = PreferencesManager.getRecentSearchesList(context)
        if (recentSearches != null && recentSearches.size > 0) {
            recentSearchesLayout.visibility = View.VISIBLE
            searchResultsLayout.visibility = View.GONE
            errorHandlingView.visibility = View.GONE
            progressBar.visibility = View.GONE
        } else {
            recentSearchesLayout.visibility = View.GONE
        }
    }

    fun isQueryClear(): Boolean {
        return searchedQuery == null
    }

    /**
     * Receives the tapped recent-search text, which becomes the query and is searched at once.
     */
    override fun onClick(view: String?) {
        searchView.text = view
        searchedQuery = view
        performSearch()
    }

    /**
     * Mutable so that one instance can move from the primary leg to the local leg of the same
     * search.
     */
    data class SearchOptions(var isLocalSearch: Boolean, var property: LocalProperty?)

    /**
     * Forwards responses only while the fragment is added, so a response that arrives after the
     * fragment leaves does not touch its views.
     */
    private inner class SearchNewsContentRetrievalListener(view: SearchFragment, val options: SearchOptions) : ContentRetrievalListener<Array<Content>> {

        // Use a weak reference, so that anything running will not leak instances
        private val ref = WeakReference(view)

        override fun onResponse(data: Array<Content>) {
            ref.get()?.let { view ->
                if (view.isAdded) {
                    view.onContentResult(options, data)
                }
            }
        }

        override fun onError(error: Exception) {
            ref.get()?.let { view ->
                if (view.isAdded) {
                    view.onQueryError(error, options)
                }
            }
        }
    }

    /**
     * Each response is first stored according to its leg. After the primary leg, a known local
     * property starts a second search. Without a property, or after the local leg, the results are
     * shown at once.
     */
    private fun onContentResult(options: SearchOptions, data: Array<Content>) {
        if (options.isLocalSearch) {
            setLocalResults(data)
        } else {
            setUsatResults(data)
        }
        when {
            options.property != null && options.isLocalSearch -> {
                updateView()
            }
            options.property != null && !options.isLocalSearch -> {
                // The flag is set before the request, so the new listener, which shares this
                // object, sends its response to localResults and then to updateView. A null site
                // code falls back to an empty string.
                options.isLocalSearch = true
                val siteCode = options.property?.siteCode ?: ""
                val params = SearchParameters(
                        null,
                        query = searchedQuery,
                        contentTypes = defaultContentTypes,
                        size = searchConfig.numSearchResultsToDisplay,
                        siteCodes = listOf(siteCode)
                )
                loadAssetSearch(
                        isProd = ApiEnvironmentManager.isProduction(context),
                        siteCode = siteCode,
                        template = "asset_keyword_by_types",
                        parameters = params,
                        caching = ContentRetriever.CachePolicy.PREFER_FRESH,
                        listener = SearchNewsContentRetrievalListener(this, options)
                )
            }
            else -> {
                updateView()
            }
        }
    }

    /**
     * A failure of the primary search shows the error view, but a failure of the local leg is
     * tolerated: the view is built from whatever usatResults already holds, and localResults stays
     * empty for this search.
     */
    private fun onQueryError(error: Exception, options: SearchOptions) {
        if (!options.isLocalSearch) {
            showErrorView(error)
        } else {
            updateView()
        }
    }

    private fun setUsatResults(data: Array<Content>) {
        usatResults = data
    }

    private fun setLocalResults(data: Array<Content>) {
        localResults = data
    }

    private fun updateView() {
        progressBar.visibility = View.GONE
        // Branded content is removed for readers with the ad-free feature. The emptiness test
        // below uses this filtered list.
        var filteredResults = listOf(*usatResults)
        if (SubscriptionManager.hasFeatureAccess(context, SubscriptionFeature.AdFree.id)) {
            filteredResults = FrontUtils.filterBrandedContent(filteredResults)
        }
        recentSearchesLayout.visibility = View.GONE
        if (filteredResults.isNotEmpty()) {
            context?.let {
                // The first query with results since the view was created is tracked plainly. A
                // different later query gets the "secondary|" prefix, and a repeat of the same
                // query is not tracked again.
                if (previousSearchedQuery == null) {
                    AnalyticsUtility.trackSearchScreen(it, searchedQuery, filteredResults.size, sectionSearch.size)
                    previousSearchedQuery = searchedQuery
                } else if (searchedQuery != previousSearchedQuery) {
                    AnalyticsUtility.trackSearchScreen(it, "secondary|$searchedQuery", filteredResults.size, sectionSearch.size)
                    previousSearchedQuery = searchedQuery
                }
            }
            // Tabs appear only when the local leg returned content for this search.
            if (localResults.isNotEmpty()) {
                showTabbedResults()
            } else {
                showSingleResults()
            }
            cstOriginatingSection = "search"
            searchResultsLayout.visibility = View.VISIBLE
            errorHandlingView.visibility = View.GONE
        } else {
            showErrorView(null)
        }
    }

    private fun showSingleResults() {
        tabbedResultsView.visibility = View.GONE
        singleResultsView.visibility = View.VISIBLE
        singleSearchResultsFragment.setData(usatResults, sectionSearch, "search")
        singleSearchResultsFragment.updateData()
    }

    private fun showTabbedResults() {
        tabbedResultsView.visibility = View.VISIBLE
        singleResultsView.visibility = View.GONE
        // Listeners are cleared and a fresh adapter is set on each call. Repeated searches
        // therefore neither stack page listeners nor keep pages built from earlier results.
        viewPager.clearOnPageChangeListeners()
        viewPager.adapter = SearchViewPagerAdapter(childFragmentManager)
        viewPager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
            }

            override fun onPageSelected(position: Int) {
                context?.let {
                    // Selecting any page other than the primary one is reported as a local-results
                    // search.
                    if (position != usatResultsTabPosition) {
                        AnalyticsUtility.gaSearch(it, searchedQuery, "newsnearyou")
                    }
                }
            }

            override fun onPageScrollStateChanged(state: Int) {
            }
        })
        tabLayout.setupWithViewPager(viewPager)
    }

    inner class SearchViewPagerAdapter(fm: FragmentManager) : FragmentStatePagerAdapter(fm) {
        /**
         * Pages are built from the fragment's current result fields. The local page gets no
         * section matches and its own analytics tag.
         */
        override fun getItem(position: Int): Fragment {
            val searchResults = SearchResultsFragment()
            if (position == usatResultsTabPosition) {
                searchResults.setData(usatResults, sectionSearch, "search")
            } else {
                searchResults.setData(localResults, emptyList(), "searchresults|newsnearyou")
            }
            return searchResults
        }

        /**
         * Always two pages, primary and local. showTabbedResults is reached only when local
         * results exist.
         */
        override fun getCount(): Int {
            return 2
        }

        override fun getPageTitle(position: Int): CharSequence? {
            // The title checks page 0 directly, which matches usatResultsTabPosition being 0.
            return if (position == 0) {
                context?.getString(R.string.search_all_results)
            } else {
                context?.getString(R.string.search_local_results)
            }
        }
    }

    /**
     * Implemented by the host activity and checked in onAttach.
     */
    interface SearchFragmentInteractionListener {
        fun onSearchUpClicked()
        fun onSectionClicked(module: NavModule?)
    }
}
