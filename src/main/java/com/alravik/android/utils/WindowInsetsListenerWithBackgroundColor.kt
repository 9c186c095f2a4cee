package com.alravik.android.utils

import android.view.View
import androidx.annotation.ColorInt
import androidx.core.view.WindowInsetsCompat
import dagger.assisted.Assisted
import dagger.assisted.AssistedInject

/**
 * Keeps the view clear of the system bars and fills the area behind them with a color.
 */
class WindowInsetsListenerWithBackgroundColor @AssistedInject constructor(
    systemInsetPadder: SystemInsetPadder,
    @Assisted @ColorInt private val color: Int
) : WindowInsetsListener(systemInsetPadder) {

    override fun onApplyWindowInsets(view: View, windowInsets: WindowInsetsCompat): WindowInsetsCompat {
        // Set before the padding so the padded strip behind the bars shows the color.
        view.setBackgroundColor(color)
        return super.onApplyWindowInsets(view, windowInsets)
    }
}
