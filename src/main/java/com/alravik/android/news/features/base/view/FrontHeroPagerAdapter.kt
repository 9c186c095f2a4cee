/*
 * Turns one hero content item into ViewPager pages, one per story: the primary content first, then
 * each entry of extraHeroContent. Each page is a new FrontStackedHeroArticle filled from a
 * FrontContentViewModel mapped from its story. Taps and long presses go to the section list click
 * listener, and taps are also reported to analytics. instantiateItem adds the page view to the
 * container and returns that same view, which isViewFromObject compares against and destroyItem
 * removes.
 */
package com.alravik.android.news.features.base.view

import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.viewpager.widget.PagerAdapter
import com.alravik.android.content.news.articles.entities.Content
import com.alravik.android.euclid_repository.tracking.usertracking.RealmDb
import com.alravik.android.news.R
import com.alravik.android.news.features.base.analytics.AnalyticsUtility
import com.alravik.android.news.features.base.front.FrontContentViewModel
import com.alravik.android.news.features.base.news.SectionNewsListFragment
import com.alravik.android.news.features.base.news.SectionNewsListViewModel

class FrontHeroPagerAdapter(
    var data: SectionNewsListViewModel.NewsListHeroContentItem,
    var sectionNewsListClickListener: SectionNewsListFragment.SectionNewsListClickListener,
    val analyticsModuleName: String
) : PagerAdapter() {

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        val article = FrontStackedHeroArticle(container.context)

        article.setBackgroundColor(
            ContextCompat.getColor(
                article.context,
                R.color.standard_background_color
            )
        )

        val keyName = data.content.id

        // The viewed flag is looked up by data.content.id, the primary item's id, and that one
        // flag is passed to every page.
        val viewed = RealmDb.isViewed(keyName)

        /**
         * Page 0 shows the primary hero; every following page shows the extra hero
         * content at index (position - 1).
         */
        val hero = if (position > 0 && data.extraHeroContent != null) {
            // With two extra items, position 2 reads index 1; getCount keeps position - 1 within
            // the list.
            data.extraHeroContent!![position - 1]
        } else data.content

        // A null result from the mapper throws here because of the !! assertion.
        val frontContentViewModel = FrontContentViewModel.Mapper.map(
            hero,
            hero.headline,
            hero.promoImage,
            container.context,
            FrontContentViewModel.Theme.THEME_LIGHT,
            FrontContentViewModel.FrontType.HOME
        )!!

        article.setData(
            frontContentViewModel,
            sectionNewsListClickListener,
            viewed,
            position
        )

        article.setContentClickListener { v: View ->
            AnalyticsUtility.setOriginatingFrontCardContext(
                hero.contentType != Content.ContentType.TEXT,
                true,
                false
            )
            var adjustedPosition = position

            // Premium modules report no position
            if (analyticsModuleName.contains("premium")) {
                adjustedPosition = -1
            }

            // The listener gets the zero-based page index, or -1 as set above.
            sectionNewsListClickListener.onContentClicked(
                hero,
                v,
                adjustedPosition,
                data.sectionType
            )

            // Analytics gets a one-based position, so page 0 is reported as 1, and it is not set
            // to -1 for premium modules.
            AnalyticsUtility.gaModuleArticleTap(
                v.context,
                analyticsModuleName,
                hero, position + 1
            )
        }
        // Long press always reports position 0, and returning true marks the event as consumed.
        article.setOnLongClickListener { view ->
            sectionNewsListClickListener.onLongClicked(
                hero, view,
                0
            )
            true
        }

        container.addView(article)
        return article
    }

    /**
     * Determine the amount of articles to slide.
     */
    override fun getCount(): Int {
        var count = 0
        if (data.extraHeroContent != null) {
            count = data.extraHeroContent!!.size
        }
        // The primary content is counted as one page: a null list gives 1, and two extra items
        // give 3.
        return count + 1
    }

    override fun isViewFromObject(view: View, `object`: Any): Boolean {
        // The key returned by instantiateItem is the page view itself, so an identity check is
        // enough.
        return view == `object`
    }

    override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
        container.removeView(`object` as View)
    }
}
