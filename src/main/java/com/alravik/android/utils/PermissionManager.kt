/*
 * Wraps one runtime-permission request and reports its outcome through LiveData. The constructor
 * registers an ActivityResultLauncher, so the object must be created while the caller can still
 * register, before it is started. requestPermission shows the system dialog, and the callback maps
 * the answer to Granted, ShowRationale or Denied.
 */
package com.alravik.android.utils

import android.app.Activity
import androidx.activity.ComponentActivity
import androidx.activity.result.ActivityResultCaller
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.app.ActivityCompat
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

class PermissionManager(
    val permission: String,
    caller: ActivityResultCaller,
    activity: ComponentActivity) {

    /**
     * postValue lets the callback set results from any thread; observers see only the latest
     * posted value.
     */
    private val mutableLiveData = MutableLiveData<PermissionStatus>()

    val liveData: LiveData<PermissionStatus> = mutableLiveData

    /**
     * Assigned in init, so requestPermission can use it right after construction.
     */
    private lateinit var launcher: ActivityResultLauncher<String>

    init {
        register(caller, activity)
    }

    private fun register(caller: ActivityResultCaller, activity: Activity) {
        launcher = caller.registerForActivityResult(ActivityResultContracts.RequestPermission()) { isGranted ->
            if (isGranted) {
                mutableLiveData.postValue(PermissionStatus.Granted)
            } else {
                // A denial is reported as ShowRationale when the system says to explain the
                // request, and as Denied otherwise.
                if (ActivityCompat.shouldShowRequestPermissionRationale(activity, permission)) {
                    // shouldShowRequestPermissionRationale returns false when:
                    // - The user has previously checked "Never ask again", or
                    // - Device policy prohibits the app from having that permission.
                    mutableLiveData.postValue(PermissionStatus.ShowRationale)
                } else {
                    mutableLiveData.postValue(PermissionStatus.Denied)
                }
            }
        }
    }

    fun requestPermission() {
        launcher.launch(permission)
    }
}
