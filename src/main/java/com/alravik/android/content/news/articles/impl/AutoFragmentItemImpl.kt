/*
 * Immutable Jackson-bound value for one auto fragment item, binding the metadata, fragmentID and
 * parameters keys to the AutoFragmentItem interface properties.
 */
package com.alravik.android.content.news.articles.impl

import com.fasterxml.jackson.annotation.JsonProperty
import com.alravik.android.content.news.articles.entities.AutoFragmentItem
import com.alravik.android.content.news.articles.entities.AutoFragmentItemMetadata
import com.alravik.android.content.news.articles.entities.AutoFragmentItemParameter

/**
 * As a data class, its equality and hashCode cover all three properties.
 */
data class AutoFragmentItemImpl(
    @JsonProperty("metadata") override val metadata: AutoFragmentItemMetadata,
    @JsonProperty("fragmentID") override val fragmentID: String,
    @JsonProperty("parameters") override val parameters: List<AutoFragmentItemParameter>
) : AutoFragmentItem
