/*
 * Opens a Unity player activity that keeps the experience id from its intent and sends it to
 * Unity's Masterlist object when unityReady runs.
 */
package com.alravik.native_ar

import android.os.Bundle
import com.alravik.usatunityframework.OverrideUnityActivity
import com.unity3d.player.UnityPlayer

class ConfigurableUnityPlayerActivity: OverrideUnityActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        // Set before super.onCreate, so the id is in place before the parent's setup runs.
        experienceId = intent?.getStringExtra("AR_EXPERIENCE_ID")
        super.onCreate(savedInstanceState)
    }

    override fun showMainActivity(deepLinkUrl: String?) {
        finish()
    }

    companion object {
        var experienceId: String? = null

        @JvmStatic
        fun unityReady() {
            experienceId?.let {
                UnityPlayer.UnitySendMessage("Masterlist", "DesignateExperience", it)
            }

            // Cleared after sending, so a later call sends nothing until a new launch sets it.
            experienceId = null
        }
    }
}
