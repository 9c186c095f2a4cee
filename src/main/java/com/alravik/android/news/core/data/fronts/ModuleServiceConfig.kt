/*
 * Pairs a service template string with its ServiceParameters.
 */
package com.alravik.android.news.core.data.fronts

data class ModuleServiceConfig(
    val template: String,
    val parameters: ServiceParameters
)
