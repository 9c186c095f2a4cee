/*
 * Shows the modules of one navigation section as swipeable pages and keeps the host activity told
 * which module is on screen. onCreate resolves the starting module from saved state or arguments
 * against the bundled navigation config and takes its parent, or the module itself, as the
 * section; onCreateView then builds the adapter for that section and jumps to the module. Swipes
 * reach the host through SectionPagerFragmentListener, while a second page listener sends
 * analytics for the selected front. pageToNavModule lets the host move the pager and rebuilds the
 * adapter when the target lies in another section.
 */
package com.alravik.android.news.features.base

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentStatePagerAdapter
import androidx.viewpager.widget.ViewPager
import com.alravik.android.content.nav.entities.NavModule
import com.alravik.android.content.news.articles.NewsContent
import com.alravik.android.news.R
import com.alravik.android.news.features.base.news.SectionNewsListFragment
import com.alravik.android.news.features.media_news_list.MediaNewsListFragment
import com.alravik.android.utils.NavigationTransformer
import java.lang.ref.WeakReference
import java.util.ArrayList
import java.util.LinkedHashMap

class SectionPagerFragment : Fragment() {

    /**
     * Both listeners are kept as fields so the same instances can be removed and re-added each
     * time setModule rebuilds the adapter.
     */
    private val onNavModuleChangedListener = OnNavModuleChangedListener()
    private val analyticsPageChangeListener = AnalyticsPageChangeListener()
    lateinit var pager: ViewPager
    lateinit var adapter: SectionPagerAdapter
    private var listener: SectionPagerFragmentListener? = null
    /**
     * Set once a section is resolved; while false, pageToNavModule takes the rebuild path.
     */
    private var sectionInitialized: Boolean = false
    private lateinit var startingModule: NavModule
    private lateinit var section: NavModule

    interface SectionPagerFragmentListener {
        fun onSwipeToNavModule(navModule: NavModule)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val rootView = inflater.inflate(R.layout.section_pager_fragment, container, false)
        pager = rootView.findViewById(R.id.section_pager)
        // Fragments get onCreate before onCreateView, so startingModule and section are already
        // set here.
        setModule(startingModule)
        return rootView
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        context?.run {
            val navigation = NewsContent.getNavigation(this, R.raw.nav_config, NavigationTransformer())
            // Saved state takes priority over arguments, so after a swipe and recreation the
            // fragment returns to the module last shown.
            var moduleName: String? = savedInstanceState?.getString(NAV_MODULE_ARG)
            if (moduleName == null) {
                moduleName = arguments?.getString(NAV_MODULE_ARG)
            }
            startingModule = navigation.getModuleByName(moduleName)
            // A module with no parent becomes its own section; the adapter then shows its children
            // if it is a folder, otherwise it alone as one page.
            section = startingModule.parent ?: startingModule
            sectionInitialized = true
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)

        // Skips saving before the view and adapter exist, or when the section produced no pages,
        // where reading the current item would throw.
        if (this::adapter.isInitialized && this::pager.isInitialized && adapter.count > 0) {
            var currentModule = adapter.getNavModuleAtPosition(pager.currentItem)
            outState.putString(NAV_MODULE_ARG, currentModule.name)
        }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        if (context is SectionPagerFragmentListener) {
            listener = context
        } else {
            // The host activity must implement the listener; any other host fails at attach time.
            throw RuntimeException(context.toString() + "must implement SectionPagerFragmentListener")
        }
    }

    override fun onDetach() {
        super.onDetach()
        listener = null
    }

    private fun setModule(navModule: NavModule) {
        // Detached while the adapter is swapped and goToNavModule moves the pager, so that jump is
        // not reported to the host as a swipe.
        pager.removeOnPageChangeListener(onNavModuleChangedListener)

        // A fresh adapter is built for the current section on every call.
        adapter = SectionPagerAdapter(section)
        pager.adapter = adapter

        goToNavModule(navModule)

        pager.addOnPageChangeListener(onNavModuleChangedListener)
        // ViewPager keeps a list of listeners, so the analytics listener is removed before it is
        // added again to keep a single registration across rebuilds.
        pager.removeOnPageChangeListener(analyticsPageChangeListener)
        pager.addOnPageChangeListener(analyticsPageChangeListener)
        if (adapter.count > 0) {
            // Adding the listener does not fire it for the page already shown, so the first page
            // is tracked by hand, and only when there is a page.
            analyticsPageChangeListener.onPageSelected(pager.currentItem)
        }
    }

    private fun goToNavModule(navModule: NavModule) {
        val item = adapter.getNavModulePosition(navModule)
        // -1 means the module is not a page of this section; the pager then stays where it is.
        if (item != -1) {
            pager.currentItem = item
        }
    }

    // Pages directly within the current section; otherwise rebuilds the pager for a new section
    fun pageToNavModule(navModule: NavModule) {
        // Parents are matched by name. Example: with section news, a target whose parent is sports
        // rebuilds the pager; a target under news just moves to its page; a target with no parent
        // never rebuilds.
        if (!sectionInitialized || navModule.parent == null || section.name != navModule.parent?.name) {
            if (navModule.parent != null) {
                // The new section comes from the target module's parent.
                section = navModule.parent
                startingModule = navModule
                sectionInitialized = true
                setModule(navModule)
            } else {
                // A top-level target leaves the current section in place and moves only if one of
                // its pages has the same name.
                goToNavModule(navModule)
            }
        } else {
            goToNavModule(navModule)
        }
    }

    fun isNavModuleOnScreen(navModule: NavModule): Boolean {
        // Needs at least one page; getNavModuleAtPosition indexes the list directly.
        return navModule.name == adapter.getNavModuleAtPosition(pager.currentItem).name
    }

    private inner class OnNavModuleChangedListener : ViewPager.OnPageChangeListener {

        override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
        }

        /**
         * Fires for user swipes and also for programmatic moves made while attached, such as
         * goToNavModule from pageToNavModule within the same section.
         */
        override fun onPageSelected(position: Int) {
            val module = adapter.modules[position]
            listener?.onSwipeToNavModule(module)
        }

        override fun onPageScrollStateChanged(state: Int) {
        }

    }

    private inner class AnalyticsPageChangeListener : ViewPager.OnPageChangeListener {

        override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
        }

        override fun onPageSelected(position: Int) {
            // Null when the page has not been instantiated or its fragment was collected; then
            // neither branch below runs and nothing is tracked.
            val fragment = adapter.getFragmentAtPosition(position)
            var sectionCst: String? = null
            val isNewsListFragment = fragment is SectionNewsListFragment

            if (isNewsListFragment) {
                val adapter = (fragment as SectionNewsListFragment).frontAdapter
                // Each fragment type exposes its section code by a different path; any missing
                // link leaves sectionCst null.
                sectionCst = adapter?.model?.cst
            } else if (fragment is MediaNewsListFragment) {
                sectionCst = fragment.mediaPresenter?.contentLoader?.mainFeed?.sectionCst
            }

            // Tracking happens only once the fragment reports its data as displayed.
            if (isNewsListFragment && (fragment as SectionNewsListFragment).isDataDisplayed) {
                fragment.trackFront(sectionCst)
            }

            if (fragment is MediaNewsListFragment && (fragment as MediaNewsListFragment).isDataDisplayed()) {
                fragment.trackFront(sectionCst)
            }
        }

        override fun onPageScrollStateChanged(state: Int) {
        }

    }

    /**
     * Inner, so it uses this fragment's childFragmentManager and the pages become nested
     * fragments.
     */
    inner class SectionPagerAdapter(section: NavModule) : FragmentStatePagerAdapter(childFragmentManager) {

        /**
         * List order sets page positions, and every position lookup indexes this list.
         */
        val modules: MutableList<NavModule> = ArrayList()
        /**
         * Keyed by module name, so a repeated name overwrites the earlier entry; weak references
         * let destroyed fragments be collected.
         */
        private val fragments: MutableMap<String, WeakReference<Fragment>> = LinkedHashMap()

        init {
            // A folder's children are kept in config order, filtered by ACCEPTED_NAV_TYPES; any
            // other section becomes a single page.
            if (section.navigationType == NavModule.NavType.FOLDER) {
                for (sectionFront in section.children) {
                    if (ACCEPTED_NAV_TYPES.contains(sectionFront.navigationType)) {
                        modules.add(sectionFront)
                    }
                }
            } else {
                modules.add(section)
            }
        }

        override fun instantiateItem(container: ViewGroup, position: Int): Any {
            val module = modules[position]
            // The superclass returns an existing or restored fragment, calling getItem only when
            // none exists.
            val fragment = super.instantiateItem(container, position) as Fragment
            // Recorded here rather than in getItem because restored fragments never pass through
            // getItem.
            fragments[module.name] = WeakReference(fragment)
            return fragment
        }

        override fun getItem(position: Int): Fragment {
            val module = modules[position]
            when (module.navigationType) {
                NavModule.NavType.AR,
                NavModule.NavType.HEADLINES,
                NavModule.NavType.USATFEATURE -> {
                    return SectionNewsListFragment.newInstance(module.name)
                }

                NavModule.NavType.VIDEOINDEX,
                NavModule.NavType.PHOTOGALLERYINDEX,
                NavModule.NavType.TAGGALLERYINDEX,
                NavModule.NavType.VRVIDEOINDEX -> {
                    return MediaNewsListFragment.newInstance(module.name)
                }

                NavModule.NavType.PROMO -> {
                    return FragmentInlinePromo.newInstance(module)
                }

                else -> {
                    // Reached for a single non-folder section whose type has no branch above; the
                    // page is then a blank fragment.
                    return Fragment()
                }
            }
        }

        override fun getCount(): Int {
            return modules.size
        }

        override fun destroyItem(container: ViewGroup, position: Int, obj: Any) {
            val module = modules[position]
            // Dropped so analytics will not look up a page that is being destroyed.
            fragments.remove(module.name)
            super.destroyItem(container, position, obj)
        }

        /**
         * Linear search by name; returns the first match.
         */
        fun getNavModulePosition(navModule: NavModule): Int {
            for (i in 0 until modules.size) {
                if (modules[i].name == navModule.name) {
                    return i
                }
            }

            return -1
        }

        fun getNavModuleAtPosition(position: Int): NavModule {
            return modules[position]
        }

        fun getFragmentAtPosition(position: Int): Fragment? {
            // Out-of-range positions give null rather than throwing.
            val module = modules.getOrNull(position) ?: return null
            val fragmentWeakReference = fragments[module.name]
            return fragmentWeakReference?.get()
        }

    }

    companion object {
        private const val NAV_MODULE_ARG = "NAV_MODULE_ARG"

        /**
         * Types that may become pages inside a folder section; each one has a matching branch in
         * getItem.
         */
        val ACCEPTED_NAV_TYPES = listOf(
                NavModule.NavType.HEADLINES,
                NavModule.NavType.PHOTOGALLERYINDEX,
                NavModule.NavType.TAGGALLERYINDEX,
                NavModule.NavType.VIDEOINDEX,
                NavModule.NavType.VRVIDEOINDEX,
                NavModule.NavType.PROMO,
                NavModule.NavType.AR,
                NavModule.NavType.USATFEATURE)

        /**
         * Exposes the list to Java callers as a static method.
         */
        @JvmStatic
        fun getAcceptedNavTypes(): List<NavModule.NavType> {
            return ACCEPTED_NAV_TYPES
        }
    }

}
