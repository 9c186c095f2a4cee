/*
 * Shows search results as a grid of cards, with an optional section-search row above them. setData
 * only stores the results, the sections and the originating section name. Both view-setup paths
 * install the full-width span lookup and the spacing decorator, then call updateData if data is
 * already present. updateData builds a new SearchAdapter, sets its sections first and then its
 * content. Section taps go to the host activity, which must implement the interaction listener.
 * Article taps open a standalone article screen tagged with the originating section.
 */
package com.alravik.android.news.features.search

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alravik.android.content.nav.entities.NavModule
import com.alravik.android.content.news.articles.entities.Article
import com.alravik.android.content.news.articles.entities.Content
import com.alravik.android.content.news.articles.entities.SectionType
import com.alravik.android.features.SubscriptionFeature
import com.alravik.android.news.R
import com.alravik.android.news.features.base.front.FrontUtilities
import com.alravik.android.news.features.base.front.FrontUtils
import com.alravik.android.news.features.base.simple_news.SimpleNewsListFragment
import com.alravik.android.news.features.sports_scores.SearchViewModel
import com.alravik.android.news.features.standalone.ActivityStandaloneNews
import com.alravik.android.subscriptions.SubscriptionManager
import java.util.UUID

class SearchResultsFragment : SimpleNewsListFragment(), SectionSearchResultsView.SectionSearchClickListener {

  /**
   * This stays null until setData runs, and updateData force-unwraps it.
   */
  private var data: Array<Content>? = null
  override var frontAdapter: SearchAdapter? = null
  private var sectionSearch: List<NavModule> = listOf()

  var listener: SearchFragment.SearchFragmentInteractionListener? = null

  override val analyticsFrontName: String
    get() = "search"

  lateinit var searchItemDecorator: SearchItemDecorator
  /**
   * Defaults to "search" until setData supplies the caller's section.
   */
  private var originatingSection: String = "search"

  override val newsListClickListener = SearchArticlesClickListener()

  override fun createNewView(inflater: LayoutInflater, container: ViewGroup?) : View {
    val view = inflater.inflate(R.layout.search_results_fragment, container, false)

    // The base layoutManager must be a GridLayoutManager, because the span lookup makes
    // section-search and header rows span every column.
    recyclerView = findRecyclerView(view)
    val gridLayoutManager = layoutManager as GridLayoutManager
    gridLayoutManager.spanSizeLookup = SearchSpanSizeLookup()
    recyclerView.layoutManager = gridLayoutManager
    // The decorator getter builds a new instance on each read, so this saved reference is the only
    // one that points at the decoration actually added.
    searchItemDecorator = decorator as SearchItemDecorator
    recyclerView.addItemDecoration(searchItemDecorator)

    if (data != null) {
      updateData()
    }

    return view
  }

  override fun instantiateFromOldView(view: View) {
    super.instantiateFromOldView(view)

    (recyclerView.layoutManager as GridLayoutManager).spanSizeLookup = SearchSpanSizeLookup()
    // This assumes the first decoration on the reused RecyclerView is the SearchItemDecorator
    // added in createNewView.
    searchItemDecorator = recyclerView.getItemDecorationAt(0) as SearchItemDecorator

    val searchAdapter = recyclerView.adapter
    if (searchAdapter != null && searchAdapter is SearchAdapter) {
      frontAdapter = searchAdapter
      // The reused adapter gets this fragment's click listener in place of the one it held before.
      frontAdapter!!.newsListClickListener = newsListClickListener
      frontAdapter!!.notifyDataSetChanged()
    }

    if (data != null) {
      updateData()
    }
  }

  override fun findRecyclerView(view: View): RecyclerView {
    return view.findViewById(R.id.search_results) as RecyclerView
  }

  override fun createFragmentLabel(): String {
    // Each fragment gets a random label, so no two instances share one.
    return UUID.randomUUID().toString()
  }

  override val decorator: RecyclerView.ItemDecoration
    get() = SearchItemDecorator(resources.getDimensionPixelOffset(R.dimen.card_spacing) / 2)

  fun updateData() {
    val context = activity

    if (context != null) {
      // The fragment acts as both the icon-status registration listener and the section click
      // listener.
      frontAdapter = SearchAdapter(context, newsListClickListener, this, this)
      frontAdapter!!.setSections(sectionSearch)
      recyclerView.adapter = frontAdapter
      var contents = data!!.toList()
      // Users with ad-free access have branded content removed before it reaches the adapter.
      if (SubscriptionManager.hasFeatureAccess(getContext(), SubscriptionFeature.AdFree.id)) {
        contents = FrontUtils.filterBrandedContent(contents)
      }
      frontAdapter?.addContent(contents)
    }
  }

  fun showErrorView(e: Exception?) {
    // Dropping the adapter leaves the list empty.
    frontAdapter = null
    recyclerView.adapter = null
  }

  override fun onSectionClicked(section: NavModule) {
    listener?.onSectionClicked(section)
  }

  override fun onAttach(context: Context) {
    super.onAttach(context)
    if (context is SearchFragment.SearchFragmentInteractionListener) {
      listener = context
    } else {
      // A host that does not implement the listener fails as soon as the fragment attaches.
      throw RuntimeException(context.toString() + " must implement SearchFragmentInteractionListener")
    }
  }

  override fun onDetach() {
    super.onDetach()
    listener = null
  }

  /**
   * Nothing is shown yet: updateData runs only when the view is created or restored, or when it is
   * called directly.
   */
  fun setData(data: Array<Content>, sectionSearch: List<NavModule>, originatingSec: String) {
    this.data = data
    this.sectionSearch = sectionSearch
    this.originatingSection = originatingSec
  }

  inner class SearchArticlesClickListener : SimpleNewsListFragment.SimpleNewsListClickListener() {

    override fun launchArticle(article: Article, sectionType: SectionType?) {
      context?.startActivity(ActivityStandaloneNews.getSearchArticleLaunchIntent(context as Context, article.id, originatingSection))
    }
  }

  inner class SearchSpanSizeLookup : GridLayoutManager.SpanSizeLookup() {
    override fun getSpanSize(position: Int): Int {
      // If a module takes up multiple columns, use this to return the number of spans it takes up
      val module: Int? = frontAdapter?.getItemViewType(position)
      // Section-search and header rows span all columns and everything else takes one column. For
      // example, with 2 columns the header fills a row and the cards sit two per row. With no
      // adapter, every row gets 1.
      return if (module != null && module == SearchViewModel.ViewTypes.VIEW_TYPE_SECTION_SEARCH || module != null && module == SearchViewModel.ViewTypes.VIEW_TYPE_CONTENT_HEADER) {
        FrontUtilities.getNumberOfFrontColumns(activity)
      } else {
        1
      }
    }
  }

}
