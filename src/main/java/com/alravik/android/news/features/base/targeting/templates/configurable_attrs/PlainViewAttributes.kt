/*
 * Attributes for a view with no settings: transform ignores the map.
 */
package com.alravik.android.news.features.base.targeting.templates.configurable_attrs

class PlainViewAttributes : ConfigurableViewAttributes() {

    override fun transform(input: Map<String, Any?>): PlainViewAttributes {
        return this
    }
}
