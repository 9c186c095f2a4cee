/*
 * Notification topic categories, each pairing a display title with a segment value.
 */
package com.alravik.android.news.features.notifications

enum class Hats(val title: String, val segment: String) {
    ForSubscribers("For Subscribers", ""),
    BreakingNews("Breaking News", "breaking_news"),
    TopStories("Top Stories", "general_news"),
    Sports("Sports", "sports"),
    Entertainment("Entertainment", "life"),
    Money("Money", "money"),
    Tech("Tech", "tech");
}
