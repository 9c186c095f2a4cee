package com.alravik.android.subscriptions

/**
 * Url suffix for user related request to Gup
 */
const val GUP_USER_DATA_URL_SUFFIX = "user/"

const val PARAM_KEY_GUP_CONTINUE_URL = "continue-url"
const val PARAM_KEY_GUP_AD_ID = "ad-id"
const val PARAM_KEY_GUP_ANONYMOUS_ID = "anonymous-id"
const val PARAM_KEY_GUP_SESSION_KEY = "session-key"
const val PARAM_KEY_GUP_LONG_LIVED_SESSION_KEY = "lls-key"

// Authentication tab used for checking callback from GUP
private const val TAB_SUCCESS_CALLBACK = "login-success/"
private const val TAB_CANCEL_CALLBACK = "login-cancel/"
private const val TAB_AUTHENTICATED_CALLBACK = "login-authenticated/"
/**
 * Path suffixes that mark a Gup authentication callback, grouped so a URL can be checked against
 * all three.
 */
internal val TAB_MESSAGES = arrayOf(TAB_SUCCESS_CALLBACK, TAB_CANCEL_CALLBACK, TAB_AUTHENTICATED_CALLBACK)
