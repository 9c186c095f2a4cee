/*
 * Declares Retrofit endpoints that each take their complete address at call time through @Url. The
 * two GET calls send nothing else, while the POST also serializes the request as its body.
 */
package com.alravik.android.data_rec_ai

import com.alravik.android.data_rec_ai.models.FeedRecAi
import com.alravik.android.data_rec_ai.models.MoreStoriesAbout
import com.alravik.android.data_rec_ai.models.RecAiFront
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Url

interface RecAiService {
    @GET
    suspend fun upNext(@Url url: String) : Response<MoreStoriesAbout.Result>

    @GET
    suspend fun recommendedForYou(@Url url: String) : Response<RecAiFront.Result>

    @POST
    suspend fun feedRecommendationAi(@Url url: String, @Body request: FeedRecAi.Request) : Response<FeedRecAi.Result>
}
