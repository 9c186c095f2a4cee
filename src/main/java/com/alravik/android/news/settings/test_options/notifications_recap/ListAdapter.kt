/*
 * Feeds the view model's notifications list into a RecyclerView with one row type,
 * ItemViewNotification. Binding hands each row the view model and its position so the row reads
 * its own data.
 */
package com.alravik.android.news.settings.test_options.notifications_recap

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView

class ListAdapter(val viewModel : NotificationsRecapVM) : RecyclerView.Adapter<ListAdapter.ViewHolder>()
{
    class ViewHolder(val view: ItemViewNotification) : androidx.recyclerview.widget.RecyclerView.ViewHolder(view)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder
    {
        return ViewHolder(ItemViewNotification(parent.context))
    }

    override fun getItemCount(): Int
    {
        return viewModel.notifications.size
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int)
    {
        holder.view.attach(viewModel, position)
    }

}
