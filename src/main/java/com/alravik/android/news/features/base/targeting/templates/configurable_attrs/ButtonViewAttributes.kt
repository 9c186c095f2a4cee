/*
 * Fills a button's text and optional style from an attribute map via TransformUtil, returning
 * itself.
 */
package com.alravik.android.news.features.base.targeting.templates.configurable_attrs

import com.alravik.android.news.features.base.targeting.TransformUtil

class ButtonViewAttributes : ConfigurableViewAttributes() {
    lateinit var text: String
    /**
     * Stays uninitialized when the map has no style key, so reading it then throws.
     */
    lateinit var style: String

    override fun transform(input: Map<String, Any?>): ButtonViewAttributes {
        TransformUtil.transform(
            { map ->
                text = map["text"] as String
                map["style"]?.let { style = it as String }

            },
            input, this::class.java.simpleName
        )

        return this
    }
}
