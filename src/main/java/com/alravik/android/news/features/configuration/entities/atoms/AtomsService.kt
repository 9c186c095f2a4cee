/*
 * Retrofit interface fetching the Atoms configuration from a full URL given per call.
 */
package com.alravik.android.news.features.configuration.entities.atoms

import retrofit2.http.GET
import retrofit2.http.Url

/**
 * Atoms service
 */
interface AtomsService {
    @GET
    suspend fun getAtomsConfig(@Url url: String): AtomsConfiguration
}
