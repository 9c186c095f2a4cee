/*
 * Feeds search results to a RecyclerView: it creates a view holder for each row type, binds the
 * matching list item to it and logs an impression on every bind. Rows come from a SearchViewModel,
 * which holds the section-search row, the content header, ads and content cards. addContent and
 * setSections change that model first and then tell the RecyclerView what moved. setSections reads
 * the section-search position before the model changes, so a changed or removed row is reported at
 * its old place and an inserted one at its new place.
 */
package com.alravik.android.news.features.search

import android.app.Activity
import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.alravik.android.content.nav.entities.NavModule
import com.alravik.android.content.news.articles.entities.Content
import com.alravik.android.news.R
import com.alravik.android.news.features.base.analytics.AnalyticsUtility
import com.alravik.android.news.features.base.news.NewsListAdapter
import com.alravik.android.news.features.base.news.NewsListFragment
import com.alravik.android.news.features.base.news.NewsListViewModel
import com.alravik.android.news.features.base.simple_news.SimpleNewsListAdapter
import com.alravik.android.news.features.base.simple_news.SimpleNewsListViewModel
import com.alravik.android.news.features.base.utils.IconStatusUpdateRegistrationListener
import com.alravik.android.news.features.front.modules.ad.FrontAdModule
import com.alravik.android.news.features.sports_scores.SearchViewModel

class SearchAdapter(context: Activity, newsListClickListener: NewsListFragment.NewsListClickListener,
  val iconStatusUpdateRegistrationListener: IconStatusUpdateRegistrationListener,
  private val sectionSearchClickListener: SectionSearchResultsView.SectionSearchClickListener) : SimpleNewsListAdapter(context, newsListClickListener) {

  /**
   * Overriding the base model means newsListItems and the item view types both come from the
   * search model.
   */
  override val model: SearchViewModel = SearchViewModel(context)

  override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
    // Any view type not listed here falls through to a CollapseViewHolder.
    when (viewType) {
      SearchViewModel.ViewTypes.VIEW_TYPE_SECTION_SEARCH -> return SectionSearchViewHolder(parent.context)
      SearchViewModel.ViewTypes.VIEW_TYPE_CONTENT_HEADER -> return ContentHeaderViewHolder(parent)
      SimpleNewsListViewModel.ViewTypes.VIEW_TYPE_AD -> return SearchAdViewHolder(parent)
      SimpleNewsListViewModel.ViewTypes.VIEW_TYPE_CONTENT_STANDARD -> return StandardContentViewHolder(parent.context, gridItemHeight)
      SimpleNewsListViewModel.ViewTypes.VIEW_TYPE_CONTENT_GLOSS -> return GlossContentViewHolder(parent.context, gridItemHeight)
    }

    return NewsListAdapter.CollapseViewHolder(parent.context)
  }

  override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
    // Each holder branch below casts this item to the class its view type implies, so a model that
    // pairs a view type with a different item class makes the cast throw ClassCastException.
    val item: NewsListViewModel.NewsListItem = model.newsListItems[position]

    when (holder) {
      is StandardContentViewHolder -> holder.bind(item as NewsListViewModel.NewsListContentItem, newsListClickListener, iconStatusUpdateRegistrationListener)
      is GlossContentViewHolder -> holder.bind(item as NewsListViewModel.NewsListContentItem, newsListClickListener, iconStatusUpdateRegistrationListener)
      is SearchAdViewHolder -> holder.bind(item as NewsListViewModel.NewsListAdItem, this, position)
      is SectionSearchViewHolder -> holder.bind(item as SearchViewModel.SectionSearchNewsListItem, sectionSearchClickListener)
      is ContentHeaderViewHolder -> holder.bind()
    }

    // This runs on each bind, so a row that is scrolled away and rebound is reported again.
    AnalyticsUtility.gaARModuleImpression(holder.itemView.context, item)
  }

  fun addContent(contents: List<Content>) {
    model.addContent(contents)
    // A full refresh is signalled because the number of rows added is not computed here.
    notifyDataSetChanged()
  }

  fun setSections(sections: List<NavModule>) {
    // This is captured before the update because a changed or removed row must be reported where
    // it was, while an inserted row is reported at the position read after the update.
    val sectionSearchPosition = model.getSectionSearchPosition()
    val result = model.setSections(sections)

    // 2 = inserted, 1 = changed, 0 = removed
    when (result) {
      SearchViewModel.SectionSearchResultsCodes.INSERTED -> notifyItemInserted(model.getSectionSearchPosition())
      SearchViewModel.SectionSearchResultsCodes.CHANGED -> notifyItemChanged(sectionSearchPosition)
      SearchViewModel.SectionSearchResultsCodes.REMOVED -> notifyItemRemoved(sectionSearchPosition)
      else -> {}
    }
  }

  class SearchAdViewHolder(parent: ViewGroup) : AdViewHolder(parent) {
    override val hideAdDialogString: String
      get() = "Search"

    override fun getNewAdModule(data: NewsListViewModel.NewsListAdItem): FrontAdModule {
      return FrontAdModule(itemView.context, data.adCount, data.cst, data.ssts, null, "Search", null, paramountAdRequestListener, adInteractionListener)
    }
  }

  /**
   * The item view is built in code as a SectionSearchResultsView, which is why the cast on the
   * next line holds.
   */
  class SectionSearchViewHolder(contetx: Context) : RecyclerView.ViewHolder(SectionSearchResultsView(contetx)) {
    private val sectionSearchResultsView: SectionSearchResultsView = itemView as SectionSearchResultsView

    fun bind(data: SearchViewModel.SectionSearchNewsListItem, sectionSearchClickListener: SectionSearchResultsView.SectionSearchClickListener) {
      // Data and listener are both set on every bind, so a recycled view never keeps another row's
      // sections.
      sectionSearchResultsView.setData(data.sections)
      sectionSearchResultsView.setSectionSearchClickListener(sectionSearchClickListener)
    }
  }

  class ContentHeaderViewHolder(parent: ViewGroup) : RecyclerView.ViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.search_results_headline, parent, false)) {
    val textView: TextView = itemView.findViewById(R.id.headline)

    fun bind() {
      // The header always shows the same string resource and takes nothing from the item.
      textView.text = itemView.context.resources.getString(R.string.content_label)
    }
  }
}
