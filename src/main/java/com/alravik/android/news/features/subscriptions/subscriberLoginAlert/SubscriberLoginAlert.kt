/*
 * Shows a two-button dialog that asks the user to log in as a subscriber. The dialog hands each
 * tap to a view model shared with the host activity. Both buttons use one listener, which passes
 * the button code to the view model and then dismisses the dialog.
 */
package com.alravik.android.news.features.subscriptions.subscriberLoginAlert

import android.app.AlertDialog
import android.app.Dialog
import android.content.DialogInterface
import android.os.Bundle
import androidx.fragment.app.DialogFragment
import androidx.lifecycle.ViewModelProvider
import com.alravik.android.news.R

internal class SubscriberLoginAlert : DialogFragment() {

    private lateinit var viewModel: SubscriberLoginAlertViewModel

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog =
        requireActivity().let { activity ->
            viewModel = ViewModelProvider(activity)[SubscriberLoginAlertViewModel::class.java]
            val listener = Listener()
            AlertDialog.Builder(requireContext())
                .setTitle(getString(R.string.subscriber_login_alert_title))
                .setMessage(getString(R.string.subscriber_login_alert_message))
                .setPositiveButton(getString(R.string.subscriber_login_alert_pos_button), listener)
                .setNegativeButton(getString(R.string.subscriber_login_alert_neg_button), listener)
                .create()
        }

    private inner class Listener : DialogInterface.OnClickListener {
        override fun onClick(dialog: DialogInterface, which: Int) {
            // onCreateDialog sets viewModel before any button can exist, so the lateinit is
            // initialized by the time a tap arrives.
            viewModel.handleDialogButton(which, requireContext())
            dismiss()
        }
    }

    companion object {
        const val DIALOG_TAG = "NOT_SIGNED_IN_TAG"

        fun newInstance(): SubscriberLoginAlert {
            return SubscriberLoginAlert()
        }
    }
}
