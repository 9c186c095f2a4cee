/*
 * Builds the navigation ribbon from config. If the ribbon is disabled the list is empty; otherwise
 * each item name is looked up as a nav module and paired with its section's highlight color.
 * Unknown names are dropped by mapNotNull and order is kept, so items a, x, b with x unknown give
 * models for a then b.
 */
package com.alravik.android.news.features.base.view

import com.alravik.android.news.features.base.GetSectionEnumUseCase
import com.alravik.android.news.features.configuration.AppConfigRepository
import com.alravik.android.news.features.configuration.NavConfigRepository

import javax.inject.Inject

class GetRibbonDataUseCase @Inject constructor (
    private val appConfigRepository: AppConfigRepository,
    private val navConfigRepository: NavConfigRepository,
    private val getSectionEnumUseCase: GetSectionEnumUseCase
) {
    operator fun invoke(): List<RibbonModel> {
        val ribbonData = appConfigRepository.current.navigationRibbon

        return if (ribbonData.enabled) {
            val navModules = ribbonData.items
                .mapNotNull { navConfigRepository.current.getModuleByName(it) }

            val ribbonModels = navModules.map {
                RibbonModel(
                    it,
                    getSectionEnumUseCase(
                        it.name,
                    ).navHighlightColor,
                )
            }
            ribbonModels
        } else {
            listOf()
        }
    }
}
