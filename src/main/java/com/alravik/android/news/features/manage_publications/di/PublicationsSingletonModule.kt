/*
 * Registers the publication feature in Hilt's singleton component, binding the preferences-backed
 * data source and the repository to their interfaces.
 */
package com.alravik.android.news.features.manage_publications.di

import com.alravik.android.news.features.manage_publications.data.IPublicationRepository
import com.alravik.android.news.features.manage_publications.data.PublicationDataSource
import com.alravik.android.news.features.manage_publications.data.PublicationLegacyLocalDataSource
import com.alravik.android.news.features.manage_publications.data.PublicationRepository
import dagger.Binds
import dagger.Module
import dagger.hilt.InstallIn
import dagger.hilt.components.SingletonComponent
import javax.inject.Singleton

@Module
@InstallIn(SingletonComponent::class)
internal interface PublicationsSingletonModule {

    @Binds
    @Singleton
    fun bindPublicationDataSource(
        publicationLegacyLocalDataSource: PublicationLegacyLocalDataSource,
    ): PublicationDataSource

    /**
     * Scoped as a singleton, so every injection point shares one repository, with the same
     * StateFlows and a follow limit read once when it is created.
     */
    @Binds
    @Singleton
    fun bindPublicationRepository(
        publicationRepository: PublicationRepository,
    ): IPublicationRepository
}
