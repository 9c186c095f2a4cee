/*
 * Renders a two-button bottom sheet whose title, subtitle and button labels come from
 * viewModel.homeOption?.recommend. Every text except the title falls back to a string resource, so
 * the title may stay null. The caller owns visibility through visible and updateVisibility. Each
 * button hands the current Context to the view model first, then runs the caller's optional
 * callback.
 */
package com.alravik.android.news.features.base.view

import androidx.compose.foundation.layout.padding
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.alravik.android.common.composables.BottomSheetData
import com.alravik.android.common.composables.ButtonData
import com.alravik.android.common.composables.TwoButtonBottomSheet
import com.alravik.android.news.R
import com.alravik.android.news.core.ui.design.unifySans

@Composable
fun SetAsHomeScreenModal(
    viewModel: SetAsHomeScreenModalViewModel,
    visible: Boolean,
    updateVisibility: () -> Unit,
    onPositiveClick: (() -> Unit)? = null,
    onNegativeClick: (() -> Unit)? = null,
) {
    // Read during composition because the click lambdas run outside it and cannot read the
    // CompositionLocal themselves.
    val context = LocalContext.current

    TwoButtonBottomSheet(
        data = BottomSheetData(
            visible = visible,
            updateVisibility = updateVisibility,
            primaryTextString = viewModel.homeOption?.recommend?.title,
            secondaryText = {
                Text(
                    text = viewModel.homeOption?.recommend?.subtitle
                        ?: stringResource(id = R.string.default_home_subtitle),
                    Modifier.padding(bottom = 25.dp),
                    fontSize = 15.sp,
                    fontFamily = unifySans,
                    fontWeight = FontWeight.W400,
                    textAlign = TextAlign.Center,
                    lineHeight = 19.sp
                )
            },
            positiveButtonData = ButtonData(
                text = viewModel.homeOption?.recommend?.positiveButton ?: stringResource(id = R.string.okay_button),
                onClick = remember(viewModel, context, onPositiveClick) {
                    {
                        // The lambda is remembered with viewModel, context and the callback as
                        // keys, so it is rebuilt only when one of them changes. The view model is
                        // notified before the caller's callback, which is skipped when null.
                        viewModel.positiveClick(context)
                        onPositiveClick?.invoke()
                    }
                },
                textColor = colorResource(id = R.color.primary_button_on_white),
                modifier = Modifier.padding(start = 30.dp, end = 30.dp, bottom = 15.dp)
            ),
            negativeButtonData = ButtonData(
                text = viewModel.homeOption?.recommend?.negativeButton ?: stringResource(id = R.string.winback_negative_button_text),
                onClick = remember(viewModel, context, onNegativeClick) {
                    {
                        // Same order and remember keys as the positive button, using negativeClick
                        // and onNegativeClick.
                        viewModel.negativeClick(context)
                        onNegativeClick?.invoke()
                    }
                },
                modifier = Modifier.padding(start = 30.dp, end = 30.dp, bottom = 15.dp)
            ),
        )
    )
}
