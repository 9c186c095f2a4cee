package com.alravik.android.content.news.articles.entities

import com.fasterxml.jackson.databind.annotation.JsonDeserialize
import com.alravik.android.content.news.articles.impl.AutoFragmentImpl
import java.io.Serializable

/**
 * The auto fragments (embedded web modules) configured for one article.
 */
@JsonDeserialize(`as` = AutoFragmentImpl::class)
interface AutoFragment : Serializable {
    /**
     * Id of the article these fragments belong to; each item adds its own fragment id.
     */
    val assetID: String
    val autofragments: List<AutoFragmentItem>
}
