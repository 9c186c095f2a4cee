// Stand-in for the Lorvemex SDK (kept in the tree under a renamed package; this class is not): the
// JavaScript object through which a WebView's scanner reports to the app.
package com.lorvemex.sdk.sampling

class InterfaceToNative private constructor(private val enabled: Boolean) {
    /** The object as JavaScript text to splice into the WebView configuration. */
    fun toScript(): String = "{\"enabled\": $enabled}"

    companion object {
        fun create(enabled: Boolean): InterfaceToNative = InterfaceToNative(enabled)
    }
}
