package com.alravik.android.news.settings

import android.content.Context
import com.alravik.android.content.CancelableRequest
import com.alravik.android.content.nav.entities.NavModule
import com.alravik.android.content.news.articles.entities.ContentFeed
import com.alravik.android.content.news.articles.loadFront
import com.alravik.android.core_networking.ContentRetrievalListener
import com.alravik.android.core_networking.ContentRetriever
import com.alravik.android.euclid_repository.IApiEnvironment
import com.alravik.android.news.features.base.utils.UrlProducer
import dagger.hilt.EntryPoint
import dagger.hilt.InstallIn
import dagger.hilt.android.EntryPointAccessors
import dagger.hilt.components.SingletonComponent

/**
 * Loads the front of every module in turn, fresh from the network, so that its articles are in the
 * cache for offline reading. Modules without a feed are skipped; a module that fails still counts
 * as done. The listener hears the count after each module and once at the end.
 */
class AllArticlesDownloader(
    context: Context,
    modules: List<NavModule>,
    var progressListener: ActivityDownloadAllArticles.DownloadProgressListener?
) : ContentRetrievalListener<ContentFeed> {

    @EntryPoint
    @InstallIn(SingletonComponent::class)
    interface AllArticlesDownloaderEntryPoint {
        fun getApiEnvironment(): IApiEnvironment
    }

    private val appContext = context.applicationContext
    private val frontIds: List<String> = modules.mapNotNull { UrlProducer.getModuleId(appContext, it) }
        .filter { it.isNotEmpty() }
        .distinct()
    private var next = 0
    private var request: CancelableRequest? = null
    @Volatile
    private var canceled = false

    fun start() {
        next = 0
        canceled = false
        loadNext()
    }

    fun cancel() {
        canceled = true
        request?.cancel()
    }

    private fun loadNext() {
        if (canceled) return
        if (next >= frontIds.size) {
            progressListener?.onDownloadComplete()
            return
        }
        val isProd = EntryPointAccessors.fromApplication(appContext, AllArticlesDownloaderEntryPoint::class.java)
            .getApiEnvironment().isProduction
        request = loadFront(isProd, frontIds[next], this, null, ContentRetriever.CachePolicy.REFRESH)
    }

    override fun onResponse(data: ContentFeed) = moduleDone()

    override fun onError(e: Exception) = moduleDone()

    private fun moduleDone() {
        next++
        if (canceled) return
        progressListener?.onDownloadProgress(next, frontIds.size)
        loadNext()
    }
}
