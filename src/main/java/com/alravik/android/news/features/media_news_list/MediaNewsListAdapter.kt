/*
 * Turns the rows of a MediaNewsListViewModel, built here from the given contents and headlines,
 * into views. The hero and regular gloss view types become FrontGlossArticle cards, the VR footer
 * type becomes a clickable footer, and any other type falls back to CollapseViewHolder. Only gloss
 * holders receive row data in onBindViewHolder. Card clicks go to the supplied
 * NewsListClickListener.
 */
package com.alravik.android.news.features.media_news_list

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Intent
import android.content.res.Configuration
import android.net.Uri
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import androidx.recyclerview.widget.RecyclerView
import com.alravik.android.content.news.articles.entities.Content
import com.alravik.android.news.R
import com.alravik.android.news.features.base.analytics.AnalyticsUtility
import com.alravik.android.news.features.base.front.FrontContentViewModel
import com.alravik.android.news.features.base.news.NewsListAdapter
import com.alravik.android.news.features.base.news.NewsListFragment
import com.alravik.android.news.features.base.news.NewsListViewModel
import com.alravik.android.news.features.base.utils.IconStatusUpdateRegistrationListener
import com.alravik.android.news.features.base.view.FrontGlossArticle

class MediaNewsListAdapter(context: Activity,
                           contents: List<Content>,
                           frontHeadlines: Map<String, String?>?,
                           override var newsListClickListener: NewsListFragment.NewsListClickListener,
                           var iconStatusUpdateRegistrationListener: IconStatusUpdateRegistrationListener
)
  : NewsListAdapter(context) {
  /**
   * Used both to find a launch intent for the installed app and to build the store link in
   * FooterViewHolder.
   */
  private val vrStoriesPackageName: String = "com.alravik.vrstories"

  override val model = MediaNewsListViewModel(context, contents, frontHeadlines)

  override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
    return when (viewType) {
      MediaNewsListViewModel.ViewTypes.VIEW_TYPE_HEADER_CONTENT_GLOSS -> GlossContentViewHolder(parent, true)
      MediaNewsListViewModel.ViewTypes.VIEW_TYPE_CONTENT_GLOSS -> GlossContentViewHolder(parent, false)
      MediaNewsListViewModel.ViewTypes.VIEW_TYPE_VR_FOOTER -> {
        val layout = LayoutInflater.from(parent.context).inflate(R.layout.special_front_footer, parent, false)
        FooterViewHolder(layout)
      }
      else -> CollapseViewHolder(parent.context)
    }
  }

  override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
    val data = model.newsListItems[position]
    if (holder is GlossContentViewHolder) {
      // The view model creates rows of both gloss types as NewsListContentItem, so this cast
      // matches those rows.
      holder.bind(data as NewsListViewModel.NewsListContentItem,
          newsListClickListener,
          iconStatusUpdateRegistrationListener)
    }
  }

  inner class FooterViewHolder(layout: View) : RecyclerView.ViewHolder(layout) {
    init {
      itemView.setOnClickListener { v: View ->
        val launchIntent = v.context.packageManager.getLaunchIntentForPackage(vrStoriesPackageName)
        val storeIntent = Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=$vrStoriesPackageName"))
        val intent = launchIntent ?: storeIntent
        // If nothing handles the chosen intent, startActivity throws ActivityNotFoundException,
        // which is caught below.
        try {
          v.context.startActivity(intent)
        } catch (e: ActivityNotFoundException) {
          // No activity can handle the intent, so the click does nothing.
        }
      }
    }
  }

  /**
   * Each holder owns a new FrontGlossArticle; isHero and the device class fix its style and card
   * type in init, while bind only fills in content and listeners.
   */
  class GlossContentViewHolder(parent: ViewGroup, isHero: Boolean) : RecyclerView.ViewHolder(
      FrontGlossArticle(parent.context)) {
    /**
     * Tablets get style 1 and the dark theme, phones style 0 and the light theme.
     */
    val isTablet: Boolean = itemView.resources.getBoolean(R.bool.isTablet)

    private val frontGlossArticle: FrontGlossArticle = itemView as FrontGlossArticle
    fun bind(data: NewsListViewModel.NewsListContentItem,
             newsListClickListener: NewsListFragment.NewsListClickListener,
             iconStatusUpdateRegistrationListener: IconStatusUpdateRegistrationListener) {
      val model = FrontContentViewModel.Mapper.map(data.content,
                                                   data.frontHeadline,
                                                   data.promoImage,
                                                   itemView.context,
                                                   if (isTablet) FrontContentViewModel.Theme.THEME_DARK else FrontContentViewModel.Theme.THEME_LIGHT,
                                                   FrontContentViewModel.FrontType.MEDIA
      )

      frontGlossArticle.setData(model, iconStatusUpdateRegistrationListener)
      // The container may be absent from the card's layout, so the margin is changed only when it
      // is found.
      if (frontGlossArticle.findViewById<View?>(R.id.time_and_aux_container) != null) {
        // 14 dp becomes pixels for the current density, e.g. 28 px at density 2.0, and is used as
        // the left margin with the other margins set to zero.
        val smallPadding = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                                                     14f,
                                                     frontGlossArticle.context.resources.displayMetrics).toInt()
        val params = frontGlossArticle.findViewById<View?>(R.id.time_and_aux_container).layoutParams as RelativeLayout.LayoutParams
        params.setMargins(smallPadding, 0, 0, 0)
        frontGlossArticle.findViewById<View?>(R.id.time_and_aux_container).layoutParams = params
      }
      // adapterPosition is read when the click happens, so it gives the row's position at that
      // moment rather than at bind time.
      frontGlossArticle.setContentClickListener {
        AnalyticsUtility.setOriginatingFrontCardContext(true, true, false)
        newsListClickListener.onContentClicked(data.content, it, adapterPosition)
      }
      frontGlossArticle.setSaveClickListener {
        newsListClickListener.onSaveClicked(data.content, it)
      }
      frontGlossArticle.setShareClickListener {
        newsListClickListener.onShareClicked(data.content, it)
      }
    }

    init {

      // Orientation and isHero are checked only when the holder is created; bind does not revisit
      // the card type.
      val landscape = itemView.resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE
      // For the card type, a non-hero gets MEDIA_CARD in either orientation, while a hero gets the
      // landscape hero card or the standard hero card.
      frontGlossArticle.setStyle(if (isTablet) 1 else 0)
      // Hero cards in landscape get their own card type
      frontGlossArticle.setCardType(if (landscape && isHero) FrontGlossArticle.MEDIA_LANDSCAPE_HERO_CARD else if (isHero) FrontGlossArticle.HERO_CARD else FrontGlossArticle.MEDIA_CARD)
      if (isHero) {
        frontGlossArticle.setPaddingForToolbar()
      }
    }
  }
}
