package com.alravik.android.news.features.base.news

import android.util.Log
import androidx.lifecycle.ViewModel
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow

/**
 * State to determine if content should be tucked under the navigation bars. Content is not tucked
 * from view model creation until the caught up item is the first visible item.
 */
class NavigationViewModel @Inject constructor() : ViewModel() {
    /**
     * Starts false, so content is not tucked until the first visible item is the caught-up item.
     */
    private val _tuckContentUnderBars = MutableStateFlow(false)
    val tuckContentUnderBars: StateFlow<Boolean> = _tuckContentUnderBars

    /**
     * Call after any visibility changes (new content displayed when scrolling) in order to
     * update the [tuckContentUnderBars] value
     */
    fun itemsVisible(items: List<NewsListViewModel.NewsListItem>, visibleRange: IntRange) {
        // An empty list or a first index out of range gives null, which is not a CaughtUpItem, so
        // this sets false.
        _tuckContentUnderBars.value = items.getOrNull(visibleRange.first) is SectionNewsListViewModel.CaughtUpItem
    }

    /**
     * Set to false to remove bottom tuck prematurely - navigation fixed again
     * Set to true to tuck everything under bottom navigation - navigation tucked
     */
    fun setContentTucked(underBars: Boolean) {
        // Verbose-level log line tagged "1569".
        Log.v("1569", "setContentTucked($underBars)")
        // This can later be overwritten by itemsVisible on the next visibility change.
        _tuckContentUnderBars.value = underBars
    }
}
