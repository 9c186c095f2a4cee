package com.alravik.android.news.features.base.news

/**
 * Gives the publication name for the list item at a position, or null.
 */
interface LocalPublicationNameProvider {
    // Get the publication name of the item if this NewsListFragment is a Local context *and*
    // the item is from a different publication than the user's home publication. Otherwise, return null.
    fun getPublicationNameIfInLocalContext(position: Int): String?
}
