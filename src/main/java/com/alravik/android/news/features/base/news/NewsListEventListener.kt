package com.alravik.android.news.features.base.news

import android.view.View
import com.alravik.android.content.news.articles.entities.Content
import com.alravik.android.content.news.articles.entities.SectionType
import com.alravik.android.news.features.base.view.SavedArticleIcon

/**
 * The interface defining the callbacks for the client of the NewsListView
 * to receive action events.
 */
interface NewsListEventListener {

    /**
     * The view that should be updated based on the user's save/unsave action.
     */
    val iconToUpdate: SavedArticleIcon?

    fun onContentClicked(content: Content, view: View?, position: Int) {
        // Passes null for both section type and section name.
        onContentClicked(content, view, position, null, null)
    }

    fun onNativeAdClicked(useNative: Boolean, contentId: String, url: String?)

    fun onContentClicked(content: Content, view: View?, position: Int, sectionType: SectionType?) {
        // Passes null for the section name.
        onContentClicked(content, view, position, sectionType, null)
    }

    /**
     * The full form, which the shorter overloads call; content may be null here.
     */
    fun onContentClicked(content: Content, view: View?, position: Int, sectionType: SectionType?, sectionName: String?)

    fun onLongClicked(content: Content?, view: View?, position: Int)

    fun onSaveClicked(content: Content, view: View?)

    fun onShareClicked(content: Content?, view: View?)

    fun updateSaveIconAfterSubscribe(content: Content)
}
