/*
 * A light two-button modal that inflates its layout into itself, is filled from a ViewModel by
 * setData, and removes itself from its parent when either button is clicked. Each click logs an
 * optional analytics event through the given IAnalyticsService, tells the ButtonClickListener
 * which button was pressed, then calls close.
 */
package com.alravik.android.news.features.base.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView

import com.alravik.android.content.IAnalyticsService
import com.alravik.android.news.R

class FrontTwoButtonModalLight @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : LinearLayout(context, attrs, defStyleAttr) {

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
     * Inflating with this as root attaches the layout's children to this LinearLayout, so the
     * lookups below resolve before setData uses the fields.
     */
    init {
        View.inflate(context, R.layout.front_two_button_modal_light_view, this)

        this.header = findViewById(R.id.front_modal_header)
        this.description = findViewById(R.id.front_modal_description)
        this.positiveButton = findViewById(R.id.front_modal_positive_button)
        this.negativeButton = findViewById(R.id.front_modal_negative_button)

    }

    fun setData(viewModel: ViewModel, handler: ButtonClickListener, analytics: IAnalyticsService) {
        this.header.text = viewModel.headerText
        this.description.text = viewModel.descriptionText
        this.positiveButton.text = viewModel.posButtonLabel
        this.negativeButton.text = viewModel.negButtonLabel
        // Logs only when moduleName and actionName are both non-null; the handler runs before
        // close, while the view is still attached.
        this.positiveButton.setOnClickListener { view ->
            if(viewModel.moduleName != null && viewModel.actionName != null) {
                analytics.gaModuleAction(view.context, viewModel.moduleName, viewModel.actionName)
            }
            handler.onDialogButtonClick(true)
            close()
        }
        this.negativeButton.setOnClickListener { view ->
            if(viewModel.moduleName != null && viewModel.dismissName != null) {
                analytics.gaModuleAction(view.context, viewModel.moduleName, viewModel.dismissName)
            }
            handler.onDialogButtonClick(false)
            close()
        }
    }

    /**
     * Does nothing when the view is detached; otherwise the parent is cast to ViewGroup and this
     * view is removed from it.
     */
    fun close() {
        if (this.parent != null) {
            (this.parent as ViewGroup).removeView(this)
        }
    }

    /**
     * The analytics fields default to null; if moduleName or the clicked button's event name stays
     * null, that click logs nothing.
     */
    class ViewModel(val headerText: String, val descriptionText: String, val posButtonLabel: String, val negButtonLabel: String, val moduleName: String? = null, val actionName: String? = null, val dismissName: String?=null)
}
