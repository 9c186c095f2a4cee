/*
 * Hosts the hero pages in a ViewPager with a linked TabLayout, and makes the pager as tall as a
 * portrait 4:5 frame at screen width. setData installs a FrontHeroPagerAdapter and records each
 * selected page in the caller's Bundle under analyticsModuleName. It restores that page and shows
 * the tab frame only when there are extra hero items.
 */
package com.alravik.android.news.features.base.view

import android.app.Activity
import android.content.Context
import android.os.Bundle
import android.util.DisplayMetrics
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.viewpager.widget.ViewPager
import com.alravik.android.common.ui.view.MetricsKtx
import com.alravik.android.extensions.unwrap
import com.alravik.android.news.R
import com.alravik.android.news.features.base.news.SectionNewsListFragment
import com.alravik.android.news.features.base.news.SectionNewsListViewModel
import com.google.android.material.tabs.TabLayout

class FrontStackedHeroArticlePager: FrameLayout {
    val viewPager: ViewPager
    val tabLayout: TabLayout
    val frameLayout: FrameLayout
    private var pageChangeListener: ViewPager.OnPageChangeListener? = null

    constructor(context: Context): super(context) {
        inflate(context, R.layout.hero_page, this)
        viewPager = findViewById(R.id.pager)
        tabLayout = findViewById(R.id.tab_layout)
        tabLayout.setupWithViewPager(viewPager)
        frameLayout = findViewById(R.id.tab_frame)

        // For a 1080 px wide screen the pager gets 1080 * 5 / 4 = 1350 px of height. The cast
        // throws if the unwrapped context is not an Activity.
        val displayMetrics = DisplayMetrics()
        (context.unwrap() as Activity).windowManager.defaultDisplay.getMetrics(displayMetrics)
        val width = displayMetrics.widthPixels
        viewPager.layoutParams = LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, width * 5 / 4)
    }

    fun setData(
        data: SectionNewsListViewModel.NewsListHeroContentItem,
        sectionNewsListClickListener: SectionNewsListFragment.SectionNewsListClickListener,
        analyticsModuleName: String,
        stateBundle: Bundle
    ) {
        // A new adapter is created on every call, so the pages are rebuilt from the given data.
        viewPager.adapter = FrontHeroPagerAdapter(data, sectionNewsListClickListener, analyticsModuleName)
        // The previous listener is removed before a new one is added, so calling setData again on
        // the same view does not stack listeners.
        pageChangeListener?.let { viewPager.removeOnPageChangeListener(it) }
        pageChangeListener = object : ViewPager.OnPageChangeListener {
            override fun onPageSelected(position: Int) {
                // Keying by module name keeps a separate saved page for each module that shares
                // the Bundle.
                stateBundle.putInt(analyticsModuleName, position)
            }

            override fun onPageScrolled(
                position: Int,
                positionOffset: Float,
                positionOffsetPixels: Int
            ) {
            }

            override fun onPageScrollStateChanged(state: Int) {}
        }
        viewPager.addOnPageChangeListener(pageChangeListener!!)
        // Bundle.getInt returns 0 for a missing key, so the first display starts on the primary
        // page.
        viewPager.currentItem = stateBundle.getInt(analyticsModuleName)

        if (data.extraHeroContent != null && data.extraHeroContent!!.isNotEmpty()) {
            frameLayout.visibility = VISIBLE
            // The tab strip gets 20 dp per page, so two extra items mean 3 pages and 60 dp.
            tabLayout.layoutParams.width = MetricsKtx.dpToPx(
                context,
                (data.extraHeroContent!!.size + 1) * 20
            )
        } else {
            frameLayout.visibility = GONE
        }
    }
}
