package com.alravik.android.news.features.caught_up

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatButton
import androidx.cardview.widget.CardView
import androidx.core.content.ContextCompat
import com.alravik.android.common.ui.view.FlexGlideImageView
import com.alravik.android.common.ui.view.MetricsKtx
import com.alravik.android.common.ui.view.UnderlineTagTextView
import com.alravik.android.content.news.articles.entities.Article
import com.alravik.android.content.news.articles.entities.Content
import com.alravik.android.news.R
import com.alravik.android.news.features.article.ActivityArticle
import com.alravik.android.news.features.base.ActivityShare
import com.alravik.android.news.features.base.analytics.AnalyticsUtility
import com.alravik.android.news.features.base.front.FrontContentViewModel
import com.alravik.android.news.features.base.tool_tip.SimpleTooltipUtils
import com.alravik.android.news.features.base.utils.SavedArticlesManager
import com.alravik.android.news.features.base.utils.SharingUtility
import com.alravik.android.news.features.base.view.SavedArticleIcon
import com.alravik.android.news.features.configuration.ApplicationConfiguration
import com.alravik.android.news.features.saved.SavedContent
import com.alravik.android.subscriptions.SubscriptionManager
import com.google.android.gms.ads.AdSize
import com.google.android.gms.ads.admanager.AdManagerAdView

class CaughtUpView(context: Context?) : LinearLayout(context) {

    private var listener: CaughtUpViewListener? = null
    private lateinit var headlineView : TextView
    private lateinit var chatter : TextView
    private lateinit var imageView  : FlexGlideImageView
    private lateinit var bookmark : SavedArticleIcon
    private lateinit var share : ImageView
    private lateinit var readMore : UnderlineTagTextView
    private lateinit var caughtUpContentLayout: CardView
    private lateinit var caughtUpUserEd: CardView
    private lateinit var title: TextView
    private lateinit var description: TextView
    private lateinit var userEdImage: ImageView
    private lateinit var underline : View
    private lateinit var navTopStories: AppCompatButton
    private lateinit var caughtUpAdLayout: CardView
    private lateinit var adContainer: FrameLayout

    init {
        inflate(context, R.layout.caught_up_item_view, this)
        headlineView = findViewById(R.id.title)
        chatter = findViewById(R.id.description)
        imageView = findViewById(R.id.image)
        bookmark = findViewById(R.id.save_icon)
        share = findViewById(R.id.share)
        readMore = findViewById(R.id.read_more)
        caughtUpContentLayout = findViewById(R.id.catch_up_item_view)
        caughtUpUserEd = findViewById(R.id.catch_up_user_ed)
        title = findViewById(R.id.user_ed_title)
        description = findViewById(R.id.user_ed_description)
        userEdImage = findViewById(R.id.user_ed_image)
        underline = findViewById(R.id.underline)
        navTopStories = findViewById(R.id.nav_top_stories)
        caughtUpAdLayout = findViewById(R.id.catch_up_ad)
        adContainer = findViewById(R.id.adContainer)
    }

    fun setCaughtUpViewListener(listener: CaughtUpViewListener){
        this.listener = listener
    }

    fun setViewData(content : Content,contentIds : ArrayList<String>) {

        caughtUpUserEd.visibility = View.GONE
        caughtUpContentLayout.visibility = View.VISIBLE

        caughtUpContentLayout.setOnClickListener() {
            launchArticle(content,contentIds)
        }

        val contentModel = FrontContentViewModel.Mapper.map(content as Article?, null,null, context, FrontContentViewModel.Theme.THEME_LIGHT, FrontContentViewModel.FrontType.TOPIC, "4_3")

        headlineView.text = contentModel.title
        chatter.text = contentModel.chatter.replace("\n", "")

        contentModel.image?.let {  imageView.setImage(it) }
        updateBookMarkIcon(content)

        share.setOnClickListener() {
            val shareContentIntent = SharingUtility.createShareContentIntent(context, content, ActivityShare.ShareFrom.ARTICLE_BOTTOM)
            context?.startActivity(shareContentIntent)
        }
        bookmark.setOnClickListener() {
            val needAuthenticationText: String = ApplicationConfiguration.getAppConfig().getSavedRegistrationTooltipText(it.context)
            if (!SubscriptionManager.isLoggedIn(it.context) && !needAuthenticationText.isBlank()) {
                it?.let { SimpleTooltipUtils.showCreateAccountToolTip(it.context, needAuthenticationText, it, object : SubscriptionManager.LoginStatusCheckListener {
                    override fun onComplete() {
                        bookmark(content)
                    }
                }, 4, 48) }
            } else {
                bookmark(content)
            }
        }
        readMore.setOnClickListener() {
            launchArticle(content,contentIds)
        }
    }

    fun bookmark(content: Content) {
        val contentId = content.id
        if (SavedContent.isFavorite(contentId)) {
            SavedContent.remove(contentId)
            SavedArticlesManager.trackActionUnsaved(context)
        } else if (SavedContent.isSavedArticlesSpaceAvailable(context)) {
            AnalyticsUtility.trackGenericEvent("Saved Article", context)
            AnalyticsUtility.gaArticleSave(context, content)
            SavedContent.put(contentId)
            SavedArticlesManager.trackActionSaved(context)
        }

        updateBookMarkIcon(content)
    }

    fun setUserEd(viewType: Int) {
        caughtUpUserEd.visibility = View.VISIBLE
        caughtUpContentLayout.visibility = View.GONE

        // 100: front card, 103: entertainment end card, otherwise: end card
        if(viewType == CaughtUpFragment.CAUGHT_UP_INTRO_SCREEN) {
            title.text = resources.getString(R.string.caught_up_user_ed_front_card_title)
            description.text = resources.getString(R.string.caught_up_user_ed_front_card_description)
            userEdImage.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.caught_up_swipe))
            navTopStories.visibility = View.GONE


        }else if(viewType == CaughtUpFragment.CAUGHT_UP_ENTERTAINMENT_END_SCREEN){
            title.text = resources.getString(R.string.caught_up_entertainment_user_ed_end_card_title)
            description.text = resources.getString(R.string.caught_up_user_ed_end_card_description)
            userEdImage.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ic_caught_up_done))
            navTopStories.visibility = View.VISIBLE

        }else{
            title.text = resources.getString(R.string.caught_up_user_ed_end_card_title)
            description.text = resources.getString(R.string.caught_up_user_ed_end_card_description)
            userEdImage.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ic_caught_up_done))
            navTopStories.visibility = View.VISIBLE
        }

        navTopStories.setOnClickListener(){
            listener?.onTopStoriesButtonClick()
        }

    }

    fun updateGreyState(){
        headlineView.setTextColor(ContextCompat.getColor(context, R.color.viewed_content_grey))
        chatter.setTextColor(ContextCompat.getColor(context, R.color.viewed_content_grey))
        readMore.setTextColor(ContextCompat.getColor(context, R.color.viewed_content_grey))
        readMore.setUnderLineColor(ContextCompat.getColor(context, R.color.viewed_content_grey))
        underline.setBackgroundColor(ContextCompat.getColor(context, R.color.viewed_content_grey))
    }

    fun unReadState(){
        headlineView.setTextColor(ContextCompat.getColor(context, R.color.white))
        chatter.setTextColor(ContextCompat.getColor(context, R.color.white))
        readMore.setTextColor(ContextCompat.getColor(context, R.color.white))
        readMore.setUnderLineColor(ContextCompat.getColor(context, R.color.accent_color))
        underline.setBackgroundColor(ContextCompat.getColor(context, R.color.accent_color))
    }


    private fun launchArticle(cMSAsset: Content, contentIds: ArrayList<String>) {
        if (cMSAsset is Article) {
            val launchIntent = ActivityArticle.getAssetListLaunchIntent(context, cMSAsset.id, contentIds, "caughtup")
            context?.startActivity(launchIntent)
        }
    }

    fun updateBookMarkIcon(content: Content) {
        if (SavedContent.isFavorite(content.id)) {
            bookmark.setImageResource(R.drawable.ic_fave_on)
        } else {
            bookmark.setImageResource(R.drawable.ic_fave_off_white)
        }
    }

    fun setAd(ad: View?) {
        caughtUpUserEd.visibility = View.GONE
        caughtUpContentLayout.visibility = View.GONE
        caughtUpAdLayout.visibility = View.VISIBLE

        val adSquare = ad as AdManagerAdView

        val standardAdHeightRatio = 13f
        val standardAdWidthRatio = 11
        val boundingRectPadding = 8

        val cardPadding = (context.resources.getInteger(R.integer.caught_up_page_margin) * 2) + boundingRectPadding

        val deviceWidth_px = context.resources.displayMetrics.widthPixels
        val adWidth_px = deviceWidth_px - MetricsKtx.dpToPx(context, cardPadding)

        val adHeight_px = adWidth_px * standardAdHeightRatio / standardAdWidthRatio

        val ad_height_dp = MetricsKtx.pxToDp(context, adHeight_px.toInt())
        val ad_width_dp = MetricsKtx.pxToDp(context, adWidth_px)

        adSquare.setAdSizes(AdSize(ad_width_dp, ad_height_dp))
        (adSquare.parent as ViewGroup).removeView(adSquare)
        adContainer.addView(adSquare)
    }


    interface CaughtUpViewListener {
        fun onTopStoriesButtonClick()
    }

}
