/*
 * Keeps the count, caption and expand state in fields. Every setter rebuilds the text and the line
 * limit from all three, so setters can be called in any order. A tap does something only after
 * setAdapterNotifyingListener has set a listener.
 */
package com.alravik.android.news.features.base.view

import android.content.Context
import android.text.SpannableStringBuilder
import android.text.TextUtils
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView

/**
 * Caption under a gallery image or video: an optional count ("3 of 10 | ") followed by the
 * caption. Collapsed captions show two lines; a tap then asks the adapter to open the full view.
 */
class AssetCaptionTextView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = android.R.attr.textViewStyle
) : AppCompatTextView(context, attrs, defStyleAttr) {

    fun interface AdapterNotifiyingListener {
        fun onMoreClicked()
    }

    private var count: CharSequence = ""
    private var caption: CharSequence = ""
    /**
     * Starts expanded, so a caption set before setExpand shows every line.
     */
    private var expand = true
    private var adapterNotifyingListener: AdapterNotifiyingListener? = null

    /**
     * Null becomes empty, so the caption is shown with no prefix.
     */
    fun setCount(count: String?) {
        this.count = count ?: ""
        render()
    }

    fun setRichCaption(caption: CharSequence?) {
        this.caption = caption ?: ""
        render()
    }

    fun setExpand(expand: Boolean) {
        this.expand = expand
        render()
    }

    fun setAdapterNotifyingListener(listener: AdapterNotifiyingListener?) {
        adapterNotifyingListener = listener
        // A null listener also removes the tap handler.
        setOnClickListener(if (listener == null) null else OnClickListener { listener.onMoreClicked() })
    }

    private fun render() {
        // Expanded captions get no line limit and no ellipsis. Collapsed captions stop at two
        // lines and end with an ellipsis.
        if (expand) {
            maxLines = Int.MAX_VALUE
            ellipsize = null
        } else {
            maxLines = COLLAPSED_LINES
            ellipsize = TextUtils.TruncateAt.END
        }
        // The count goes in exactly as given, with no separator added, so it must carry its own,
        // as in "3 of 10 | ". Appending a CharSequence keeps the caption's spans.
        text = SpannableStringBuilder(count).append(caption)
    }

    private companion object {
        const val COLLAPSED_LINES = 2
    }
}
