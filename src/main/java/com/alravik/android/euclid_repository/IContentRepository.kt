/*
 * Declares suspend calls that fetch recommended or related content and deliver the resulting list
 * through a ContentRetrievalListener rather than a return value, plus a call that reports a viewed
 * item for training.
 */
package com.alravik.android.euclid_repository

import com.alravik.android.content.news.articles.entities.Content
import com.alravik.android.core_networking.ContentRetrievalListener
import com.alravik.android.data_rec_ai.models.MoreStoriesAbout
import com.alravik.android.data_rec_ai.models.RecAiFront

/**
 * Each fetch gets its base URL and production flag from the caller, while trainRecAi takes
 * content, client, anonymous and site identifiers.
 */
interface IContentRepository {

    // Recommended for you
    suspend fun getFrontRecommendedForYou(
        request: RecAiFront.Request,
        listener: ContentRetrievalListener<List<Content>>,
        isCapiProd: Boolean,
        recAiBaseUrl: String
    )

    // More Similar News
    suspend fun getMoreStoriesAbout(
        request: MoreStoriesAbout.Request,
        listener: ContentRetrievalListener<List<Content>>,
        isCapiProd: Boolean,
        recAiBaseUrl: String
    )

    // Train Rec.AI
    suspend fun trainRecAi(contentId: String, clientId: String, anonymousId: String, siteCode: String)
}
