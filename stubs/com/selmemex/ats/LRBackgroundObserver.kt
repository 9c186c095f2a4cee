// Stand-in for the ATS SDK kept in the tree under com.selmemex (this class is not in the tree): tracks
// whether the app is in the foreground.
package com.selmemex.ats

import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner

internal class LRBackgroundObserver : DefaultLifecycleObserver {
    override fun onStart(owner: LifecycleOwner) {
        LRAtsManagerHelper.appInForeground = true
    }

    override fun onStop(owner: LifecycleOwner) {
        LRAtsManagerHelper.appInForeground = false
    }
}
