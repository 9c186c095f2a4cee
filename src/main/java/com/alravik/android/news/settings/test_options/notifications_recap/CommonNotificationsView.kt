/*
 * A frame that inflates a shared notifications layout holding a RecyclerView and an empty-state
 * label. Fragments create it and then call attach with the view model and an adapter to fill the
 * list. attach installs a vertical LinearLayoutManager. When the view model's notification list is
 * empty, it hides the list and shows a fixed message instead.
 */
package com.alravik.android.news.settings.test_options.notifications_recap

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alravik.android.news.settings.R

class CommonNotificationsView : FrameLayout {

    constructor(context: Context) : this(context, null)

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr)


    /**
     * Set only by attach; reading it before attach throws UninitializedPropertyAccessException.
     */
    private lateinit var viewModel : NotificationsRecapVM

    private var emptyLabel: TextView
    private var recycler : RecyclerView

    init {
        View.inflate(getContext(), R.layout.notifications_view, this)

        recycler = findViewById(R.id.notifications_recycler)
        emptyLabel = findViewById(R.id.notifications_empty_message)
    }

    fun attach(vm : NotificationsRecapVM, recyclerViewAdapter: RecyclerView.Adapter<*>)
    {
        viewModel = vm
        recycler.adapter = recyclerViewAdapter
        recycler.layoutManager = LinearLayoutManager(recycler.context)

        if(vm.notifications.isEmpty())
        {
            recycler.visibility = View.GONE
            emptyLabel.visibility = View.VISIBLE
            emptyLabel.text = "No Saved Notifications"
        }

    }
}
