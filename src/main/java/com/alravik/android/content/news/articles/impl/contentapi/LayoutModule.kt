package com.alravik.android.content.news.articles.impl.contentapi

import com.fasterxml.jackson.annotation.JsonIgnore
import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty
import com.alravik.android.content.news.articles.entities.Content
import com.alravik.android.content.news.articles.entities.Image
import java.io.Serializable

/**
 * Represents a set of article promos associated with their collection.
 */
@Suppress("UNUSED", "CanBeParameter")
@JsonIgnoreProperties(ignoreUnknown = true)
data class LayoutModule(
        @JsonProperty("moduleDisplayName") var displayName: String? = null,
        @JsonProperty("moduleName") var name: String? = null,
        @JsonProperty("moduleAttributes") var attributes: ModuleAttributes? = null,
        @JsonProperty("contents") var rawContents: List<ContentContainer>? = null
) : Serializable {
    /**
     * Gets all article ids within this module.
     *
     * Insertion order and duplicates are preserved where present.
     */
    @JsonIgnore
    var assetIds: List<String>? = null
        get() {
            // Built lazily from the raw containers on first read; ids that are null are dropped,
            // so this list can be shorter than rawAssetIds.
            if (field == null && rawAssetIds != null) {
                field = rawAssetIds?.map { it.id }?.filterNotNull()
            }
            return field
        }

    /**
     * Gets all article content within this module, if the ids have been injected with content.
     *
     * Insertion order and duplicates are preserved.
     */
    var contents: List<Content>? = null
        get() {
            // Injected content wins over the raw contents; realContents resets this cache when
            // set, so the next read picks it up.
            if (field == null && realContents != null) {
                field = realContents
            }
            if (field == null && rawContents != null) {
                // Falls back to each container's asset, so entries can be null if a container had
                // no asset.
                field = rawContents?.map { it.asset }
            }
            return field
        }

    @JsonProperty("assetIds")
    var rawAssetIds: List<IdContainer>? = null
        set(rawAssetIds) {
            field = rawAssetIds
            // Clearing the cache lets the next read rebuild it, but only while no injected content
            // is present, since that takes precedence.
            if (realContents == null) {
                contents = null
            }
        }

    @JsonProperty("realContents")
    var realContents: List<Content>? = null
        set(realContents) {
            field = realContents
            // Resets the cache so the getter re-derives contents from the new injected list on the
            // next read.
            contents = null
        }

    /**
     * A blank data source is reported as null, so callers only need a null check.
     */
    val bigEventFront: String?
        get() = attributes?.dataSource?.takeIf { it.isNotBlank() }

    val bigEventModule: String?
        get() = attributes?.dataFrom?.takeIf { it.isNotBlank() }

    /**
     * Gets the Front Headlines for all of the assets in the module.
     *
     * The headlines only exist if a front headline override has been applied to them.
     * The map is keyed by the article id; still this is only populated with assets that
     * actually have headlines.
     */
    var frontHeadlines: MutableMap<String, String> = mutableMapOf()
        get() {
            // Filled once from rawAssetIds; a map that stays empty is rebuilt on every read, and
            // setting rawAssetIds later does not clear an already filled map.
            if (field.isEmpty() &&
                    rawAssetIds?.isNotEmpty() == true) {
                rawAssetIds?.forEach {
                    val id = it.id
                    if (id != null) {
                        val headline = it.frontHeadline
                        if (!headline.isNullOrBlank()) {
                            // With duplicate ids, the last non-blank headline for that id wins.
                            field[id] = headline
                        }
                    }
                }
            }
            return field
        }

    /**
     * Gets the image assets for all of the assets in the module.
     *
     * This only exists if a promo image asset override has been applied to them.
     * The map is keyed by the article id; still this is only populated with assets that
     * actually have promo image assets.
     */
    var promoImageAssets: MutableMap<String, Image> = mutableMapOf()
        get() {
            if (field.isEmpty() &&
                    rawAssetIds?.isNotEmpty() == true) {
                rawAssetIds?.forEach {
                    val id = it.id
                    if (id != null) {
                        val image = it.promoImageAsset
                        // Overrides whose image is not an Image are skipped, so the map holds only
                        // usable images keyed by id.
                        if (image != null && image is Image) {
                            field[id] = image
                        }
                    }
                }
            }
            return field
        }

    companion object {
        private const val serialVersionUID: Long = 1
    }
}
