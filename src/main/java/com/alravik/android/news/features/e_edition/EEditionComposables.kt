/*
 * Renders the e-edition screen from a view model's UI state: a paywall blocker, a host web view
 * with popup windows and storage-permission dialogs, a native reader fragment, or a loading
 * spinner. EEditionScreen collects the state flow and hands it to Content, which picks exactly one
 * branch per state. The web view and fragment branches both add the set-as-home-screen and
 * continue-app-setup modals, driven by formerPrintUserState. Popup windows opened by the host page
 * are handed over through a WebViewTransport message and shown in a full-width dialog whose web
 * view is destroyed when it leaves composition. The fragment branch commits its transaction once
 * per saved container id and reattaches the container on later updates by reflection.
 */
package com.alravik.android.news.features.e_edition

import android.content.Intent
import android.graphics.Bitmap
import android.webkit.WebChromeClient
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebViewClient
import androidx.compose.foundation.layout.Column
import androidx.compose.material.TextButton
import androidx.compose.foundation.clickable
import android.net.Uri
import android.os.Bundle
import android.provider.Settings
import android.view.View
import android.webkit.CookieManager
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebView.WebViewTransport
import androidx.activity.compose.BackHandler
import androidx.annotation.VisibleForTesting
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.ClickableText
import androidx.compose.material.AlertDialog
import androidx.compose.material.Button
import androidx.compose.material.ButtonDefaults
import androidx.compose.material.CircularProgressIndicator
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.Font
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.viewinterop.AndroidView
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties
import androidx.fragment.app.FragmentContainerView
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentTransaction
import androidx.fragment.app.commit
import com.alravik.android.common.ui.view.DarkeningWebView
import com.alravik.android.extensions.findActivity
import com.alravik.android.news.R
import com.alravik.android.news.features.base.view.SetAsHomeScreenModal
import com.alravik.android.news.features.base.view.SetAsHomeScreenModalViewModel
import com.alravik.android.news.features.e_edition.EEditionViewModel.EEditionUiState
import com.alravik.android.news.features.e_edition.EEditionViewModel.NewWindow
import com.alravik.android.news.features.onboarding.ActivityOnBoard
import com.alravik.android.news.features.onboarding.ContinueAppSetupModal
import com.alravik.android.utils.PermissionManager
import com.alravik.android.utils.PermissionStatus
import com.tecnavia.tabridge.TaFragment

@Suppress("CyclomaticComplexMethod")
object EEditionComposables {
    /**
     * Shared by every blocker text; the weight picks the font file. The footer's W400 is the same
     * weight as Normal, so it uses the regular file.
     */
    private val unifySans = FontFamily(
            Font(R.font.unify_sans, FontWeight.Normal),
            Font(R.font.unify_sans_bold, FontWeight.Bold),
            Font(R.font.unify_sans_semibold, FontWeight.SemiBold)
    )

    /**
     * The onBlocked and onSignIn lambdas are remembered with viewModel as the key, so Content
     * receives the same instances across recompositions until the view model changes.
     */
    @Composable
    fun EEditionScreen(
        viewModel: EEditionViewModel,
        setAsHomeScreenModalViewModel: SetAsHomeScreenModalViewModel,
        permissionManager: PermissionManager,
        onAcceptOffer: () -> Unit,
        fragmentManager: FragmentManager,
    ) {
        // Until the flow emits its first value, the state is Loading, so the spinner shows first.
        val uiState by viewModel.uiState.collectAsState(initial = EEditionUiState.Loading)

        Content(
            state = uiState,
            permissionManager = permissionManager,
            formerPrintUserState = viewModel.formerPrintUserState,
            onBlocked = remember(viewModel) { { viewModel.onBlocked() } },
            onSignIn = remember(viewModel) { { viewModel.onSignIn() } },
            onAcceptOffer = onAcceptOffer,
            setAsHomeScreenModalViewModel = setAsHomeScreenModalViewModel,
            fragmentManager = fragmentManager
        )
    }

    @VisibleForTesting
    @Composable
    fun Content(
        state: EEditionUiState,
        permissionManager: PermissionManager,
        formerPrintUserState: EEditionViewModel.FormerPrintUserState,
        onBlocked: () -> Unit,
        onSignIn: () -> Unit,
        onAcceptOffer: () -> Unit,
        setAsHomeScreenModalViewModel: SetAsHomeScreenModalViewModel,
        fragmentManager: FragmentManager
    ) {
        when (state) {
            is EEditionUiState.Blocked -> Blocker(state, onBlocked, onSignIn, onAcceptOffer)
            is EEditionUiState.WebViewAccess -> EEditionWebView(
                webView = state.webView,
                permissionManager = permissionManager,
                newWindowState = state.newWindow,
                externalStoragePermissionState = state.externalStoragePermissionStatus,
                updatePermissionStatus = state.updatePermissionStatus,
                formerPrintUserState = formerPrintUserState,
                setAsHomeScreenModalViewModel = setAsHomeScreenModalViewModel,
            )
            is EEditionUiState.NativeAccess -> {
                // A new TaFragment is built each time this branch recomposes, but
                // FragmentContainer commits only once (its committed flag), so only the instance
                // captured by that first commit is added.
                val fragment = createTecnaviaFragment(state.buildProps)
                // The commit lambda receives the container view's id and adds the reader fragment
                // into it.
                FragmentContainer(
                    modifier = Modifier.fillMaxSize(),
                    fragmentManager = fragmentManager,
                    commit = { add(it, fragment) },
                    formerPrintUserState = formerPrintUserState,
                    setAsHomeScreenModalViewModel = setAsHomeScreenModalViewModel
                )
            }
            is EEditionUiState.Loading -> ProgressIndicator()
        }
    }

    /**
     * The spinner sits centered in a fixed 100dp box rather than filling the screen.
     */
    @Composable
    fun ProgressIndicator() {
        Box(
            modifier = Modifier
                    .size(100.dp),
            contentAlignment = Alignment.Center
        ) {
            CircularProgressIndicator(color = Color.Black)
        }
    }

    /**
     * Draws the state's gradient behind the blocker; a tap on the content column goes to
     * onBlocked, the offer button to onAcceptOffer, and the footer's sign-in span to onSignIn.
     */
    @Composable
    @VisibleForTesting
    fun Blocker(
        state: EEditionUiState.Blocked,
        onBlocked: () -> Unit,
        onSignIn: () -> Unit,
        onAcceptOffer: () -> Unit
    ) {
        Background(state.backgroundGradient) {
            BlockerContent(
                onPlanContainerClick = onBlocked,
                state = state,
                onAcceptOffer = onAcceptOffer,
                onSignInClicked = onSignIn
            )
        }
    }

    /**
     * The delegate is set first, then the bundle of build properties; the chain's result is the
     * fragment that Content adds.
     */
    private fun createTecnaviaFragment(buildProps: TecnaviaBuildProps): TaFragment =
        TaFragment()
            .setDelegate(createTecnaviaFragmentDelegate())
            .setBuildProps(createBuildProps(buildProps))

    /**
     * Copies each TecnaviaBuildProps field under a fixed key. Some keys differ from the property
     * names, e.g. locale is stored as "language" and psetup as "pSetup"; isAddOn is the only
     * Boolean.
     */
    private fun createBuildProps(buildProps: TecnaviaBuildProps): Bundle = Bundle().apply {
        putString("pSetup", buildProps.psetup)
        putString("machine", buildProps.machine)
        putString("language", buildProps.locale)
        putBoolean("isAddon", buildProps.isAddOn)
        putString("lockedOrientation", buildProps.lockedOrientation)
        putString("lockedOrientationDevice", buildProps.lockedOrientationDevice)
        putString("appVersionCode", buildProps.appVersionCode)
        putString("appVersionName", buildProps.appVersionName)
        putString("androidAppId", buildProps.androidAppId)
        putString("appName", buildProps.appName)
        putString("apiKey", buildProps.apiKey)
        putString("token", buildProps.token)
    }

    /**
     * Hosts a FragmentContainerView whose id survives recreation; the first update commits the
     * caller's transaction, and later updates only re-link the fragment manager to the current
     * view.
     */
    @VisibleForTesting
    @Composable
    fun FragmentContainer(
        modifier: Modifier = Modifier,
        fragmentManager: FragmentManager,
        commit: FragmentTransaction.(Int) -> Unit,
        formerPrintUserState: EEditionViewModel.FormerPrintUserState,
        setAsHomeScreenModalViewModel: SetAsHomeScreenModalViewModel
        ) {
        // The id is generated once and restored from saved state, so a recreated container view
        // gets the same id the fragment manager already associates with the fragment.
        val containerViewId = rememberSaveable { mutableStateOf(View.generateViewId()) }
        // Saved as well, so after recreation the else branch runs instead of adding a second
        // fragment to the same container.
        val committed = rememberSaveable { mutableStateOf(false) }
        val context = LocalContext.current
        // The factory gives the new view the remembered id; update runs after the factory and
        // again on later recompositions.
        AndroidView(
            factory = { context -> FragmentContainerView(context).apply { id = containerViewId.value } },
            modifier = modifier,
            update = {
                if (!committed.value) {
                    // The fragment-ktx commit extension begins a transaction, runs the caller's
                    // block with the container id, and commits it.
                    fragmentManager.commit { commit(it.id) }
                    committed.value = true
                } else {
                    // Tells the fragment manager that this container view now exists, so fragments
                    // already assigned to its id get their views placed in it.
                    with(fragmentManager) { onContainerAvailable(it) }
                }
            }
        )
        // These modals are drawn over the reader; their visibility and callbacks come from
        // formerPrintUserState.
        SetAsHomeScreenModal(
            setAsHomeScreenModalViewModel,
            formerPrintUserState.showWelcome,
            formerPrintUserState.onShowSetup
        )
        ContinueAppSetupModal(
            formerPrintUserState.showAppSetup,
            formerPrintUserState.onRemind,
            stringResource(R.string.take_app_tour),
            {
                // Opens onboarding, then finishes the activity found from this context, so the
                // e-edition screen is not left behind it.
                context.startActivity(Intent(context, ActivityOnBoard::class.java))
                context.findActivity().finish()
            }
        )
    }

    // FragmentManager.onContainerAvailable is not public, so it is called through reflection.
    @Suppress("UNCHECKED_CAST")
    private fun FragmentManager.onContainerAvailable(view: FragmentContainerView) {
        try {
            // Looks up the declared private method taking a FragmentContainerView; if the runtime
            // FragmentManager has no such method, NoSuchMethodException is thrown.
            val onContainerAvailableFunc = FragmentManager::class.java.getDeclaredMethod(
                "onContainerAvailable",
                FragmentContainerView::class.java
            )
            // Needed before a private method can be invoked reflectively.
            onContainerAvailableFunc.isAccessible = true
            // Method.invoke is called with this FragmentManager as the receiver and the view as
            // its only argument.
            onContainerAvailableFunc(this, view)
        } catch (t: Throwable) {
            // Any failure, reflective or from the method itself, reaches the AndroidView update
            // block unchanged.
            throw t
        }
    }

    /**
     * Shows the view model's WebView, plus, depending on state, a permission dialog, a popup
     * window, and the onboarding modals.
     */
    @OptIn(ExperimentalStdlibApi::class)
    @Suppress("LongMethod")
    @VisibleForTesting
    @Composable
    fun EEditionWebView(
        webView: WebView,
        permissionManager: PermissionManager,
        newWindowState: NewWindow,
        externalStoragePermissionState: PermissionStatus,
        updatePermissionStatus: (status: PermissionStatus) -> Unit,
        formerPrintUserState: EEditionViewModel.FormerPrintUserState,
        setAsHomeScreenModalViewModel: SetAsHomeScreenModalViewModel
    ) {
        // Back navigation through the web view history; the handler is disabled, so back
        // presses are left to the system.
        BackHandler(enabled = false) {
            if (webView.canGoBack()) {
                webView.goBack()
            }
        }

        // The view model owns the WebView; the factory hands back that existing instance instead
        // of creating one.
        AndroidView(
            factory = { webView },
            modifier = Modifier.fillMaxSize(),
        )

        val context = LocalContext.current

        // ShowRationale offers a move to Request, and Denied sends the user to the system
        // settings; both dialogs fall back to Undecided on dismiss. Request calls
        // requestPermission from composition, and any other status shows nothing.
        when (externalStoragePermissionState) {
            is PermissionStatus.ShowRationale -> PermissionDialog(
                contentText  = "In order to save this file locally, the app needs permission first. After allowing the permission, retry the download.",
                confirmButtonText = "Request Permission",
                confirmButtonOnClick = { updatePermissionStatus(PermissionStatus.Request) },
                dismissOnClick = { updatePermissionStatus(PermissionStatus.Undecided) }
            )

            is PermissionStatus.Denied -> PermissionDialog(
                contentText  = "In order to save this file locally, the app needs permission first. Allow the File and Media permission in Settings then retry the download.",
                confirmButtonText = "Go To Settings",
                confirmButtonOnClick = {
                    val intent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS).apply {
                        // Uri.fromParts builds "package:" followed by this app's package name,
                        // which tells the app-details settings screen which app to open.
                        val uri = Uri.fromParts("package", context.packageName, null)
                        data = uri
                    }
                    context.startActivity(intent)
                    updatePermissionStatus(PermissionStatus.Undecided)
                },
                dismissOnClick = { updatePermissionStatus(PermissionStatus.Undecided) }
            )

            is PermissionStatus.Request -> permissionManager.requestPermission()
            else -> Unit
        }

        // The popup exists only while the state is Show; leaving Show removes WebViewPopUp from
        // composition, which destroys its web view.
        if (newWindowState is NewWindow.Show) {
            WebViewPopUp(
                newWindowState = newWindowState,
                permissionManager = permissionManager
            )
        }

        // Same modal pair as in FragmentContainer, so the web view branch shows the same
        // onboarding prompts.
        SetAsHomeScreenModal(
            setAsHomeScreenModalViewModel,
            formerPrintUserState.showWelcome,
            formerPrintUserState.onShowSetup
        )
        ContinueAppSetupModal(
            formerPrintUserState.showAppSetup,
            formerPrintUserState.onRemind,
            stringResource(R.string.take_app_tour),
            {
                context.startActivity(Intent(context, ActivityOnBoard::class.java))
                context.findActivity().finish()
            }
        )
    }

    /**
     * The title slot is empty; both the dismiss button and a dismiss request, such as a tap
     * outside the dialog, call dismissOnClick.
     */
    @VisibleForTesting
    @Composable
    fun PermissionDialog(
        contentText: String,
        confirmButtonText: String,
        confirmButtonOnClick: () -> Unit,
        dismissOnClick: () -> Unit
    ) {
        AlertDialog(
            onDismissRequest = dismissOnClick,
            confirmButton = { PermissionDialogConfirmButton(confirmButtonOnClick, confirmButtonText) },
            dismissButton = { PermissionDialogDismissButton(dismissOnClick) },
            title = {},
            text = { PermissionDialogText(contentText) },
            contentColor = Color.Black
        )
    }

    /**
     * Builds a second web view for a window the host page opened, links it to the opener through
     * the message, and shows it in a full-width dialog.
     */
    @Suppress("LongMethod")
    @Composable
    fun WebViewPopUp(newWindowState: NewWindow, permissionManager: PermissionManager) {
        // Set true by onPageStarted and false by onPageFinished or a main-frame error; drives the
        // spinner over the popup.
        var isProcessing by remember { mutableStateOf(false) }
        val context = LocalContext.current
        // Both values are null unless the state is Show; EEditionWebView calls this only with
        // Show, so there they are set.
        val dismiss =
            if (newWindowState is NewWindow.Show) newWindowState.dismiss else null
        val message =
            if (newWindowState is NewWindow.Show) newWindowState.message else null

        // Remembered without keys: the web view is built once per entry into composition, so a
        // later Show with a different message or dismiss does not rebuild it, and the first
        // dismiss stays captured.
        val popUpWebView = remember {
            // The webView@ label lets the CookieManager block name the web view, since `this`
            // inside that block is the cookie manager.
            DarkeningWebView(context).apply webView@{
                settings.apply {
                    domStorageEnabled = true
                    allowContentAccess = true
                    allowFileAccess = true
                    databaseEnabled = true
                    cacheMode = WebSettings.LOAD_DEFAULT
                    // Appends the app's user-agent string from resources and the TaForcePdfChunk
                    // token to the default user agent, each preceded by a space.
                    userAgentString += " " + context.getString(R.string.app_user_agent) + " TaForcePdfChunk"
                }
                CookieManager.getInstance().apply {
                    setAcceptCookie(true)
                    // Third-party cookie acceptance is set per web view, so this popup web view is
                    // passed in.
                    setAcceptThirdPartyCookies(this@webView, true)
                }
                settings.javaScriptEnabled = true
                // Gets dismiss, and a noPermission callback that requests the storage permission
                // and then closes the popup.
                val downloadListener = ENewspaperDownloadListener(
                    context = context,
                    dismiss = { dismiss?.invoke() },
                    noPermission = {
                        permissionManager.requestPermission()
                        dismiss?.invoke()
                    }
                )
                // register class containing methods to be exposed to JavaScript
                addJavascriptInterface(
                    ENewspaperWebViewJsInterface(downloadListener), "TaWebView"
                )
                setDownloadListener(downloadListener)
                // The client writes page start and finish into isProcessing and can close the
                // popup on a main-frame error.
                webViewClient = WebViewPopUpWebViewClient(dismiss) { isProcessing = it }
                webChromeClient = WebViewPopUpWebChromeClient(dismiss)
                // Placing this web view in the WebViewTransport and sending the message gives the
                // opener's new window this web view. This runs only when the web view is first
                // built.
                if (message != null && message.obj is WebViewTransport) {
                    (message.obj as WebViewTransport).webView = this
                    message.sendToTarget()
                }
            }
        }
        // Keyed on the popup web view, so onDispose runs once, when the popup leaves composition.
        DisposableEffect(popUpWebView) {
            // Disposal also calls dismiss, so the view model is told to close the popup even when
            // removal started outside the dialog.
            onDispose { webViewPopUpOnDispose(dismiss, popUpWebView) }
        }
        // To ensure the correct sized replication of the ENewspaper webView, the WebViewPopUp
        //  dialog is created with usePlatformDefaultWidth=false, which causes the dialog width
        //  to be the full/include parent width, as if this was the normal ENewspaper web view screen
        Dialog(
            onDismissRequest = {
                dismiss?.invoke()
            },
            properties = DialogProperties(
                // This is essential to ensure the dialog width is the full/include parent width, as if
                // this was the normal ENewspaper web view screen
                usePlatformDefaultWidth = false,
            )
        ) {
            WebViewPopUpDialogContent(isProcessing, popUpWebView)
        }
    }

    /**
     * The caller's modifier comes first and fillMaxWidth is appended, so the caller's padding
     * stays outside the full-width, centered text.
     */
    @Composable
    fun DisplayText(
        text: String,
        color: Color,
        modifier: Modifier = Modifier,
        fontSize: TextUnit,
        fontWeight: FontWeight,
        lineHeight: TextUnit
    ) {
        Text(
            text = text,
            modifier = modifier.fillMaxWidth(),
            color = color,
            fontSize = fontSize,
            fontWeight = fontWeight,
            fontFamily = unifySans,
            textAlign = TextAlign.Center,
            lineHeight = lineHeight
        )
    }

    /**
     * Fills the whole screen with the brush and places the content at the top start.
     */
    @Composable
    private fun Background(brush: Brush, content: @Composable () -> Unit) {
        Box(
            modifier = Modifier
                    .fillMaxSize()
                    .background(brush),
            contentAlignment = Alignment.TopStart
        ) {
            content()
        }
    }

    @VisibleForTesting
    @Suppress("UNCHECKED_CAST")
    @Composable
    internal fun OffersButton(model: EEditionUiTextModel, onClick: () -> Unit) {

        // Padding comes before height, so the button itself is 40dp tall. Within the blocker's
        // column on a 400dp screen, 360dp minus 60dp of side padding leaves 300dp, and widthIn
        // caps the filled width at 260dp.
        val modifier = Modifier
                .padding(start = 30.dp, top = 16.dp, end = 30.dp)
                .height(40.dp)
                .widthIn(max = 260.dp)
                .fillMaxWidth()
        val colors = ButtonDefaults.buttonColors(
                backgroundColor = Color.White
        )
        // The rounded 20dp corners make the 40dp-high button a pill.
        Button(
                onClick = onClick,
                modifier = modifier,
                shape = RoundedCornerShape(20.dp),
                colors = colors,
                content = { OffersButtonContent(model) }
        )
    }

    @VisibleForTesting
    @Composable
    internal fun SpannableFooter(model: EEditionUiTextModel, onSignIn: () -> Unit) {
        // model.text must be an AnnotatedString, or this cast throws ClassCastException.
        val text = model.text as AnnotatedString
        val style = TextStyle(
                color = model.textColor,
                fontSize = 14.sp,
                fontWeight = FontWeight.W400,
                fontFamily = unifySans,
                textAlign = TextAlign.Center,
                lineHeight = 16.sp
        )
        val modifier = Modifier
                .padding(top = 20.dp)
                .fillMaxWidth()
        // onClick gets the tapped character offset; only the first annotation covering that offset
        // is checked, so another annotation listed first at the same spot hides a "Sign in" one.
        ClickableText(
                text = text, modifier = modifier,
                style = style,
                onClick = { offset ->
                    // We check if there is a "Sign in" annotation attached to the text at the clicked position
                    text.getStringAnnotations(start = offset, end = offset).firstOrNull()?.also { span ->
                        if (span.tag == "Sign in") {
                            onSignIn()
                        }
                    }
                }
        )
    }

    @Composable
    private fun BlockerContent(
        onPlanContainerClick: () -> Unit,
        state: EEditionUiState.Blocked,
        onAcceptOffer: () -> Unit,
        onSignInClicked: () -> Unit
    ) {
        // The whole column is clickable and calls onPlanContainerClick; padding comes after
        // clickable, so the padded area is clickable too.
        Column(
            modifier = Modifier
                    .fillMaxSize()
                    .clickable(onClick = onPlanContainerClick)
                    .padding(top = 60.dp, start = 20.dp, end = 20.dp),
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            // toString drops any spans in the model's text; the headline uses 24sp on a 28sp line
            // height.
            DisplayText(
                text = state.primaryText.text.toString(),
                color = state.primaryText.textColor,
                fontSize = 24.sp,
                fontWeight = FontWeight.Bold,
                lineHeight = 28.sp
            )
            // The secondary line sits 12dp below the headline in a smaller, regular weight.
            DisplayText(
                text = state.secondaryText.text.toString(),
                color = state.secondaryText.textColor,
                modifier = Modifier.padding(top = 12.dp),
                fontSize = 16.sp,
                fontWeight = FontWeight.Normal,
                lineHeight = 20.sp
            )
            OffersButton(state.offerButton, onAcceptOffer)
            // The footer keeps its AnnotatedString so the sign-in span stays tappable.
            SpannableFooter(state.footerText, onSignInClicked)
        }
    }

    @Composable
    private fun OffersButtonContent(model: EEditionUiTextModel) {
        // As with DisplayText, toString flattens the label and drops any spans.
        Text(
            text = model.text.toString(),
            color = model.textColor,
            fontSize = 14.sp,
            fontWeight = FontWeight.SemiBold,
            fontFamily = unifySans
        )
    }

    @Composable
    private fun PermissionDialogConfirmButton(onClick: () -> Unit, text: String) {
        TextButton(onClick = onClick) { Text(text) }
    }

    @Composable
    private fun PermissionDialogDismissButton(onClick: () -> Unit) {
        // The dismiss label comes from resources, while the confirm label and body text are passed
        // in.
        TextButton(onClick = onClick) { Text(stringResource(R.string.e_edition_permission_dismiss)) }
    }

    @Composable
    private fun PermissionDialogText(text: String) {
        Text(text = text, color = Color.Black)
    }

    /** The popup page fills the dialog; a spinner sits over it while a page loads. */
    @Composable
    private fun WebViewPopUpDialogContent(isProcessing: Boolean, popUpWebView: WebView) {
        // The spinner is the later child, so it is drawn centered on top of the popup page.
        Box(modifier = Modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
            AndroidView(factory = { popUpWebView }, modifier = Modifier.fillMaxSize())
            if (isProcessing) {
                CircularProgressIndicator(color = Color.Black)
            }
        }
    }

    /** Reports page loads through updateIsProcessing; a failed main page closes the popup. */
    private class WebViewPopUpWebViewClient(
        private val dismiss: (() -> Unit)?,
        private val updateIsProcessing: (Boolean) -> Unit
    ) : WebViewClient() {
        /**
         * The spinner turns on when a page starts loading and off when it finishes.
         */
        override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) = updateIsProcessing(true)

        override fun onPageFinished(view: WebView?, url: String?) = updateIsProcessing(false)

        /**
         * Only main-frame failures close the popup; failed subresources leave it open.
         */
        override fun onReceivedError(view: WebView?, request: WebResourceRequest?, error: WebResourceError?) {
            if (request?.isForMainFrame == true) {
                updateIsProcessing(false)
                dismiss?.invoke()
            }
        }
    }

    /** window.close() in the popup page closes the popup. */
    private class WebViewPopUpWebChromeClient(private val dismiss: (() -> Unit)?) : WebChromeClient() {
        /**
         * With a null dismiss, a close request from the page does nothing.
         */
        override fun onCloseWindow(window: WebView?) {
            dismiss?.invoke()
        }
    }

    /**
     * Loading is stopped before the web view is destroyed, and dismiss runs last.
     */
    private fun webViewPopUpOnDispose(dismiss: (() -> Unit)?, popUpWebView: WebView) {
        popUpWebView.stopLoading()
        popUpWebView.destroy()
        dismiss?.invoke()
    }

    /** The reader is the stand-in's; it asks nothing of the app. */
    private fun createTecnaviaFragmentDelegate(): TaFragment.Delegate = object : TaFragment.Delegate {}

    /**
     * text stays a CharSequence so the footer can carry an AnnotatedString with click spans, while
     * the other uses flatten it with toString.
     */
    data class EEditionUiTextModel constructor(
            val text: CharSequence,
            val textColor: Color
    )
}
