/*
 * Parses an optional string height into an Int with the shared heightParser, returning itself.
 */
package com.alravik.android.news.features.base.targeting.templates.configurable_attrs

import com.alravik.android.news.features.base.targeting.TransformUtil

class PaddingViewAttributes : ConfigurableViewAttributes(){
    /**
     * Stays 0 when the map has no height key.
     */
    var height:Int = 0

    override fun transform(input: Map<String, Any?>): PaddingViewAttributes {
        TransformUtil.transform(
            {
                it["height"]?.let { height = heightParser(it as String) }
            },
            input, this::class.java.simpleName
        )

        return this
    }
}
