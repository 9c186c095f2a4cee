/*
 * Shows the navigation section list as a SectionsView and sends section, search and shortcut
 * events to the hosting activity, which must implement SectionListFragmentInteractionListener.
 * Views are cached in ActivityNavigation.labelToViewModelMap under a label read from the current
 * navigation destination's "tag" argument, so a recreated fragment reuses the same SectionsView
 * and its saved scroll offset. onCreateView reads or creates that entry, and onStop writes the
 * scroll offset back to it. onSaveInstanceState stores the expanded module so that the next
 * onCreateView can prefer it over the view's own. The options menu shows the search item only when
 * search is enabled in the app configuration.
 */
package com.alravik.android.news.features.sections

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.navigation.fragment.NavHostFragment
import com.alravik.android.content.nav.entities.NavModule
import com.alravik.android.content.news.articles.NewsContent
import com.alravik.android.news.R
import com.alravik.android.news.features.configuration.ApplicationConfiguration
import com.alravik.android.news.features.front.ActivityNavigation
import com.alravik.android.news.features.local_storage.PreferencesManager
import com.alravik.android.utils.IParselyUtility
import com.alravik.android.utils.NavigationTransformer
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject

@AndroidEntryPoint
class SectionsFragment : Hilt_SectionsFragment() {

    interface SectionListFragmentInteractionListener {
        fun onSectionClicked(navModule: NavModule?)
        fun onSearchIconClicked()
        fun onSettingsIconClicked()
        fun clearShortcutModule()
    }

    /**
     * Bundle key for the expanded module, prefixed with this class's qualified name.
     */
    private val EXPANDED_MODULE = this::class.qualifiedName + "EXPANDED_MODULE"

    @Inject
    lateinit var parselyUtility:IParselyUtility
    /**
     * Set in onAttach and cleared in onDetach, so the forwarding methods do nothing while the
     * fragment is detached.
     */
    private var listener: SectionListFragmentInteractionListener? = null
    private var label: String? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setHasOptionsMenu(true)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        parselyUtility.pause()

        val view: SectionsView
        // If the destination or its tag argument is missing, the safe-call chain yields null and
        // toString turns it into the text "null", which is then used as a map key like any other
        // label.
        label = NavHostFragment.findNavController(this).currentDestination?.arguments?.get("tag")?.defaultValue.toString()

        val model: ActivityNavigation.FragmentViewModel? = ActivityNavigation.labelToViewModelMap[label]
        // A cached view for this label is reused instead of building a new one; the result is cast
        // to SectionsView either way.
        view = if (model?.view != null) {
            model.view
        } else {
            SectionsView(context)
        } as SectionsView

        // A module saved in the bundle wins over the one the reused view already has expanded.
        val moduleToExpand = (savedInstanceState?.getSerializable(EXPANDED_MODULE) as? NavModule) ?: view.expandedModule
        // The navigation tree is loaded from R.raw.nav_config only when a context is present;
        // otherwise setData receives null.
        view.setData(this, context?.let {
            NewsContent.getNavigation(it, R.raw.nav_config, NavigationTransformer())
        }, moduleToExpand)

        model?.let {
            view.restoreScrollState(it.scroll)
        }

        ActivityNavigation.labelToViewModelMap[label] = ActivityNavigation.FragmentViewModel(view)
        return view
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume, not only the first one.
        listener?.clearShortcutModule()
    }

    override fun onStop() {
        super.onStop()
        val view = view as SectionsView
        // The scroll state is written only when it is non-null and an entry exists for the label.
        view.saveScrollState()?.let {
            ActivityNavigation.labelToViewModelMap[label]?.scroll = it
        }
    }

    /**
     * The view is still set here because super.onDestroyView has not yet run.
     */
    override fun onDestroyView() {
        (view as SectionsView).onDestroy()
        super.onDestroyView()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Safe cast, because the view may already be gone when state is saved; in that case a null
        // module is stored.
        val sectionList: SectionsView? = view as? SectionsView
        outState.putSerializable(EXPANDED_MODULE,sectionList?.expandedModule)
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        inflater.inflate(R.menu.sections_fragment_menu, menu)
        super.onCreateOptionsMenu(menu, inflater)
    }

    override fun onPrepareOptionsMenu(menu: Menu) {
        val searchEnabled =
            ApplicationConfiguration.getAppConfig(context).searchConfig.searchEnabled()
        menu.findItem(R.id.search_the_app)?.isVisible = searchEnabled

        // The search icon follows the night-mode preference; this step is skipped when there is no
        // context.
        context?.let {
            val isNightModeOn = PreferencesManager.getNightModeEnabled(it)
            menu.findItem(R.id.search_the_app)?.icon = ContextCompat.getDrawable(it, if (isNightModeOn) R.drawable.ic_search_night else R.drawable.ic_search_day)
        }

        super.onPrepareOptionsMenu(menu)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            // Returns true to mark the click as handled.
            R.id.search_the_app -> {
                listener?.onSearchIconClicked()
                true
            }
            else -> super.onOptionsItemSelected(item)
        }
    }

    fun navigateToSection(navModule: NavModule) {
        listener?.onSectionClicked(navModule)
    }

    /**
     * Requires a created view; otherwise the cast fails.
     */
    fun scrollToTop() {
        (view as SectionsView).resetScroll()
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)

        // Attaching throws RuntimeException unless the host implements the listener.
        if (context is SectionListFragmentInteractionListener)
            listener = context
        else
            throw RuntimeException("$context must implement SearchFragmentInteractionListener")
    }

    override fun onDetach() {
        super.onDetach()
        listener = null
    }
}
