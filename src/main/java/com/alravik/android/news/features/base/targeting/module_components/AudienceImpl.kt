/*
 * Builds an audience from a configuration map by parsing an optional "segments" map into a
 * SegmentsImpl. include then delegates to that object.
 */
package com.alravik.android.news.features.base.targeting.module_components

import com.alravik.android.configuration.targeted_config.Audience
import com.alravik.android.news.features.base.targeting.TransformUtil

class AudienceImpl : Audience {
    var segments: Audience.Segments? = null
    /**
     * With no segments parsed, include falls back to true.
     */
    override fun include() : Boolean = segments?.include() ?: true

    override fun transform(input: Map<String, *>): AudienceImpl {
        TransformUtil.transform({ data: Map<String, Any?> ->
            data["segments"]?.let{segments = SegmentsImpl().transform(it as Map<String, Any>)}
        }, input, this::class.java.simpleName)

        return this
    }
}
