/*
 * Describes the navigation file and maps its parsed data to a Navigation with the shared object
 * mapper from Parser. The result is published through NewsContent and kept as config.
 */
package com.alravik.android.news.features.configuration.entities

import android.content.Context
import com.alravik.android.content.Parser
import com.alravik.android.content.nav.entities.Navigation
import com.alravik.android.content.nav.impl.NavigationImpl
import com.alravik.android.content.news.articles.NewsContent
import com.alravik.android.news.R

/**
 * Representation of navigation configuration (js)
 */
class NavConfig(useRaw: Boolean = false): MappedConfig<Navigation>(null, useRaw) {
    override val fileName: String
        get() = "/nav_config.js"
    override val rawRes: Int
        get() = R.raw.nav_config

    override fun configure(data: Map<String, Any>, context: Context) {
        // convertValue builds a NavigationImpl from the map; the !! makes a null result throw
        // before NewsContent is touched.
        Parser.getObjectMapper().convertValue(data, NavigationImpl::class.java)!!
            .let {
                NewsContent.setNavConfig(it)
                this.config = it
            }
    }

    /**
     * Loaded state comes from NewsContent, so it reflects any navigation set there, not only this
     * instance's.
     */
    override val isLoaded: Boolean
        get() = NewsContent.isConfigLoaded
}
