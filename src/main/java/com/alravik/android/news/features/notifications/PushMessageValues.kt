/*
 * Extra values the code compares against; PREMIUM sets the payload category.
 */
package com.alravik.android.news.features.notifications

interface PushMessageValues {
  companion object {
    const val PREMIUM = "premium"
  }
}
