/*
 * A detail row with a text area and a copy button. attach wires the button so a tap puts the given
 * data on the system clipboard as plain text under the given label, then confirms with a toast.
 */
package com.alravik.android.news.settings.test_options.notifications_recap

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast
import com.alravik.android.news.settings.R

class ItemViewDetailJson : LinearLayout {

    constructor(context: Context) : this(context, null)

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

    private var json: TextView
    private var copy: Button

    init {
        View.inflate(getContext(), R.layout.item_view_notifications_json, this)
        json = findViewById(R.id.detail_json)
        copy = findViewById(R.id.detail_copy)
    }

    fun attach(data: String?, label: String?) {
        // Each attach replaces the previous listener, so a recycled row copies the data from its
        // latest bind.
        copy.setOnClickListener {
            val clipboard =
                this.context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager?
            if (clipboard != null) {
                clipboard.setPrimaryClip(ClipData.newPlainText(label, data))
                Toast.makeText(this.context, "Data Copied!!", Toast.LENGTH_LONG).show()
            } else {
                Toast.makeText(
                    this.context,
                    "Clipboard Service Not found",
                    Toast.LENGTH_LONG
                ).show()
            }
        }
    }

}
