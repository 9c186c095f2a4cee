/*
 * Converts between pixels and density-independent pixels, using the screen's densityDpi divided by
 * the 160 dpi baseline, as top-level functions and through MetricsKtx.
 */
@file:JvmName("Metrics")

package com.alravik.android.common.ui.view

import android.content.Context
import android.util.DisplayMetrics

fun pxToDp(context: Context, px: Int): Int {
    val density = context.resources.displayMetrics.densityDpi.toFloat() / DisplayMetrics.DENSITY_DEFAULT
    // toInt truncates toward zero. At 420 dpi the density is 2.625, so 10 px gives 3.81 dp,
    // returned as 3.
    return ((px / density).toInt())
}

fun dpToPx(context: Context, dp: Int): Int {
    val density = context.resources.displayMetrics.densityDpi.toFloat() / DisplayMetrics.DENSITY_DEFAULT
    // At the same density, 3 dp gives 7.875 px, returned as 7.
    return (dp * density).toInt()
}

/**
 * The same conversions under the name that Java and Kotlin callers use.
 */
object MetricsKtx {
    @JvmStatic
    fun pxToDp(context: Context, px: Int): Int = com.alravik.android.common.ui.view.pxToDp(context, px)

    @JvmStatic
    fun dpToPx(context: Context, dp: Int): Int = com.alravik.android.common.ui.view.dpToPx(context, dp)
}
