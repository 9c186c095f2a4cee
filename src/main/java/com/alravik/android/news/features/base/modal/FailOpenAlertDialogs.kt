/*
 * Static helpers for two alert dialogs. grantAccess builds and shows an error dialog at once, and
 * its OK button only dismisses it. statusCheck returns a dialog wrapping the loading view without
 * showing it, so the caller decides when to show and dismiss it.
 */
package com.alravik.android.news.features.base.modal

import android.content.Context
import android.view.LayoutInflater
import android.widget.LinearLayout
import androidx.appcompat.app.AlertDialog
import com.alravik.android.news.R

class FailOpenAlertDialogs {
    companion object {
        @JvmStatic
        fun grantAccess(context: Context) {
            AlertDialog.Builder(context)
                    .setMessage(R.string.error_message_fail_open)
                    .setPositiveButton(android.R.string.ok) { dialogInterface, i ->
                        dialogInterface.dismiss()
                    }
                    .create().show()
        }

        @JvmStatic
        fun statusCheck(context: Context): AlertDialog {
            // With a null parent the inflated view gets no layout params, so the next line sets
            // wrap-content ones.
            val dialogView = LayoutInflater.from(context).inflate(R.layout.loading_dialog_view, null)
            dialogView.layoutParams = LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT)

            val dialogBuilder = AlertDialog.Builder(context)
                    .setView(dialogView)

            return dialogBuilder.create()
        }
    }
}
