/*
 * Animates a view's height by writing its layout height on each frame and requesting a new layout.
 */
package com.alravik.android.news.features.front.animations

import android.view.View
import android.view.animation.Animation
import android.view.animation.Transformation

/** Animation which can be applied to a [View] to animate its size */
class ResizeAnimation(
    val view: View,
    val targetHeight: Int,
    val startHeight: Int
) : Animation() {

    val isGrowing = targetHeight > startHeight

    override fun applyTransformation(interpolatedTime: Float, t: Transformation?) {
        // Both branches give the same straight-line value from startHeight to targetHeight. For
        // example, shrinking from 300 to 100 at time 0.25 gives 100 + 200 × 0.75 = 250, which
        // toInt then truncates.
        val newHeight = if (isGrowing) {
            startHeight + ((targetHeight - startHeight) * interpolatedTime)
        } else {
            targetHeight + ((startHeight - targetHeight) * (1 - interpolatedTime))
        }

        view.layoutParams.height = newHeight.toInt()
        view.requestLayout()
    }

    override fun willChangeBounds() = true
}
