package com.alravik.android.extensions

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.ContextWrapper
import android.content.Intent
import android.content.pm.ApplicationInfo
import android.content.pm.PackageManager
import android.content.res.Configuration
import android.os.Build
import android.view.ContextThemeWrapper
import com.alravik.android.utils.R

fun Context.getAppVersion(): String {
  var result = ""
  try {
    @Suppress("Deprecation")
    val flag = 0
    result = this.packageManager.getPackageInfo(this.packageName, flag)?.versionName ?: ""
  } catch (e: PackageManager.NameNotFoundException) {
    e.printStackTrace()
  }
  return result
}

val Context.isDebugBuild: Boolean
  get() = (0 != (this.applicationInfo.flags and ApplicationInfo.FLAG_DEBUGGABLE))

/**
 * Returns the night mode bits of the device configuration (API 29+), or
 * Configuration.UI_MODE_NIGHT_UNDEFINED on older devices.
 */
val Context.deviceUiMode: Int
  get() =
    if (Build.VERSION.SDK_INT > Build.VERSION_CODES.P) {
      // Keeps only the night bits, so the value compares directly with UI_MODE_NIGHT_YES or NO.
      this.resources.configuration.uiMode.and(Configuration.UI_MODE_NIGHT_MASK)
    } else {
      Configuration.UI_MODE_NIGHT_UNDEFINED
    }

val Context.isTablet: Boolean
  get() = this.resources.getBoolean(R.bool.isTablet)

/**
 * Returns the base context of a wrapping context, or the context itself if it is an Activity
 * or not a wrapper.
 */
fun Context.unwrap(): Context {
  var context = this
  // An Activity is itself a ContextWrapper, so it is returned as is instead of being unwrapped.
  if (context !is Activity) {
    context =
      when (context) {
        is ContextWrapper -> context.baseContext
        is ContextThemeWrapper -> context.baseContext
        else -> context
      }
  }
  return context
}

/**
 * Returns the height of the status bar.
 */
val Context.statusBarHeight: Int
  @SuppressLint("InternalInsetResource")
  get() {
    // Looks up a platform-internal dimen by name; a result of 0 means it does not exist, giving a
    // height of 0.
    val resourceId = resources.getIdentifier("status_bar_height", "dimen", "android")
    return if (resourceId > 0) {
      resources.getDimensionPixelSize(resourceId)
    } else {
      0
    }
  }

val Context.isSystemNightModeEnabled
  get() = deviceUiMode == Configuration.UI_MODE_NIGHT_YES


fun Context.findActivity(): Activity {
  var context = this
  // Walks the baseContext chain until an Activity is found; a non-wrapper context ends the search
  // with an exception.
  while (context is ContextWrapper) {
    if (context is Activity) {
      return context
    }
    context = context.baseContext
  }
  throw IllegalStateException("No Activity Found")
}

// Safely create a new task for standalone activity launches
fun Context.safeStartActivity(intent: Intent) {
  // Starting an activity from a non-Activity context requires FLAG_ACTIVITY_NEW_TASK, so the flag
  // is added only when no Activity is reachable.
  try {
    // Attempt to find the Activity
    findActivity()
  } catch (e: IllegalStateException) {
    // If not in an Activity context, start as a standalone activity
    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
  }
  startActivity(intent)
}
