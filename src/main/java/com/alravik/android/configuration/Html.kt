package com.alravik.android.configuration

import android.text.Spanned

/**
 * Converts config HTML text into styled text; flags are the android.text.Html FROM_HTML_* bits.
 */
object Html {
    /**
     * Static so Java callers can write Html.fromHtml without going through INSTANCE.
     */
    @JvmStatic
    fun fromHtml(source: String, flags: Int): Spanned = android.text.Html.fromHtml(source, flags)
}
