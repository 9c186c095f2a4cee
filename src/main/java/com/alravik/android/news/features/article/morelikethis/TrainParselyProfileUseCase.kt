/*
 * Starts a background profile request to the related-content repository for a uuid, page url and
 * api key, tied to the calling screen's lifecycle.
 */
package com.alravik.android.news.features.article.morelikethis

import android.content.Context
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import com.alravik.android.core_networking.getIgnoreCoroutineExceptionHandler
import com.alravik.android.euclid_repository.parsely.related.RelatedContentRepository
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class TrainParselyProfileUseCase @Inject constructor(
    private val relatedContentRepository: RelatedContentRepository
) {
    fun trainParselyProfile(context: Context, uuid: String?, url: String, apikey: String) {
        // Does nothing for a null uuid or a context without a lifecycle; lifecycleScope cancels
        // the job when that lifecycle is destroyed, and getProfile's return value is discarded.
        if (context is LifecycleOwner && uuid != null) {
            context.lifecycleScope.launch(Dispatchers.IO + getIgnoreCoroutineExceptionHandler()) {
                relatedContentRepository.getProfile(uuid, url, apikey)
            }
        }
    }
}
