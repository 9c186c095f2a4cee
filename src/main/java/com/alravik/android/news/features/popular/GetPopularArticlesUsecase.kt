/*
 * Looks up popular article ids on the data dispatcher and passes them to loadContentsList with the
 * site and cache settings, returning its cancelable request. If either step throws, the listener's
 * onError runs on the main dispatcher and a no-op request that reports itself canceled is
 * returned. launchRequest runs the same flow in a lifecycle scope.
 */
package com.alravik.android.news.features.popular

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import com.alravik.android.content.CancelableRequest
import com.alravik.android.content.news.articles.entities.Content
import com.alravik.android.content.news.articles.loadContentsList
import com.alravik.android.core.di.DataLayer
import com.alravik.android.core_networking.ContentRetrievalListener
import com.alravik.android.core_networking.ContentRetriever
import javax.inject.Inject
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.MainCoroutineDispatcher
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class GetPopularArticlesUsecase @Inject constructor(
  internal val getPopularArticleIdsUsecase: GetPopularArticleIdsUsecase,
  @DataLayer private val dataDispatcher: CoroutineDispatcher,
  internal val mainDispatcher: MainCoroutineDispatcher,
) {

  /**
   * Both the id lookup and the load setup run on the data dispatcher, whatever the caller's
   * context is.
   */
  suspend fun getRequest(
    isProd: Boolean,
    listener: ContentRetrievalListener<List<Content>>,
    caching: ContentRetriever.CachePolicy = ContentRetriever.CachePolicy.PREFER_FRESH,
    cacheTime: Long = 5 * 60 * 1000,
    siteCode: String,
  ): CancelableRequest {
    return withContext(dataDispatcher) {
      try {
        val popularIds = getPopularArticleIdsUsecase.invoke()
        val contentRetriever: CancelableRequest =
          loadContentsList(
            isProd,
            popularIds,
            siteCode,
            caching,
            cacheTime,
            true,
            true,
            listener
          )
        contentRetriever
      } catch (ex: Exception) {
        // The failure is raised on the data dispatcher, so onError is delivered on the main
        // dispatcher instead.
        withContext(mainDispatcher) {
          listener.onError(ex)
        }
        // Callers still get a handle, and calling cancel on it does nothing.
        object : CancelableRequest {
          override fun cancel() {}
          override fun isCanceled() = true
        }
      }
    }
  }

  fun launchRequest(
    lifecycle: LifecycleOwner,
    isProd: Boolean,
    listener: ContentRetrievalListener<List<Content>>,
    caching: ContentRetriever.CachePolicy = ContentRetriever.CachePolicy.PREFER_FRESH,
    cacheTime: Long = 5 * 60 * 1000,
    siteCode: String,
  ) {
    // The returned CancelableRequest is discarded, so this caller keeps no handle to cancel the
    // load.
    lifecycle.lifecycleScope.launch {
      getRequest(isProd, listener, caching, cacheTime, siteCode)
    }
  }
}
