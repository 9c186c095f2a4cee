package com.alravik.android.news.features.base.view

import android.content.Context
import android.util.AttributeSet
import androidx.viewpager.widget.ViewPager

/**
 * Gallery pager shown inside articles and fronts. It tells its [ScreenEventListener] once, the
 * first time it is laid out on screen, so the gallery's first slide can be reported.
 */
open class InlineViewPager @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    ViewPager(context, attrs) {

    abstract class ScreenEventListener {
        open fun onFirstTimeVisible() {}
        open fun onFragmentScreenEvent() {}
    }

    private var screenEventListener: ScreenEventListener? = null
    /**
     * Reset whenever a listener is set, so each listener hears at most one first-visible event.
     */
    private var shown = false

    /**
     * Checks at once, so a pager that is already laid out and visible reports without waiting for
     * the next layout. Passing null stops all reports.
     */
    fun setScreenEventListener(listener: ScreenEventListener?) {
        screenEventListener = listener
        shown = false
        notifyIfShown()
    }

    fun setScreenEventListener(onFirstTimeVisible: () -> Unit) {
        setScreenEventListener(object : ScreenEventListener() {
            override fun onFirstTimeVisible() = onFirstTimeVisible.invoke()
        })
    }

    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
        super.onLayout(changed, l, t, r, b)
        notifyIfShown()
    }

    private fun notifyIfShown() {
        val listener = screenEventListener ?: return
        // width > 0 skips layout passes made before the pager has a size. isShown needs the pager
        // and every ancestor to be visible.
        if (!shown && isShown && width > 0) {
            // Set before the callbacks run, so a layout started from inside them does not report a
            // second time.
            shown = true
            listener.onFirstTimeVisible()
            listener.onFragmentScreenEvent()
        }
    }
}
