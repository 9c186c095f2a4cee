/*
 * Builds and hosts a tabbed pager of topic feeds. onCreate reads the app config, picks the first
 * featured-topics config or a default one, reads the refresh flags from the arguments, and fills
 * the tab adapter with a "Following" page plus a featured page when that tab is enabled.
 * onCreateView runs after onCreate and attaches that adapter to the pager and tab strip. Tab
 * changes and each resume report screen names to analytics. The options menu shows a manage item
 * only while the user follows at least one topic.
 */
package com.alravik.android.news.features.my_topics

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup

import androidx.fragment.app.Fragment
import androidx.viewpager.widget.ViewPager

import com.alravik.android.configuration.impl.FeaturedTopicsConfig
import com.alravik.android.news.R
import com.alravik.android.news.features.base.analytics.AnalyticsUtility
import com.alravik.android.news.features.configuration.ApplicationConfiguration
import com.alravik.android.news.features.local_storage.PreferencesManager
import com.alravik.android.utils.ParselyUtility
import com.google.android.material.tabs.TabLayout

class MyTopicsFragment : Fragment() {

    /**
     * Set in onAttach from the host context and cleared in onDetach.
     */
    private var listener: MyTopicsFragmentInteractionListener? = null
    lateinit var pager: ViewPager
    private var forceRefresh: Boolean = false
    private var newContentAvailable: Boolean = false
    /**
     * Copied from the app config in onCreate.
     */
    var isFeaturedTabEnabled = false
    private lateinit var adapter: TabAdapter
    lateinit var topicsTabLayout: TabLayout
    lateinit var featuredTopicsConfig: FeaturedTopicsConfig

    /**
     * Action view of the manage item from the last onCreateOptionsMenu, or null if the item has
     * none.
     */
    private var manageItemView: View? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val rootView = inflater.inflate(R.layout.my_topics_pager, container, false)

        pager = rootView.findViewById(R.id.topics_pager)

        pager.addOnPageChangeListener(object: ViewPager.OnPageChangeListener{
            override fun onPageScrollStateChanged(state: Int) {}

            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {}

            override fun onPageSelected(position: Int) {
                // Index 1 is the featured page, which exists only when the featured tab is
                // enabled; index 0 is always "Following".
                if(position == 1) {
                    AnalyticsUtility.trackGenericEvent("mytopicshome|${featuredTopicsConfig.featuredTopicsTag}tab", context)
                    AnalyticsUtility.setScreenName("featuredtopics")
                } else AnalyticsUtility.setScreenName("mytopics")

                // The screen view is sent as "mytopics" whichever tab was chosen.
                context?.let { AnalyticsUtility.gaScreenView(it, null, singleUseScreenName = "mytopics", null, null, null, null) }
            }

        })

        topicsTabLayout = rootView.findViewById(R.id.topics_tabs)

        // With the featured tab disabled there is a single page, so the tab strip is hidden.
        if(!ApplicationConfiguration.getAppConfig(context).isFeaturedTopicTabEnabled){
            topicsTabLayout.visibility = View.GONE
        }

        // The adapter was built in onCreate, which runs before onCreateView, so the lateinit field
        // is already set here.
        pager.adapter = adapter
        topicsTabLayout.setupWithViewPager(pager)

        return rootView
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setHasOptionsMenu(true)

        val appConfig = ApplicationConfiguration.getAppConfig(context)

        isFeaturedTabEnabled = appConfig.isFeaturedTopicTabEnabled

        // The !! throws if the config has no suggested-topics section; only the first featured
        // config is used, and a default-constructed one replaces a null or empty list.
        val featuredTopicsConfigs = appConfig.suggestedTopicsConfig!!.featuredTopicsConfigs
        if(featuredTopicsConfigs.isNullOrEmpty()){
            featuredTopicsConfig = FeaturedTopicsConfig()
        }else{
            featuredTopicsConfig =
                    appConfig.suggestedTopicsConfig!!.featuredTopicsConfigs[0] as FeaturedTopicsConfig
        }


        arguments?.let{
            // Missing keys read as false.
            forceRefresh = it.getBoolean("FORCE_REFRESH")
            newContentAvailable = it.getBoolean("NEW_TOPIC_CONTENT")
        }

        adapter = TabAdapter(childFragmentManager)
        // The first page is always the followed-topics feed (featured flag false).
        adapter.addFragment(MyTopicsPagerFragment.newInstance(false,forceRefresh,newContentAvailable),"Following")

        if (ApplicationConfiguration.getAppConfig(context).isFeaturedTopicTabEnabled) {
            // A null or blank label falls back to "Featured".
            val tabTitle = featuredTopicsConfig.featuredTopicsTabLabel
                    .let { if(it.isNullOrBlank()) "Featured" else it }
            adapter.addFragment(MyTopicsPagerFragment.newInstance(true,forceRefresh,newContentAvailable),tabTitle)
        }
    }

    fun getCurrentTopicsFragment(): MyTopicsPagerFragment{
        // Both pages are MyTopicsPagerFragment, so the cast holds for whichever page is current.
        return adapter.getItem(pager.currentItem) as MyTopicsPagerFragment
    }

    override fun onResume() {
        super.onResume()
        // Rebuild the options menu so the manage item's visibility is refreshed
        activity?.invalidateOptionsMenu()

        AnalyticsUtility.setScreenName("mytopics")
        context?.let {
            AnalyticsUtility.gaScreenView(it, null, singleUseScreenName = "mytopics", null, null, null, null)
        }
        
        // A page view is reported on every resume, including returns from the manage screen.
        ParselyUtility.trackPageView(ParselyUtility.myTopicsUrl())

    }

    override fun onDestroyView() {
        // Only the visible page's pending request is cancelled before the view goes away.
        getCurrentTopicsFragment().presenter.cancelRequest()
        super.onDestroyView()
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        inflater.inflate(R.menu.my_topics_fragment_menu, menu)

        val item = menu.findItem(R.id.alerts_manage)?.apply {
            actionView?.run {
                // A custom action view takes the click itself, so it is routed to
                // onOptionsItemSelected with the same menu item.
                setOnClickListener { onOptionsItemSelected(this@apply) }
            }
        }

        manageItemView = item?.actionView
        super.onCreateOptionsMenu(menu, inflater)
    }

    override fun onPrepareOptionsMenu(menu: Menu) {
        menu.findItem(R.id.alerts_manage)?.run {
            // The manage item is shown only while at least one followed topic is stored.
            isVisible = PreferencesManager.getFollowedTopicsList(context).isNotEmpty()
        }

        super.onPrepareOptionsMenu(menu)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            R.id.alerts_manage -> {
                context?.let { AnalyticsUtility.trackAction("mytopics|manage", it) }
                // Returning true marks the click as handled.
                startActivity(Intent(context, ManageFollowTopicsActivity::class.java))
                true
            }
            else -> super.onOptionsItemSelected(item)
        }
    }

    fun showNewStoriesButton(){
       // Forwards to whichever page is visible.
       getCurrentTopicsFragment().showNewStoriesButton()
    }

    fun clearToolTip() {
        getCurrentTopicsFragment().clearToolTip()
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        if (context is MyTopicsFragmentInteractionListener) {
            listener = context
        } else {
            // The host must implement the listener, or attaching fails with this exception.
            throw RuntimeException(context.toString() + " must implement SearchFragmentInteractionListener")
        }
    }

    override fun onDetach() {
        super.onDetach()
        listener = null
    }

    interface MyTopicsFragmentInteractionListener {
        fun onSettingsIconClicked()
    }
}
