/*
 * Builds and sends recommendation requests, and one of the two initialize overloads must run first
 * to set the service, both base URLs and the logger that every request method reads. Each call
 * builds a full URL from a base URL plus fields of the request, passes it to the matching
 * RecAiService method and wraps the Retrofit response with ApiResponse.create. The two produce
 * functions derive the base URLs from an environment name.
 */
package com.alravik.android.data_rec_ai

import android.util.Log
import com.alravik.android.core_networking.ApiResponse
import com.alravik.android.core_networking.jitter
import com.alravik.android.data_rec_ai.models.FeedRecAi
import com.alravik.android.data_rec_ai.models.MoreStoriesAbout
import com.alravik.android.data_rec_ai.models.RecAiFront
import retrofit2.Retrofit
import java.util.Locale

object RecAiDataSource {
    private val TAG = RecAiDataSource::class.java.canonicalName

    private lateinit var service: RecAiService
    private lateinit var recAiBaseUrl: String
    private lateinit var feederBaseUrl: String
    private lateinit var logger: Logger

    private const val nativeUpNext = "x1TGTCFgd3ZA"
    private const val nativeRecommendedForYou = "x1TGTCGh3T21"
    private const val aiFeedTemplate = "https://us-central1-sample-apps%s.functions.example"

    interface Logger {
        fun log(tag: String?, message: String)
    }

    /**
     * Path segments follow the fixed order siteCode, contentId, visitorId, contentProtectionState
     * and end in a slash.
     */
    suspend fun getMoreStoriesAbout(request: MoreStoriesAbout.Request): ApiResponse<MoreStoriesAbout.Result> {
        jitter(200)

        logger.log(TAG, "GetMoreStoriesAbout $request")

        val url =
            "$recAiBaseUrl/$nativeUpNext/${request.siteCode}/${request.contentId}/${request.visitorId}/${request.contentProtectionState}/"
        val response = service.upNext(url)
        logger.log(TAG, "GetMoreStoriesAbout: $url")
        logger.log(TAG, "GetMoreStoriesAbout: ${response.body()}")
        return ApiResponse.create(response)
    }

    suspend fun getFrontRecommendation(request: RecAiFront.Request): ApiResponse<RecAiFront.Result> {
        // Uses the same pattern without contentId, and adds pageSize as the last segment.
        val url =
            "$recAiBaseUrl/$nativeRecommendedForYou/${request.siteCode}/${request.visitorId}/${request.contentProtectionState}/${request.pageSize}/"
        logger.log(TAG, "getFrontRecommendation: $url")
        val response = service.recommendedForYou(url)
        return ApiResponse.create(response)
    }

    suspend fun feedRecommendationAi(request: FeedRecAi.Request): ApiResponse<FeedRecAi.Result> {
        logger.log(TAG, "FeedRecommendationAi $request")
        // Unlike the GET calls, the path is constant and the request object travels as the POST
        // body.
        val url = "$feederBaseUrl/recommendationAI/v1/"
        val response = service.feedRecommendationAi(url, request)
        logger.log(TAG, "FeedRecommendationAi ${response.body()}")
        return ApiResponse.create(response)
    }

    fun initialize(
        retrofit: Retrofit,
        environment: String = "PRODUCTION",
        recAiTemplate: String = "https://%swww.newsroom.example"
    ) {
        // Only the first call creates the service, while later calls keep it but still replace
        // both URLs and the logger.
        if (!this::service.isInitialized) {
            this.service = retrofit.create(RecAiService::class.java)
        }

        val recBaseUrl = produceRecBaseUrl(environment, recAiTemplate)
        val feedBaseUrl = produceFeedBaseUrl(environment)

        this.recAiBaseUrl = recBaseUrl
        this.feederBaseUrl = feedBaseUrl

        logger = object : Logger {
            override fun log(tag: String?, message: String) {
                Log.d(tag, message)
            }
        }
    }

    fun produceRecBaseUrl(
        environment: String,
        recAiTemplate: String
    ): String {
        val token = when (environment.lowercase(Locale.ROOT)) {
            "production" -> ""
            "staging" -> "origin-staging-"
            "ci" -> "ci-"
            else -> ""
        }
        return String.format(recAiTemplate, token)
    }

    fun produceFeedBaseUrl(
        environment: String
    ): String {
        val token = when (environment.lowercase(Locale.ROOT)) {
            "production", "" -> "-prod"
            else -> "-dev"
        }
        return String.format(aiFeedTemplate, token)
    }

    /**
     * Sets all four fields directly and replaces any existing service, so callers can supply a
     * prepared service and logger.
     */
    fun initialize(
        service: RecAiService,
        recBaseUrl: String,
        feedBaseUrl: String,
        logger: Logger
    ) {
        this.service = service
        this.recAiBaseUrl = recBaseUrl
        this.feederBaseUrl = feedBaseUrl
        this.logger = logger
    }
}
