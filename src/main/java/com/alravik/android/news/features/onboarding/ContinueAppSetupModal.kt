/*
 * Shows an onboarding bottom sheet with a fixed title, the caller's body text and two buttons. It
 * builds two ButtonData values and packs them, with a styled body Text, into a BottomSheetData
 * that TwoButtonBottomSheet renders. The caller owns visibility through visible and
 * updateVisibility. Both click callbacks are optional, and a null one makes its button do nothing.
 */
package com.alravik.android.news.features.onboarding

import androidx.compose.foundation.layout.padding
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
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
fun ContinueAppSetupModal(
    visible: Boolean,
    updateVisibility: () -> Unit,
    body: String,
    onOkayClick: (() -> Unit)? = null,
    onRemindLaterClick: (() -> Unit)? = null
) {
    val title = stringResource(R.string.on_boarding_continue_app_setup)
    // The okay button becomes the sheet's positive button, and its onClick uses a safe call, so
    // leaving onOkayClick null turns a tap into a no-op.
    val modalPrimaryButton = ButtonData(
        text = stringResource(R.string.okay_button),
        onClick = {
            onOkayClick?.invoke()
        },
        backgroundColor = colorResource(R.color.primary_button_on_white),
        modifier = Modifier.padding(start = 30.dp, end = 30.dp, bottom = 15.dp)
    )

    // The remind-later button passes no backgroundColor, so it takes ButtonData's default, unlike
    // the primary button's explicit color.
    val modalSecondaryButton = ButtonData(
        text = stringResource(R.string.remind_me_later),
        onClick = {
            onRemindLaterClick?.invoke()
        },
        modifier = Modifier.padding(start = 30.dp, end = 30.dp, bottom = 15.dp)
    )

    // The body string goes in the secondaryText slot as a centered 15sp Text with 25dp of bottom
    // padding to separate it from the buttons.
    TwoButtonBottomSheet(
        BottomSheetData(
            visible = visible,
            updateVisibility = updateVisibility,
            primaryTextString = title,
            secondaryText = {
                Text(
                    text = body,
                    modifier = Modifier.padding(bottom = 25.dp),
                    fontSize = 15.sp,
                    fontWeight = FontWeight.W400,
                    fontFamily = unifySans,
                    textAlign = TextAlign.Center,
                    lineHeight = 19.sp
                )
            },
            positiveButtonData = modalPrimaryButton,
            negativeButtonData = modalSecondaryButton
        )
    )
}
