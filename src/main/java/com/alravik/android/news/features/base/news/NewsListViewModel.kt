/*
 * Defines an abstract list model and the item types that make up a news list. Subclasses provide
 * newsListItems, and rebuild() is the hook that repopulates it. Each item carries an Int view type
 * that an adapter can switch on, and most subtypes take that type from
 * PhoneSectionNewsListViewModel.ViewTypes or from their caller. Content items wrap a Content along
 * with optional headline, image and section overrides.
 */
package com.alravik.android.news.features.base.news

import android.app.Activity
import com.alravik.android.configuration.impl.NewsLetterConfig
import com.alravik.android.content.news.articles.entities.Content
import com.alravik.android.content.news.articles.entities.Image
import com.alravik.android.content.news.articles.entities.SectionType
import com.alravik.android.news.features.front.modules.PersonalizeModule

abstract class NewsListViewModel(val context: Activity) {

    /**
     * The list is read-only here, so any change to its contents must come from the subclass,
     * typically inside rebuild().
     */
    abstract val newsListItems: List<NewsListItem>

    /**
     * Re-reads the list from newsListItems on each call, so the count always matches whatever
     * rebuild() last produced.
     */
    val itemCount: Int get() = newsListItems.size

    /**
     * viewType is a var, so an item's layout choice can be changed after it is created.
     */
    open class NewsListItem(var viewType: Int) {
        var isParamount = false

        /**
         * Starts at -1 until a caller assigns a size.
         */
        var itemsSize: Int = -1
    }

    /**
     * frontHeadline, promoImage and sectionType default to null when a caller passes only the view
     * type and content.
     */
    open class NewsListContentItem constructor(
        viewType: Int,
        var content: Content,
        var frontHeadline: String? = null,
        var promoImage: Image? = null,
        var sectionType: SectionType? = null
    ) : NewsListItem(viewType) {
        var isBigStoryArticle = false
    }

    class NewsListTaboolaItemMid : NewsListItem(PhoneSectionNewsListViewModel.ViewTypes.VIEW_TYPE_TABOOLA_MID)

    class NewsListTaboolaItemBottom :
        NewsListItem(PhoneSectionNewsListViewModel.ViewTypes.VIEW_TYPE_TABOOLA_BOTTOM)

    /**
     * Always passes null for frontHeadline and promoImage, so only the content and section type
     * carry over.
     */
    open class LoadMoreNewsListContentItem(
        viewType: Int,
        content: Content,
        sectionType: SectionType? = null
    ) : NewsListContentItem(viewType, content, null, null, sectionType)

    /**
     * The upsell list starts empty, is owned by this item and is filled by callers after
     * construction.
     */
    open class NewsListNewsLetterItem(val config: NewsLetterConfig?) :

        NewsListItem(PhoneSectionNewsListViewModel.ViewTypes.VIEW_TYPE_NEWSLETTER_MODULE) {
        val upsellNewsletters: MutableList<NewsLetterConfig> = ArrayList()
    }

    open class NewsListPersonalizedContentItem constructor(
        viewType: Int,
        val module: PersonalizeModule
    ) : NewsListItem(viewType)

    open class NewsListAdItem constructor(
        viewType: Int,
        val adCount: Int,
        val cst: String?,
        val ssts: String?
    ) : NewsListItem(viewType)

    /**
     * The base version does nothing, so a subclass that never overrides it keeps whatever list it
     * first exposed.
     */
    open fun rebuild() {
    }
}
