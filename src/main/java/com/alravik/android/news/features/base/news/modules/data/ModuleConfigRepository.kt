/*
 * Exposes two configuration flags, isUsat and isTablet, for the news modules.
 */
package com.alravik.android.news.features.base.news.modules.data

interface ModuleConfigRepository {
    val isUsat: Boolean
    val isTablet: Boolean
}
