package com.alravik.android.news.features.base.view

import android.content.Context
import androidx.recyclerview.widget.LinearLayoutManager

/**
 * LinearLayoutManager without predictive item animations, which avoids the inconsistency crash
 * RecyclerView raises when the adapter data changes during a layout pass.
 */
open class NpaLinearLayoutManager(context: Context) : LinearLayoutManager(context) {
    /**
     * Returning false turns predictive animations off even when the item animator supports them.
     */
    override fun supportsPredictiveItemAnimations(): Boolean = false
}
