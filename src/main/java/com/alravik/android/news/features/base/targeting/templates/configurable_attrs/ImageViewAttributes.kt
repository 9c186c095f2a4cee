/*
 * Fills an image's URL and optional aspect ratio from an attribute map via TransformUtil,
 * returning itself.
 */
package com.alravik.android.news.features.base.targeting.templates.configurable_attrs

import com.alravik.android.news.features.base.targeting.TransformUtil

class ImageViewAttributes : ConfigurableViewAttributes() {
    lateinit var imageURL:String
    /**
     * Stays uninitialized when the map has no aspectRatio key, so reading it then throws.
     */
    lateinit var aspectRatio:String

    override fun transform(input: Map<String, Any?>): ImageViewAttributes {
        TransformUtil.transform(
            { map ->
                imageURL = map["imageURL"] as String
                map["aspectRatio"]?.let { aspectRatio = map["aspectRatio"] as String }

            },
            input, this::class.java.simpleName
        )

        return this
    }
}
