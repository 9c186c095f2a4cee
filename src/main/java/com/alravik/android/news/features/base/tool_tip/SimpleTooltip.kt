package com.alravik.android.news.features.base.tool_tip

import android.content.Context
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.PopupWindow
import android.widget.TextView
import androidx.annotation.StringRes
import androidx.core.content.ContextCompat
import com.alravik.android.news.R

/**
 * A small popup with a text next to an anchor view (above it for Gravity.TOP, below otherwise).
 * A tap on it or outside it dismisses it.
 */
class SimpleTooltip private constructor(builder: Builder) {

    private val anchorView: View = requireNotNull(builder.anchorView) { "anchorView is required" }
    private val gravity = builder.gravity
    private val marginPx = builder.marginPx
    private val onDismissListener = builder.onDismissListener
    private val popup: PopupWindow

    init {
        val context = builder.context
        val textView = TextView(context).apply {
            text = builder.text
            setTextColor(ContextCompat.getColor(context, R.color.tooltip_text))
            setBackgroundColor(ContextCompat.getColor(context, R.color.tooltip_background))
            val padding = resources.getDimensionPixelSize(R.dimen.tooltip_padding)
            setPadding(padding, padding, padding, padding)
        }
        popup = PopupWindow(textView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, false).apply {
            isOutsideTouchable = true
            setOnDismissListener { onDismissListener?.invoke() }
        }
        textView.setOnClickListener { dismiss() }
    }

    val isShowing: Boolean get() = popup.isShowing

    fun show() {
        val content = popup.contentView
        content.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED)
        val xOffset = (anchorView.width - content.measuredWidth) / 2
        val yOffset = if (gravity == Gravity.TOP) {
            -(anchorView.height + content.measuredHeight + marginPx)
        } else {
            marginPx
        }
        popup.showAsDropDown(anchorView, xOffset, yOffset)
    }

    fun dismiss() {
        if (popup.isShowing) popup.dismiss()
    }

    class Builder(context: Context?) {
        internal val context: Context = requireNotNull(context) { "a context is required" }
        internal var anchorView: View? = null
        internal var text: CharSequence = ""
        internal var gravity: Int = Gravity.BOTTOM
        internal var marginPx: Int = 0
        internal var onDismissListener: (() -> Unit)? = null

        fun anchorView(view: View?) = apply { anchorView = view }
        fun text(text: CharSequence?) = apply { this.text = text ?: "" }
        fun text(@StringRes textRes: Int) = apply { text = context.getString(textRes) }
        fun gravity(gravity: Int) = apply { this.gravity = gravity }
        fun margin(px: Int) = apply { marginPx = px }
        fun onDismissListener(listener: () -> Unit) = apply { onDismissListener = listener }
        fun build() = SimpleTooltip(this)
    }
}
