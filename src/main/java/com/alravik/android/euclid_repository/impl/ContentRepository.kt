/*
 * Fetches story recommendations from a recommendation service, loads the recommended content, and
 * sends read events back to train it. Each call first initializes the RecAiDataSource with the
 * Retrofit instance, the stored environment tag and, for fetches, a base URL, then makes its
 * request. Every successful response carries an attribution token that is saved to preferences and
 * sent with the next training request. This chains the calls through that stored token. The
 * companion object builds a repository over two SharedPreferences files for callers that only hold
 * a Context.
 */
package com.alravik.android.euclid_repository.impl

import android.content.Context
import com.alravik.android.content.news.articles.entities.Content
import com.alravik.android.content.news.articles.loadContentsList
import com.alravik.android.core_networking.ApiResponse
import com.alravik.android.core_networking.ContentRetrievalListener
import com.alravik.android.core_networking.ContentRetriever
import com.alravik.android.data_rec_ai.RecAiDataSource
import com.alravik.android.data_rec_ai.models.FeedRecAi
import com.alravik.android.data_rec_ai.models.MoreStoriesAbout
import com.alravik.android.data_rec_ai.models.RecAiAttribute
import com.alravik.android.data_rec_ai.models.RecAiFront
import com.alravik.android.data_rec_ai.models.RecAiProduct
import com.alravik.android.data_rec_ai.models.RecAiProductDetail
import com.alravik.android.data_rec_ai.models.RecAiUserInfo
import com.alravik.android.euclid_repository.IContentRepository
import com.alravik.android.euclid_repository.IPreferencesRepository
import com.alravik.android.local_storage.PreferencesSynchKeeper

class ContentRepository(
    private val recAiDataSource: RecAiDataSource = RecAiDataSource,
    private val preferencesRepository: IPreferencesRepository
) : IContentRepository {

    override suspend fun getMoreStoriesAbout(
        request: MoreStoriesAbout.Request,
        listener: ContentRetrievalListener<List<Content>>,
        isCapiProd: Boolean,
        recAiBaseUrl: String
    ) {
        val retrofit = ContentRetriever.getRetrofit()
        val environmentTag = preferencesRepository.getRecAiEnvironmentTag()
        // A null environment tag becomes an empty string here.
        recAiDataSource.initialize(retrofit, environmentTag?: "", recAiBaseUrl)
        when (val result = recAiDataSource.getMoreStoriesAbout(request)) {
            is ApiResponse.Failure -> listener.onError(Exception())
            is ApiResponse.Success<MoreStoriesAbout.Result> -> {
                preferencesRepository.setAttributionToken(result.data.attributionToken)
                // The result holds a single asset ID, wrapped in a list so both recommendation
                // calls use the same loadContentsList path, which reports the loaded contents to
                // the listener.
                val ids = listOf(result.data.assetID)
                loadContentsList(isCapiProd, ids, listener = listener)
            }
        }
    }

    override suspend fun getFrontRecommendedForYou(
        request: RecAiFront.Request,
        listener: ContentRetrievalListener<List<Content>>,
        isCapiProd: Boolean,
        recAiBaseUrl: String
    ) {
        val retrofit = ContentRetriever.getRetrofit()
        val environmentTag = preferencesRepository.getRecAiEnvironmentTag()
        recAiDataSource.initialize(retrofit, environmentTag?: "", recAiBaseUrl)
        when (val result = recAiDataSource.getFrontRecommendation(request)) {
            is ApiResponse.Failure -> listener.onError(Exception())
            is ApiResponse.Success<RecAiFront.Result> -> {
                // The token is saved before content loads, so a later trainRecAi sends it even if
                // loading fails.
                preferencesRepository.setAttributionToken(result.data.attributionToken)
                val ids = result.data.assetIDs
                loadContentsList(isCapiProd, ids, listener = listener)
            }
        }
    }

    override suspend fun trainRecAi(contentId: String, clientId: String, anonymousId: String, siteCode: String) {
        val retrofit = ContentRetriever.getRetrofit()
        val environmentTag = preferencesRepository.getRecAiEnvironmentTag()
        // Unlike the fetch calls, no base URL is passed here.
        recAiDataSource.initialize(retrofit, environmentTag?: "")
        // The token saved by the last successful recommendation or training response is sent with
        // this event.
        val attrToken = preferencesRepository.getAttributionToken()
        val product = listOf(RecAiProductDetail(RecAiProduct(contentId)))
        val user = RecAiUserInfo(anonymousId)
        val attribute = RecAiAttribute(siteCode)
        val request = FeedRecAi.Request(attrToken, clientId, product, attribute, user)
        when (val result = recAiDataSource.feedRecommendationAi(request)) {
            is ApiResponse.Failure -> {}
            is ApiResponse.Success<FeedRecAi.Result> -> {
                preferencesRepository.setAttributionToken(result.data.attributionToken)
            }
        }
    }

    /**
     * These Context-only entry points build a fresh repository for every call through
     * createContentRepo.
     */
    companion object {
        suspend fun getMoreStoriesAbout(
            context: Context,
            request: MoreStoriesAbout.Request,
            listener: ContentRetrievalListener<List<Content>>,
            isCapiProd: Boolean,
            recAiBaseUrl: String
        ) {
            ContentRepository.createContentRepo(context).getMoreStoriesAbout(request, listener, isCapiProd, recAiBaseUrl)
        }

        suspend fun getFrontRecommendedForYou(
            context: Context, request: RecAiFront.Request,
            listener: ContentRetrievalListener<List<Content>>,
            isCapiProd: Boolean,
            recAiBaseUrl: String
        ) {
            ContentRepository.createContentRepo(context).getFrontRecommendedForYou(request, listener, isCapiProd, recAiBaseUrl)
        }


        fun createContentRepo(context: Context): ContentRepository {
            val nativePreferences = context.getSharedPreferences("StringTags.PREFERENCES", Context.MODE_PRIVATE)
            val flutterPreferences = context.getSharedPreferences("FlutterSharedPreferences", Context.MODE_PRIVATE)
            // The native and Flutter preference files are both handed to PreferencesSynchKeeper,
            // which backs the PreferencesRepository used for the environment tag and attribution
            // tokens.
            val iPreferencesKeeper = PreferencesSynchKeeper(nativePreferences, flutterPreferences)
            val iPreferencesRepository = PreferencesRepository(iPreferencesKeeper)
            return ContentRepository(recAiDataSource = RecAiDataSource, preferencesRepository = iPreferencesRepository)
        }
    }
}
