/*
 * Fetches the current breaking-news articles as a single suspend call.
 */
package com.alravik.android.news.features.front.utils

import com.alravik.android.content.news.articles.entities.BreakingNewsArticle

interface BreakingNewsRemoteDataSource {
    suspend fun loadBreakingNews(): List<BreakingNewsArticle>
}
