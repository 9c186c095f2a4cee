/*
 * Mutable segment fields: an identifier, display text, a notification channel string and a
 * hat-enabled flag.
 */
package com.alravik.android.configuration.entities

interface NewsSegment {
  var segment: String
  var display: String
  var notification_channel: String
  var notification_hat_enabled: Boolean
}
