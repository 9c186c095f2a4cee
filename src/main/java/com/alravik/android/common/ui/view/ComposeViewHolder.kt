/*
 * Holds a ComposeView as a RecyclerView row holder and draws it with a composable lambda fed by a
 * value of type S. bindData takes untyped data, casts it to S and passes it to bind.
 */
package com.alravik.android.common.ui.view

import android.content.Context
import android.util.Log
import androidx.compose.runtime.Composable
import androidx.compose.ui.platform.ComposeView
import androidx.recyclerview.widget.RecyclerView

class ComposeViewHolder<S>(
    private val composeView: ComposeView,
    private val content: @Composable (S) -> Unit,
    private val failSilently: Boolean = true,
) : RecyclerView.ViewHolder(composeView) {

    /**
     * Builds a new ComposeView from the context and keeps the default failSilently of true.
     */
    constructor(context: Context, content: @Composable (S) -> Unit) : this(
        composeView = ComposeView(context),
        content = content,
    )

    /**
     * Each call replaces the whole composition with content applied to the new value.
     */
    fun bind(gateway: S) { composeView.setContent { content.invoke(gateway) } }

    fun bindData(data: Any) {
        try {
            bind(data as S)
        } catch (e: ClassCastException) {
            // When failSilently is false the failure reaches the caller. Otherwise it is only
            // logged, and the row keeps whatever it last showed.
            if (!failSilently) throw e
            Log.e(javaClass.simpleName, "Could not bind data", e)
        }
    }
}
