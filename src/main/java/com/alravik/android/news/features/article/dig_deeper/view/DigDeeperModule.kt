/*
 * Shows a framed list of related articles, galleries and videos under an article, with a title,
 * subtitle, promo image and progress bar. Callers either pass a topic match item, which shows the
 * loading state until loaded() supplies content, or an asset item holding a ContentList, which is
 * shown at once. Both paths hand a content list to the nested adapter. Its view holders pick an
 * icon by content type and use a headline override when one exists for the content id. On tap they
 * log an analytics event and open the screen that matches the type.
 */
package com.alravik.android.news.features.article.dig_deeper.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alravik.android.common.ui.view.FlexGlideImageView
import com.alravik.android.content.news.articles.entities.AssetGallery
import com.alravik.android.content.news.articles.entities.Content
import com.alravik.android.content.news.articles.entities.ContentList
import com.alravik.android.content.news.articles.entities.Video
import com.alravik.android.content.news.articles.entities.VideoPlaylist
import com.alravik.android.news.R
import com.alravik.android.news.features.article.ArticleViewModel
import com.alravik.android.news.features.article.PhoneArticleViewModel
import com.alravik.android.news.features.base.analytics.AnalyticsUtility
import com.alravik.android.news.features.gallery_pager.ActivityGallery
import com.alravik.android.news.features.gallery_vertical.ActivityVerticalGallery
import com.alravik.android.news.features.standalone.ActivityStandaloneNews
import com.alravik.android.news.features.video.ActivityVideo
import com.alravik.android.news.features.videoplaylist.ActivityVideoPlaylist

/**
 * Each of the three constructors inflates the same layout into this frame, sets full-width,
 * wrap-content margin params and looks up the five child views, so the view fields are ready
 * before any display method runs.
 */
class DigDeeperModule : FrameLayout {
    constructor(context: Context): super(context) {
        inflate(context, R.layout.local_content_match_view, this)
        layoutParams = MarginLayoutParams(MarginLayoutParams.MATCH_PARENT, MarginLayoutParams.WRAP_CONTENT)
        subtitle = findViewById(R.id.digdeeper_subtitle)
        title = findViewById(R.id.digdeeper_title)
        recyclerView = findViewById(R.id.digdeeper_recycler)
        progressBar = findViewById(R.id.digdeeper_progressbar)
        image = findViewById(R.id.image)
    }

    constructor(context: Context, attrs: AttributeSet?): super(context, attrs) {
        inflate(context, R.layout.local_content_match_view, this)
        layoutParams = MarginLayoutParams(MarginLayoutParams.MATCH_PARENT, MarginLayoutParams.WRAP_CONTENT)
        subtitle = findViewById(R.id.digdeeper_subtitle)
        title = findViewById(R.id.digdeeper_title)
        recyclerView = findViewById(R.id.digdeeper_recycler)
        progressBar = findViewById(R.id.digdeeper_progressbar)
        image = findViewById(R.id.image)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int): super(context, attrs, defStyleAttr) {
        inflate(context, R.layout.local_content_match_view, this)
        layoutParams = MarginLayoutParams(MarginLayoutParams.MATCH_PARENT, MarginLayoutParams.WRAP_CONTENT)
        subtitle = findViewById(R.id.digdeeper_subtitle)
        title = findViewById(R.id.digdeeper_title)
        recyclerView = findViewById(R.id.digdeeper_recycler)
        progressBar = findViewById(R.id.digdeeper_progressbar)
        image = findViewById(R.id.image)
    }

    /**
     * All five are assigned in every constructor, right after the layout is inflated.
     */
    var subtitle: TextView
    var title: TextView
    var recyclerView: RecyclerView
    var progressBar: ProgressBar
    var image: FlexGlideImageView

    /**
     * Puts the topic into the dig_deeper_title format string, then switches to the loading state;
     * the list stays hidden until loaded() or noData() is called.
     */
    fun initDisplay(item: PhoneArticleViewModel.LocalContentMatchItem) {
        title.text = String.format(context.getString(R.string.dig_deeper_title), item.topicDisplay)
        subtitle.text = context.getString(R.string.dig_deeper_subtitle)

        loading()
    }

    /**
     * Only a PhoneArticleViewModel.AssetItem whose asset is a ContentList is shown; any other
     * item, or a null asset, falls through the safe casts to noData(). The list's description
     * becomes the title, and its headline overrides go to the adapter with an empty section.
     */
    fun initDisplay(item: ArticleViewModel.ArticleItem) {
        val assetItem = item as? PhoneArticleViewModel.AssetItem
        val data = assetItem?.asset as? ContentList

        if (data != null) {
            title.text = data.description
            subtitle.text = context.getString(R.string.dig_deeper_subtitle)
            // Without a promo image the image view is removed from the layout rather than left
            // blank.
            if (data.promoImage != null) {
                image.setImage(data.promoImage)
            } else {
                image.visibility = GONE
            }
            recyclerView.visibility = VISIBLE
            progressBar.visibility = GONE

            // A fresh vertical layout manager and adapter are set on every call, replacing any
            // earlier list.
            recyclerView.layoutManager = LinearLayoutManager(context)
            recyclerView.adapter = DigDeeperAdapter(data.assets, data.assetHeadlineOverrides, "")
        } else {
            noData()
        }

    }

    /**
     * Shows the spinner in place of the list; title, subtitle and image are left as they are.
     */
    fun loading() {
        progressBar.visibility = VISIBLE
        recyclerView.visibility = GONE
    }

    /**
     * Hides both spinner and list, leaving only the header visible.
     */
    fun noData() {
        progressBar.visibility = GONE
        recyclerView.visibility = GONE
    }

    /**
     * data must hold at least one item, since the first item's promo image fills the header image;
     * an empty list throws IndexOutOfBoundsException. Items are shown without headline overrides
     * and carry the given section into video launches.
     */
    fun loaded(data: List<Content>, section: String) {
        image.setImage(data[0].promoImage)

        progressBar.visibility = VISIBLE
        recyclerView.visibility = VISIBLE
        progressBar.visibility = GONE

        recyclerView.layoutManager = LinearLayoutManager(context)
        recyclerView.adapter = DigDeeperAdapter(data, null, section)
    }

    /**
     * Binds each Content, in list order, to a digdeeper_item row; headlineOverrides is keyed by
     * content id and may be null.
     */
    class DigDeeperAdapter(private val data: List<Content>,
                           private val headlineOverrides: Map<String, String>?,
                           private val section: String) : RecyclerView.Adapter<DigDeeperAdapter.ViewHolder>() {

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
            val view = LayoutInflater.from(parent.context).inflate(R.layout.digdeeper_item, parent, false)
            return ViewHolder(view)
        }

        override fun getItemCount(): Int {
            return data.size
        }

        override fun onBindViewHolder(holder: ViewHolder, position: Int) {
            val item = data[position]
            // A null map or an absent id gives null, so the row falls back to the content's own
            // headline.
            val headlineOverride = headlineOverrides?.get(item.id)
            holder.bind(item, headlineOverride, section)
        }


        class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
            /**
             * Both lookups are nullable, so a row layout lacking either view still binds and only
             * skips that part.
             */
            val contentType: ImageView? = itemView.findViewById(R.id.content_type)
            val title: TextView? = itemView.findViewById(R.id.content_title)

            fun bind(content: Content, headlineOverride: String?, section: String) {
                // Video and playlist share the video icon, photos get the gallery icon, and every
                // other type shows an arrow.
                val iconId = when (content.contentType) {
                    Content.ContentType.VIDEO, Content.ContentType.VIDEO_PLAYLIST -> R.drawable.ic_content_video
                    Content.ContentType.PHOTOS -> R.drawable.ic_content_gallery
                    else -> R.drawable.ic_arrow
                }
                contentType?.setImageResource(iconId)
                title?.text = headlineOverride ?: content.headline
                // The listener is replaced on each bind, so a recycled row opens the content it
                // was bound to last.
                itemView.setOnClickListener { view: View ->
                    AnalyticsUtility.gaModuleArticleTap(itemView.context, "localdigdeeper", content, null)
                    // Each handled type maps to its own screen, and the casts expect the class to
                    // match the type, so a PHOTOS item must be an AssetGallery. Types without a
                    // branch give null, and that tap only records analytics.
                    val intent = when (content.contentType) {
                        Content.ContentType.TEXT -> {
                            ActivityStandaloneNews.getRelatedArticleLaunchIntent(view.context, content.id)
                        }
                        Content.ContentType.PHOTOS -> {
                            val gallery = content as AssetGallery
                            // Tablets open the paged gallery and phones the vertical one, chosen
                            // by the isTablet resource flag.
                            if (view.context.resources.getBoolean(R.bool.isTablet)) {
                                ActivityGallery.getLaunchIntentForInlineGallery(view.context, gallery, null, null)
                            } else {
                                ActivityVerticalGallery.createIntent(view.context, gallery)
                            }
                        }
                        Content.ContentType.VIDEO -> {
                            ActivityVideo.getExternalIntentForContent(view.context, content as Video, null, section, null, "standalone", content)
                        }
                        Content.ContentType.VIDEO_PLAYLIST -> {
                            ActivityVideoPlaylist.getExternalIntentForContent(view.context, content as VideoPlaylist, section, "standalone", "", null)
                        }
                        else -> null
                    }

                    intent?.let {
                        // Opening from a standalone article replaces it instead of stacking on top
                        (view.context as? ActivityStandaloneNews)?.finish()
                        view.context.startActivity(it)
                    }
                }

            }

        }

    }

}
