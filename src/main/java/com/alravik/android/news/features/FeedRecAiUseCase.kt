/*
 * Sends a training call to the recommendation service for one piece of content, in the background.
 * The static trainRecAi first checks the feature flag in the app config and the consent status. If
 * both allow it, trainRecAi builds a use case with a repository made from the context.
 * trainRecommendationAi then reads the personalization and anonymous IDs and launches the
 * repository call on the dispatcher.
 */
package com.alravik.android.news.features

import android.content.Context

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope

import com.alravik.android.ads.ConsentService
import com.alravik.android.core_networking.getIgnoreCoroutineExceptionHandler
import com.alravik.android.euclid_repository.IContentRepository
import com.alravik.android.euclid_repository.impl.ContentRepository
import com.alravik.android.news.features.configuration.ApplicationConfiguration
import com.alravik.android.news.features.local_storage.PreferencesManager
import com.alravik.android.subscriptions.SubscriptionManager

import kotlin.jvm.JvmStatic

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class FeedRecAiUseCase(private val contentRepository: IContentRepository) {

    /**
     * Defaults to IO, so the repository call runs off the main thread.
     */
    private var dispatcher: CoroutineDispatcher = Dispatchers.IO

    fun trainRecommendationAi(
        context: Context,
        contentId: String,
        siteCode: String,
    ) {
        val hostId = PreferencesManager.getPersonalizationGuid(context)
        val anonymousId = SubscriptionManager.getAnonymousId(context)
        // Nothing is sent unless the context has a lifecycle and an anonymous ID exists. Launching
        // in lifecycleScope cancels the call when that lifecycle ends.
        if (context is LifecycleOwner && anonymousId != null) {
            (context as LifecycleOwner).lifecycleScope.launch (dispatcher + getIgnoreCoroutineExceptionHandler()) {
                contentRepository.trainRecAi(contentId = contentId, clientId = hostId!!, anonymousId = anonymousId, siteCode = siteCode)
            }
        }
    }
    companion object {
        @JvmStatic
        fun trainRecAi(context: Context, contentId: String, siteCode: String) {
            val feedRecAiConfig = ApplicationConfiguration.getAppConfig(context).feedRecAiConfig
            val consentStatus = ConsentService.authorizationStatus(context.applicationContext, ConsentService.RECOMMENDATION_AI)
            // Training goes ahead for any consent status except DENIED, so an undecided status
            // still counts, and only when the feature is enabled.
            if (consentStatus != ConsentService.DENIED  && feedRecAiConfig.enabled) {
                val feedRecAiUseCase = FeedRecAiUseCase(
                    ContentRepository.createContentRepo(context)
                )
                feedRecAiUseCase.trainRecommendationAi(
                    context,
                    contentId,
                    siteCode
                )
            }
        }
    }
}
