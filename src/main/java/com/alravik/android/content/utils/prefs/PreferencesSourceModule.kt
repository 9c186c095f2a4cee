/*
 * Hilt module that binds the two preference sources as application-wide singletons, each built
 * with the application context and the DataLayer-qualified dispatcher. Consumers ask for
 * IPreferenceLocalSource<Boolean> or IPreferenceLocalSource<List<String>>, and the type argument
 * alone picks the implementation.
 */
package com.alravik.android.content.utils.prefs

import android.content.Context
import com.alravik.android.core.di.DataLayer
import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.android.qualifiers.ApplicationContext
import dagger.hilt.components.SingletonComponent
import kotlinx.coroutines.CoroutineDispatcher
import javax.inject.Singleton

@Module
@InstallIn(SingletonComponent::class)
class PreferencesSourceModule {

    @Provides
    @Singleton
    fun provideBooleanPreferenceLocalSource(
        @ApplicationContext context: Context,
        @DataLayer dataLayerCoroutineDispatcher: CoroutineDispatcher)
            : IPreferenceLocalSource<Boolean> {
        // Singleton scope means every injection point shares this one instance.
        return BooleanPreferenceLocalSource(context, dataLayerCoroutineDispatcher)
    }

    @Provides
    @Singleton
    fun provideStringListPreferenceLocalSource(
        @ApplicationContext context: Context,
        @DataLayer dataLayerCoroutineDispatcher: CoroutineDispatcher)
    : IPreferenceLocalSource<List<String>> {
        // Callers asking for the string-list type get this instance.
        return StringListPreferenceLocalSource(context, dataLayerCoroutineDispatcher)
    }
}
