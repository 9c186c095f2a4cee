/*
 * Contract letting a caller tell an implementer whether it was opened from a deep link.
 */
package com.alravik.android.utils

interface IDeeplinking {
  fun setFromDeepLink(isFromDeeplink: Boolean)
}
