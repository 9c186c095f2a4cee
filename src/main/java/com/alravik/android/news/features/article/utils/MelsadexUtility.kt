/*
 * Keeps one Melsadex in-read ad at a time for article pages, plus the builders that DFP mediation
 * needs. buildInReadAd starts a request whose callbacks go to one shared listener, and that
 * listener stores the received view in melsadexAd and sizes it. includeInArticle reads that shared
 * state later to decide whether to swap the article's last bottom-ad slot for a Melsadex slot, so
 * it only changes the list after an ad has arrived or when isTest is set. destroy cleans whatever
 * ad is currently stored.
 */
package com.alravik.android.news.features.article.utils

import android.content.Context
import android.view.ViewGroup

import com.alravik.android.ads.ConsentService
import com.alravik.android.configuration.entities.MelsadexConfig
import com.alravik.android.content.news.articles.entities.Article
import com.alravik.android.news.features.article.ArticleAdapter
import com.alravik.android.news.features.article.ArticleViewModel

import kotlin.UninitializedPropertyAccessException
import kotlin.jvm.JvmStatic

import tv.melsadex.sdk.AdOpportunityTrackerView
import tv.melsadex.sdk.AdPlacementSettings
import tv.melsadex.sdk.AdRatio
import tv.melsadex.sdk.AdRequestSettings
import tv.melsadex.sdk.InReadAdViewListener
import tv.melsadex.sdk.MelsadexMediationSettings
import tv.melsadex.sdk.MelsadexSDK
import tv.melsadex.sdk.renderer.InReadAdView

object MelsadexUtility {

    /**
     * JvmStatic exposes the accessors as static members so Java callers can read and clear the
     * current ad without going through INSTANCE.
     */
    @JvmStatic
    var melsadexAd: InReadAdView? = null
    @JvmStatic
    var trackerView: AdOpportunityTrackerView? = null
    /**
     * When true, includeInArticle inserts the Melsadex slot even though no ad view has been
     * received.
     */
    var isTest: Boolean = false;

    /**
     * One listener serves every request, so a response from any request overwrites melsadexAd and
     * trackerView.
     */
    private val melsadexListener = object : InReadAdViewListener {
        override fun onAdReceived(inReadAdView: InReadAdView, adRatio: AdRatio) {

            melsadexAd = inReadAdView
            melsadexAd?.apply {
                val params = layoutParams
                // The height follows the view's current width through the ratio, so a 300 px wide
                // view with a 16:9 ratio would get about 169 px; assigning layoutParams back makes
                // the view lay out again.
                params.height = adRatio.calculateHeight(params.width)
                layoutParams = params
            }
        }

        override fun adOpportunityTrackerView(view: AdOpportunityTrackerView) {
            trackerView = view
        }

        // Ratio updates only resize an ad that has already been received; before that, melsadexAd
        // is null and the update is dropped.
        override fun onAdRatioUpdate(adRatio: AdRatio) {
            melsadexAd?.apply {
                val params = layoutParams
                params.height = adRatio.calculateHeight(params.width)
                layoutParams = params
            }
        }
    }

    @JvmStatic
    fun includeInArticle(config: MelsadexConfig, articleItems: MutableList<ArticleViewModel.ArticleItem>): MutableList<ArticleViewModel.ArticleItem> {
        // With Melsadex off, or no ad built outside test mode, the article list is returned
        // unchanged.
        if (!config.isEnabled || (melsadexAd == null && !isTest)) {
            return articleItems
        }

        // Replace the last ad item (type 102) with the bottom banner ad (type 107)
        val articleReverseIterator =  articleItems.listIterator(articleItems.size)
        while (articleReverseIterator.hasPrevious()) {
            val article = articleReverseIterator.previous()
            if (article.itemViewType == ArticleAdapter.BOTTOM_AD_VIEW_TYPE) {
                // The position is looked up with indexOf, which returns the first element equal to
                // this item.
                val oldIndex = articleItems.indexOf(article)
                // Items with the bottom-ad view type must be AdItem; any other class fails this
                // cast.
                with(article as ArticleViewModel.AdItem) {
                    // The new slot keeps the replaced item's bottomAdCount.
                    val newItem = ArticleViewModel.AdItem(ArticleAdapter.MELSADEX_INREAD_AD, "article_banner_bottom", this.bottomAdCount, false)
                    articleItems.set(oldIndex, newItem)
                }
                // Only one item is replaced; earlier bottom-ad items stay as they were.
                break
            }
        }
        return articleItems
    }

    @JvmStatic
    fun buildInReadAd(config: MelsadexConfig, context: Context, article: Article, isNightMode: Boolean) {
        if (!config.isEnabled) return

        // Each call creates a new view, and the listener later receives the rendered view for this
        // request.
        val view = InReadAdView(context)
        val melsadexAdRequest = AdRequestSettings.Builder().pageSlotUrl(article.url)
        val melsadexPlacement = AdPlacementSettings.Builder()
        if (isNightMode) {
            melsadexPlacement.useLightEndScreen()
        }

        // The US privacy value is set only when ConsentService returns a non-null string.
        ConsentService.getPrivacyString(context)?.let {
            melsadexPlacement.setUsPrivacy(it)
        }

        // Any earlier ad is dropped; the request reports to the shared listener, which sets
        // melsadexAd to the received view when the ad arrives.
        melsadexAd = null
        MelsadexSDK.createInReadPlacement(context, config.placementId, melsadexPlacement.build())
                .requestAd(melsadexAdRequest.build(), melsadexListener)
        // No ad is stored until the request succeeds, so includeInArticle sees only a received ad.
    }

    @JvmStatic
    fun getMelsadexAdSettings(article: Article, config: MelsadexConfig): MelsadexMediationSettings.Builder? {
        // With DFP disabled there are no mediation settings; otherwise the caller gets an unbuilt
        // builder it can extend before building.
        if (!config.isDfpEnabled) return null
        return MelsadexMediationSettings.Builder().apply { pageSlotUrl(article.url) }
    }

    @JvmStatic
    fun getMelsadexAdPlacementSettings(isNightMode: Boolean, config: MelsadexConfig): AdPlacementSettings.Builder? {
        // Mirrors the placement setup in buildInReadAd, but without the privacy string and without
        // building.
        if (!config.isDfpEnabled) return null
        val melsadexPlacement = AdPlacementSettings.Builder()
        if (isNightMode) {
            melsadexPlacement.useLightEndScreen()
        }
        return melsadexPlacement
    }

    @JvmStatic
    fun destroy() {
        try {
            // Only UninitializedPropertyAccessException from clean is swallowed, and melsadexAd
            // keeps its reference after cleaning.
            melsadexAd?.clean()
        } catch (ignored: UninitializedPropertyAccessException) { }
    }
}
