/*
 * Gives access to the Navigation built from the bundled nav_config raw resource, using the
 * application context.
 */
package com.alravik.android.news.features.configuration

import android.content.Context

import com.alravik.android.content.nav.entities.Navigation
import com.alravik.android.content.news.articles.NewsContent
import com.alravik.android.news.R

import dagger.hilt.android.qualifiers.ApplicationContext

import javax.inject.Inject

/**
 * Provides the current Navigation loaded from the bundled nav config.
 */
class NavConfigRepository @Inject constructor(
    @ApplicationContext private val context: Context
) {

    /**
     * Calls NewsContent.getNavigation on every read rather than keeping the result here.
     */
    val current: Navigation
        get() = NewsContent.getNavigation(
            context,
            R.raw.nav_config
        )

}
