/*
 * A fragment that shows one news-list page per chosen local publication, or a promo landing page
 * when none are chosen. onAttach requires the host activity to implement
 * LocalSectionPagerFragmentListener, and onCreate resolves the nav module from the arguments or
 * the saved state. onCreateView inflates the views and calls updateProperties, which builds the
 * adapter from the publications use case, moves to the selected publication and links the
 * activity's ribbon to the pager. The adapter keeps weak references to its page fragments, keyed
 * by app id. The page-change listener uses them to have the visible page track its front.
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

import com.alravik.android.configuration.entities.LocalProperty
import com.alravik.android.content.nav.entities.NavModule
import com.alravik.android.content.news.articles.NewsContent
import com.alravik.android.news.R
import com.alravik.android.news.features.base.news.SectionNewsListFragment
import com.alravik.android.news.features.base.view.LocalFrontRibbon
import com.alravik.android.news.features.base.view.LocalPromoView
import com.alravik.android.news.features.configuration.entities.LocalPropertiesConfiguration
import com.alravik.android.news.features.manage_publications.ActivityPublicationSelection
import com.alravik.android.news.features.manage_publications.domain.GetLocalPublicationsLimitUseCase
import com.alravik.android.news.features.manage_publications.domain.GetLocalPublicationsUseCase
import com.alravik.android.news.features.manage_publications.domain.GetSelectedLocalPublicationUseCase
import com.alravik.android.utils.NavigationTransformer

import dagger.hilt.android.AndroidEntryPoint

import java.lang.ref.WeakReference

import javax.inject.Inject

@AndroidEntryPoint
class LocalSectionPagerFragment : Hilt_LocalSectionPagerFragment() {
    /* The [androidx.viewpager.widget.PagerAdapter] that will provide
     * fragments for each of the sections. We use a
     * [FragmentStatePagerAdapter] derivative which will destroy and
     * re-create fragments as needed, saving and restoring their state in
     * the process. */
    private lateinit var adapter: LocalSectionPagerAdapter

    /**
     * Listener for parent activity
     */
    private var listener: LocalSectionPagerFragmentListener? = null

    /**
     * pager and landingPage are set in onCreateView. localModule is set in onCreate only when a
     * context exists, and updateProperties reads it when it builds the adapter.
     */
    lateinit var pager: ViewPager
    lateinit var landingPage: LocalPromoView
    lateinit var localModule: NavModule

    @Inject
    lateinit var publicationsUseCase: GetLocalPublicationsUseCase

    @Inject
    lateinit var publicationsLimitUseCase: GetLocalPublicationsLimitUseCase

    @Inject
    lateinit var selectedPublicationUseCase: GetSelectedLocalPublicationUseCase


    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        val view = inflater.inflate(R.layout.local_section_pager_fragment, container, false).apply {
            pager = findViewById(R.id.section_pager)
            landingPage = findViewById(R.id.local_front_landing_page)
        }
        // The close button is hidden and its callback does nothing here, because this promo is the
        // fragment's only content while no publication is chosen.
        landingPage.apply {
            hideCloseButton()
            setLocalPromoViewClickListener(object : LocalPromoView.LocalPromoViewClickListener {
                override fun onChoosePublicationsClicked(v: View) {
                    // If the fragment is no longer attached, context is null and the click is
                    // ignored.
                    this@LocalSectionPagerFragment.context?.let {
                        it.startActivity(
                            ActivityPublicationSelection.getActivityPublicationSelectionIntent(
                                it
                            )
                        )
                    }
                }

                override fun onCloseButtonClicked(v: View) {}
            })
        }
        // Decides between the landing page and the pager before the page listener and ribbon are
        // wired up.
        updateProperties()

        // Track the displayed front whenever the page changes
        with(pager) {
            addOnPageChangeListener(AnalyticsPagechangeListener())
        }

        // Publication section ribbon
        listener?.localFrontRibbon?.setupWithViewPager(pager)
        return view
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        context?.let { context ->
            val navigation = NewsContent.getNavigation(
                context,
                R.raw.nav_config,
                NavigationTransformer()
            )
            // The fragment argument takes precedence over the saved state when both hold the key.
            val navModuleArgument: String? =
                arguments?.getString("NAV_MODULE_ARG") ?: savedInstanceState?.getString(
                    "NAV_MODULE_ARG"
                )
            localModule = navigation.getModuleByName(navModuleArgument)
        }

    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Failing fast here means the ribbon lookups later can rely on listener being set once
        // attached.
        if (context is LocalSectionPagerFragmentListener) {
            listener = context as LocalSectionPagerFragmentListener?
        } else {
            throw RuntimeException(context.toString() + "must implement LocalSectionPagerFragmentListener")
        }
    }

    /**
     * Each call builds a new adapter from the current publication list and returns to the selected
     * page. With an empty list it shows the landing page and leaves the adapter as it was.
     */
    fun updateProperties() {
        if (context == null) return

        if (publicationsUseCase().isEmpty()) {
            showLandingPage()
            return
        }
        adapter = LocalSectionPagerAdapter(localModule)
        pager.adapter = adapter
        // For example, with properties [A, B, C] and B selected, the pager opens at position 1.
        val pos = adapter.getSelectedPropertyPosition()
        pager.currentItem = pos
        showPager()

        // Publication section ribbon
        listener?.localFrontRibbon?.setupWithViewPager(pager)
    }

    private fun showLandingPage() {
        landingPage.visibility = View.VISIBLE
        pager.visibility = View.GONE
    }


    private fun showPager() {
        // Show the pager and hide the landing page
        landingPage.visibility = View.GONE
        pager.visibility = View.VISIBLE
    }

    /**
     * True only when the given app id equals that of the page currently shown.
     */
    fun isPropertyOnScreen(appId: String?): Boolean {
        return appId == adapter.getPropertyAtPosition(pager.currentItem).appId
    }


    /**
     * properties follows the order of the publications use case. App ids with no local config
     * entry are dropped, so the page count can be lower than the number of publications.
     */
    private inner class LocalSectionPagerAdapter(val localModule: NavModule) :
        FragmentStatePagerAdapter(
            childFragmentManager
        ) {
        val properties: MutableList<LocalProperty> = mutableListOf<LocalProperty>()
        /**
         * The references are weak so the map does not hold on to fragments the state adapter has
         * destroyed, and get() returns null once they are gone.
         */
        private val fragments = mutableMapOf<String, WeakReference<Fragment>>()

        /**
         * super returns either the fragment already held for this position or a new one from
         * getItem. Either way it is recorded under the page's app id.
         */
        override fun instantiateItem(container: ViewGroup, position: Int): Any {
            val appId = properties[position].appId
            val fragment = super.instantiateItem(container, position) as Fragment
            fragments.put(appId, WeakReference(fragment))
            return fragment
        }

        /**
         * This runs after properties and fragments are initialised, because Kotlin runs
         * initialisers in declaration order. requireContext throws if the fragment is detached.
         */
        init {
            val localConfig = LocalPropertiesConfiguration.getLocalPropsConfig(requireContext())
            publicationsUseCase().forEach {
                val localProp = localConfig.getLocalPropertyByAppId(it)
                if (localProp != null) properties.add(localProp)
            }
        }

        /**
         * Called only when no fragment exists for the position. Each page gets the module name and
         * its publication's app id.
         */
        override fun getItem(position: Int): Fragment {
            // Create a fragment for the current App ID
            return SectionNewsListFragment.newInstance(
                localModule.name,
                properties[position].appId
            )
        }

        override fun getCount(): Int {
            return properties.size
        }

        /**
         * Gets the position of the currently selected property in this adapter
         *
         * @return the position of the selected prop, or 0 if the selected prop is null or not found
         */
        fun getSelectedPropertyPosition(): Int {
            val selectedAppId = selectedPublicationUseCase.invoke()
            val index = properties.indexOfFirst { it.appId == selectedAppId }
            // indexOfFirst gives -1 when the selected app id is missing, which is coerced to 0.
            // For example, a selected Z not in [A, B, C] opens page 0. Found indexes are always
            // below count, so the upper bound does not change them.
            return index.coerceIn(0, count)
        }

        fun getPropertyAtPosition(position: Int): LocalProperty {
            return properties[position]
        }

        /**
         * Returns null when the page has not been instantiated yet or its fragment has been
         * collected.
         */
        fun getFragmentAtPosition(position: Int): Fragment? {
            val prop = properties[position]
            return fragments[prop.appId]?.get()
        }

    }

    private inner class AnalyticsPagechangeListener : ViewPager.OnPageChangeListener {
        override fun onPageScrolled(
            position: Int,
            positionOffset: Float,
            positionOffsetPixels: Int
        ) {
        }

        /**
         * A front is tracked only when the page is a SectionNewsListFragment that has already
         * displayed its data. A null cst is passed through as it is.
         */
        override fun onPageSelected(position: Int) {
            // Track currently selected front in child LNA section fragment
            val fragment = adapter.getFragmentAtPosition(position)
            if (fragment is SectionNewsListFragment && fragment.isDataDisplayed) {
                val cst = fragment.frontAdapter?.model?.cst
                fragment.trackFront(cst)
            }
        }

        override fun onPageScrollStateChanged(state: Int) {
        }
    }

    /**
     * Container Activity must implement this interface so that the LocalSectionPagerFragment Hilt fragment can hold a reference to the parent Activity
     */
    interface LocalSectionPagerFragmentListener {
        /**
         * The ribbon is linked to the pager both after view creation and after each non-empty
         * updateProperties call.
         */
        val localFrontRibbon: LocalFrontRibbon
    }
}
