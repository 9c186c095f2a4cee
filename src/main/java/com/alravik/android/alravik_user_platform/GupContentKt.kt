/*
 * Query parameter names that buildUrl uses for session key and anonymous id.
 */
package com.alravik.android.alravik_user_platform

internal const val PARAM_KEY_GUP_LONG_LIVED_SESSION_KEY = "lls-key"

internal const val PARAM_KEY_GUP_ANONYMOUS_ID = "anonymous-id"
