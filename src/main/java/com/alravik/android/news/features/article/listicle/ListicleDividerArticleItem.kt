package com.alravik.android.news.features.article.listicle

import com.alravik.android.news.features.article.ArticleAdapter
import com.alravik.android.news.features.article.ArticleViewModel

/**
 * Item model to represent a delimiter between list items.
 */
object ListicleDividerArticleItem : ArticleViewModel.ArticleItem(ArticleAdapter.LISTICLE_DIVIDER)
