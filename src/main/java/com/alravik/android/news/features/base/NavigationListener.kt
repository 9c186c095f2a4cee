/*
 * A callback for section clicks whose default body does nothing, so implementers may skip it.
 */
package com.alravik.android.news.features.base

import com.alravik.android.content.nav.entities.NavModule

interface NavigationListener {
    fun onSectionClicked(navModule: NavModule) {
    }
}
