/*
 * Enumerates contributor actions, each carrying a fixed string type.
 */
package com.alravik.android.news.features.article.contributors.models

enum class ActionTapped(val type: String) {
    FB("facebook"),
    PROFILE("profile"),
    IG("instagram"),
    X("twitter"),
    EMAIL("email")
}
