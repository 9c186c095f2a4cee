/*
 * Parses the string as HTML through the project's Html wrapper with fixed flags.
 */
package com.alravik.android.news.utils

import com.alravik.android.news.features.base.utils.Html

fun String.toHtml(): CharSequence = Html.fromHtml(this, 63)
