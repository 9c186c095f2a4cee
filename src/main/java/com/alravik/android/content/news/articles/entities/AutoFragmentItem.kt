/*
 * One auto fragment of an article, with its metadata, fragment id and URL parameters; Jackson
 * deserializes this interface as AutoFragmentItemImpl.
 */
package com.alravik.android.content.news.articles.entities

import com.fasterxml.jackson.databind.annotation.JsonDeserialize
import com.alravik.android.content.news.articles.impl.AutoFragmentItemImpl
import java.io.Serializable

@JsonDeserialize(`as` = AutoFragmentItemImpl::class)
interface AutoFragmentItem : Serializable {
    val metadata: AutoFragmentItemMetadata
    val fragmentID: String
    val parameters: List<AutoFragmentItemParameter>
}
