/*
 * Collects a deserialized asset group: Jackson calls setAssets or setAssetIds, which unwrap the
 * entries into the flat assets and assetIds lists and gather non-blank caption and front-headline
 * overrides keyed by id. assetCount takes the size of whichever input list was set last, counting
 * entries that carried no asset or id.
 */
package com.alravik.android.content.news.articles.impl.contentapi

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty
import com.alravik.android.content.news.articles.impl.AssetImpl
import com.alravik.android.content.news.articles.impl.ImageImpl

@JsonIgnoreProperties(ignoreUnknown = true)
class AssetsContainer {
    var assetCount: Int = 0
    
    @JsonProperty("photo")
    var photo: ImageImpl? = null
    
    val assets = mutableListOf<AssetImpl>()
    val assetIds = mutableListOf<String>()
    val captionOverrides = mutableMapOf<String, String>()
    val frontHeadlines = mutableMapOf<String, String>()
    
    /**
     * Entries with a null asset are skipped but still counted; for example, three entries with one
     * null asset give assetCount 3 and two assets.
     */
    @JsonProperty("assets")
    fun setAssets(assetList: List<AssetContainer>?) {
        assetList?.also {
            assetCount = it.size
            it.forEach { ac ->
                ac.asset?.also { a -> assets.add(a) }
            }
        }
    }
    
    @JsonProperty("assetIds") fun setAssetIds(idList: List<IdContainer>?) {
        if (idList == null) return
        idList.forEach { idc -> idc.id?.also { assetIds.add(it) } }
        // Overrides are stored only for entries that have an id and non-blank text; a repeated id
        // replaces the earlier value.
        idList.also { it.forEach { ic ->
            ic.id?.also { id -> ic.overrides?.also { o ->
                o.caption?.takeIf { text -> text.isNotBlank() }?.also { c ->
                    captionOverrides[id] = c
                }
                o.frontHeadline?.takeIf { text -> text.isNotBlank() }?.also { fh ->
                    frontHeadlines[id] = fh
                }
            } } } }
        assetCount = idList.size
    }
}
