/*
 * Actions a settings view hands off to its host, such as SettingsFragment.
 */
package com.alravik.android.news.features.settings

interface SettingsFragmentCallback {
    fun crosswordsSettingClicked()

    fun loadDebugBreakingNews()
}
