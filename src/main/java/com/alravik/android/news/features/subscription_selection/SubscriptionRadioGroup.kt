package com.alravik.android.news.features.subscription_selection

import android.view.View

/**
 * Handle the radio selection for a list of [SubscriptionRadioButton]s.
 *
 * @constructor Create Subscription radio group
 */
class SubscriptionRadioGroup(
    private val radioButtons: List<SubscriptionRadioButton>,
    private val viewmodel: SubscriptionSelectionViewmodel
) {

    /**
     * Initial logic
     * Set onClickListeners
     */
    init {
        radioButtons.forEach {
            // Clearing all and then checking the clicked one keeps at most one button checked; the
            // button's own toggle in performClick is overridden here.
            it.setOnClickListener { v ->
                radioButtons.forEach { radioButton -> radioButton.isChecked = false }
                (v as SubscriptionRadioButton).isChecked = true

                viewmodel.onRadioSelected()
            }
        }
    }

    /**
     * Null when nothing has been selected yet.
     */
    fun getCheckedButton(): SubscriptionRadioButton? =
        radioButtons.find { it.isChecked }

    fun isAnySelected(): Boolean =
        radioButtons.any { it.isChecked }
}
