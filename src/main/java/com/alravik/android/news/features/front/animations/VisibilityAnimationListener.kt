package com.alravik.android.news.features.front.animations

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.view.View

/**
 * Sets the given visibility on the view once its animation has ended.
 */
class VisibilityAnimationListener(
    private val view: View,
    private val visibilityAtEnd: Int
) : AnimatorListenerAdapter() {

    /**
     * Android also calls this after a cancel, so the view still ends with the given visibility.
     */
    override fun onAnimationEnd(animation: Animator) {
        view.visibility = visibilityAtEnd
    }
}
