/*
 * Base for view attribute parsers that turn an attribute map into themselves, sharing a height
 * parser.
 */
package com.alravik.android.news.features.base.targeting.templates.configurable_attrs

import com.alravik.android.content.Transformer

abstract class ConfigurableViewAttributes : Transformer<Map<String, Any?>, ConfigurableViewAttributes> {
    /**
     * "12" gives 12 and "12.9" gives 12; any other text throws.
     */
    fun heightParser(rawHeight: String): Int {
        return rawHeight.toIntOrNull()
            ?: rawHeight.toDoubleOrNull()
            ?.toInt() ?: throw IllegalArgumentException("cant parse this $rawHeight")
    }
}
