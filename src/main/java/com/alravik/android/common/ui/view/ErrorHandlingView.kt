package com.alravik.android.common.ui.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import androidx.annotation.StringRes
import com.alravik.android.common.R

/**
 * Full-area error state: a title, a message and an optional retry button.
 */
class ErrorHandlingView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    private val titleView: TextView
    private val messageView: TextView
    private val button: Button

    init {
        orientation = VERTICAL
        // Inflating with attach=true puts the layout's children straight into this LinearLayout.
        // The three ids looked up below must exist in that layout.
        LayoutInflater.from(context).inflate(R.layout.error_handling_view, this, true)
        titleView = findViewById(R.id.error_handling_title)
        messageView = findViewById(R.id.error_handling_message)
        button = findViewById(R.id.error_handling_button)
    }

    /** Title and message, with a retry button when [showButton] is true. */
    @JvmOverloads
    fun setData(
        title: String?,
        message: String?,
        showButton: Boolean,
        errorHandlingListener: OnClickListener?,
        buttonText: String? = null
    ) {
        titleView.text = title
        // A null or empty title collapses its view instead of leaving a gap. The message view
        // stays visible even when empty.
        titleView.visibility = if (title.isNullOrEmpty()) View.GONE else View.VISIBLE
        messageView.text = message
        // Null button text falls back to the retry label, so custom text from an earlier call is
        // not kept.
        button.text = buttonText ?: context.getString(R.string.error_handling_retry)
        button.visibility = if (showButton) View.VISIBLE else View.GONE
        // A null listener clears any listener set earlier.
        button.setOnClickListener(errorHandlingListener)
    }

    /** Title and message without a button. */
    fun setData(title: String?, message: String?) = setData(title, message, false, null)

    /** A message only, with a retry button calling [errorHandlingListener]. */
    fun setData(message: String?, errorHandlingListener: OnClickListener?) =
        setData(null, message, errorHandlingListener != null, errorHandlingListener)

    /** Replaces title and message, keeping the button as it is. */
    fun updateData(@StringRes titleResId: Int, @StringRes messageResId: Int) {
        titleView.setText(titleResId)
        // Shows the title again even if an earlier setData hid it for being empty.
        titleView.visibility = View.VISIBLE
        messageView.setText(messageResId)
    }

    fun setButtonClickListener(listener: OnClickListener?) {
        button.setOnClickListener(listener)
        // Listener and visibility go together: with no listener there is no button.
        button.visibility = if (listener != null) View.VISIBLE else View.GONE
    }
}
