/*
 * Holds one configured news-list template whose attributes are built by a type-specific factory
 * and are turned into a list item or post-processed on request.
 */
package com.alravik.android.news.features.base.targeting.module_components

import android.content.Context

import com.alravik.android.configuration.targeted_config.Template
import com.alravik.android.exceptions.InvalidEntityException
import com.alravik.android.news.features.base.news.NewsListViewModel
import com.alravik.android.news.features.base.targeting.AttributesFactory
import com.alravik.android.news.features.base.targeting.TransformUtil

class TemplateImpl(val id: String, val context: Context) : Template {

    var type = ""
    var attributes: Template.Attributes? = null

    override fun build(): NewsListViewModel.NewsListItem? = attributes?.build()

    override fun transform(input: Map<String, Any?>) = apply {
        TransformUtil.transform({
            // type is read first so the factory below gets the new type; if the factory returns
            // null, the previous attributes are kept.
            type = it["type"] as String? ?: type
            attributes = it["attributes"]?.run {
                AttributesFactory.create(type, id, context)?.transform(this as Map<String, Any?>)
            } ?: attributes
        }, input, this::class.java.simpleName)
    }

    /**
     * True when no attributes are set.
     */
    @Throws(InvalidEntityException::class)
    override fun postProcess() = attributes?.postProcess() ?: true
}
