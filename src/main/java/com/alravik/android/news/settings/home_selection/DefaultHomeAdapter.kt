/*
 * Renders the view model's selection list as headings, info rows and selectable options, reading
 * items from viewModel.selectionItems by position each time. Each item's type field picks the
 * layout in onCreateViewHolder, and binding casts the item to the matching SelectionItem subclass,
 * so an item's type value must agree with its class. Tapping an option logs it through the view
 * model's analytics and asks the view model to toggle it. When toggle reports a change, the whole
 * list is redrawn.
 */
package com.alravik.android.news.settings.home_selection

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.alravik.android.news.settings.R
import com.alravik.android.news.settings.home_selection.DefaultHomeViewModel.SelectionItem

class DefaultHomeAdapter(val viewModel: DefaultHomeViewModel) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // View types: 1 = option, 2 = heading, 3 = info
        return when (viewType) {
            // For example, an item whose type is 3 gets the info layout and a type-2 item gets the
            // heading layout.
            3 -> {
                val itemView = LayoutInflater.from(parent.context)
                    .inflate(R.layout.home_selection_info_item, parent, false)
                InfoItemViewHolder(itemView)
            }
            2 -> {
                val itemView = LayoutInflater.from(parent.context)
                    .inflate(R.layout.home_selection_heading_item, parent, false)
                HeadingItemViewHolder(itemView)
            }
            1 -> {
                val itemView = LayoutInflater.from(parent.context)
                    .inflate(R.layout.home_selection_option_item, parent, false)
                OptionItemViewHolder(itemView)
            }
            else -> object : RecyclerView.ViewHolder(View(parent.context)) {}
        }
    }

    /**
     * Info holders are not bound, so their layout shows only its own static content; a mismatched
     * type and class makes the casts throw ClassCastException.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is HeadingItemViewHolder) {
            holder.bind(headingItem = viewModel.selectionItems[position] as SelectionItem.HeadingItem)
        } else if (holder is OptionItemViewHolder) {
            holder.bind(optionItem = viewModel.selectionItems[position] as SelectionItem.OptionItem)
        }
    }

    override fun getItemViewType(position: Int): Int {
        return viewModel.selectionItems[position].type
    }

    override fun getItemCount(): Int {
        return viewModel.selectionItems.size
    }

    /**
     * The heading layout's root view must be a TextView, because bind casts itemView to one.
     */
    class HeadingItemViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        fun bind(headingItem: SelectionItem.HeadingItem) {
            with(itemView as TextView) {
                // A label such as "News" is shown as "NEWS".
                text = headingItem.label.uppercase()
            }
        }
    }

    inner class InfoItemViewHolder(view: View) : RecyclerView.ViewHolder(view)

    inner class OptionItemViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        /**
         * These views are looked up once per holder and reused on every bind.
         */
        private val name: TextView = itemView.findViewById(R.id.home_selection_option_name)
        private val isDefaultIcon: ImageView = itemView.findViewById(R.id.home_selection_option_icon)

        fun bind(optionItem: SelectionItem.OptionItem) = with(optionItem) {
            // INVISIBLE rather than GONE keeps the icon's space, so option names stay aligned
            // whether or not they are the default.
            isDefaultIcon.visibility = if (isDefault) View.VISIBLE else View.INVISIBLE
            name.text = optionDefault.displayName

            // The listener is replaced on each bind and captures the current item, so a recycled
            // row never acts on the item it showed before.
            itemView.setOnClickListener {
                viewModel.analytics.gaDefaultHomeFront(it.context, optionDefault.displayName)
                if (viewModel.toggle(optionItem = optionItem)) {
                    // Rebinds every row, so each option's icon reflects the view model's state
                    // after the toggle, not just the tapped row.
                    notifyDataSetChanged()
                }
            }
        }
    }
}
