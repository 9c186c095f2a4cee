/*
 * Reads the content API feature flags from an optional config map.
 */
package com.alravik.android.configuration.impl

import com.alravik.android.configuration.entities.ContentApiFeatures

class ContentApiFeaturesImpl(
    override val excludeAssetIds: Boolean = false) : ContentApiFeatures {

    companion object {
        @JvmStatic
        fun fromConfig(config: Map<String, Any?>?) : ContentApiFeaturesImpl {
            // The result is true only for a Boolean true; a null map, a missing key or a
            // non-Boolean value gives false.
            return ContentApiFeaturesImpl(
                excludeAssetIds = config?.get("excludeAssetIds") == true
            )
        }
    }
}
