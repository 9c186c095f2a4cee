/*
 * A row view that inflates its own headline layout in init and shows whatever string DetailAdapter
 * passes to attach; a null string leaves the TextView empty.
 */
package com.alravik.android.news.settings.test_options.notifications_recap

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.alravik.android.news.settings.R

class ItemViewDetailHeadline : LinearLayout
{
    constructor(context: Context) : this(context, null)

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

    // All constructors funnel into the three-argument one, so init runs once per instance.
    private var headline : TextView

    init
    {
        View.inflate(getContext(), R.layout.item_view_notifications_headline, this)
        headline = findViewById(R.id.detail_headline)
    }

    fun attach(data : String?)
    {
        headline.text = data
    }

}
