/*
 * Adapts the view model's details for the selected message to a RecyclerView with two row kinds, a
 * headline row and a JSON row. The details object supplies the row count and each row's view type.
 * The type numbers are ordinals of PushMessageDecorator.ViewTypes, which the nested holders expose
 * so onCreateViewHolder can map a type to its view.
 */
package com.alravik.android.news.settings.test_options.notifications_recap

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView

class DetailAdapter(val viewModel: NotificationsRecapVM) : RecyclerView.Adapter<RecyclerView.ViewHolder>()
{
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when(viewType)
        {
            JsonViewHolder.viewType -> JsonViewHolder(ItemViewDetailJson(parent.context))
            HeadlineViewHolder.viewType -> HeadlineViewHolder(ItemViewDetailHeadline(parent.context))
            else -> {
                throw Exception("Detail Adatper ViewType doesnt exist: ${viewType}")
            }
        }
    }

    override fun getItemCount(): Int {
        // With no details selected the list has zero rows, so neither onCreateViewHolder nor
        // onBindViewHolder runs.
        return viewModel.details?.size() ?: 0
    }

    override fun getItemViewType(position: Int): Int {
        // The 0 fallback applies only when details is null, and in that case getItemCount already
        // reports no rows.
        return viewModel.details?.getItemViewType(position) ?: 0
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when(holder)
        {
            is JsonViewHolder -> {
                holder.view.attach(viewModel.details?.json(), viewModel.details?.headline())
            }
            is HeadlineViewHolder -> {
                holder.view.attach(viewModel.details?.headline())
            }
            else -> throw Exception("Holder Type not implemented in onBindViewHolder: class=${holder::class.java.canonicalName}")
        }
    }

    class HeadlineViewHolder(val view : ItemViewDetailHeadline) : RecyclerView.ViewHolder(view)
    {
        companion object {
            val viewType : Int = NotificationsRecapVM.PushMessageDecorator.ViewTypes.HEADLINE.ordinal
        }
    }

    class JsonViewHolder(val view : ItemViewDetailJson) : RecyclerView.ViewHolder(view)
    {
        companion object {
            val viewType : Int = NotificationsRecapVM.PushMessageDecorator.ViewTypes.JSON.ordinal
        }
    }
}
