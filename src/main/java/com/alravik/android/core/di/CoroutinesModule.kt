/*
 * Dagger module supplying singleton coroutine dispatchers and one shared scope. The two plain
 * CoroutineDispatcher bindings are told apart only by the UiLayer and DataLayer qualifiers, so
 * each injection site must name one of them.
 */
package com.alravik.android.core.di

import dagger.Module
import dagger.Provides
import javax.inject.Singleton
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainCoroutineDispatcher
import kotlinx.coroutines.SupervisorJob

/**
 * Module used to provide [kotlinx.coroutines.CoroutineDispatcher], the Coroutine scope, and IO.
 */
@Module
class CoroutinesModule {

    @Singleton
    @Provides
    @UiLayer
    fun provideDefaultCoroutineDispatcher(): CoroutineDispatcher {
        return Dispatchers.Default
    }

    @Singleton
    @Provides
    fun provideCoroutineScope(): CoroutineScope {
        // SupervisorJob keeps one failed child from cancelling the scope's other coroutines;
        // launched work runs on IO.
        return CoroutineScope(SupervisorJob() + Dispatchers.IO)
    }

    @Singleton
    @Provides
    @DataLayer
    fun provideIOCoroutineDispatcher(): CoroutineDispatcher {
        return Dispatchers.IO
    }

    @Singleton
    @Provides
    fun provideMainCoroutineDispatcher(): MainCoroutineDispatcher {
        return Dispatchers.Main
    }
}
