/*
 * Builds the single ContentRetrieverData bundle that networking code uses for content requests.
 * The provider first initializes NewsContent and sets up an on-disk response cache. It then
 * derives a client that follows redirects, uses that cache and runs interceptors from a bare
 * client with redirects turned off, and wraps each client in a Retrofit instance. It also
 * registers a separate OkHttp client as a Glide loader for GlideUrl. As a singleton, these side
 * effects run once per application component.
 */
package com.alravik.android.news.di

import android.content.Context

import com.bumptech.glide.Glide
import com.bumptech.glide.integration.okhttp3.OkHttpUrlLoader
import com.bumptech.glide.load.model.GlideUrl
import com.fasterxml.jackson.module.kotlin.jacksonObjectMapper
import com.alravik.android.content.Parser
import com.alravik.android.content.news.articles.NewsContent
import com.alravik.android.core_networking.ContentRetriever
import com.alravik.android.core_networking.ContentRetrieverData
import com.alravik.android.core_networking.StaleIfErrorInterceptor
import com.alravik.android.news.R

import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.android.qualifiers.ApplicationContext
import dagger.hilt.components.SingletonComponent

import java.io.File
import java.io.InputStream

import javax.inject.Singleton

import okhttp3.Cache
import okhttp3.Call
import okhttp3.OkHttpClient

import retrofit2.Retrofit
import retrofit2.converter.jackson.JacksonConverterFactory

@Module
@InstallIn(SingletonComponent::class)
class ContentRetrieverModule {
    @Provides
    @Singleton
    fun provideContentRetrieverData(@ApplicationContext context: Context): ContentRetrieverData {
        NewsContent.init()
        val mapper = jacksonObjectMapper()
        val filesDir = context.filesDir
        val cacheLocation = File(context.cacheDir, "responses")
        // 128 * 1024 * 1024 = 134,217,728 bytes. The L suffix makes the product a Long, the type
        // Cache takes for its size.
        val cacheSize = 128 * 1024 * 1024L
        val cache = Cache(cacheLocation, cacheSize)

        // Delete the old HTTP cache directory
        File(context.cacheDir, "content").delete()

        // Base client without redirects; the main client is derived from it
        val fetchVersionClient =
            OkHttpClient.Builder()
                .followRedirects(false)
                .build()
        // FIXME: No Interceptors are added to this.
        val fetchVersionRetrofit =
            Retrofit.Builder()
                .baseUrl("https://placeholder.cdn.example/")
                .addConverterFactory(JacksonConverterFactory.create(Parser.getObjectMapper()))
                .client(fetchVersionClient)
                .build()

        // OkHttp's defaults allow 64 concurrent calls in total and 5 per host. Setting both limits
        // to 128 lets all concurrent calls go to a single host.
        val dispatcher =
            okhttp3.Dispatcher().apply {
                maxRequests = 128
                maxRequestsPerHost = maxRequests
            }
        // newBuilder starts from the bare client's settings and returns a new client, so
        // fetchVersionClient itself keeps redirects off and has no interceptors. Interceptors run
        // in the order they were added: StaleIfErrorInterceptor first, then the user-agent one.
        val client =
            fetchVersionClient
                .newBuilder()
                .followRedirects(true)
                .cache(cache)
                .dispatcher(dispatcher)
                .addInterceptor(StaleIfErrorInterceptor())
                .addInterceptor(ContentRetriever.UserAgentInterceptor())
                .build()

        // Retrofit consults converter factories in the order they were registered, so the factory
        // built on the plain jacksonObjectMapper is asked before the one using Parser's mapper.
        val retrofit =
            Retrofit.Builder()
                .baseUrl(context.getString(R.string.content_retriever_base_url))
                .addConverterFactory(JacksonConverterFactory.create(mapper))
                .addConverterFactory(JacksonConverterFactory.create(Parser.getObjectMapper()))
                .client(client)
                .build()

        // Glide gets its own default client, so image requests share neither the response cache
        // nor the raised dispatcher limits above. The cast to Call.Factory selects that
        // constructor of OkHttpUrlLoader.Factory.
        val glideClient = OkHttpClient.Builder().build()

        Glide
            .get(context)
            .registry
            .append(
                GlideUrl::class.java,
                InputStream::class.java,
                OkHttpUrlLoader.Factory(glideClient as Call.Factory),
            )

        // getString substitutes "8.1.1" into the app_user_agent_version format string, so that
        // resource needs exactly one placeholder.
        val versionName = context.getString(R.string.app_user_agent_version, "8.1.1")
        // The arguments are positional and must follow the constructor's order: main Retrofit,
        // cache, files directory, fetch-version Retrofit, main client, then versionName.
        return ContentRetrieverData(
            retrofit,
            cache,
            filesDir,
            fetchVersionRetrofit,
            client,
            versionName
        )
    }
}
