/*
 * Fetches one recommended story for an article and stores it in the shared Module's
 * recommendedContent, or sets that slot to null. load launches a coroutine in the context's
 * lifecycle scope on the IO dispatcher. A thrown exception, a listener error or a context that
 * isn't a LifecycleOwner each end in clearContent.
 */
package com.alravik.android.news.features.article

import android.content.Context
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import com.alravik.android.configuration.entities.MoreLikeThisRecAIConfig
import com.alravik.android.content.news.articles.entities.Article
import com.alravik.android.content.news.articles.entities.Content
import com.alravik.android.content.news.articles.getDefaultSiteCode
import com.alravik.android.core_networking.ContentRetrievalListener
import com.alravik.android.data_rec_ai.models.MoreStoriesAbout
import com.alravik.android.data_rec_ai.models.PremiumFilter
import com.alravik.android.euclid_repository.impl.ContentRepository
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class MoreLikeThisRecAIUseCase(
    var articleItem: Module,
    var config: MoreLikeThisRecAIConfig
) {
    /**
     * This is the dispatcher for the repository call; load combines it with the exception handler.
     */
    private var dispatcher: CoroutineDispatcher = Dispatchers.IO

    /**
     * Any uncaught failure inside the launched coroutine is printed, and the recommendation is
     * cleared so no stale one remains.
     */
    private val coroutineExceptionHandler = CoroutineExceptionHandler { _, exception ->
        exception.printStackTrace()
        clearContent()
    }

    fun load(
        article: Article,
        clientId: String,
        context: Context,
        isCapiProd: Boolean,
        recAiBaseUrl: String,
    ) {
        val owner = context as? LifecycleOwner
        // lifecycleScope cancels the request when the owner is destroyed.
        val job = owner?.lifecycleScope?.launch(dispatcher + coroutineExceptionHandler) {
            // premiumOnly chooses between asking only for premium stories and excluding them.
            val request =
                MoreStoriesAbout.Request(
                    getDefaultSiteCode(),
                    article.id,
                    clientId,
                    if (config.premiumOnly) PremiumFilter.PremiumOnly else PremiumFilter.ExcludePremium
                )
            ContentRepository.getMoreStoriesAbout(
                context,
                request,
                object : ContentRetrievalListener<List<Content>> {
                    override fun onResponse(data: List<Content>) {
                        // Only the first result is kept; an empty list stores null.
                        articleItem.recommendedContent = data.firstOrNull()
                    }

                    override fun onError(e: Exception) = clearContent()
                },
                isCapiProd,
                recAiBaseUrl
            )
        }
        // job is null only when the context isn't a LifecycleOwner, in which case no request was
        // made.
        if (job == null) {
            clearContent()
        }
    }

    fun clearContent() {
        articleItem.recommendedContent = null
    }

    interface Module {
        var recommendedContent: Content?
    }
}
