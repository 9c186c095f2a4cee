/*
 * Shows the stored push messages as a list. The view model is shared through the host activity and
 * loaded from this fragment's context before the inflated view, which must be a
 * CommonNotificationsView, is attached to it and a ListAdapter.
 */
package com.alravik.android.news.settings.test_options.notifications_recap

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProviders

import com.alravik.android.news.settings.R

class ListFragment : Fragment() {

	private lateinit var viewModel: NotificationsRecapVM

	override fun onCreate(savedInstanceState: Bundle?) {
		super.onCreate(savedInstanceState)
		// Scoping to the activity rather than the fragment lets other fragments of the same
		// activity see the selection; throws if the fragment is not attached.
		viewModel = ViewModelProviders.of(activity ?: throw Exception("No Activity Attached")).get(NotificationsRecapVM::class.java)
		viewModel.onCreate(context)
	}

	override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
		// Inflate the layout for this fragment
		return inflater.inflate(R.layout.notifications_list_fragment, container, false).apply {
			(this as CommonNotificationsView).attach(viewModel, ListAdapter(viewModel))
		}
	}
}
