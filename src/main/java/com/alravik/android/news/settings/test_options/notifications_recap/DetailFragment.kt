/*
 * Shows a notification's details by inflating the shared notifications view and attaching a
 * DetailAdapter to it. The view model is fetched from the host activity's ViewModelProviders
 * scope. Every fragment of that activity that asks the same way therefore shares one instance and
 * its selection.
 */
package com.alravik.android.news.settings.test_options.notifications_recap

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProviders
import com.alravik.android.news.settings.R

class DetailFragment : Fragment() {

    private lateinit var viewModel : NotificationsRecapVM

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        val activity = activity ?: throw Exception("No Activity Attached")

        viewModel = ViewModelProviders.of(activity).get(NotificationsRecapVM::class.java)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {

        val view = inflater.inflate(R.layout.notifications_detail_fragment, container, false) as CommonNotificationsView
        view.attach(viewModel, DetailAdapter(viewModel))
        return view
    }

}
