/*
 * Supplies the shared base for section front list models: it reads section metadata from a
 * ContentFeed, looks up the front configuration for the current column count and loads the
 * personalized modules for the section. The nested classes are the row types a section list can
 * hold. The premium row starts its own content search as soon as it is built and later swaps in
 * the results. All premium rows share one exclusion set, so each search skips IDs that earlier
 * rows already showed or fetched. A follow listener wraps topic follow events so that personalized
 * rows are refreshed after any chained listener has run.
 */
package com.alravik.android.news.features.base.news

import android.app.Activity
import android.content.Context
import com.alravik.android.ads.ui.ParamountLayout
import com.alravik.android.configuration.entities.FrontConfig
import com.alravik.android.configuration.entities.FrontModuleConfig
import com.alravik.android.configuration.entities.SuggestedTopic
import com.alravik.android.configuration.impl.FrontElementType
import com.alravik.android.configuration.targeted_config.Template
import com.alravik.android.content.nav.entities.NavModule
import com.alravik.android.content.news.articles.determineSiteCode
import com.alravik.android.content.news.articles.getDefaultSiteCode
import com.alravik.android.content.news.articles.loadAssetSearch
import com.alravik.android.content.news.articles.entities.Classification
import com.alravik.android.content.news.articles.entities.Content
import com.alravik.android.content.news.articles.entities.ContentFeed
import com.alravik.android.content.news.articles.entities.Image
import com.alravik.android.content.news.articles.entities.SectionType
import com.alravik.android.content.news.articles.impl.contentapi.SearchParameters
import com.alravik.android.core_networking.ContentRetrievalListener
import com.alravik.android.core_networking.ContentRetriever
import com.alravik.android.news.features.base.utils.Utils
import com.alravik.android.news.features.configuration.ApiEnvironmentManager
import com.alravik.android.news.features.configuration.ApplicationConfiguration
import com.alravik.android.news.features.front.modules.personalization.getCurrentPersonalizedModules
import com.alravik.android.news.features.my_topics.ManageFollowTopicsActivity
import java.lang.ref.WeakReference

/**
 * Subclasses supply the list itself and the position lookups; this class only resolves section
 * data from the constructor arguments when it is built.
 */
abstract class SectionNewsListViewModel(context: Activity, contentFeed: ContentFeed, val navModule: NavModule, numberOfFrontCols: Int, currentModule: NavModule?) : NewsListViewModel(context) {
    val cst = contentFeed.sectionCst
    val ssts: Classification? = Utils.getCategory(contentFeed.ssts)
    val secondaryFeedPositionsMap = HashMap<FrontElementType, Int>()
    val isBigStoryOn = contentFeed.isBigStoryOn
    var isBigStoryHeaderVisible: Boolean = false

    abstract override val newsListItems: MutableList<NewsListItem>

    /**
     * Subclasses decide which list index a given front element type occupies.
     */
    abstract fun getPositionFromFrontEmelentType(type: FrontElementType) : Int

    /**
     * Copies the constructor flags into renamed fields: isPackagedContentEnabled becomes
     * heroSpikesEnabled, isHero becomes isTallHero and withImages becomes isSingleColumn.
     * extraHeroContent is a var so that the premium subclass can replace it once its search
     * returns.
     */
    open class NewsListHeroContentItem(viewType: Int,
                                        content: Content,
                                        frontHeadline: String?,
                                        promoImage: Image?,
                                        isPackagedContentEnabled: Boolean,
                                        isHero: Boolean,
                                        withImages: Boolean,
                                        heroSpikes: List<Content>?)
        : NewsListContentItem(viewType, content, frontHeadline, promoImage) {
        val heroSpikesEnabled: Boolean = isPackagedContentEnabled
        val isTallHero: Boolean = isHero
        val isSingleColumn: Boolean = withImages
        var extraHeroContent: List<Content>? = heroSpikes
    }

    open class NewsListLocalContentItem(viewType: Int,
                                   content: Content,
                                   frontHeadline: String?,
                                   promoImage: Image?,
                                   sectionType: SectionType? = null,
                                   var visible: Boolean = true)
        : NewsListContentItem(viewType, content, frontHeadline, promoImage, sectionType)

    /**
     * size is read from topics once, at construction, so assigning a new topics list later leaves
     * size unchanged.
     */
    open class NewsListTopicsItem(viewType: Int, var title: String, var topics: List<SuggestedTopic>, limit: Int, showAllFront: String, showAllButtonText: String)
        : NewsListItem(viewType) {
        var itemCount: Int = limit
        var featuredTopicsTag: String = showAllFront
        var seeAllText: String = showAllButtonText
        var contentList: HashMap<Int, Content> = hashMapOf()
        var size = topics.size
    }

    open class NewsListPopularContentItem(viewType: Int, content: Content, sectionType: SectionType? = null, val position: Int) : NewsListContentItem(viewType, content, null, null, sectionType)

    open class NewsListHeaderItem(viewType: Int, val label: String) : NewsListItem(viewType)

    /**
     * Building this row sends a network search at once. The content passed in is shown until the
     * listener replaces it.
     */
    class NewsListPremiumContentItem(viewType: Int,
                                     content: Content,
                                     frontHeadline: String? = null,
                                     promoImage: Image? = null,
                                     packagedContentEnabled: Boolean,
                                     isHero: Boolean,
                                     withImages: Boolean,
                                     extraHeroContent: List<Content>? = null,
                                     context: Context,
                                     frontModuleConfig: FrontModuleConfig,
                                     val visibleContentIds: List<String>,
                                     var updateView: () -> Unit = {})
        : NewsListHeroContentItem(viewType, content, frontHeadline, promoImage, packagedContentEnabled, isHero, withImages, extraHeroContent) {

        companion object {
            const val limit = 40
            /**
             * This set lives in the companion, so every premium row shares it and it outlives any
             * single row. Later searches therefore exclude IDs collected by earlier rows.
             */
            var extraExcludeIds = mutableSetOf<String>()
        }

        init {
            // The visible IDs are added before the search is built so that the request already
            // excludes them.
            extraExcludeIds.addAll(visibleContentIds)

            val isProduction = ApiEnvironmentManager.isProduction(context)

            // The search asks for premium text assets from the last "2d", for the resolved site
            // code, with up to the module's itemCount results. It sends a copy of the exclusion
            // set as it stands at this moment.
            loadAssetSearch(isProduction, getDefaultSiteCode(),
                    "asset_by_ssts",
                    SearchParameters(contentProtectionState = listOf("premium"),
                            contentTypes = listOf(Content.ContentType.TEXT.canonicalName),
                            siteCodes = listOf(determineSiteCode(getDefaultSiteCode())),
                            timeAgo = "2d",
                            size = frontModuleConfig.itemCount,
                            excludedAssetIds = extraExcludeIds.toMutableList()), ContentRetriever.CachePolicy.PREFER_FRESH, listener = Listener(this))
        }

        // Keeps the item behind a WeakReference, so a response that arrives after the item is gone
        // updates nothing. updateView is still read from the enclosing instance.
        inner class Listener(item: NewsListPremiumContentItem): ContentRetrievalListener<Array<Content>> {
            var ref: WeakReference<NewsListPremiumContentItem> = WeakReference(item)

            override fun onResponse(data: Array<Content>) {
                if (data.isNotEmpty()) {
                    // Shuffling picks a random result as the main content. With 3 results, the
                    // first one after shuffling becomes content and the other 2 become
                    // extraHeroContent. With 1 result, extraHeroContent keeps its earlier value.
                    data.shuffle()
                    ref.get()?.content = data.first()
                    if (data.size > 1) {
                        ref.get()?.extraHeroContent = data.drop(1)
                    }

                    // cap the amount of IDs
                    if (extraExcludeIds.size < limit) {
                        extraExcludeIds.addAll(data.map { it.id })
                    }
                }
                // Runs even when the response is empty, so the view redraws with the original
                // content.
                updateView()
            }

            /**
             * Only logs the error. updateView is not called, and the item keeps the content it was
             * built with.
             */
            override fun onError(e: Exception) {
                e.printStackTrace()
            }
        }

    }

    open class ConfigurableViewItem(viewType: Int, val template: Template.ConfigurableView) : NewsListItem(viewType)

    open class CaughtUpItem(viewType: Int, var caughtUpCount: Int) : NewsListItem(viewType) {
        var viewed = false
    }

    open class NewsListSuggestedTopicsItem(viewType: Int, var itemCount: Int) : NewsListItem(viewType)

    /**
     * Adds the menu ad URL, the big story flag and a mutable paramount mode on top of the base ad
     * row data.
     */
    open class SectionNewsListAdItem(viewType: Int, adCount: Int, sectionCst: String?, navMenuUrl: String?, ssts: String?, bigstoryOn: Boolean, paramountState: ParamountLayout.ParamountMode)
        : NewsListAdItem(viewType, adCount, sectionCst, ssts) {
        val adUrl: String? = navMenuUrl
        val isBigStoryOn: Boolean = bigstoryOn
        var paramountMode: ParamountLayout.ParamountMode = paramountState
    }

    open class NewsListOembedItem(viewType: Int,
                                  val id: String?,
                                  val contentId: String?,
                                  val deeplinkUrl: String?,
                                  val oembedHeight: Int?,
                                  var htmlUrl: String?,
                                  val allowHtmlInteraction: Boolean = false,
                                  var padding: Int?,
                                  val elevatedBorder: Boolean,
                                  val customTabEnabled: Boolean = false,
                                  val isDeepLink: Boolean = false): NewsListItem(viewType) {
        var viewed = false
    }

    /**
     * Scans the list linearly and returns the index of the first ad row with a matching adCount,
     * or -1 if there is none.
     */
    fun getPositionFromAdCount(adCount: Int): Int {
        for (i in 0 until newsListItems.size) {
            val item = newsListItems[i]
            if (item is SectionNewsListAdItem) {
                if (item.adCount == adCount) {
                    return i
                }
            }
        }
        return -1
    }

    abstract val scrollTopPosition: Int
    abstract val enhancedFeedbackPosition: Int
    abstract val brandedContentTilePosition: Int

    abstract fun containsVideo(): Boolean

    /**
     * This is null when currentModule is null or when the config for this column count has no
     * entry under navModule.name.
     */
    val frontConfig: FrontConfig? = currentModule?.let { ApplicationConfiguration.getAppConfig(context).getFrontConfigsByColumnCount(numberOfFrontCols)[navModule.name] }
    /**
     * With no front config, a module count of 0 is passed.
     */
    val personalizeModuleConfigs = getCurrentPersonalizedModules(context, navModule, frontConfig?.personalizedModuleCount
            ?: 0)

    /**
     * Asks each personalized row to reload its module, using the activity context. Other row types
     * are skipped.
     */
    fun updatePersonalizeModules() {
        newsListItems.forEach {
            if (it is NewsListPersonalizedContentItem) {
                it.module.update(context)
            }
        }
    }

    /**
     * Forwards each event to the chained listener first, then refreshes the personalized rows of
     * the view model.
     */
    private class FollowListener(val viewModel: SectionNewsListViewModel, val chainedListener: ManageFollowTopicsActivity.OnTopicFollowListener?) : ManageFollowTopicsActivity.OnTopicFollowListener {
        override fun onTopicFollowed(topicId: String, topicName: String) {
            chainedListener?.onTopicFollowed(topicId, topicName)
            viewModel.updatePersonalizeModules()
        }

        override fun onTopicUnfollowed(topicId: String, topicName: String, oldIndex: Int, oldFollowState: Int) {
            chainedListener?.onTopicUnfollowed(topicId, topicName, oldIndex, oldFollowState)
            viewModel.updatePersonalizeModules()
        }
    }

    /**
     * Each call returns a new wrapper that holds a strong reference to this view model.
     */
    fun getFollowListener(chainedListener: ManageFollowTopicsActivity.OnTopicFollowListener? = null): ManageFollowTopicsActivity.OnTopicFollowListener = FollowListener(this, chainedListener)
}
