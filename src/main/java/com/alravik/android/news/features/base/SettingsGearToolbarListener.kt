/*
 * Lets a host show or hide the settings gear in its toolbar.
 */
package com.alravik.android.news.features.base

interface SettingsGearToolbarListener {
    fun showSettingsGear()
    fun hideSettingsGear()
}
