/*
 * Defines the fixed set of bottom-bar tabs as singleton objects. Each one pairs a view id with an
 * icon drawable and a title string resource, and also carries an optional title string that can be
 * set at runtime.
 */
package com.alravik.android.news.features.front.domain

import com.alravik.android.news.R

/**
 * titleString is mutable state on singletons. A value written here, as GetBottomBarUseCase does
 * for ENewspaper and Puzzles, is seen by every bar and stays until it is overwritten; the other
 * tabs keep the empty default.
 */
sealed class BottomBarItem(
    val id: Int,
    val iconDrawableId: Int,
    val titleResId: Int,
    var titleString: String = "",
) {
    /**
     * Each tab is an object, so equality is identity and a set can hold each tab at most once.
     */
    object ENewspaper : BottomBarItem(
        id = R.id.e_edition_tab,
        iconDrawableId = R.drawable.e_newspaper_icon_selector,
        titleResId = R.string.navigation_tab_e_edition
    )

    object ForYou : BottomBarItem(
        id = R.id.for_you_tab,
        iconDrawableId = R.drawable.for_you_icon_selector,
        titleResId = R.string.navigation_tab_for_you
    )

    object Obits : BottomBarItem(
        id = R.id.obits_tab,
        iconDrawableId = R.drawable.obits_icon_selector,
        titleResId = R.string.navigation_tab_obits
    )

    object Popular : BottomBarItem(
        id = R.id.most_popular_tab,
        iconDrawableId = R.drawable.discover_icon_selector,
        titleResId = R.string.navigation_tab_discover
    )

    object Puzzles : BottomBarItem(
        id = R.id.puzzles_tab,
        iconDrawableId = R.drawable.puzzles_icon_selector,
        titleResId = R.string.navigation_tab_puzzles
    )

    object Saved : BottomBarItem(
        id = R.id.saved_articles_tab,
        iconDrawableId = R.drawable.saved_articles_icon_selector,
        titleResId = R.string.navigation_tab_saved_articles
    )

    object Sections : BottomBarItem(
        id = R.id.sections_tab,
        iconDrawableId = R.drawable.ic_sections,
        titleResId = R.string.navigation_tab_sections
    )

    object TopStories : BottomBarItem(
        id = R.id.top_stories_tab,
        iconDrawableId = R.drawable.top_stories_icon_selector,
        titleResId = R.string.navigation_tab_top_stories
    )

    object Topics : BottomBarItem(
        id = R.id.alerts_tab,
        iconDrawableId = R.drawable.my_topics_icon_selector,
        titleResId = R.string.navigation_tab_my_topics
    )
}
