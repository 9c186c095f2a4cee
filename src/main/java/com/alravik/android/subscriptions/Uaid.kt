/*
 * Dash-joined id helpers: siteCode keeps the text before the first dash, or the whole string.
 */
package com.alravik.android.subscriptions

private const val SEPARATOR = '-'

val String.siteCode: String
    get() = substringBefore(SEPARATOR)

private const val SUFFIX_GUP_NATIVE_ANDROID = "GUP-NTV-ANDROID"

fun String.getNativeUaid(): String {
    return "$this-$SUFFIX_GUP_NATIVE_ANDROID"
}
