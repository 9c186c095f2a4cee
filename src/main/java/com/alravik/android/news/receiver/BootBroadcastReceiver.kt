/*
 * Reschedules stored local alerts whenever this receiver gets a broadcast. It loads every alert
 * tag from the app configuration and reschedules each tag that has a local behavior and a stored
 * preference, and it never reads the intent.
 */
package com.alravik.android.news.receiver

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import com.alravik.android.news.features.base.utils.AlertTagsManager
import com.alravik.android.news.features.base.utils.AlertsHelper
import com.alravik.android.news.features.configuration.ApplicationConfiguration
import com.alravik.android.news.features.local_storage.PreferencesManager

class BootBroadcastReceiver : BroadcastReceiver() {
    val TAG = "BootBroadcastReceiver"
    override fun onReceive(context: Context, intent: Intent) {
        val list = AlertTagsManager.getAllAlertTags(ApplicationConfiguration.getAppConfig(context))
        list.values.forEach {
            // A tag is skipped unless both hold, so tags with no preference stored under their key
            // are left unscheduled.
            if (it.localBehavior != null && PreferencesManager.containsAlertPref(context, it.prefKey))
                AlertsHelper.scheduleLocalBehavior(context, it, true)
        }
    }
}
