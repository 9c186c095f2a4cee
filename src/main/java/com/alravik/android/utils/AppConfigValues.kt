package com.alravik.android.utils

object AppConfigValues {
  var website: String? = null
    set(value) {
      field = value
      // Only www-prefixed sites derive the other values; otherwise hostname and cookieDomain keep
      // their old values.
      if (value?.startsWith("www.") == true) {
        hostname = value.substring(4)
        cookieDomain = "https://" + value.substring(3)
      }
    }

  var hostname: String? = null
  var cookieDomain: String? = null

}
