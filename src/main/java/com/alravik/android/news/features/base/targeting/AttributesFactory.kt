/*
 * Turns a template type string into an attributes object. "webview" gets a WebView built from the
 * id and context, while "configurable" gets a ConfigurableViewImpl that uses neither. Any other
 * string throws IllegalStateException, so the nullable return type is never null from this code.
 */
package com.alravik.android.news.features.base.targeting

import android.content.Context

import com.alravik.android.configuration.targeted_config.Template
import com.alravik.android.news.features.base.targeting.templates.ConfigurableViewImpl
import com.alravik.android.news.features.base.targeting.templates.WebView

class AttributesFactory {
    companion object{
        fun create(type: String, id: String, context: Context?): Template.Attributes? {
            return when (type) {
                "webview" -> {
                    WebView(id, context)
                }
                "configurable" -> {
                    ConfigurableViewImpl()
                }
                else -> {
                    throw java.lang.IllegalStateException("type: $type not supported")
                }
            }
        }
    }
}
