/*
 * Metadata of an auto fragment, holding its id; Jackson deserializes it as MetadataImpl.
 */
package com.alravik.android.content.news.articles.entities

import com.fasterxml.jackson.databind.annotation.JsonDeserialize
import com.alravik.android.content.news.articles.impl.MetadataImpl
import java.io.Serializable

@JsonDeserialize(`as` = MetadataImpl::class)
interface AutoFragmentItemMetadata : Serializable {
    val id: String
}
