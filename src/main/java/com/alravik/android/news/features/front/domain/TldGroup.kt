/*
 * Defines a fixed set of bottom-bar layouts, each a singleton group holding the items its menu
 * shows. Every group begins with TopStories and ends with Saved. Because mutableSetOf keeps
 * insertion order, the order listed here is the order the set holds.
 */
package com.alravik.android.news.features.front.domain

/**
 * The menu set is mutable and each group is one shared object, so any change to a group's menu is
 * seen everywhere that group is used. The empty default applies only to a subclass that passes no
 * menu.
 */
abstract class TldGroup(val menu: MutableSet<BottomBarItem> = mutableSetOf()) {

    object Base : TldGroup(
        menu =
            mutableSetOf(
                BottomBarItem.TopStories,
                BottomBarItem.Sections,
                BottomBarItem.Saved
            )
    )

    object ForYou : TldGroup(
        menu =
            mutableSetOf(
                BottomBarItem.TopStories,
                BottomBarItem.ForYou,
                BottomBarItem.Sections,
                BottomBarItem.Saved
            )
    )

    object Saved : TldGroup(
        menu =
            mutableSetOf(
                BottomBarItem.TopStories,
                BottomBarItem.Sections,
                BottomBarItem.Topics,
                BottomBarItem.Saved
            )
    )

    object Version2 : TldGroup(
        menu =
            mutableSetOf(
                BottomBarItem.TopStories,
                BottomBarItem.ForYou,
                BottomBarItem.Sections,
                BottomBarItem.Topics,
                BottomBarItem.Saved
            )
    )

    /**
     * Tablet matches Version2 except that Popular takes the place of ForYou.
     */
    object Tablet : TldGroup(
        menu =
            mutableSetOf(
                BottomBarItem.TopStories,
                BottomBarItem.Popular,
                BottomBarItem.Sections,
                BottomBarItem.Topics,
                BottomBarItem.Saved
            )
    )

    object Popular : TldGroup(
        menu =
            mutableSetOf(
                BottomBarItem.TopStories,
                BottomBarItem.Popular,
                BottomBarItem.Sections,
                BottomBarItem.Saved
            )
    )
}
