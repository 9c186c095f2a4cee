package com.alravik.android.utils

import android.view.View
import androidx.core.graphics.Insets
import androidx.core.view.WindowInsetsCompat
import javax.inject.Inject

/**
 * Pads a view by the system bars' insets so its content stays clear of the status and
 * navigation bars when the window is drawn edge to edge.
 */
class SystemInsetPadder @Inject constructor() {

    fun applyPadding(view: View, windowInsets: WindowInsetsCompat): Insets {
        val insets = windowInsets.getInsets(WindowInsetsCompat.Type.systemBars())
        // All four paddings are replaced, so padding set in the layout is lost. Returns the insets
        // for callers that size other views by them.
        view.setPadding(insets.left, insets.top, insets.right, insets.bottom)
        return insets
    }
}
