/*
 * Keeps the offered option and the analytics service for the prompt's two buttons. provideFactory
 * returns a factory that builds this model with those two arguments, which a factory taking no
 * arguments could not supply.
 */
package com.alravik.android.news.features.base.view

import android.content.Context
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.alravik.android.configuration.impl.DefaultHomeOption
import com.alravik.android.content.IAnalyticsService
import com.alravik.android.news.features.local_storage.PreferencesManager

/**
 * Backs the "set as home screen" prompt: the positive button makes [homeOption] the screen the
 * app opens on; both buttons report the choice.
 */
class SetAsHomeScreenModalViewModel(
    val homeOption: DefaultHomeOption?,
    private val analyticsService: IAnalyticsService
) : ViewModel() {

    fun positiveClick(context: Context) {
        // Without an option, a positive click stores nothing and sends nothing.
        val option = homeOption ?: return
        PreferencesManager.setDefaultHomeSelection(context, option.name)
        // The event is sent only when the option has a recommend entry; the preference above is
        // saved either way.
        option.recommend?.let {
            analyticsService.gaModuleAction(context, it.moduleName, it.analyticsActionName)
        }
    }

    fun negativeClick(context: Context) {
        homeOption?.recommend?.let {
            analyticsService.gaModuleAction(context, it.moduleName, it.analyticsDismissName)
        }
    }

    companion object {
        fun provideFactory(
            homeOption: DefaultHomeOption?,
            analyticsService: IAnalyticsService
        ): ViewModelProvider.Factory = object : ViewModelProvider.Factory {
            // The cast is unchecked: whatever class is requested, this model is returned.
            @Suppress("UNCHECKED_CAST")
            override fun <T : ViewModel> create(modelClass: Class<T>): T =
                SetAsHomeScreenModalViewModel(homeOption, analyticsService) as T
        }
    }
}
