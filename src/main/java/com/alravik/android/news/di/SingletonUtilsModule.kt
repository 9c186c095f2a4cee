/*
 * Exposes the CalendarDateTimeUtilityKt object for injection. The provider returns that object
 * itself, so the @Singleton scope never creates a further instance.
 */
package com.alravik.android.news.di

import com.alravik.android.utils.CalendarDateTimeUtilityKt

import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.components.SingletonComponent

import javax.inject.Singleton

@Module
@InstallIn(SingletonComponent::class)
class SingletonUtilsModule {
    @Provides
    @Singleton
    fun provideCalendarDateTimeUtilityKy() = CalendarDateTimeUtilityKt
}
