/*
 * Names of the push message extras that OptionsBuilder reads with getExtra to fill its UAPayload.
 */
package com.alravik.android.news.features.notifications

interface PushMessageKeys {
  companion object {
    const val CONTENT_ID = "id"
    const val DESCRIPTION = "alertDescription"
    const val ALERT_ID = "alertid"
    const val PROMOIMAGE_ID = "promoImageID"
    const val PROMOIMAGE_URL = "promoImageURL"
    const val ASSOCIATED_URL = "associatedUrl"
    const val TOPIC_TAG_KEY = "tags"
    const val PROTECTION_STATE = "protectionState"
    const val SEGMENT = "segment"
  }
}
