/*
 * Declares where targeted content goes in a news list: matches tests a NavModule, and arrangeIn
 * returns an index into the given items. Language lists placement tokens such as "ad", "top" and
 * "before" plus a "." delimiter. The outer keys are "type", "position" and "frontTag".
 */
package com.alravik.android.configuration.targeted_config

import com.alravik.android.content.Transformer
import com.alravik.android.content.nav.entities.NavModule
import com.alravik.android.news.features.base.news.NewsListViewModel

interface Position : Transformer<Map<String, *>, Position> {
    fun matches(navModule: NavModule): Boolean
    fun arrangeIn(listItems: List<NewsListViewModel.NewsListItem>): Int

    interface Language {
        companion object {
            const val AD = "ad"
            const val TOP = "top"
            const val BOTTOM = "bottom"
            const val INLINE = "inline"
            const val BEFORE = "before"
            const val AFTER = "after"
            const val DELIMITER = "."
            const val ASSET = "asset"
        }
    }

    companion object {
        const val TYPE = "type"
        const val POSITION = "position"
        const val FRONT_TAG = "frontTag"
    }
}
