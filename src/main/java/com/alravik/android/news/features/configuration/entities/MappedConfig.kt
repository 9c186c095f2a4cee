/*
 * Adds configure, which turns an already parsed map into the typed configuration.
 */
package com.alravik.android.news.features.configuration.entities

import android.content.Context

sealed class MappedConfig<T> (url: String? = null, useRaw: Boolean = false): AppConfig<T>(url, useRaw) {
    abstract fun configure(data: Map<String, Any>, context: Context)
}
