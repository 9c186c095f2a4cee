/*
 * Shows an onboarding screen to readers moving from print and sends them to the next activity once
 * they choose. The view model holds a single UiState that drives both what is drawn and where the
 * user goes next. The screen text comes from GetOnboardingUiDataModelUseCase, which reads the
 * "default" expression of one atoms module; when that is missing, the screen forwards straight to
 * ActivityOnBoard. The view model watches the long-lived session key, so a key present at
 * construction marks the user as already signed in, while one that arrives later is logged to
 * analytics and sets isSignedIn. Button handlers only change uiState, and Content reads the new
 * flags on recomposition to start the next activity and finish the current one.
 */
package com.alravik.android.news.features.onboarding

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.widthIn
import androidx.compose.material.Text
import androidx.compose.material.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.ViewModel
import androidx.lifecycle.asFlow
import androidx.lifecycle.viewModelScope
import com.alravik.android.common.composables.ButtonData
import com.alravik.android.common.composables.RoundedButton
import com.alravik.android.configuration.IConfigurationRepository
import com.alravik.android.configuration.impl.AtomsModule
import com.alravik.android.content.IAnalyticsService
import com.alravik.android.euclid_repository.IPreferencesRepository
import com.alravik.android.extensions.findActivity
import com.alravik.android.news.R
import com.alravik.android.news.core.ui.design.unifySans
import com.alravik.android.news.features.configuration.entities.atoms.AtomsConfiguration
import com.alravik.android.news.features.front.ActivityNavigation
import com.alravik.android.subscriptions.LaunchLoginUseCase
import com.alravik.android.subscriptions.data.GupLocalDataSource
import com.alravik.android.utils.StringTags
import javax.inject.Inject
import kotlinx.coroutines.launch

object FormerPrintUserMigration {
    /**
     * Key used to look up this screen's atoms module in AtomsConfiguration.modules.
     */
    const val ONBOARDING_FORMER_PRINT = "onboarding-former-print"

    /**
     * Wraps the composable screen in a ComposeView so a view-based host can show it; the caller
     * owns the view model passed in.
     */
    fun createView(context: Context, viewModel: FormerPrintOnboardingViewModel): ComposeView {
        val view = ComposeView(context)
        view.setContent {
            FormerPrintOnboarding(viewModel)
        }
        return view
    }

    /**
     * Composes the screen body and the continue-setup modal side by side; both read the same view
     * model state, so any handler that replaces uiState recomposes both.
     */
    @Composable
    fun FormerPrintOnboarding(viewModel: FormerPrintOnboardingViewModel) {
        Content(viewModel)
        ContinueAppSetup(viewModel)
    }

    @Composable
    private fun ContinueAppSetup(model: FormerPrintOnboardingViewModel) {
        // isNotNow is nullable, so comparing with true treats null and false alike as hidden;
        // acknowledging the modal picks onboarding (true), while "remind later" picks the home
        // front (false).
        ContinueAppSetupModal(
            model.uiState.isNotNow == true,
            updateVisibility = { model.hideContinueSetupModal() },
            body = stringResource(id = R.string.on_boarding_you_can_sign_in_later),
            onOkayClick = { model.continueAppSetup(true) },
            onRemindLaterClick = { model.continueAppSetup(false) }
        )
    }


    /**
     * configurationRepository and uiDataModelUseCase are plain constructor parameters and are only
     * read while the object is built.
     */
    class FormerPrintOnboardingViewModel @Inject internal constructor(
        configurationRepository: IConfigurationRepository,
        private val preferencesRepository: IPreferencesRepository,
        private val gupLocalDataSource: GupLocalDataSource,
        private val loginUseCase: LaunchLoginUseCase,
        private val analyticsService: IAnalyticsService,
        uiDataModelUseCase: GetOnboardingUiDataModelUseCase
    ) : ViewModel() {
        /**
         * uiState is Compose snapshot state, so each copy assigned here recomposes its readers,
         * and the private setter keeps all transitions inside this class; uiModel is computed once
         * and may be null.
         */
        var uiState by mutableStateOf(UiState(uiModel = uiDataModelUseCase.invoke()))
            private set

        /**
         * Read once at construction; the value is kept in a val and not looked up again.
         */
        val isTablet = configurationRepository.isTablet

        init {
            // The LiveData may hold no value yet, and comparing with true treats that null as not
            // signed in.
            if (gupLocalDataSource.longLivedSessionKeyLiveData.value?.isNotEmpty() == true) {
                uiState = uiState.copy(alreadySignedIn = true)
            } else {
                // Otherwise the key is observed for the life of viewModelScope, which runs on the
                // main thread, so the state writes below happen there; empty emissions are
                // ignored, and each non-empty one logs an event and sets isSignedIn.
                viewModelScope.launch {
                    gupLocalDataSource.longLivedSessionKeyLiveData.asFlow()
                        .collect { longLivedSessionKey ->
                            if (longLivedSessionKey.isNotEmpty()) {
                                // The campaign tag on the event ties the sign-in to this migration
                                // flow in analytics.
                                val logEvent = Bundle()
                                logEvent.putString(
                                    "utm_campaign", "tecnavia_migration"
                                )
                                analyticsService.gaUserLoggedIn(logEvent)
                                uiState = uiState.copy(isSignedIn = true)
                            }
                        }
                }
            }
        }

        /**
         * If onboarding was already acknowledged, there is no modal: continueSetup becomes false,
         * which Content turns into navigation to the home front; otherwise isNotNow opens the
         * modal.
         */
        fun notNow() {
            uiState = if (preferencesRepository.getOnBoardingAcknowledged()) {
                uiState.copy(continueSetup = false)
            } else {
                uiState.copy(isNotNow = true)
            }
        }

        /**
         * Resets to null rather than false; the modal only checks for true, so either value hides
         * it.
         */
        fun hideContinueSetupModal() {
            uiState = uiState.copy(isNotNow = null)
        }

        /**
         * An already signed-in user skips the login flow, and isSignedIn routes them straight to
         * the e-newspaper front. Otherwise only the login is launched, and success is seen later
         * through the session-key collector in init.
         */
        fun signIn() {
            if (uiState.alreadySignedIn) {
                uiState = uiState.copy(isSignedIn = true)
            } else {
                loginUseCase.invoke()
            }
        }

        /**
         * true leads to ActivityOnBoard and false to ActivityNavigation; null, the initial value,
         * keeps the user on this screen.
         */
        fun continueAppSetup(continueSetup: Boolean) {
            uiState = uiState.copy(continueSetup = continueSetup)
        }

        /**
         * isSignedIn starts the e-newspaper navigation; alreadySignedIn changes the button label
         * and hides the negative action; the nullable flags use null to mean no choice made yet.
         */
        data class UiState(
            val uiModel: UiModel? = null,
            val isSignedIn: Boolean = false,
            val alreadySignedIn: Boolean = false,
            val isNotNow: Boolean? = null,
            val continueSetup: Boolean? = null,
        )

        /**
         * body packs several lines joined by ';'; backgroundIsBrand selects the brand-coloured
         * palette over the white one.
         */
        data class UiModel(
            val header: String, val subHeader: String? = null, val title: String? = null,
            val body: String, val positiveButton: String, val negativeButton: String,
            val backgroundIsBrand: Boolean
        )
    }

    class GetOnboardingUiDataModelUseCase @Inject constructor() {
        operator fun invoke(): FormerPrintOnboardingViewModel.UiModel? {
            // A missing module key gives null and the safe-call chain ends in null, but a value of
            // another type makes the cast throw ClassCastException.
            val onboardingExpression =
                (AtomsConfiguration.modules[ONBOARDING_FORMER_PRINT] as AtomsModule?)?.expressions?.get(
                    "default"
                )
            var result: FormerPrintOnboardingViewModel.UiModel? = null
            if (onboardingExpression != null) {
                // backgroundIsBrand is true only when special is exactly
                // "background_is_brand_color"; any other value, null included, gives the white
                // layout.
                result = FormerPrintOnboardingViewModel.UiModel(
                    header = onboardingExpression.header,
                    subHeader = onboardingExpression.subheader,
                    title = onboardingExpression.title,
                    body = onboardingExpression.body,
                    positiveButton = onboardingExpression.positiveButton,
                    negativeButton = onboardingExpression.negativeButton,
                    backgroundIsBrand = (onboardingExpression.special == "background_is_brand_color")
                )
            }
            // A null result makes Content skip this screen and open ActivityOnBoard instead.
            return result
        }
    }

    @Composable
    private fun BodyLine(line: String, textColor: Color) {
        // Both children align by baseline, which takes precedence over the Top alignment, so the
        // marker sits on the first line of wrapped text.
        Row(
            horizontalArrangement = Arrangement.spacedBy(4.dp), verticalAlignment = Alignment.Top
        ) {
            Text(
                "\u2713",
                Modifier.alignByBaseline(),
                color = textColor,
                fontSize = 14.sp,
                fontWeight = FontWeight.W400,
                fontFamily = unifySans,
                lineHeight = 20.sp,
            )
            Text(
                line,
                Modifier.alignByBaseline(),
                color = textColor,
                fontSize = 14.sp,
                fontWeight = FontWeight.W400,
                fontFamily = unifySans,
                lineHeight = 20.sp,
            )

        }
    }

    @Composable
    private fun Content(model: FormerPrintOnboardingViewModel) {
        // Some of the navigation below runs inside composition, so it fires on every recomposition
        // while its state holds, not only once per change.
        val context = LocalContext.current
        // The e-newspaper front is started once and this activity is finished.
        if (model.uiState.isSignedIn) {
            // With a constant key, the effect runs once for as long as this branch stays in
            // composition, and is not restarted on later recompositions.
            LaunchedEffect(Unit) {
                val intent = Intent(context, ActivityNavigation::class.java)
                intent.putExtra("FRONT_TARGET", "enewspaper")
                intent.putExtra(StringTags.FORMER_PRINT_USER, true)
                context.startActivity(intent)
                context.findActivity().finish()
            }

        }
        // This branch and the null-model fallback below both lead to ActivityOnBoard.
        if (model.uiState.continueSetup == true) {
            val intent = Intent(context, ActivityOnBoard::class.java)
            context.startActivity(intent)
            context.findActivity().finish()
        } else if (model.uiState.continueSetup == false) {
            LaunchedEffect(Unit) {
                val intentHome = Intent(context, ActivityNavigation::class.java)
                // NEW_TASK is set only on this path.
                intentHome.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                intentHome.putExtra(StringTags.FROM_INITIAL_LAUNCH, true)
                context.startActivity(intentHome)
                context.findActivity().finish()
            }
        }

        // The let block ends in a Box, which returns Unit, so the elvis fallback fires only when
        // uiModel is null.
        model.uiState.uiModel?.let { uiModel ->
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .background(
                        if (uiModel.backgroundIsBrand) {
                            colorResource(id = R.color.primary_brand)
                        } else {
                            Color.White
                        }
                    ), contentAlignment = Alignment.Center
            ) {
                // Text, logo tint and button colours all follow backgroundIsBrand: white on the
                // brand background, dark on white.
                val textColor = if (uiModel.backgroundIsBrand) Color.White else Color.Black
                val smallerPadding = 0.dp
                // On tablets the column is capped at 440dp and centred by the Box's
                // contentAlignment; on phones it spans the full width with 40dp side insets and no
                // top padding.
                Column(
                    modifier = if (model.isTablet) {
                        Modifier.widthIn(max = 440.dp)
                    } else {
                        Modifier
                            .fillMaxWidth()
                            .padding(
                                start = 40.dp, top = smallerPadding, end = 40.dp, bottom = 0.dp
                            )
                    },
                    verticalArrangement = Arrangement.spacedBy(25.dp),
                    horizontalAlignment = Alignment.CenterHorizontally
                ) {
                    Image(
                        painter = painterResource(id = R.drawable.logo_default),
                        contentDescription = "logo",
                        modifier = Modifier
                            .width(152.dp)
                            .height(54.dp),
                        colorFilter = ColorFilter.tint(
                            if (uiModel.backgroundIsBrand) Color.White else Color.Black
                        )
                    )
                    Text(
                        uiModel.header,
                        fontSize = 16.sp,
                        color = textColor,
                        fontFamily = unifySans,
                        fontWeight = FontWeight.W600,
                        textAlign = TextAlign.Center,
                        lineHeight = 20.sp
                    )
                    Text(
                        uiModel.subHeader!!,
                        fontSize = 16.sp,
                        color = textColor,
                        fontFamily = unifySans,
                        fontWeight = FontWeight.W600,
                        textAlign = TextAlign.Center,
                        lineHeight = 20.sp
                    )
                    Text(
                        uiModel.title!!,
                        fontSize = 16.sp,
                        color = textColor,
                        fontFamily = unifySans,
                        fontWeight = FontWeight.W400,
                        lineHeight = 20.sp
                    )
                    // Because split keeps empty pieces, "A;B" gives two rows, while "A;B;" gives a
                    // third, empty row.
                    Column(
                        modifier = Modifier,
                        verticalArrangement = Arrangement.spacedBy(12.dp),
                        horizontalAlignment = Alignment.Start
                    ) {
                        // Body lines are separated by ';'
                        uiModel.body.split(";").forEach { body ->
                            BodyLine(body, textColor)
                        }
                    }
                    // On tablets the buttons are capped at 180dp wide with an extra 25dp gap
                    // above; on phones they fill the column.
                    Column(
                        modifier = if (model.isTablet) {
                            Modifier
                                .widthIn(max = 180.dp)
                                .padding(
                                    top = 25.dp
                                )
                        } else {
                            Modifier.fillMaxWidth()
                        }, verticalArrangement = Arrangement.spacedBy(12.dp),
                        horizontalAlignment = Alignment.CenterHorizontally
                    ) {
                        // The label becomes continue_text for users who are already signed in. The
                        // colours invert per palette: a brand button with white text, or a white
                        // button with primary_button_on_white text.
                        RoundedButton(
                            ButtonData(
                                text = if (model.uiState.alreadySignedIn) {
                                    stringResource(id = R.string.continue_text)
                                } else {
                                    uiModel.positiveButton
                                },
                                backgroundColor = if (uiModel.backgroundIsBrand) {
                                    colorResource(id = R.color.primary_brand)
                                } else {
                                    Color.White
                                },
                                textColor = if (uiModel.backgroundIsBrand) {
                                    Color.White
                                } else {
                                    colorResource(id = R.color.primary_button_on_white)
                                },
                                fontWeight = FontWeight.W600,
                                modifier = Modifier
                                    .fillMaxWidth()
                                    .height(40.dp),
                                onClick = {
                                    model.signIn()
                                }
                            )
                        )
                        // Only users who are not already signed in are offered the negative
                        // action, which leads to notNow.
                        if (!model.uiState.alreadySignedIn) {
                            TextButton(onClick = {
                                model.notNow()
                            }
                            ) {
                                Text(
                                    text = uiModel.negativeButton,
                                    color = if (uiModel.backgroundIsBrand) Color.White else colorResource(
                                        id = R.color.primary_button_on_white
                                    ),
                                    fontSize = 16.sp,
                                    fontWeight = FontWeight.W400,
                                    style = TextStyle(textDecoration = TextDecoration.Underline)
                                )
                            }
                        }
                    }
                }
            }
        } ?: run {
            // This fallback runs directly in composition rather than inside an effect.
            val intent = Intent(context, ActivityOnBoard::class.java)
            context.startActivity(intent)
            context.findActivity().finish()
        }
    }


}
