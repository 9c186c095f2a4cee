/*
 * Asks the adapter to resolve its orphan records after every kind of data change: full changes,
 * range changes with or without a payload, inserts, removals and moves. Each callback ignores the
 * positions and counts it receives. It works only once it is registered as an observer on an
 * adapter.
 */
package com.alravik.android.news.features.base.utils

import androidx.recyclerview.widget.RecyclerView
import com.alravik.android.news.features.base.news.PhoneSectionNewsListAdapter

class OrphanContentAdapterObserver(private val adapter: PhoneSectionNewsListAdapter) : RecyclerView.AdapterDataObserver() {

    override fun onChanged() {
        adapter.resolveOrphanRecords()
    }

    override fun onItemRangeChanged(positionStart: Int, itemCount: Int) {
        adapter.resolveOrphanRecords()
    }

    override fun onItemRangeChanged(positionStart: Int, itemCount: Int, payload: Any?) {
        adapter.resolveOrphanRecords()
    }

    override fun onItemRangeInserted(positionStart: Int, itemCount: Int) {
        adapter.resolveOrphanRecords()
    }

    override fun onItemRangeRemoved(positionStart: Int, itemCount: Int) {
        adapter.resolveOrphanRecords()
    }

    override fun onItemRangeMoved(fromPosition: Int, toPosition: Int, itemCount: Int) {
        adapter.resolveOrphanRecords()
    }
}
