/*
 * A list item that holds the top related content for an article URL, which is fetched after load
 * is called.
 */
package com.alravik.android.news.features.article.morelikethis

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import com.alravik.android.content.news.articles.entities.Content
import com.alravik.android.news.features.article.ArticleAdapter
import com.alravik.android.news.features.article.ArticleViewModel
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.launch

data class MoreLikeThisItemParseLyItem(private val url: String,
                                       private val moreLikeThisParseLyUseCase: MoreLikeThisParseLyUseCase,
                                       private val backgroundDispatcher: CoroutineDispatcher):
    ArticleViewModel.ArticleItem(ArticleAdapter.MORE_LIKE_THIS_PARSE_LY_VIEW_TYPE) {

    var recommendedContent: Content? = null
        private set

    /**
     * Runs the use case on backgroundDispatcher inside the owner's lifecycleScope, so the request
     * is cancelled when that lifecycle ends. Until it returns, recommendedContent is null. It is
     * not part of the data class equality, which compares only the constructor values.
     */
    fun load(lifecycle: LifecycleOwner) {
        lifecycle.lifecycleScope.launch(backgroundDispatcher) {
            recommendedContent = moreLikeThisParseLyUseCase(url)
        }
    }
}
