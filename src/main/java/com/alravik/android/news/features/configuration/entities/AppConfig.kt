/*
 * Sealed base for each loadable configuration: source URL, raw-resource flag, file name, resource
 * id, loaded value.
 */
package com.alravik.android.news.features.configuration.entities

/**
 *
 * Entity representation of a app configuration
 */
sealed class AppConfig<T> (open val url: String? = null, open val useRaw: Boolean = false) {
    open val fileName = ""
    open val rawRes = 0
    open var config: T? = null

    abstract val isLoaded: Boolean
}
