package com.alravik.android.news.features.caught_up

import android.content.Context
import android.util.AttributeSet
import androidx.viewpager.widget.ViewPager

/**
 * The pager of the catch-up cards, declared in fragment_caught_up.
 */
class CaughtUpViewPager @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : ViewPager(context, attrs)
