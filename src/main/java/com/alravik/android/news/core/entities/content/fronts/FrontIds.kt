/*
 * String constants for front ids, with separate values for legacy and current top stories.
 */
package com.alravik.android.news.core.entities.content.fronts

object FrontIds {
    const val ForYou = "foryou"
    const val TopStoriesLegacy = "home"
    const val TopStories = "top_stories"
}
