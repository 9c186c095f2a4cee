/*
 * Builds the related-content chain for Dagger: the ParseLy API and item mapper form a remote
 * source for related ids, and that source plus the API environment form the repository. Both are
 * singletons, so callers share one instance of each.
 */
package com.alravik.android.news.di.repository

import com.alravik.android.euclid_repository.IApiEnvironment
import com.alravik.android.euclid_repository.parsely.base.remote.ParseLyApi
import com.alravik.android.euclid_repository.parsely.base.remote.ParseLyItemRemoteMapper
import com.alravik.android.euclid_repository.parsely.related.RelatedContentRepository
import com.alravik.android.euclid_repository.parsely.related.RelatedContentRepositoryImpl
import com.alravik.android.euclid_repository.parsely.related.RelatedIdsRemoteSource
import com.alravik.android.euclid_repository.parsely.related.RelatedIdsRemoteSourceImpl
import dagger.Module
import dagger.Provides
import javax.inject.Singleton

@Module
class RelatedContentModule {

    @Provides
    @Singleton
    fun provideRelatedIdsRemoteSource(
        parseLyApi: ParseLyApi,
        mapper: ParseLyItemRemoteMapper
    ): RelatedIdsRemoteSource = RelatedIdsRemoteSourceImpl(parseLyApi, mapper)

    /**
     * The remoteSource argument is filled by the provider above, so the repository and any other
     * consumer share the same RelatedIdsRemoteSource.
     */
    @Provides
    @Singleton
    fun provideRelatedContentRepository(
        remoteSource: RelatedIdsRemoteSource,
        environmentInfo: IApiEnvironment
    ): RelatedContentRepository = RelatedContentRepositoryImpl(remoteSource, environmentInfo)
}
