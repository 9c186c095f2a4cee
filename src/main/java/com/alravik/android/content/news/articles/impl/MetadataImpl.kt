/*
 * Holds the single id of an auto fragment item's metadata, read from the JSON key id.
 */
package com.alravik.android.content.news.articles.impl

import com.fasterxml.jackson.annotation.JsonProperty
import com.alravik.android.content.news.articles.entities.AutoFragmentItemMetadata

data class MetadataImpl(
    @JsonProperty("id") override val id: String
) : AutoFragmentItemMetadata
