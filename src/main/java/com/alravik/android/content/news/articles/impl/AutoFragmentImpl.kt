/*
 * Jackson-bound data holder that maps the JSON keys assetID and autoFragments onto the
 * AutoFragment interface, keeping one asset's fragment items as a list.
 */
package com.alravik.android.content.news.articles.impl

import com.fasterxml.jackson.annotation.JsonProperty
import com.alravik.android.content.news.articles.entities.AutoFragment
import com.alravik.android.content.news.articles.entities.AutoFragmentItem

data class AutoFragmentImpl(
    @JsonProperty("assetID") override val assetID: String,
    @JsonProperty("autoFragments") override val autofragments: List<AutoFragmentItem>
) : AutoFragment
