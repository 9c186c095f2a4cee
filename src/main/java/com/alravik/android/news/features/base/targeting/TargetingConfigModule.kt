/*
 * Defines a targeted module that is read from a configuration map using the key constants below.
 * It can report whether it is shown for a nav module and where it goes in a list of items. It can
 * also turn itself into a list item and keep a front position. Implementations are
 * post-processable, and init prepares any context-dependent parts.
 */
package com.alravik.android.news.features.base.targeting

import android.content.Context

import com.alravik.android.content.PostProcessable
import com.alravik.android.content.nav.entities.NavModule
import com.alravik.android.news.features.base.news.NewsListViewModel

interface TargetingConfigModule : PostProcessable {

    companion object {
        val ID = "id"
        val DESCRIPTION = "description"
        val ENABLED = "enabled"
        val AUDIENCE = "audience"
        val BEHAVIOR = "behavior"
        val SCHEDULE = "schedule"
        val TEMPLATE = "template"
        val LOCATIONS = "locations"
        val ANALYTICS = "analytics"
    }

    fun getFrontPos(): Int
    fun setFrontPos(frontPos: Int)
    fun setFrontPosition(position: Int)
    fun getModuleId(): String
    fun isDisplayed(context: Context, module: NavModule): Boolean
    fun getPosition(listItems: List<NewsListViewModel.NewsListItem>,
                    navModule: NavModule): Int
    fun toNewsListItem(): NewsListViewModel.NewsListItem?
    fun init(context: Context)
}
