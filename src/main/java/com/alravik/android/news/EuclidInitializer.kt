/*
 * Runs as an androidx startup Initializer: it fetches a Hilt entry point from the application,
 * runs its content retriever setup and app config tasks, then starts Airship through the same
 * AppInitializer.
 */
package com.alravik.android.news

import android.content.Context

import androidx.startup.AppInitializer
import androidx.startup.Initializer

import com.alravik.android.news.di.InitializerEntryPoint
import com.urbanairship.AirshipInitializer

import dagger.hilt.android.EntryPointAccessors

class EuclidInitializer : Initializer<Unit> {

    override fun create(context: Context) {
        val appContext = context.applicationContext
        //get the hilt entry point for startup initialization
        val entryPoint = EntryPointAccessors.fromApplication(appContext,
                InitializerEntryPoint::class.java)

        entryPoint.contentRetrieverSetupWrapper()
        entryPoint.appConfigTasks()
        // initialize Airship through androidx startup
        AppInitializer.getInstance(context).initializeComponent(AirshipInitializer::class.java)
    }

    /**
     * No dependencies are declared, so AppInitializer need not run any other initializer before
     * this one.
     */
    override fun dependencies(): MutableList<Class<out Initializer<*>>> = mutableListOf()
}
