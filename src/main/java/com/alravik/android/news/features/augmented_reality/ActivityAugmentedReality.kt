/*
 * Starts the AR experience once ARCore is installed, passing on the experience id it received.
 * onCreate asks ARCore to install with a user prompt and forwards at once if it is already
 * installed; otherwise it sets isInstalling, and onResume checks again when the install flow
 * returns. The top-level builders return the intent that opens this activity, or null.
 */
package com.alravik.android.news.features.augmented_reality

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.alravik.android.content.news.articles.entities.Content
import com.alravik.android.news.utils.supports
import com.alravik.native_ar.ConfigurableUnityPlayerActivity
import com.google.ar.core.ArCoreApk

class ActivityAugmentedReality : AppCompatActivity() {

    /**
     * Set when the install flow has started so onResume re-checks; cleared once ARCore reports
     * INSTALLED.
     */
    var isInstalling: Boolean = false
    var experienceId: String? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        experienceId = intent.getStringExtra("AR_EXPERIENCE_ID")

        try {
            if (ArCoreApk.getInstance().requestInstall(this, true) == ArCoreApk.InstallStatus.INSTALLED) {
                launchAR()
                finish()
            } else {
                isInstalling = true
            }
        } catch (e: Exception) {
            // Any failure from the install request closes this activity without launching AR.
            finish()
        }
    }

    override fun onResume() {
        super.onResume()
        if (isInstalling) {
            try {
                // Passes false so the user is not prompted again; while ARCore is still not
                // installed the flag stays set and the next resume checks again.
                if (ArCoreApk.getInstance().requestInstall(this, false) == ArCoreApk.InstallStatus.INSTALLED) {
                    isInstalling = false
                    launchAR()
                }
            } catch (e: Exception) {

                finish()
            }
        }
    }

    fun launchAR() {
        startActivity(Intent(this, ConfigurableUnityPlayerActivity::class.java).apply {
            // Without an id the AR activity starts with no experience extra.
            experienceId?.let {
                putExtra("AR_EXPERIENCE_ID", it)
            }
        })
        finish()
    }

    companion object {
        fun getAugmentedRealityIntent(context: Context?, content: Content): Intent? {
            // Qualified so the call reaches the top-level function instead of this member
            return com.alravik.android.news.features.augmented_reality.getAugmentedRealityIntent(context, content)
        }
    }
}

fun getAugmentedRealityIntent(context: Context?, content: Content): Intent? {
    // A Content with no AR id yields null.
    return content.augmentedRealityId?.let { getAugmentedRealityIntent(context, it) }
}

fun getAugmentedRealityIntent(context: Context?, augmentedRealityId: String): Intent? {
    // Null when there is no context or supports("AR") is false, so callers must handle a missing
    // intent.
    if (context != null && supports("AR")) {
        val intent = Intent(context, ActivityAugmentedReality::class.java)
        intent.putExtra("AR_EXPERIENCE_ID", augmentedRealityId)
        return intent
    }
    return null
}
