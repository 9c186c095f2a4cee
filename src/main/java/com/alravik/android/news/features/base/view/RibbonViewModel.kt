/*
 * Keeps the navigation ribbon's state (whether it is shown, and which module and index are
 * selected) in private MutableStateFlows that are exposed read-only. The enabled flag and the tab
 * data are read once, when the view model is built. When the ribbon is disabled, show() and hide()
 * change nothing. hide() clears the selection to null, and a later show() puts it back on the
 * first tab.
 */
package com.alravik.android.news.features.base.view

import android.content.Context
import androidx.lifecycle.ViewModel
import com.alravik.android.content.IAnalyticsService
import com.alravik.android.content.nav.entities.NavModule
import com.alravik.android.news.features.configuration.AppConfigRepository
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.update

class RibbonViewModel @Inject constructor(
    appConfigRepository: AppConfigRepository,
    getRibbonDataUseCase: GetRibbonDataUseCase,
    private val analyticsService: IAnalyticsService,
) : ViewModel() {
    val enabled = appConfigRepository.current.navigationRibbon.enabled
    val data = getRibbonDataUseCase()
    private val _selectedTab = MutableStateFlow<NavModule?>(null)
    val selectedTab: StateFlow<NavModule?> = _selectedTab

    private val _selectedIndex = MutableStateFlow<Int?>(0)
    val selectedIndex: StateFlow<Int?> = _selectedIndex

    private val _isVisible = MutableStateFlow(false)
    val isVisible: StateFlow<Boolean> = _isVisible

    private fun setSelectedTab(navModule: NavModule) {
        _selectedTab.update { navModule }
    }

    private fun setSelectedIndex(index: Int) {
        _selectedIndex.update { index }
    }

    fun tabSelected(navModule: NavModule, index: Int, context: Context) {
        setSelectedTab(navModule)
        setSelectedIndex(index)
        analyticsService.gaNavigateToSectionFromRibbon(context, navModule.name)
    }

    fun show() {
        // Repeated calls while the ribbon is already visible do nothing, so the current selection
        // survives them.
        if (enabled && !_isVisible.value) {
            resetNavModuleIfNecessary()
            _isVisible.update { true }
        }
    }

    private fun resetNavModuleIfNecessary() {
        // A null index left by hide() also differs from 0, so it is reset here too; with empty
        // data the tab becomes null.
        if (_selectedIndex.value != 0) {
            _selectedIndex.update { 0 }
            _selectedTab.update { data.getOrNull(0)?.module }
        }
    }

    fun hide() {
        if (enabled) {
            _isVisible.update { false }
            _selectedIndex.update { null }
            _selectedTab.update { null }
        }
    }
}
