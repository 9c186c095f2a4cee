/*
 * Supplies the layout, spacing and click handling shared by simple news list screens, which
 * subclasses extend and name through analyticsFrontName. The grid's column count comes from
 * FrontUtilities and falls back to one column, and every item gets the same vertical card spacing.
 * Taps on list items reach SimpleNewsListClickListener, which builds an intent for the matching
 * screen and starts it from the fragment's context. When that context is null, no activity is
 * started. Galleries open in one of two gallery screens, chosen by the isTablet resource.
 */
package com.alravik.android.news.features.base.simple_news

import android.app.Activity
import android.content.res.Resources

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.alravik.android.ads.getPlayerTypePromo
import com.alravik.android.content.news.articles.entities.Article
import com.alravik.android.content.news.articles.entities.AssetGallery
import com.alravik.android.content.news.articles.entities.SectionType
import com.alravik.android.content.news.articles.entities.Video
import com.alravik.android.content.news.articles.entities.VideoPlaylist
import com.alravik.android.news.R
import com.alravik.android.news.features.base.front.FrontUtilities
import com.alravik.android.news.features.base.news.NewsListFragment
import com.alravik.android.news.features.base.view.VerticalSpaceItemDecoration
import com.alravik.android.news.features.gallery_pager.ActivityGallery
import com.alravik.android.news.features.gallery_vertical.ActivityVerticalGallery
import com.alravik.android.news.features.promo_detail.ActivityPromo
import com.alravik.android.news.features.standalone.ActivityStandaloneNews
import com.alravik.android.news.features.video.ActivityVideo
import com.alravik.android.news.features.videoplaylist.ActivityVideoPlaylist

/**
 * Base Fragment for simple lists of news content
 */
abstract class SimpleNewsListFragment : NewsListFragment() {

    override val newsListClickListener = SimpleNewsListClickListener()

    /**
     * A new GridLayoutManager is built on every read, so each caller gets its own instance and
     * none is shared between reads.
     */
    val layoutManager: RecyclerView.LayoutManager
        get() {
            var numColumns: Int

            try {
                // activity is cast to a nullable Activity, so a detached fragment passes null here
                // rather than failing the cast.
                numColumns = FrontUtilities.getNumberOfFrontColumns(activity as Activity?)
            } catch (ignored: Resources.NotFoundException) {
                // A missing column resource gives a single-column grid instead of an exception.
                numColumns = 1
            }

            return GridLayoutManager(context, numColumns)
        }

    /**
     * Open so a subclass can change the spacing. It is rebuilt on each read, using the
     * card_spacing dimension converted to whole pixels.
     */
    open val decorator: RecyclerView.ItemDecoration
        get() = VerticalSpaceItemDecoration(
            resources
                .getDimensionPixelOffset(R.dimen.card_spacing)
        )

    /**
     * Every subclass must supply this. Article, video and playlist launches pass it into their
     * intents, but gallery and promo launches do not.
     */
    abstract val analyticsFrontName: String

    /**
     * An inner class, so it can read the fragment's context, analyticsFrontName and
     * cstOriginatingSection. It is open so subclasses can override individual launches.
     */
    open inner class SimpleNewsListClickListener : NewsListClickListener() {

        /**
         * The intent is built even when context is null, but it is started only when context is
         * non-null. sectionType is not used here.
         */
        override fun launchArticle(article: Article, sectionType: SectionType?) {
            val intent = ActivityStandaloneNews.getFrontClickLaunchIntent(
                context,
                article.id,
                this@SimpleNewsListFragment.analyticsFrontName,
                cstOriginatingSection
            )
            context?.let {
                it.startActivity(intent)
            }
        }

        /**
         * The section passed on comes from the promo's own classification, not from the
         * sectionType argument.
         */
        override fun launchPromo(promo: Article, sectionType: SectionType?) {
            context?.let {
                it.startActivity(
                    ActivityPromo.getPromoArticleIntent(
                        it,
                        promo,
                        promo.classification.section
                    )
                )
            }
        }

        /**
         * The "standalone" value and the null arguments are fixed for every front launch. The
         * player type promo is read from the same non-null context that starts the activity.
         */
        override fun launchVideo(video: Video, position: Int) {
            context?.let {
                it.startActivity(
                    ActivityVideo.getExternalIntentForContent(
                        it,
                        video,
                        null,
                        analyticsFrontName,
                        null,
                        "standalone",
                        cstOriginatingSection,
                        null,
                        getPlayerTypePromo(it)
                    )
                )
            }
        }

        /**
         * position is used twice: as the front position and as the key for
         * getPublicationNameIfInLocalContext.
         */
        override fun launchVideoPlaylist(
            videoPlaylist: VideoPlaylist,
            position: Int
        ) {
            val intent = ActivityVideoPlaylist.getExternalIntentForFront(
                context,
                videoPlaylist,
                analyticsFrontName,
                position,
                getPublicationNameIfInLocalContext(position),
                cstOriginatingSection
            )

            context?.startActivity(intent)
        }

        /**
         * The vertical gallery intent is always built inside the let block, but only phones use
         * it. When isTablet is true, the paged ActivityGallery intent replaces it.
         */
        override fun launchGallery(
            gallery: AssetGallery,
            position: Int,
            sectionType: SectionType?
        ) {
            context?.let {
                val intent = ActivityVerticalGallery.createFrontAssetGalleryIntent(
                    context = it,
                    assetGallery = gallery,
                    frontPosition = position,
                    frontAssignment = cstOriginatingSection,
                    publication = getPublicationNameIfInLocalContext(position)
                )
                val result = if (it.resources.getBoolean(R.bool.isTablet)) {
                    ActivityGallery.getLaunchIntentForFrontAssetGallery(
                        it,
                        gallery,
                        position,
                        getPublicationNameIfInLocalContext(position),
                        cstOriginatingSection
                    )
                } else {
                    intent
                }
                it.startActivity(result)
            }
        }

        override fun launchVrVideo(vrVideo: Video, position: Int) {}
    }

}
