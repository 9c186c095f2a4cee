/*
 * Mutable wrapper for one asset entry: the asset plus its id, position and relationship flags,
 * where missing keys leave null or zero.
 */
package com.alravik.android.content.news.articles.impl.contentapi

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.alravik.android.content.news.articles.impl.AssetImpl

@JsonIgnoreProperties(ignoreUnknown = true)
data class AssetContainer (
    var asset: AssetImpl? = null,
    var id: String? = null,
    var position: Int = 0,
    var relationshipTypeFlags: String? = null
)
