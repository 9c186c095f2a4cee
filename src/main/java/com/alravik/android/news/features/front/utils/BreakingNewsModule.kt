/*
 * Dagger module that wires the breaking-news classes. BreakingNews is provided as a singleton
 * built with the shared Parser object mapper. The remote data source is provided unscoped and is
 * backed by the api environment.
 */
package com.alravik.android.news.features.front.utils

import com.alravik.android.content.Parser
import com.alravik.android.euclid_repository.IApiEnvironment
import com.alravik.android.euclid_repository.IPreferencesRepository
import dagger.Module
import dagger.Provides
import javax.inject.Singleton

@Module
class BreakingNewsModule {

    @Provides
    @Singleton
    fun provideBreakingNews(
        preferences: IPreferencesRepository,
        dataSource: BreakingNewsRemoteDataSource
    ): BreakingNews {
        return BreakingNews(
            preferences,
            dataSource,
            Parser.getObjectMapper()
        )
    }

    @Provides
    fun provideBreakingNewsRemoteDataSource(
        apiEnvironment: IApiEnvironment
    ): BreakingNewsRemoteDataSource {
        return BreakingNewsRemoteDataSourceImpl(apiEnvironment)
    }
}
