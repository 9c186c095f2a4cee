package com.alravik.android.subscriptions

private const val PREF_TAG_SESSION_KEY = "sessionKey"
private const val PREF_TAG_HAS_GUP_ACCESS = "getGupAccessState"
private const val PREF_TAG_HAS_USER_EVER_LOGGED_IN = "hasUserEverLoggedIn"
private const val PREF_TAG_ANONYMOUS_ID = "anonymousId"
private const val PREF_TAG_LONG_LIVED_SESSION_KEY = "lls-key"
private const val PREF_TAG_HAS_SUBSCRIPTION_ACCESS = "subscription_access"
private const val PREF_TAG_SUBSCRIPTION_STATUS = "subscriptionStatus"
private const val PREF_TAG_SHOW_STATUS_CHANGED_SIGN_IN_PROMPT = "showSignInStatusChangedPrompt"
private const val PREF_TAG_EEDITION_TOKEN = "eeditionToken"
private const val PREF_CAM_EID = "cam_eid"
private const val PREF_ATYPONID = "atyponid"

private const val PURCHASED_SKUS = "purchased_skus"
private const val INACTIVE_SKUS = "inactive_skus"

private const val ROOT_PREF = "subscriptions"
private const val ROOT_GUP_PREF = "gup"

private const val GUID_LENGTH = 36

private const val DIGITAL_ACCESS = "digital"

/**
 * Per-feature status key, e.g. "news" gives "subscriptionStatus_news"; a null feature shares the
 * plain key.
 */
internal fun subscriptionStatusPrefTag(featureName: String?): String {
    return if (featureName != null) "${PREF_TAG_SUBSCRIPTION_STATUS}_${featureName}"
    else PREF_TAG_SUBSCRIPTION_STATUS
}

/**
 * Key per SKU, e.g. "abc" gives "inactive-abc".
 */
internal fun inactiveSubscriptionPrefTag(sku: String) = "inactive-${sku}"
