/*
 * Feeds a RecyclerView from two parallel lists: itemTypes picks the row kind for each position,
 * and contents supplies the story shown at the same position for standard and trending rows.
 * onCreateViewHolder inflates a layout per view type and wraps each one in MyViewHolder.
 * onBindViewHolder branches on the same type list to fill the row, so the two lists must line up
 * index for index. Extra rows offer following a topic, opening or downloading the app of the most
 * frequent local publication, recommended topics, and a link to a full section. Story taps go to
 * the optional ContentClickListener, and getItemCount caps the list at five rows.
 */
package com.alravik.android.news.features.base

import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.vectordrawable.graphics.drawable.VectorDrawableCompat
import com.alravik.android.common.ui.view.FlexGlideImageView
import com.alravik.android.common.ui.view.UnderlineTagTextView
import com.alravik.android.configuration.entities.LocalProperty
import com.alravik.android.content.nav.entities.NavModule
import com.alravik.android.content.news.FollowedTopic
import com.alravik.android.content.news.articles.entities.Article
import com.alravik.android.content.news.articles.entities.AssetGallery
import com.alravik.android.content.news.articles.entities.Content
import com.alravik.android.content.news.articles.entities.Image
import com.alravik.android.content.news.articles.entities.Video
import com.alravik.android.extensions.isSystemNightModeEnabled
import com.alravik.android.extensions.unwrap
import com.alravik.android.news.R
import com.alravik.android.news.features.article.live.LiveLabel
import com.alravik.android.news.features.base.analytics.AnalyticsUtility
import com.alravik.android.news.features.base.front.FrontContentViewModel
import com.alravik.android.news.features.base.front.FrontUtils
import com.alravik.android.news.features.base.utils.Html
import com.alravik.android.news.features.base.view.FollowTopicButton
import com.alravik.android.news.features.configuration.ApplicationConfiguration
import com.alravik.android.news.features.configuration.entities.LocalPropertiesConfiguration
import com.alravik.android.news.features.front.ActivityNavigation
import com.alravik.android.news.features.my_topics.ActivitySuggestedTopics
import com.alravik.android.news.features.my_topics.ManageFollowTopicsActivity
import com.alravik.android.news.features.my_topics.SuggestedTopicsAdapter
import com.alravik.android.news.features.topic_front.ActivityTopic
import com.alravik.android.news.utils.toHtml

/**
 * Displays personalized content items in a RecyclerView.
 */
class PersonalizeContentAdapter(private val context: Context,
                                private val contents: List<Content>,
                                private val itemTypes: List<Int>,
                                private val topic: FollowedTopic?,
                                private val analyticsTag: String?,
                                private val isFront: Boolean,
                                private val contentClickListener: ContentClickListener?,
                                private val numberedCards: Boolean,
                                private val viewAllFront: NavModule?) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Set only in init and handed to the follow button in the add-topic row. It stays null when
     * the context is not an ActivityNavigation.
     */
    private var onTopicFollowedListener: ManageFollowTopicsActivity.OnTopicFollowListener? = null

    /**
     * Runs once at construction, so the listener reflects the context passed in and is never
     * refreshed later.
     */
    init {
        if (context is ActivityNavigation) {
            onTopicFollowedListener = context as ManageFollowTopicsActivity.OnTopicFollowListener
        }
    }

    /**
     * Looks up every view that any of the row layouts might contain. A field is null when the
     * inflated layout lacks that id, which is why every use goes through a safe call.
     */
    private inner class MyViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val imageContainer: FrameLayout? = itemView.findViewById(R.id.image_container)
        val label: TextView? = itemView.findViewById(R.id.label)
        val liveLabel: LiveLabel? = itemView.findViewById(R.id.live_label)
        val labelContainer: View? = itemView.findViewById(R.id.label_container)
        val headline: TextView? = itemView.findViewById(R.id.headline)
        val image: FlexGlideImageView? = itemView.findViewById(R.id.image)
        val contentType: ImageView? = itemView.findViewById(R.id.content_type_image)
        val timeStamp: TextView? = itemView.findViewById(R.id.timestamp)
        val followingTopic: TextView? = itemView.findViewById(R.id.following_topic)
        val cardNumber: TextView? = itemView.findViewById(R.id.card_number)
        val publication: TextView? = itemView.findViewById(R.id.publication)
    }

    /**
     * Every view type, including unknown ones, gets a MyViewHolder, and unknown types reuse the
     * standard item layout. onBindViewHolder casts story rows to MyViewHolder and relies on this.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = when (viewType) {
            VIEW_TYPE_STANDARD -> LayoutInflater.from(parent.context).inflate(R.layout.personalized_content_item, parent, false)
            VIEW_TYPE_ADD_TOPIC -> LayoutInflater.from(parent.context).inflate(R.layout.personalized_content_add_topic, parent, false)
            VIEW_TYPE_MORE_FROM_LOCAL -> LayoutInflater.from(parent.context).inflate(R.layout.personalized_content_more_from_local, parent, false)
            VIEW_TYPE_RECOMMENDED_TOPICS -> LayoutInflater.from(parent.context).inflate(R.layout.personalized_content_recommended_topics, parent, false)
            VIEW_TYPE_VIEW_ALL -> LayoutInflater.from(parent.context).inflate(R.layout.personalized_content_view_all, parent, false)
            VIEW_TYPE_TRENDING -> LayoutInflater.from(parent.context).inflate(R.layout.personalized_content_trending_item, parent, false)
            else -> LayoutInflater.from(parent.context).inflate(R.layout.personalized_content_item, parent, false)
        }
        return MyViewHolder(view)
    }

    /**
     * Counts how many contents map to each known local property by site code and returns the
     * property with the highest count, or null when no content matches. For site codes A, B, A and
     * one with no local property, the counts are A=2 and B=1, so A is returned; the unmatched
     * content is skipped.
     */
    private fun getMaxLocalProperty(): LocalProperty? {
        val publications = HashMap<String, Int>()
        val localPropsConfig = LocalPropertiesConfiguration.getLocalPropsConfig(context)
        for (i in 0 until contents.size) {
            val localProperty = localPropsConfig.getLocalPropertyBySiteCode(contents[i].siteCode)
            localProperty?.let {
                if (publications[localProperty.siteCode] == null) {
                    publications[localProperty.siteCode] = 1
                } else {
                    publications[localProperty.siteCode] = 1 + publications[localProperty.siteCode]!!
                }
            }
        }

        // Strict greater-than keeps the first entry seen among ties, and HashMap iteration order
        // decides which entry that is.
        var maxEntry: Map.Entry<String, Int>? = null
        for (entry in publications.entries) {
            if (maxEntry == null || entry.value > maxEntry!!.value) {
                maxEntry = entry
            }
        }
        // Looks the winner up again by its key, because the map keeps only site codes and counts.
        return maxEntry?.let {
            localPropsConfig.getLocalPropertyBySiteCode(it.key)
        }
    }

    /**
     * Branches on itemTypes for the row kind. Standard and trending rows read contents at the same
     * position, so contents needs an entry at every such index.
     */
    override fun onBindViewHolder(holderMain: RecyclerView.ViewHolder, position: Int) {
        when (itemTypes[position]) {
            VIEW_TYPE_ADD_TOPIC -> {
                val followButton = holderMain.itemView.findViewById<FollowTopicButton>(R.id.follow_topic_button)
                val topicName: String? = topic?.displayName
                val topicId: String? = topic?.id

                // Without both an id and a name there is nothing to follow. The button is made
                // invisible but keeps its space, and the topic text is left as inflated.
                if (topicId != null && topicName != null) {
                    val topicView: UnderlineTagTextView = holderMain.itemView.findViewById(R.id.topic)
                    topicView.text = topicName
                    topicView.setOnClickListener {
                        val intentTopic = ActivityTopic.getTopicTagIntent(context, topicId, topicName)
                        context.startActivity(intentTopic)
                    }

                    // The analytics string joins module, the analytics tag and the topic name with
                    // pipes. For example, tag mytopics and topic Weather give
                    // module|mytopics|Weather, and a null tag appears as the text null.
                    followButton.setTopic(topicId, topicName, "module|$analyticsTag|$topicName", true, null)
                    followButton.setOnTopicFollowListener(onTopicFollowedListener)
                    followButton.visibility = View.VISIBLE
                } else {
                    followButton.visibility = View.INVISIBLE
                }
            }
            VIEW_TYPE_MORE_FROM_LOCAL -> {
                val lnTextView: TextView = holderMain.itemView.findViewById(R.id.more_from_publication)
                val rArrowImageView: ImageView = holderMain.itemView.findViewById(R.id.more_from_arrow)

                // Recomputed on every bind by scanning all contents, not cached between binds.
                val localProperty = getMaxLocalProperty()
                if (localProperty == null) {
                    lnTextView.visibility = View.INVISIBLE
                    rArrowImageView.visibility = View.INVISIBLE
                } else {
                    lnTextView.visibility = View.VISIBLE
                    rArrowImageView.visibility = View.VISIBLE

                    // Checked once per bind and reused by the click handler below, so an install
                    // or removal after binding is not seen until the row is bound again.
                    val hasInstalledApp = hasLocalPropertyApp(localProperty)
                    if (hasInstalledApp) {
                        // Night mode uses the prominent text color and a white arrow where the day
                        // theme uses the accent color for both. The installed and not-installed
                        // cases differ only in the string and the underlined link text.
                        if (context.isSystemNightModeEnabled) {
                            lnTextView.text = FrontUtils.getUnderlinedSpannable(context,
                                    context.getString(R.string.local_prop_end_card_installed), "Launch the App",
                                    R.color.standard_prominent_text_color)
                            rArrowImageView.setColorFilter(ContextCompat.getColor(context, R.color.white))
                        } else {
                            lnTextView.text = FrontUtils.getUnderlinedSpannable(context,
                                    context.getString(R.string.local_prop_end_card_installed), "Launch the App", R.color.accent_color)
                            rArrowImageView.setColorFilter(ContextCompat.getColor(context, R.color.accent_color))
                        }
                    } else {
                        if (context.isSystemNightModeEnabled) {
                            lnTextView.text = FrontUtils.getUnderlinedSpannable(context,
                                    context.getString(R.string.local_prop_end_card), "Download the App",
                                    R.color.standard_prominent_text_color)
                            rArrowImageView.setColorFilter(ContextCompat.getColor(context, R.color.white))
                        } else {
                            lnTextView.text = FrontUtils.getUnderlinedSpannable(context,
                                    context.getString(R.string.local_prop_end_card), "Download the App", R.color.accent_color)
                            rArrowImageView.setColorFilter(ContextCompat.getColor(context, R.color.accent_color))
                        }
                    }

                    // The analytics event is sent before the app id check, so a tap is tracked
                    // even when appId is null or empty and nothing opens.
                    lnTextView.setOnClickListener {
                        if (hasInstalledApp) {
                            AnalyticsUtility.trackNearbyNewsMoreStoriesOpen(context)
                        } else {
                            AnalyticsUtility.trackNearbyNewsMoreStoriesDownload(context)
                        }

                        val appId = localProperty.appId
                        if (!appId.isNullOrEmpty()) {
                            // getLaunchIntentForPackage returns null when the package is not
                            // installed or has no launcher activity, and that case falls back to
                            // the store link below.
                            var intent = context.packageManager.getLaunchIntentForPackage(appId)

                            // Fallback for Play Store.
                            if (intent == null) {
                                intent = Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=$appId"))
                            }

                            context.startActivity(intent)
                        }
                    }
                }
            }
            VIEW_TYPE_RECOMMENDED_TOPICS -> {
                val recommendedTopicsRv = holderMain.itemView.findViewById<RecyclerView>(R.id.topics_rv)

                // Trending topics are used only when there are at least three. Otherwise suggested
                // topics replace them, even if that list is shorter or null.
                var topics = ApplicationConfiguration.getAppConfig(context).suggestedTopicsConfig?.trendingTopics
                if (topics == null || topics.size < 3) {
                    topics = ApplicationConfiguration.getAppConfig(context).suggestedTopicsConfig?.suggestedTopics
                }

                // Trims the list to its first three entries; for example, five suggested topics
                // show only the first three. A list of three or fewer, or null, passes through
                // unchanged.
                topics = if (topics != null && topics.size > 3) {
                    topics.subList(0, 3)
                } else {
                    topics
                }

                // A new adapter and layout manager are created each time this row is bound.
                recommendedTopicsRv.adapter = SuggestedTopicsAdapter(topics, listOf(), true, false, false, true)
                recommendedTopicsRv.layoutManager = LinearLayoutManager(context)

                val tvSuggestedTopics = holderMain.itemView.findViewById<UnderlineTagTextView>(R.id.suggested_topics)
                tvSuggestedTopics.setOnClickListener {
                    val intent = ActivitySuggestedTopics.getLaunchIntent(context)
                    context.startActivity(intent)
                }
            }
            VIEW_TYPE_VIEW_ALL -> {
                val viewAll = holderMain.itemView.findViewById<UnderlineTagTextView>(R.id.view_all)
                // When viewAllFront is null no click listener is set, so the link does nothing.
                viewAllFront?.let { front ->
                    viewAll.setOnClickListener {
                        AnalyticsUtility.gaNavigateToSection(context, front.name, null)
                        // The unwrapped context is cast at tap time, so the hosting activity must
                        // implement ActivityNavigation or the cast throws ClassCastException.
                        val navigation = context.unwrap() as ActivityNavigation
                        navigation.navigateToSection(front, false)
                    }
                }
            }
            VIEW_TYPE_TRENDING -> {
                val contentViewModel = contents[position]

                // Maps the content with the light theme, the topic front type and the 4_3
                // argument; the standard branch makes the same call.
                val model = FrontContentViewModel.Mapper.map(contentViewModel, null, null, context,
                        FrontContentViewModel.Theme.THEME_LIGHT, FrontContentViewModel.FrontType.TOPIC,
                        "4_3")

                val holder = holderMain as MyViewHolder

                // Title.
                holder.headline?.text = model.title

                // Logic for Premium/Publication label.
                val siteCode = ApplicationConfiguration.getAppConfig(context).siteCode
                // A label is set here only for content from another site, and only when the app's
                // own site code is USAT. The premium text is set first and replaced by the
                // publication name when a local property exists, but only that second case makes
                // the label visible here.
                if (siteCode != contentViewModel.siteCode) {
                    if (siteCode == "USAT") {
                        holder.label?.text = Html.fromHtml(context.getString(R.string.top_info_premium_label), 63)

                        val propConfig = LocalPropertiesConfiguration.getLocalPropsConfig(context)
                        val localProp = propConfig.getLocalPropertyBySiteCode(contentViewModel.siteCode)
                        if (localProp != null) {
                            holder.label?.text = localProp.publicationName
                            holder.label?.visibility = View.VISIBLE
                        }
                    }
                }

                // Top info text, when present, overrides any publication or premium label set
                // above and also reveals the label container.
                FrontContentViewModel.Mapper.getTopInfo(context, contentViewModel, model)?.let { topInfoText ->
                    holder.label?.text = topInfoText
                    holder.label?.visibility = View.VISIBLE
                    holder.labelContainer?.visibility = View.VISIBLE
                }

                // The live label sets its own state from model.isLive. The container is also made
                // visible for live stories, so the label can show even without top info.
                holder.liveLabel?.isLiveArticle(model.isLive)
                if (model.isLive) {
                    holder.labelContainer?.visibility = View.VISIBLE
                }

                // Image.
                holder.image?.let { image ->
                    if (model.image != null) {
                        // Both calls pass a null container, so in trending rows the image
                        // container's visibility is never changed.
                        setImage(model.image, image, null)
                    } else {
                        setImage(model.imageUrl, image, null)
                    }
                }

                // Card number.
                if (numberedCards) {
                    // The section's nav highlight color fills the number background, and the alpha
                    // is applied to that background afterwards. Position 0 shows 1.
                    val sectionEnum = SectionEnum.toUpperCaseValueOf(contentViewModel.classification.section, context)
                    val navHighlightColor = sectionEnum.navHighlightColor
                    val color = ContextCompat.getColor(context, navHighlightColor)

                    holder.cardNumber?.setBackgroundColor(color)
                    holder.cardNumber?.background?.alpha = 76
                    holder.cardNumber?.visibility = View.VISIBLE
                    holder.cardNumber?.text = "${position + 1}"
                } else {
                    holder.cardNumber?.visibility = View.GONE
                }

                // Click listener to open the content.
                holderMain.itemView.setOnClickListener {
                    if (contentClickListener != null) {
                        // Reads bindingAdapterPosition at tap time rather than the bound position.
                        // Content types other than these three are ignored, and taps do nothing
                        // when no listener was given. Each cast assumes the content type matches
                        // its subclass.
                        when (contentViewModel.contentType) {
                            Content.ContentType.TEXT -> contentClickListener.onArticleClicked(contentViewModel as Article, holderMain.bindingAdapterPosition, analyticsTag)
                            Content.ContentType.VIDEO -> contentClickListener.onVideoClicked(contentViewModel as Video, holderMain.bindingAdapterPosition, analyticsTag)
                            Content.ContentType.PHOTOS -> contentClickListener.onGalleryClicked(contentViewModel as AssetGallery, holderMain.bindingAdapterPosition, analyticsTag)
                            else -> {}
                        }
                    }
                }
            }
            else -> {
                val contentViewModel = contents[position]

                val model = FrontContentViewModel.Mapper.map(contentViewModel, null, null, context,
                        FrontContentViewModel.Theme.THEME_LIGHT, FrontContentViewModel.FrontType.TOPIC,
                        "4_3")

                val holder = holderMain as MyViewHolder

                holder.headline?.text = model.title

                val siteCode = ApplicationConfiguration.getAppConfig(context).siteCode
                // Unlike the trending branch, this sets only the publication name, and only when a
                // local property is found; no premium text is used.
                if (siteCode != contentViewModel.siteCode
                        && siteCode == "USAT") {
                    val propConfig = LocalPropertiesConfiguration.getLocalPropsConfig(context)
                    val localProp = propConfig.getLocalPropertyBySiteCode(contentViewModel.siteCode)
                    if (localProp != null) {
                        holder.label?.text = localProp.publicationName
                        holder.label?.visibility = View.VISIBLE
                    }
                }

                // Top info replaces the publication label when present, but this branch leaves
                // labelContainer unchanged.
                FrontContentViewModel.Mapper.getTopInfo(context, contentViewModel, model)?.let { topInfoText ->
                    holder.label?.text = topInfoText
                    holder.label?.visibility = View.VISIBLE
                }

                // Prefers the structured Image and falls back to the URL. Unlike the Image
                // overload, the URL overload leaves the container unchanged when the URL is null
                // or blank.
                if (model.image != null) {
                    setImage(model.image, holder.image, holder.imageContainer)
                } else {
                    setImage(model.imageUrl, holder.image, holder.imageContainer)
                }

                // Icon.
                if (model.contentTypeIcon == -10) {
                    // Reached when contentTypeIcon is -10, which hides the icon. Any other value
                    // is used as a drawable resource id drawn over the circle gradient background.
                    holder.contentType?.visibility = View.GONE
                } else {
                    holder.contentType?.visibility = View.VISIBLE
                    holder.contentType?.background = VectorDrawableCompat.create(context.resources,
                            R.drawable.gradient_content_type_circle, null)
                    holder.contentType?.setImageResource(model.contentTypeIcon)
                }

                // Card number.
                if (numberedCards) {
                    holder.cardNumber?.background = VectorDrawableCompat.create(context.resources, R.drawable.gradient_content_type_circle, null)
                    holder.cardNumber?.visibility = View.VISIBLE
                    // The text begins with a space; for example, position 2 shows " 3". The
                    // trending row has no leading space.
                    holder.cardNumber?.text = " ${position + 1}"
                } else {
                    holder.cardNumber?.visibility = View.GONE
                }

                // Timestamp + Topic + Publication.
                if (analyticsTag == "mytopics") {
                    // With analyticsTag mytopics, the followed-topic line takes the place of the
                    // timestamp and publication. When model.topic is null, nothing in this slot is
                    // shown.
                    if (model.topic != null) {
                        val topicString = context.resources.getString(R.string.personalize_following_topic, model.topic!!.displayName)

                        holder.followingTopic?.let {followingTopic ->
                            followingTopic.text = topicString.toHtml()
                            followingTopic.visibility = View.VISIBLE
                            followingTopic.setOnClickListener { _ ->
                                val intentTopic = ActivityTopic.getTopicTagIntent(followingTopic.context, model.topic!!.id, model.topic!!.displayName)
                                followingTopic.context.startActivity(intentTopic)
                            }
                        }
                    }
                } else if (isFront) {
                    // Front lists show the mapped time. All other lists show the source
                    // organization formatted through the publication string.
                    holder.timeStamp?.text = model.time
                    holder.timeStamp?.visibility = View.VISIBLE
                } else {
                    val publicationString = context.resources.getString(R.string.personalize_publication, contentViewModel.sourceOrganization)
                    holder.publication?.text = Html.fromHtml(publicationString, 63)
                    holder.publication?.visibility = View.VISIBLE
                }

                // Same dispatch as the trending row: the position is read at tap time, and unknown
                // content types are ignored.
                holderMain.itemView.setOnClickListener {
                    if (contentClickListener != null) {
                        when (contentViewModel.contentType) {
                            Content.ContentType.TEXT -> contentClickListener.onArticleClicked(contentViewModel as Article, holderMain.bindingAdapterPosition, analyticsTag)
                            Content.ContentType.VIDEO -> contentClickListener.onVideoClicked(contentViewModel as Video, holderMain.bindingAdapterPosition, analyticsTag)
                            Content.ContentType.PHOTOS -> contentClickListener.onGalleryClicked(contentViewModel as AssetGallery, holderMain.bindingAdapterPosition, analyticsTag)
                            else -> {}
                        }
                    }
                }
            }
        }
    }

    /**
     * Reads itemTypes directly. RecyclerView only asks for positions below getItemCount, so
     * indexes past four are never requested.
     */
    override fun getItemViewType(position: Int): Int {
        return itemTypes[position]
    }

    /**
     * Shows at most 5 items.
     */
    override fun getItemCount(): Int {
        // For example, eight item types give five rows, and entries past index four in both lists
        // are never bound.
        return if (itemTypes.size <= 5) itemTypes.size else 5
    }

    /**
     * Always sets the diagonal gradient as the default image first. A null or blank URL then
     * returns early, keeping the gradient and leaving the container's visibility as it was. Only a
     * non-blank URL makes the container visible and starts loading.
     */
    fun setImage(image: String?, imageView: FlexGlideImageView?, imageContainer: FrameLayout?) {
        imageView?.setDefaultImage(ContextCompat.getDrawable(context, R.drawable.gradient_diagonal))
        if (image != null) {
            // The trim removes every character at or below the space character, so a URL of only
            // spaces or tabs counts as blank.
            if (image.trim { it <= ' ' }.isEmpty()) {
                return
            }
        } else {
            return
        }

        imageContainer?.visibility = View.VISIBLE
        imageView?.setImageUrl(image)
    }

    /**
     * A null image hides the whole container, so the row shows no image area.
     */
    fun setImage(image: Image?, imageView: FlexGlideImageView?, imageContainer: FrameLayout?) {
        if (image == null) {
            imageContainer?.visibility = View.GONE
        } else {
            imageContainer?.visibility = View.VISIBLE
            imageView?.setImage(image)
        }
    }

    /**
     * getPackageInfo throws NameNotFoundException when the package is not installed, and that maps
     * to false. No other exception is caught.
     */
    fun hasLocalPropertyApp(localProperty: LocalProperty): Boolean {
        try {
            val appId = localProperty.appId
            val packageManager = context.packageManager
            packageManager.getPackageInfo(appId, 0)
            return true
        } catch (e: PackageManager.NameNotFoundException) {
            return false
        }
    }

    /**
     * Receives taps on story rows, with the content cast to its subtype, the adapter position at
     * tap time and the adapter's analytics tag.
     */
    interface ContentClickListener {
        fun onArticleClicked(article: Article, position: Int, analyticsTag: String?)
        fun onVideoClicked(video: Video, position: Int, analyticsTag: String?)
        fun onGalleryClicked(gallery: AssetGallery, position: Int, analyticsTag: String?)
    }

    companion object {
        /**
         * These values are stored in itemTypes. Any other value is inflated and bound as a
         * standard story.
         */
        const val VIEW_TYPE_STANDARD = 0
        const val VIEW_TYPE_ADD_TOPIC = 1
        const val VIEW_TYPE_MORE_FROM_LOCAL = 2
        const val VIEW_TYPE_RECOMMENDED_TOPICS = 3
        const val VIEW_TYPE_VIEW_ALL = 4
        const val VIEW_TYPE_TRENDING = 5
    }
}
