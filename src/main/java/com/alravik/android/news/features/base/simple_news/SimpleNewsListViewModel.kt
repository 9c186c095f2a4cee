/*
 * Maps content to a view-type code and reports counts and positions over the subclass's
 * newsListItems. getContentViewType returns EMPTY for null content and GLOSS only for photo,
 * video, playlist and VR video content on tablets. All other content gets STANDARD. The count and
 * lookup methods each scan the whole list on every call, so their results always reflect its
 * current contents.
 */
package com.alravik.android.news.features.base.simple_news

import android.app.Activity

import com.alravik.android.content.news.articles.entities.Content
import com.alravik.android.content.news.articles.entities.Content.ContentType
import com.alravik.android.news.R
import com.alravik.android.news.features.base.news.NewsListViewModel

abstract class SimpleNewsListViewModel(context: Activity) : NewsListViewModel(context) {
    /**
     * Subclasses own this list, and every counter and lookup below reads it directly.
     */
    abstract override val newsListItems: MutableList<NewsListItem>

    // simple news lists can use one of several layouts depending on type of content in the list
    open class ViewTypes {
        companion object {
            const val VIEW_TYPE_EMPTY = 0
            const val VIEW_TYPE_CONTENT_STANDARD = 1
            const val VIEW_TYPE_CONTENT_GLOSS = 2
            const val VIEW_TYPE_AD = 3
        }
    }

    /**
     * Example: VIDEO content on a phone is first classed as gloss and then downgraded to standard,
     * while the same content on a tablet stays gloss.
     */
    fun getContentViewType(content: Content?): Int {
        content?.let {
            val isTabletContext = context.resources.getBoolean(R.bool.isTablet)

            val type = if (content.contentType == ContentType.PHOTOS
                || content.contentType == ContentType.VIDEO
                || content.contentType == ContentType.VIDEO_PLAYLIST
                || content.contentType == ContentType.VRVIDEO
            ) {
                ViewTypes.VIEW_TYPE_CONTENT_GLOSS
            } else {
                ViewTypes.VIEW_TYPE_CONTENT_STANDARD
            }
            if (!isTabletContext && type == ViewTypes.VIEW_TYPE_CONTENT_GLOSS) {
                // only tablets use the gloss layout
                return ViewTypes.VIEW_TYPE_CONTENT_STANDARD
            }
            return type
        } ?: run {
            return ViewTypes.VIEW_TYPE_EMPTY
        }
    }

    /**
     * Only NewsListContentItem instances are counted, so ads and other item kinds are ignored. An
     * empty list gives 0.
     */
    fun getCurrentContentCount(): Int {
        var counter = 0

        for (o in newsListItems) {
            counter = if (o is NewsListContentItem) counter + 1 else counter
        }

        return counter
    }

    fun getCurrentAdCount(): Int {
        var counter = 0

        for (o in newsListItems) {
            counter = if (o is NewsListAdItem) counter + 1 else counter
        }

        return counter
    }

    /**
     * Returns the index of the first ad item whose adCount equals the argument, or -1 when none
     * matches or the list is empty. Example: for [content, ad(1), content, ad(2)], an argument of
     * 2 gives 3.
     */
    fun getPositionFromAdCount(adCount: Int): Int {
        var position = -1

        for (i in newsListItems.indices) {
            val item = newsListItems[i]
            if (item is NewsListAdItem) {
                if (item.adCount == adCount) {
                    position = i
                    break
                }
            }
        }

        return position
    }
}
