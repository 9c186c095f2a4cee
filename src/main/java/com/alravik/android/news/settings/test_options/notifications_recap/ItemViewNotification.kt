/*
 * A list row that shows one saved push message's alert text. On tap, it asks the view model for a
 * navigation target for that position and passes it to the navigation controller found from the
 * tapped view.
 */
package com.alravik.android.news.settings.test_options.notifications_recap

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.navigation.findNavController
import com.alravik.android.news.settings.R

class ItemViewNotification : LinearLayout
{
    constructor(context: Context) : this(context, null)

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

    private var headline : TextView

    init
    {
        View.inflate(getContext(), R.layout.item_view_notifications_list, this)
        headline = findViewById(R.id.notification_list_item_headline)
    }

    fun attach(viewModel : NotificationsRecapVM, position : Int)
    {
        // Requires every entry of notifications to be a PushMessageDecorator; any other element
        // type makes this cast throw ClassCastException.
        headline.text = (viewModel.notifications[position] as NotificationsRecapVM.PushMessageDecorator).pushMessage.alert
        headline.setOnClickListener { view ->
            viewModel.viewPushMessageClicked(position).also {
                view.findNavController().navigate(it)
            }
        }
    }

}
