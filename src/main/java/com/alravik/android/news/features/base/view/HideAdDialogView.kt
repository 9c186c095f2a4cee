/*
 * Shows an advertisement header and, when configuration and the subscription allow it, a hide
 * label that opens this dialog. The companion functions take a root view, make its paramount
 * header visible, set the visibility of the two labels and attach the click listener. Each click
 * wraps a new HideAdDialogView in an AlertDialog and hands the dialog to the view. The view fills
 * its texts from configuration and dismisses the dialog after the free-trial action.
 */
package com.alravik.android.news.features.base.view

import android.app.AlertDialog
import android.app.Dialog
import android.content.Context
import android.view.View
import android.view.Window
import android.widget.TextView

import com.alravik.android.features.SubscriptionFeature
import com.alravik.android.news.R
import com.alravik.android.news.features.configuration.ApplicationConfiguration
import com.alravik.android.subscriptions.SubscriptionManager

open class HideAdDialogView(context: Context) : AdFreeDialogView(context) {

    /**
     * The footer shows the configured price override text; nothing here computes a price.
     */
    override fun setTextFromConfig() {
        val hideAdDialogConfig = ApplicationConfiguration.getAppConfig(context).adFreePromptConfig.hideAdDialogConfigImpl

        header.text = hideAdDialogConfig.dialogTitle
        description.text = hideAdDialogConfig.dialogDescription
        bullets.text = hideAdDialogConfig.dialogBullets
        footer.text = hideAdDialogConfig.priceOverrideText
        positiveButton.text = hideAdDialogConfig.dialogPositiveButtonText
        subtext.text = hideAdDialogConfig.dialogSubText
    }

    /**
     * The inherited handling runs first; the dismiss is skipped when no dialog was set.
     */
    override fun onFreeTrialPressed() {
        super.onFreeTrialPressed()
        dialog?.dismiss()
    }

    companion object {

        @JvmStatic
        fun configure(view: View, from: String, hide: Boolean = false, includePadding: Boolean = false) {
            val isAdDialogShown = configure(view, from, hide)
            if (isAdDialogShown && includePadding) {
                val padding = view.context.resources.getDimension(R.dimen.paramount_header_side_padding).toInt()
                val headerLayout = view.findViewById<View>(R.id.paramount_header_layout)
                headerLayout.setPadding(padding, 0, padding, 0)
            }
        }

        @JvmStatic
        fun configure(view: View, from: String, hide: Boolean = false): Boolean {
            val headerLayout = view.findViewById<View>(R.id.paramount_header_layout)
            val advertisementTextView = view.findViewById<TextView>(R.id.paramount_advertisement)
            val hideTextView = view.findViewById<TextView>(R.id.paramount_hide)
            var isAdDialogShown: Boolean = false

            // findViewById on a view matches its own id, so passing the header itself works and
            // makes it visible.
            configureVisibility(headerLayout, false)

            // If any of the three conditions is false, the hide label stays gone and no listener
            // is attached.
            if (ApplicationConfiguration.getAppConfig(view.context).isHideAdsEnabled
                            && !hide
                            && SubscriptionManager.isFeatureActive(SubscriptionFeature.AdFree.id)) {
                advertisementTextView.visibility = View.VISIBLE
                hideTextView.visibility = View.VISIBLE
                setHideAdsClickListener(view, from)
                isAdDialogShown = true
            } else {
                advertisementTextView.visibility = View.VISIBLE
                hideTextView.visibility = View.GONE
            }

            // The lookup is nullable, so layouts without this title are left unchanged.
            val inreadHeaderText = view.findViewById<TextView?>(R.id.melsadex_inread_header_title)
            inreadHeaderText?.visibility = View.GONE

            return isAdDialogShown
        }

        @JvmStatic
        fun configureParamount(view: View, from: String) {
            val headerLayout = view.findViewById<View>(R.id.paramount_header_layout)
            val advertisementTextView = view.findViewById<TextView>(R.id.paramount_advertisement)
            val hideTextView = view.findViewById<TextView>(R.id.paramount_hide)

            configureVisibility(headerLayout, false)

            val padding = view.context.resources.getDimension(R.dimen.paramount_header_side_padding).toInt()
            headerLayout.setPadding(padding, 0, padding, 0)

            if (ApplicationConfiguration.getAppConfig(view.context).isHideAdsEnabled
                            && SubscriptionManager.isFeatureActive(SubscriptionFeature.AdFree.id)) {
                advertisementTextView.visibility = View.VISIBLE
                hideTextView.visibility = View.VISIBLE
                setHideAdsClickListener(view, from)
            } else {
                advertisementTextView.visibility = View.VISIBLE
                hideTextView.visibility = View.GONE
            }

            val inreadHeaderText = view.findViewById<TextView?>(R.id.melsadex_inread_header_title)
            inreadHeaderText?.visibility = View.GONE
        }

        @JvmStatic
        fun configureVisibility(view: View, shouldHide: Boolean = false) {
            val headerLayout = view.findViewById<View>(R.id.paramount_header_layout)
            headerLayout.visibility = if (shouldHide) View.GONE else View.VISIBLE
        }

        private fun setHideAdsClickListener(view: View, from: String) {
            val hideText = view.findViewById<View>(R.id.paramount_hide)
            // A new dialog and a new view are built on each click, so nothing is shared between
            // clicks.
            hideText.setOnClickListener { clickedView ->
                val builder = AlertDialog.Builder(clickedView.context)
                val dialogView = HideAdDialogView(clickedView.context)
                builder.setView(dialogView)
                val dialog: Dialog = builder.create()
                dialogView.setDialog(dialog)
                // The feature is requested before show, because window features must be set before
                // the content is installed.
                dialog.window?.requestFeature(Window.FEATURE_NO_TITLE)
                dialog.show()
            }
        }
    }
}
