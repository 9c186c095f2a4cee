/*
 * Places a targeted module within a news list. transform reads frontTag, position and type, and
 * matches checks a NavModule's tags and records whether it is the home module. arrangeIn later
 * uses that flag for top placement, so matches must run first for that case. Position strings are
 * split on dots: the first part is before, after, top or bottom, and for before or after the
 * second part names asset or ad and the third gives a count.
 */
package com.alravik.android.news.features.base.targeting.module_components

import com.alravik.android.configuration.targeted_config.Position
import com.alravik.android.content.nav.entities.NavModule
import com.alravik.android.news.features.base.news.NewsListViewModel
import com.alravik.android.news.features.base.targeting.TransformUtil

class PositionImpl : Position {

    var home: Boolean = false

    var frontTag = ""
    var position = ""
    var type = ""

    override fun transform(input: Map<String, *>): PositionImpl {
        TransformUtil.transform(
            {
                it["frontTag"]?.let { value -> frontTag = value as String }
                it["position"]?.let { value -> position = value as String }
                it["type"]?.let { value -> type = value as String }
            },
            input,
            javaClass.simpleName
        )
        return this
    }

    override fun matches(navModule: NavModule): Boolean {

        // Null or empty tags never match, and home then keeps its previous value.
        if (navModule.tags.isNullOrEmpty()) {
            return false
        }

        home = navModule.name == "home"

        return navModule.tags.contains(frontTag) && viewSupported()
    }

    override fun arrangeIn(listItems: List<NewsListViewModel.NewsListItem>): Int {
        return if (type == "inline") {
            arrangeInline(listItems)
        } else {
            -1
        }
    }

    fun viewSupported(): Boolean {
        return type == "inline"
    }

    fun arrangeInline(listItems: List<NewsListViewModel.NewsListItem>): Int {
        // Example: top gives 1 on the home module and 0 elsewhere, and bottom gives the list size,
        // just past the last item.
        return when (position.split(".")[0]) {
            "before" -> arrangement(-1, listItems)
            "after" -> arrangement(0, listItems)
            "top" -> if (home) 1 else 0
            "bottom" -> listItems.size
            else -> -1
        }
    }

    /**
     * Example: after.asset.2 over [ad, content, content, ad] returns 3, the first index reached
     * once two content items are passed; before.asset.2 returns 2.
     */
    fun arrangement(offset: Int, items: List<NewsListViewModel.NewsListItem>): Int {
        val positionParts = position.split(".")
        if (positionParts.size == 3) {
            return when (positionParts[1]) {
                "asset" -> itemCounter<NewsListViewModel.NewsListContentItem>(positionParts, items, offset)
                "ad" -> itemCounter<NewsListViewModel.NewsListAdItem>(positionParts, items, offset)
                else -> -1
            }
        } else {
            return -1
        }
    }

    // Index (plus offset) at which the given number of T items has been passed, or -1.
    private inline fun <reified T : NewsListViewModel.NewsListItem> itemCounter(
        positionParts: List<String>,
        items: List<NewsListViewModel.NewsListItem>,
        offset: Int
    ): Int {
        val target: Int
        try {
            // A non-numeric count yields -1.
            target = positionParts[2].toInt()
        } catch (e: NumberFormatException) {
            return -1
        }

        var count = 0
        items.forEachIndexed { idx, it ->
            if (count == target) {
                // A target of 0 returns the offset at index 0, and a target reached only after the
                // last item falls through to -1.
                return idx + offset
            }
            if (it is T) {
                count++
            }
        }
        return -1
    }
}
