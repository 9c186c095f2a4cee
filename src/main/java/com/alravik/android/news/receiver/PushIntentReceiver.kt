/*
 * An open receiver whose onReceive ignores every broadcast it gets.
 */
package com.alravik.android.news.receiver

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent

open class PushIntentReceiver : BroadcastReceiver() {
    override fun onReceive(context: Context, intent: Intent?) {}
}
