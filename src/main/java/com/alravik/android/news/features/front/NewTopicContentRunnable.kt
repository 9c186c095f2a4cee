/*
 * Polls the navigation activity for new topic content, then reposts itself on the handler, so each
 * run schedules the next one after the configured period.
 */
package com.alravik.android.news.features.front

import android.content.Context
import android.os.Handler
import com.alravik.android.news.features.configuration.ApplicationConfiguration
import java.lang.ref.WeakReference

class NewTopicContentRunnable(activity: ActivityNavigation, val handler: Handler) : Runnable
{
    val ref: WeakReference<ActivityNavigation> = WeakReference(activity)

    override fun run()
    {
        val navigation = ref.get()
        // A cleared weak reference means the activity is gone, so nothing is reposted and the
        // polling loop ends.
        if (navigation != null)
        {
            navigation.checkForNewTopicContent()
            val appConfig = ApplicationConfiguration.getAppConfig(navigation as Context)
            // period is configured in minutes
            val timePeriod = appConfig.checkTopicsContentPeriod * 60_000L
            handler.postDelayed(this, timePeriod)
        }
    }
}
