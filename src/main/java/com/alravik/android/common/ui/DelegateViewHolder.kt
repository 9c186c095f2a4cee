/*
 * Lets an adapter bind untyped items to a view: bindData casts each item to the binder's model
 * type and logs a failed cast instead of crashing.
 */
package com.alravik.android.common.ui

import android.view.View

import androidx.recyclerview.widget.RecyclerView

import timber.log.Timber

open class DelegateViewHolder<out V: View, in M>(
    public val view: V,
    private val binder: (view: V, model: M) -> Unit
) : RecyclerView.ViewHolder(view) {

    public fun bindData(model: Any) {
        try {
            // Because M is erased, this cast is unchecked, so a wrong type only throws inside the
            // binder, where the catch below handles it.
            @Suppress("UNCHECKED_CAST")
            binder.invoke(view, model as M)
        } catch (e: ClassCastException) {
            Timber.tag(TAG).e(e, "Trying to bind inappropriate type")
        }
    }

    companion object {
        const val TAG = "DelegateViewHolder"
    }

}
