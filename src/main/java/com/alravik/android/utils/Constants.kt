/*
 * Holds a fully qualified activity class name as a compile-time string constant.
 */
package com.alravik.android.utils

object Constants {
  const val CROSSWORDS_ACTIVITY = "com.alravik.android.crosswords.ui.activity.ActivityCrosswords"
}
