package com.alravik.android.euclid_repository.tracking

import android.app.Activity
import android.app.Application
import android.content.ComponentCallbacks2
import android.content.res.Configuration
import android.os.Bundle

/**
 * [SessionTracker] is responsible for managing and updating
 * session data for an Application.
 * See [AppSessionTracker] for the app business logic to store sessions.
 */
abstract class SessionTracker:
        Application.ActivityLifecycleCallbacks,
        ComponentCallbacks2 {

    companion object {
        /**
         * Only need to initialize the service and register
         * it as the app's activity lifecycle and component callbacks.
         */
        @JvmStatic
        fun initialize(app: Application) {
            // The Application constructor is used, so the short-session preference is consulted.
            val tracker = AppSessionTracker(app)
            app.registerActivityLifecycleCallbacks(tracker)
            // Registered as component callbacks so that onTrimMemory from ComponentCallbacks2
            // reaches the tracker.
            app.registerComponentCallbacks(tracker)
        }
    }

    abstract fun startAsync()
    abstract fun stopAsync()

    /**
     * Only resume, pause and trim-memory events affect sessions, and the rest do nothing here.
     */
    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {}
    override fun onActivityStarted(activity: Activity) {}
    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}
    override fun onActivityDestroyed(activity: Activity) {}
    override fun onActivityStopped(activity: Activity) {}
    override fun onConfigurationChanged(newConfig: Configuration) {}
    override fun onLowMemory() {}
}
