/*
 * Fills a text view's text, optional style and optional alignment from an attribute map via
 * TransformUtil, returning itself.
 */
package com.alravik.android.news.features.base.targeting.templates.configurable_attrs

import com.alravik.android.news.features.base.targeting.TransformUtil

class TextViewAttributes : ConfigurableViewAttributes() {
   lateinit var text:String
    /**
     * style and alignment stay uninitialized when their keys are absent, so reading them then
     * throws.
     */
    lateinit var style:String
    lateinit var alignment:String

    override fun transform(input: Map<String, Any?>): TextViewAttributes {
        TransformUtil.transform(
            { map ->
                text = map["text"] as String
                map["style"]?.let { style = it as String }
                map["alignment"]?.let { alignment = it as String }
            },
            input, this::class.java.simpleName
        )

        return this
    }
}
