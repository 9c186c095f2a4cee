/*
 * Pairs a piece of content with whether it has been consumed.
 */
package com.alravik.android.news.feature.foryou.catchup.domain.entities

import com.alravik.android.content.news.articles.entities.Content

data class CatchUpContent(
    val content: Content,
    val isConsumed: Boolean,
)
