/*
 * Turns related ids from the remote source into Content by bridging a callback-based loader into a
 * coroutine. Both lookups cap the id list before loading and pass the environment's production
 * flag. A failed load yields an empty result instead of throwing.
 */
package com.alravik.android.euclid_repository.parsely.related

import com.alravik.android.content.news.articles.entities.Content
import com.alravik.android.content.news.articles.loadContentsList
import com.alravik.android.core_networking.ContentRetrievalListener
import com.alravik.android.euclid_repository.IApiEnvironment
import kotlinx.coroutines.suspendCancellableCoroutine
import timber.log.Timber
import kotlin.coroutines.resume

class RelatedContentRepositoryImpl(
    private val relatedIdsRemoteSource: RelatedIdsRemoteSource,
    private val environmentInfo: IApiEnvironment,
) : RelatedContentRepository {

    override suspend fun getProfile(uuid: String, url: String, apikey: String) {
        relatedIdsRemoteSource.getProfile(uuid, url, apikey)
    }

    /**
     * Only the first id is loaded, so null means no ids came back, or the load failed or returned
     * nothing.
     */
    override suspend fun getFirstByUrl(url: String): Content? {
        return relatedIdsRemoteSource
            .getIdsByUrl(url)
            .take(1)
            .let { getContentById(it, environmentInfo.isProduction) }
            .firstOrNull()
    }

    /**
     * For example, 8 ids with maxItems 5 loads only the first five, and a shorter list is used
     * whole.
     */
    override suspend fun getByUuid(uuid: String, maxItems: Int): List<Content> {
        return relatedIdsRemoteSource
            .getIdsByUuid(uuid)
            .take(maxItems)
            .let { getContentById(it, environmentInfo.isProduction) }
    }

    /**
     * Suspends until the listener is called, then resumes with the loaded list or an empty one;
     * cancelling the caller ends the wait.
     */
    private suspend fun getContentById(ids: List<String>, isProduction: Boolean): List<Content> = suspendCancellableCoroutine { continuation ->
        // Errors are logged and resolved to an empty list
        val listener = object : ContentRetrievalListener<List<Content>> {
            override fun onResponse(data: List<Content>) {
                continuation.resume(data)
            }

            override fun onError(e: Exception) {
                Timber.d(e)

                continuation.resume(listOf())
            }
        }
        loadContentsList(
            isProd = isProduction,
            assetIds = ids,
            listener = listener
        )
    }
}
