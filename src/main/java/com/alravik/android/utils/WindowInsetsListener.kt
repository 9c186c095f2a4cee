package com.alravik.android.utils

import android.view.View
import androidx.core.view.OnApplyWindowInsetsListener
import androidx.core.view.WindowInsetsCompat
import javax.inject.Inject

/**
 * Keeps the view it's set on clear of the system bars.
 */
open class WindowInsetsListener @Inject constructor(
    private val systemInsetPadder: SystemInsetPadder
) : OnApplyWindowInsetsListener {

    override fun onApplyWindowInsets(view: View, windowInsets: WindowInsetsCompat): WindowInsetsCompat {
        systemInsetPadder.applyPadding(view, windowInsets)
        // Consumed, so child views don't get the same insets and pad themselves a second time.
        return WindowInsetsCompat.CONSUMED
    }
}
