package com.alravik.android.content.news.articles.impl.contentapi

/**
 * Convenience wrapper for a raw front.
 *
 * @constructor
 *
 * @param rawFront Object containing a front map
 */
internal class RawFrontWrapper(private val rawFront: Any) {
    /**
     * Any non-map input leaves frontMap null, so both methods below do nothing: extraction returns
     * an empty list and merging changes nothing.
     */
    private val frontMap: MutableMap<String, Any?>? = if (rawFront is MutableMap<*, *>) {
        @Suppress("UNCHECKED_CAST")
        rawFront as MutableMap<String, Any?>
    } else null

    @Suppress("UNCHECKED_CAST")
    private val layoutModules: List<MutableMap<String, Any?>>? =
        frontMap?.get("layoutModules") as? List<MutableMap<String, Any?>>

    /**
     * Returns the assetIds defined in the front
     *
     * @return ArrayList of assetIds defined in the rawFront
     */
    fun extractAssetIds(): List<String> {
        val assetIds = mutableListOf<String>()

        // Entries without a string "id" are skipped, so the result holds only strings, in front
        // order, with duplicates kept.
        layoutModules?.forEach { lm ->
            @Suppress("UNCHECKED_CAST")
            val amAssetIds = if (lm["assetIds"] is List<*>) lm["assetIds"] as List<Map<String, *>> else null
            amAssetIds?.forEach { aid ->
                val amAssetId = if (aid["id"] is String) aid["id"] as String else null
                amAssetId?.let {
                    assetIds.add(it)
                }
            }
        }

        return assetIds
    }

    /**
     * Steps through the rawFront's linked assetIds and merges the array of newly retrieved, full assets
     * into layout modules.
     *
     * @param assetList the array of newly retrieved, full assets
     */
    fun mergeAssets(assetList: RawAssetListWrapper) {

        var index = 0

        // One index runs across all layout modules, so the asset list is consumed in front order;
        // once it is exhausted, later modules are left unchanged.
        layoutModules?.forEach { lm ->
            if (index < assetList.size) {
                val lmAssets = mutableListOf<Any>()
                @Suppress("UNCHECKED_CAST")
                val amAssetIds = if (lm["assetIds"] is List<*>) lm["assetIds"] as List<Map<String, *>> else null
                amAssetIds?.forEach { aid ->
                    if (index < assetList.size) {
                        val amAssetId = if (aid["id"] is String) aid["id"] as String else null
                        amAssetId?.let {
                            // An asset is taken only when its id matches the asset at the shared
                            // cursor; the cursor advances on every string id, matched or not, so
                            // the asset list is expected in the same order as the ids from
                            // extractAssetIds.
                            if (it == assetList[index]["id"]) {
                                val unlinkedAsset = mapOf("asset" to assetList[index])
                                lmAssets.add(assetList[index])
                            }
                            index++
                        }
                    }
                }
                // A module with no matched assets gets no realContents key, rather than an empty
                // list.
                if (lmAssets.count() > 0) {
                    lm["realContents"] = lmAssets
                }
            }
        }
    }
}
