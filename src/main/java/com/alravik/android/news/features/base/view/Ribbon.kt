package com.alravik.android.news.features.base.view

import androidx.compose.ui.platform.ComposeView

object Ribbon {
    /**
     * Applies the content to the compose view being passed as a parameter, only executes the
     * setContent function of the composeView if the contents of the data is not empty.
     *
     * @param composeView an instance of ComposeView (view)
     * @param viewModel an instance of RibbonViewModel (view model)
     */
    fun setContent(composeView: ComposeView, viewModel: RibbonViewModel) {
        // Mark the view as bound.
        composeView.tag = "set"
        if (viewModel.data.isNotEmpty()) {
            composeView.setContent {
                Ribbon(viewModel)
            }
        }
    }
}
