/*
 * Shows one error message in an alert dialog and tells the host activity when the user presses OK.
 * newInstance puts the message resource id in the fragment arguments, and onCreateDialog reads it
 * back when the dialog is built.
 */
package com.alravik.android.subscriptions

import android.app.Dialog
import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment

internal class FragmentDialogError : DialogFragment() {

    /**
     * Interface to return activity
     */
    interface Listener {
        fun onDismiss()
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // With no arguments, the message resource id falls back to 0.
        val errorMessageResourceId = arguments?.getInt(STRING_RESOURCE_TAG) ?: 0
        val activity = this.activity ?: throw IllegalStateException("Activity cannot be null")

        // The OK handler casts the host activity to Listener, so a host that does not implement it
        // throws ClassCastException on the press.
        return AlertDialog.Builder(activity)
            .setMessage(errorMessageResourceId)
            .setPositiveButton(android.R.string.ok) { _, _ ->
                (this@FragmentDialogError.activity as Listener).onDismiss()
            }.create()
    }

    companion object {
        private const val STRING_RESOURCE_TAG = "STRING_RESOURCE_TAG"

        fun newInstance(errorMessageResourceId: Int): DialogFragment = FragmentDialogError().apply {
            arguments = Bundle().apply {
                putInt(STRING_RESOURCE_TAG, errorMessageResourceId)
            }
        }
    }
}
