/*
 * Builds a content module that shows a shimmer placeholder until showContents supplies items, then
 * hands them to PersonalizeContentAdapter in a RecyclerView. The adapter calls back into this view
 * through ContentClickListener, and each tap opens an article, video or gallery screen. contentIds
 * is the shared state: showContents refills it in item order, and the article and phone gallery
 * launches pass it along with the tapped id. setAnalyticsTag should run before showContents,
 * because the impression event and the adapter read the tag at that moment. Separate setters
 * configure the header (title, topic, logo, view-all, manage) by changing text, visibility and
 * click targets.
 */
package com.alravik.android.news.features.base.view

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.facebook.shimmer.ShimmerFrameLayout
import com.alravik.android.ads.getPlayerTypePromo
import com.alravik.android.common.ui.view.GlideImageView
import com.alravik.android.common.ui.view.ModuleDivider
import com.alravik.android.common.ui.view.UnderlineTagTextView
import com.alravik.android.configuration.entities.FollowableTopicConfig
import com.alravik.android.content.nav.entities.NavModule
import com.alravik.android.content.news.FollowedTopic
import com.alravik.android.content.news.articles.entities.Article
import com.alravik.android.content.news.articles.entities.AssetGallery
import com.alravik.android.content.news.articles.entities.Content
import com.alravik.android.content.news.articles.entities.Video
import com.alravik.android.extensions.unwrap
import com.alravik.android.news.R
import com.alravik.android.news.features.article.ActivityArticle
import com.alravik.android.news.features.base.PersonalizeContentAdapter
import com.alravik.android.news.features.base.analytics.AnalyticsUtility
import com.alravik.android.news.features.base.news.SectionNewsListFragment
import com.alravik.android.news.features.base.utils.SectionUtils
import com.alravik.android.news.features.front.ActivityNavigation
import com.alravik.android.news.features.gallery_pager.ActivityGallery
import com.alravik.android.news.features.topic_front.ActivityTopic
import com.alravik.android.news.features.video.ActivityVideo

import java.util.Locale

class PersonalizeContentView  @JvmOverloads constructor(context: Context,
                                                        attrs: AttributeSet? = null,
                                                        defStyleAttr: Int = 0,
                                                        defStyleRes: Int = 0,
                                                        var cst: String? = null):
        FrameLayout(context, attrs, defStyleAttr, defStyleRes), PersonalizeContentAdapter.ContentClickListener {
    private var analyticsTag: String? = null
    /**
     * Holds a color resource id, not a color value; setDividerColor resolves it through
     * ContextCompat when the divider color is null.
     */
    private val textColorFallback = R.color.standard_prominent_text_color

    private val recyclerView: RecyclerView

    val closeButton: ImageView

    val title: UnderlineTagTextView

    val viewAll: TextView

    val logo: GlideImageView

    private val divider: ModuleDivider

    private val topic: UnderlineTagTextView;
    private val subtitle: TextView
    val manage: TextView
    /**
     * Ids in the same order as the list last given to showContents, cleared on each call so a
     * rebind replaces the ids rather than adding to them.
     */
    private val contentIds = ArrayList<String>()

    private val container: ShimmerFrameLayout

    init {
        View.inflate(context, R.layout.personalized_content, this)

        divider = findViewById(R.id.divider)
        recyclerView = findViewById(R.id.content_rv)
        closeButton = findViewById(R.id.close)
        title = findViewById(R.id.title)
        // The title starts with an invisible underline; setSectionLink gives it a real color only
        // for a section that resolves and is not trending.
        title.setUnderLineColor(Color.TRANSPARENT)
        viewAll = findViewById(R.id.view_all)
        logo = findViewById(R.id.logo)
        topic = findViewById(R.id.topic)
        subtitle = findViewById(R.id.subtitle)
        manage = findViewById(R.id.manage)

        recyclerView.layoutManager = LinearLayoutManager(context, RecyclerView.HORIZONTAL, false)
        recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                // The event fires once each time a drag or fling settles, not on every scrolled
                // pixel; analyticsTag is read then, so a tag set after construction still applies.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    AnalyticsUtility.trackGenericEvent("module|$analyticsTag|swipe", context)
                }
            }
        })

        // These params assume the parent is a LinearLayout: full width, height wrapping the
        // content.
        layoutParams = LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)

        container = findViewById(R.id.shimmer)
        // The placeholder animates from construction until showContents stops and hides it.
        container.startShimmerAnimation()
    }

    fun setTitle(title: String) {
        this.title.text = title
    }

    fun setDividerColor(color: ModuleDivider.Color?) {
        divider.color = color

        // Falls back to the standard prominent text color when no divider color is given, e.g.
        // setDividerColor(null).
        title.setTextColor(ContextCompat.getColor(context,
                color?.textColorRes ?: textColorFallback))
    }

    /**
     * Both controls are made visible here; without this call they keep the visibility set in the
     * layout.
     */
    fun setClickableViews(clickListener: SectionNewsListFragment.SectionNewsListClickListener) {
        viewAll.setOnClickListener { clickListener.onViewAllTopicsClicked() }
        viewAll.visibility = View.VISIBLE
        manage.setOnClickListener { clickListener.onManageTopicsClicked() }
        manage.visibility = View.VISIBLE
    }

    fun setAnalyticsTag(tag: String) {
        this.analyticsTag = tag
    }

    fun setTopic(topic: FollowedTopic) {
        this.topic.text = topic.displayName
        // Captures the topic's id and displayName so the tap opens that topic's tag screen.
        this.topic.setOnClickListener { context.startActivity(ActivityTopic.getTopicTagIntent(context, topic.id, topic.displayName)) }
        this.topic.visibility = View.VISIBLE
    }

    fun showTrendingViews() {
        subtitle.visibility = View.VISIBLE
        closeButton.visibility = View.GONE
        viewAll.visibility = View.VISIBLE
    }

    /**
     * Order matters: ids are recorded and the section link applied before the adapter is built, so
     * taps and the title link see this call's data.
     */
    fun showContents(contents: List<Content>, itemTypes: List<Int>, topic: FollowedTopic?, isFront: Boolean = true, numberedCards: Boolean, sectionLink: String?, viewAllFront: NavModule?, isTrending: Boolean = false) {
        contentIds.clear()

        AnalyticsUtility.trackGenericEvent("module|$analyticsTag", context)
        if (sectionLink != null) {
            setSectionLink(sectionLink, isTrending)
        }
        for (content in contents) {
            contentIds.add(content.id)
        }

        container.stopShimmerAnimation()
        container.visibility = View.GONE

        // Trending modules get their own background; all others get the headline gradient.
        rootView.background = ContextCompat.getDrawable(context, if(isTrending) R.drawable.bg_trending_color else R.drawable.headline_module_background_gradient)

        val recyclerView = this.recyclerView
        // Trending modules switch to a vertical list; view-all then navigates to viewAllFront, or
        // is hidden when there is none.
        if (isTrending) {
            recyclerView.layoutManager = LinearLayoutManager(context)
            if (viewAllFront != null) {
                viewAll.setOnClickListener {
                    AnalyticsUtility.gaNavigateToSection(context, viewAllFront.name, null)
                    (context.unwrap() as ActivityNavigation).navigateToSection(viewAllFront, false)
                }
            }
            if (viewAllFront == null) {
                viewAll.visibility = View.GONE
            }
        }
        // Only the last six item types are passed, e.g. eight types give the adapter entries 2
        // through 7, while contents is passed whole.
        val adapter = PersonalizeContentAdapter(
                context,
                contents,
                itemTypes.takeLast(6),
                topic,
                analyticsTag,
                isFront,
                this,
                numberedCards,
                viewAllFront)
        recyclerView.adapter = adapter
        // The adapter was just attached with its data, so this refresh only repeats the bind.
        adapter?.notifyDataSetChanged()
    }

    override fun setForegroundGravity(foregroundGravity: Int) {
        super.setForegroundGravity(foregroundGravity)
    }

    override fun onArticleClicked(article: Article, position: Int, analyticsTag: String?) {
        if (analyticsTag != null) {
            // The adapter position is zero-based; adding one reports a one-based slot, so the
            // first card is slot 1.
            AnalyticsUtility.gaModuleArticleTap(context, analyticsTag, article, position + 1)
        }
        val positionTag = String.format(Locale.US, "module|$analyticsTag|[%d]", position + 1)
        // Passing contentIds with the tapped id lets the article pager open at this item and page
        // through the rest of the module.
        context.startActivity(ActivityArticle.getAssetListLaunchIntent(context, article.id, contentIds, cst))
    }

    override fun onVideoClicked(video: Video, position: Int, analyticsTag: String?) {
        if (analyticsTag != null) {
            AnalyticsUtility.gaModuleArticleTap(context, analyticsTag, video, position + 1)
        }
        val positionTag = String.format(Locale.US, "module|$analyticsTag|[%d]", position + 1)

        // The video's section comes from its classification, and the player type comes from
        // getPlayerTypePromo for this context.
        context.startActivity(ActivityVideo.getExternalIntentForPersonalizeModule(context, video, video.classification.section, -1, null, positionTag, getPlayerTypePromo(context)))
    }

    override fun onGalleryClicked(gallery: AssetGallery, position: Int, analyticsTag: String?) {
        if (analyticsTag != null) {
            AnalyticsUtility.gaModuleArticleTap(context, analyticsTag, gallery, position + 1)
        }
        val positionTag = String.format(Locale.US, "module|$analyticsTag|[%d]", position + 1)
        val intent: Intent
        // Tablets open the gallery screen with the position tag; phones open the article pager
        // over the module's ids, as for articles.
        if (context.resources.getBoolean(R.bool.isTablet)) {
            intent = ActivityGallery.getLaunchIntentForPersonalizeModule(context, gallery, -1, null, positionTag)
        } else {
            intent = ActivityArticle.getAssetListLaunchIntent(context, gallery.id, contentIds, cst)
        }
        context.startActivity(intent)
    }

    fun setFollowableTopic(config: FollowableTopicConfig) {
        topic.text = config.name
        // The front id gets "_mobile" appended before lookup, e.g. front "sports" looks up
        // "sports_mobile".
        val sectionFront: NavModule? = SectionUtils.getSectionByFrontId(context, "${config.front}_mobile")
        // If the section does not resolve, the topic gets no click listener and its underline is
        // hidden, so it reads as plain text.
        if(sectionFront == null){
            topic.setUnderLineColor(Color.TRANSPARENT)
        } else {
            topic.setOnClickListener {
                (context.unwrap() as ActivityNavigation).navigateToSection(sectionFront, false)
            }
        }
        topic.visibility = View.VISIBLE

        // A null logo hides the image; otherwise the view's visibility is left unchanged and only
        // the URL is set.
        if (config.logo == null) {
            logo.visibility = View.GONE
        } else {
            logo.setImageUrl(config.logo)
        }
    }

    /**
     * Three outcomes: an unknown section or a trending module gets no underline and no click
     * listener; otherwise the title is underlined in the news color and opens the section.
     */
    fun setSectionLink(section: String, isTrending: Boolean = false) {
        val sectionFront: NavModule? = SectionUtils.getSectionByFrontId(context, "${section}_mobile")
        if(sectionFront == null){
            title.setUnderLineColor(Color.TRANSPARENT)
        } else {
            if (isTrending) {
                title.setUnderLineColor(Color.TRANSPARENT)
                return;
            }
            val underlineColor = ContextCompat.getColor(context, R.color.navigation_news_color);
            title.setUnderLineColor(underlineColor)
            title.setOnClickListener {
                (context.unwrap() as ActivityNavigation).navigateToSection(sectionFront, false)
            }
        }
    }
}
