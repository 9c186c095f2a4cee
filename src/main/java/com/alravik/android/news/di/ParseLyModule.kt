/*
 * Provides the ParseLy remote API as singletons. A Retrofit instance for the configured ParseLy
 * base URL, qualified with the RemoteApis.PARSE_LY name, is turned into a ParseLyApi
 * implementation. A mapper for the API's remote items is provided alongside it.
 */
package com.alravik.android.news.di

import com.alravik.android.euclid_repository.parsely.base.remote.ParseLyApi
import com.alravik.android.euclid_repository.parsely.base.remote.ParseLyItemRemoteMapper
import com.alravik.android.euclid_repository.parsely.base.remote.ParseLyRetrofit
import com.alravik.android.news.features.configuration.ApplicationConfiguration

import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.components.SingletonComponent

import javax.inject.Named
import javax.inject.Singleton

import retrofit2.Retrofit

@Module
@InstallIn(SingletonComponent::class)
class ParseLyModule {

    @Provides
    @Named(RemoteApis.PARSE_LY)
    @Singleton
    fun provideParseLyRetrofit(): Retrofit = ParseLyRetrofit.getInstance(ApplicationConfiguration.getAppConfig().parselyBaseUrl)

    @Provides
    @Singleton
    fun provideParseLyApi(@Named(RemoteApis.PARSE_LY) parseLyRetrofit: Retrofit) =
        parseLyRetrofit.create(ParseLyApi::class.java)

    @Provides
    @Singleton
    fun provideParseLyItemRemoteMapper() =
        ParseLyItemRemoteMapper()

}
