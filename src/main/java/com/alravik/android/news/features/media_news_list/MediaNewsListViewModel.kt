/*
 * Turns a list of contents into the rows of a media front. The first content becomes a hero row
 * and every later one a regular gloss row, each with its headline looked up by content id. A VR
 * footer row is appended when the first content is a VR video.
 */
package com.alravik.android.news.features.media_news_list

import android.app.Activity
import com.alravik.android.content.news.articles.entities.Content
import com.alravik.android.news.features.base.news.NewsListViewModel

class MediaNewsListViewModel(context: Activity,
                             content: List<Content>,
                             frontHeadlines: Map<String, String?>?)
  : NewsListViewModel(context) {
  var isVRMediaFront = false
  override val newsListItems: List<NewsListItem>

  open class ViewTypes {
    companion object {
      const val VIEW_TYPE_HEADER_CONTENT_GLOSS = 0
      const val VIEW_TYPE_CONTENT_GLOSS = 1
      const val VIEW_TYPE_VR_FOOTER = 2
    }
  }

  private fun assembleNewsListItems(content: List<Content>,
                                    frontHeadlines: Map<String, String?>?): List<NewsListItem> {
    val newsListItems: MutableList<NewsListItem> = ArrayList<NewsListItem>()
    // An empty content list yields no rows at all, not even a footer.
    if (content.isNotEmpty()) {
      // A null map or an absent id gives a null headline.
      newsListItems.add(NewsListContentItem(ViewTypes.VIEW_TYPE_HEADER_CONTENT_GLOSS,
                                            content[0],
                                            frontHeadlines?.get(content[0].id)))
      var i = 1
      val length = content.size
      while (i < length) {
        newsListItems.add(
            NewsListContentItem(ViewTypes.VIEW_TYPE_CONTENT_GLOSS, content[i], frontHeadlines?.get(content[i].id)))
        i++
      }
      // A VR media front ends on its footer row.
      if (isVRMediaFront) {
        newsListItems.add(NewsListItem(ViewTypes.VIEW_TYPE_VR_FOOTER))
      }
    }
    return newsListItems
  }

  init {
    // This must be set before assembleNewsListItems runs, since that method reads it to decide on
    // the footer; e.g. three contents led by a VR video give four rows.
    isVRMediaFront =
        content.isNotEmpty() && content[0].contentType == Content.ContentType.VRVIDEO
    newsListItems = assembleNewsListItems(content, frontHeadlines)
  }
}
