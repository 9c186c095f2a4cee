/*
 * A NestedScrollWebView that takes focus, also in touch mode, and on Android 10 or later allows
 * algorithmic darkening of pages when the installed WebView supports it.
 */
package com.alravik.android.common.ui.view

import android.content.Context
import android.os.Build
import android.util.AttributeSet
import androidx.webkit.WebSettingsCompat
import androidx.webkit.WebViewFeature

class DarkeningWebView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyle: Int = 0
) : NestedScrollWebView(context, attrs, defStyle) {

    init {
        isFocusable = true
        isFocusableInTouchMode = true

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            // The feature check comes before the setting call, so WebViews without the feature are
            // left unchanged.
            if(WebViewFeature.isFeatureSupported(WebViewFeature.ALGORITHMIC_DARKENING)) {
                WebSettingsCompat.setAlgorithmicDarkeningAllowed(settings, true)
            }
        }

    }

}
