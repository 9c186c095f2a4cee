/*
 * Supplies one app-wide SectionColorProvider whose colour lookups by section name delegate to
 * SectionUtils.
 */
package com.alravik.android.news.di

import android.content.Context
import com.alravik.android.news.feature.yoursections.SectionColorProvider
import com.alravik.android.news.features.base.utils.SectionUtils
import dagger.Module
import dagger.Provides
import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.Singleton

@Module
class ViewScopedModule {

    @Provides
    @Singleton
    fun provideSectionColorProvider(@ApplicationContext context: Context): SectionColorProvider {
        // The anonymous object captures the application context rather than a screen's context, so
        // keeping it in a singleton does not pin any activity.
        return object : SectionColorProvider {
            override fun getSectionColorByName(sectionName: String): Int {
                return SectionUtils.getSectionColorByName(context, sectionName)
            }
        }
    }
}
