/*
 * Holds the mutable set of tabs shown in one bottom bar.
 */
package com.alravik.android.news.features.front.domain

data class BottomBar(
    val items: MutableSet<BottomBarItem>
)
