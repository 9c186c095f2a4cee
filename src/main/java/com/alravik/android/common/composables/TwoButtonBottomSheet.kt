/*
 * Shows a bottom sheet over a dimmed overlay. The sheet slides up when `data.visible` is true and
 * slides down on a soft spring when it is false. Each text slot uses its composable lambda if one
 * is given, and otherwise a styled string. A button press does not run the button's action right
 * away. It sets a flag and calls `data.updateVisibility()`, and the action runs on a later
 * recomposition, once the transition state shows the sheet fully hidden.
 */
package com.alravik.android.common.composables

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.core.MutableTransitionState
import androidx.compose.animation.core.VisibilityThreshold
import androidx.compose.animation.core.spring
import androidx.compose.animation.slideInVertically
import androidx.compose.animation.slideOutVertically
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.alravik.android.news.core.ui.design.Core
import com.alravik.android.news.core.ui.design.unifySans

@Composable
fun TwoButtonBottomSheet(data: BottomSheetData) {

    // Starts at false, so the first time the sheet is shown it animates in. `currentState` stays
    // behind `targetState` until the running animation finishes.
    val animateVisibility = remember { MutableTransitionState(false) }
    // Remembered flags keep track of which button was pressed across recompositions, so its action
    // can wait until the hide animation is over.
    val positiveClicked = remember {
        mutableStateOf(false)
    }
    val negativeClicked = remember {
        mutableStateOf(false)
    }
    // Setting this on every recomposition drives `AnimatedVisibility`. While the exit slide runs,
    // `currentState` stays true, so the checks below stay false.
    animateVisibility.targetState = data.visible
    // Run the clicked button's action only once the hide animation has finished
    if(!animateVisibility.currentState && !animateVisibility.targetState && positiveClicked.value)  {
        data.positiveButtonData?.onClick?.invoke()
        // Clearing the flag makes the action run once per press. Without it, every later
        // recomposition with the sheet hidden would call the action again.
        positiveClicked.value = false
    }
    // This is the same deferred path as the positive button. If the positive flag is also set, the
    // positive action runs first.
    if(!animateVisibility.currentState && !animateVisibility.targetState && negativeClicked.value)  {
        data.negativeButtonData?.onClick?.invoke()
        negativeClicked.value = false
    }

    // The overlay depends only on the target. It disappears as soon as hiding starts, while the
    // sheet is still sliding out.
    if(animateVisibility.targetState) {
        // Dimmed overlay that swallows clicks behind the sheet
        Box(
            Modifier
                .background(
                    if (animateVisibility.targetState) Core.Black.transparent80
                    else Color.Transparent
                )
                .fillMaxSize()
                .clickable (
                    onClick = { },
                    indication = null,
                    interactionSource = remember { MutableInteractionSource() }
                )
        )
    }

    // Both offsets equal the full content height (`it`), so the sheet enters from, and leaves to,
    // just below its resting place. The exit spring's stiffness of 50 makes the slide out slower
    // than the default enter.
    AnimatedVisibility(
        visibleState = animateVisibility,
        enter = slideInVertically(initialOffsetY = { it }),
        exit = slideOutVertically(
            animationSpec = spring(
                stiffness = 50.toFloat(),
                visibilityThreshold = IntOffset.VisibilityThreshold
            ),
            targetOffsetY = { it }
        ),
    ) {

        // The full-size box lets the column sit at the bottom edge.
        Box(Modifier.fillMaxSize(), contentAlignment = Alignment.TopStart) {
            // Align the Column to the BottomCenter of the Box
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .align(Alignment.BottomCenter)
                    .background(Color.White)
                    .padding(horizontal = 30.dp, vertical = 0.dp),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                // A composable slot takes priority over its string. If both are null, nothing is
                // shown for that slot.
                if(data.primaryText != null)
                    data.primaryText.invoke()
                else if(data.primaryTextString != null)
                    Text(
                        data.primaryTextString,
                        modifier = Modifier.padding(top = 16.dp, bottom = 14.dp),
                        fontSize = 18.sp,
                        fontWeight = FontWeight.W600,
                        fontFamily = unifySans,
                        textAlign = TextAlign.Center,
                        lineHeight = 20.sp
                    )
                // The secondary text follows the same rule: the lambda first, then the gray
                // string.
                if(data.secondaryText != null)
                    data.secondaryText.invoke()
                else if(data.secondaryTextString != null)
                    Text(
                        text = data.secondaryTextString,
                        modifier = Modifier.padding(bottom = 25.dp),
                        color = Color.Gray,
                        fontSize = 15.sp,
                        fontWeight = FontWeight.W400,
                        fontFamily = unifySans,
                        textAlign = TextAlign.Center,
                        lineHeight = 19.sp
                    )

                data.positiveButtonData?.let { positiveButton ->
                    val onPositiveClick :  () -> Unit = remember(data) {
                        {
                            // This lambda is rebuilt only when `data` changes. It raises the flag
                            // before asking for a visibility change, so that the deferred check
                            // sees it.
                            positiveClicked.value = true
                            data.updateVisibility()
                        }
                    }
                    // The button label, colour and modifier come straight from
                    // `positiveButtonData`.
                    PositiveButton(
                        positiveButton.text,
                        onPositiveClick,
                        positiveButton.backgroundColor,
                        positiveButton.modifier
                    )
                }
                // The tertiary text sits between the two buttons, in small light-gray type.
                if(data.tertiaryText != null)
                    data.tertiaryText.invoke()
                else if(data.tertiaryTextString != null){
                    Text(
                        text = data.tertiaryTextString,
                        modifier = Modifier.padding(vertical = 5.dp),
                        color = Color.LightGray,
                        fontSize = 10.sp,
                        fontWeight = FontWeight.W400,
                        fontFamily = unifySans,
                        textAlign = TextAlign.Center
                    )
                }

                // This mirrors the positive button. If `negativeButtonData` is null, no button is
                // shown and its flag can never be set.
                data.negativeButtonData?.let { negativeButton ->
                    val onNegativeClick: () -> Unit = remember(data) {
                        {
                            negativeClicked.value = true
                            data.updateVisibility()
                        }
                    }
                    NegativeButton(
                        negativeButton.text,
                        onNegativeClick,
                        negativeButton.modifier
                    )
                }
            }
        }
    }
}
