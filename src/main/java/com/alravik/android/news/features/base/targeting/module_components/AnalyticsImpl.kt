/*
 * Copies optional "type" and "value" strings out of a configuration map into mutable fields
 * through TransformUtil. transform returns this same instance so the caller can chain it.
 */
package com.alravik.android.news.features.base.targeting.module_components

import com.alravik.android.configuration.targeted_config.Analytics
import com.alravik.android.news.features.base.targeting.TransformUtil

class AnalyticsImpl : Analytics {
    var type: String? = null
    var value: String? = null

    override fun transform(input: Map<String, *>): Analytics {
        TransformUtil.transform({ data: Map<String, Any?> ->
            data["type"]?.let { type = it as String }
            data["value"]?.let { value = it as String }
        }, input, this::class.java.simpleName)

        return this
    }
}
