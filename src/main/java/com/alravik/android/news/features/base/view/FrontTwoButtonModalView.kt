/*
 * A two-button modal that inflates its layout into itself and is filled from a ViewModel by
 * setData. The description goes through Html.fromHtml, and the ViewModel chooses its alignment.
 * Each button click may log an analytics event through AnalyticsUtility, reports primary or
 * secondary to the ButtonClickListener, then removes the view from its parent via close.
 */
package com.alravik.android.news.features.base.view

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView

import com.alravik.android.news.R
import com.alravik.android.news.features.base.analytics.AnalyticsUtility
import com.alravik.android.news.features.base.utils.Html

class FrontTwoButtonModalView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : LinearLayout(context, attrs, defStyleAttr) {

    private lateinit var header: TextView
    private lateinit var description: TextView
    lateinit var positiveButton: Button
    private lateinit var negativeButton: Button

    interface ButtonClickListener {
        /**
         * Called when dialog positive or negative button is clicked by the user.
         *
         * @param isPrimary Pass `true` when primary button is clicked and `false` for secondary button click.
         */
        fun onDialogButtonClick(isPrimary: Boolean)
    }

    /**
     * newSubscriptionRequired is exposed only through isNewSubscriptionRequried, and setData does
     * not read it. With the defaults, the description is centered and no analytics are logged.
     */
    class ViewModel(val headerText: String, val descriptionText: String, val posButtonLabel: String, val negButtonLabel: String, val moduleName: String? = null, val actionName: String? = null, val dismissName: String?=null, val descriptionTextAlignmentStart:Boolean = false, val newSubscriptionRequired:Boolean = false) {
        fun isNewSubscriptionRequried(): Boolean {
            return newSubscriptionRequired
        }
    }

    /**
     * Inflating with this as root adds the layout's children to this LinearLayout, so the
     * findViewById lookups resolve before setData runs.
     */
    init {
        View.inflate(context, R.layout.front_two_button_modal_view, this)

        this.header = findViewById(R.id.front_modal_header)
        this.description = findViewById(R.id.front_modal_description)
        this.positiveButton = findViewById(R.id.front_modal_positive_button)
        this.negativeButton = findViewById(R.id.front_modal_negative_button)

    }

    /**
     * Adds the assigned view model to the view and applies thie passed in {#see ButtonClickListener}
     */
    fun setData(viewModel: ViewModel, handler: ButtonClickListener) {
        this.header.text = viewModel.headerText
        // Unlike the other fields, the description goes through Html.fromHtml with flag 63 instead
        // of being set as plain text.
        this.description.text = Html.fromHtml(viewModel.descriptionText, 63)
        this.positiveButton.text = viewModel.posButtonLabel
        this.negativeButton.text = viewModel.negButtonLabel
        // For example, descriptionTextAlignmentStart = true aligns the text to the start edge,
        // while false, the default, centers it.
        this.description.gravity = if(viewModel.descriptionTextAlignmentStart) Gravity.START else Gravity.CENTER

        // Logs only when moduleName and actionName are both non-null; the negative listener below
        // does the same with dismissName and reports false. Each listener calls the handler before
        // close.
        this.positiveButton.setOnClickListener { view ->
            if(viewModel.moduleName != null && viewModel.actionName != null) {
                AnalyticsUtility.gaModuleAction(view.context, viewModel.moduleName, viewModel.actionName)
            }
            handler.onDialogButtonClick(true)
            close()
        }
        this.negativeButton.setOnClickListener { view ->
            if(viewModel.moduleName != null && viewModel.dismissName != null) {
                AnalyticsUtility.gaModuleAction(view.context, viewModel.moduleName, viewModel.dismissName)
            }
            handler.onDialogButtonClick(false)
            close()
        }
    }

    /**
     * Does nothing when the view is detached; otherwise this view is removed from its parent,
     * which is cast to ViewGroup.
     */
    fun close() {
        if (this.parent != null) {
            (this.parent as ViewGroup).removeView(this)
        }
    }

}
