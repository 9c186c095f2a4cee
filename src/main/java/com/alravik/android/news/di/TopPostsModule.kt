/*
 * Dagger wiring for top posts: ITopPostRepository requests resolve to TopPostRepository, and the
 * companion provider builds the remote source from the shared ParseLy API and item mapper. Both
 * are singletons, so every injection site shares one repository and one remote source.
 */
package com.alravik.android.news.di

import com.alravik.android.euclid_repository.parsely.base.remote.ParseLyApi
import com.alravik.android.euclid_repository.parsely.base.remote.ParseLyItemRemoteMapper
import com.alravik.android.euclid_repository.parsely.topposts.ITopPostRepository
import com.alravik.android.euclid_repository.parsely.topposts.TopPostRepository
import com.alravik.android.euclid_repository.parsely.topposts.remote.ITopPostRemoteSource
import com.alravik.android.euclid_repository.parsely.topposts.remote.TopPostRemoteSource
import dagger.Binds
import dagger.Module
import dagger.Provides
import javax.inject.Singleton

@Module
interface TopPostsModule {

    @Binds
    @Singleton
    fun bindTopPostRepository(impl: TopPostRepository): ITopPostRepository

    companion object {
        @Provides
        @Singleton
        fun provideTopPostRemoteSource(
            api: ParseLyApi,
            mapper: ParseLyItemRemoteMapper
        ): ITopPostRemoteSource = TopPostRemoteSource(api, mapper)
    }
}
