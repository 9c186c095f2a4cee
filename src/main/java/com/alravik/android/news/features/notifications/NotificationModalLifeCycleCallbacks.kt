/*
 * Attaches a full-screen Compose overlay to activities once the user has any active alert or
 * followed topic, and uses it to walk through the POST_NOTIFICATIONS permission flow. The
 * lifecycle callbacks track the foreground activity in currentActivity and add the overlay at most
 * once per activity, backed by a NotificationModalViewModel scoped to that activity. Inside the
 * overlay, the view model's permission status picks what is shown. Request launches the system
 * dialog, whose result becomes Granted, ShowRationale or Denied, and the last two each show a
 * bottom sheet. Sheet buttons either request again, send the user to system settings and request
 * again on return, or reset the status to Undecided and clear every active alert tag and followed
 * topic.
 */
package com.alravik.android.news.features.notifications

import android.app.Activity
import android.app.Application
import android.content.Context
import android.os.Build
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.platform.ComposeView
import androidx.core.app.ComponentActivity
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.get
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.map
import com.alravik.android.core.di.UiLayer
import com.alravik.android.utils.BooleanOrLiveData
import javax.inject.Inject
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.launch
import android.Manifest
import android.content.Intent
import android.net.Uri
import android.provider.Settings
import androidx.activity.compose.BackHandler
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalLifecycleOwner
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat.startActivity
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import com.alravik.android.common.composables.BottomSheetData
import com.alravik.android.common.composables.ButtonData
import com.alravik.android.common.composables.TwoButtonBottomSheet
import com.alravik.android.extensions.findActivity
import com.alravik.android.news.R
import com.alravik.android.utils.PermissionStatus

class NotificationModalLifeCycleCallbacks @Inject constructor(
    private val alertTagsRepository: AlertTagsRepository,
    @UiLayer private val defaultDispatcher: CoroutineDispatcher
) : Application.ActivityLifecycleCallbacks {

    /**
     * Set on post-create and resume and cleared on pause; the alerts observer adds the overlay to
     * whichever activity this holds, which need not be the activity doing the observing.
     */
    private var currentActivity: Activity? = null

    private fun addModal(activity: Activity) {
        val contentView = activity.findViewById<View>(android.R.id.content)
        // The tag search runs over the parent of the content view, whose subtree holds anything
        // added by addContentView, so a second call for the same activity finds the tagged overlay
        // and adds nothing.
        val contentRoot = contentView?.parent as? ViewGroup

        // Only add the modal once per activity
        if (contentRoot != null && contentRoot.findViewWithTag<View?>("notification_modal") == null) {
            // The only caller passes an activity already checked to be a ViewModelStoreOwner.
            val viewModelStoreOwner = activity as ViewModelStoreOwner

            val viewModelFactory: ViewModelProvider.Factory =
                NotificationModalViewModel.provideFactory(alertTagsRepository, defaultDispatcher)

            // The provider returns the activity's existing view model if one was already created,
            // so repeated calls share one instance.
            val notificationModalViewModel = ViewModelProvider(
                viewModelStoreOwner,
                viewModelFactory
            ).get<NotificationModalViewModel>()

            val composeView = createModalView(activity, notificationModalViewModel)
            // This tag is what the duplicate check above looks for.
            composeView.tag = "notification_modal"
            // MATCH_PARENT in both directions lays the overlay over the whole content area.
            activity.addContentView(
                composeView,
                ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT
                )
            )
        }
    }

    private fun createModalView(
        context: Context,
        viewModel: NotificationModalViewModel
    ) = ComposeView(context).apply {
        setContent {
            // On releases before Android 13 the ComposeView is still added but draws nothing,
            // since POST_NOTIFICATIONS is a runtime permission only from that release on.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                NotificationModal(viewModel)
            }
        }
    }

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) = Unit

    override fun onActivityPostCreated(activity: Activity, savedInstanceState: Bundle?) {
        currentActivity = activity
        if (activity is ComponentActivity) {
            // areAlertsEnabled runs on defaultDispatcher in the activity's lifecycleScope, so it
            // is cancelled if the activity is destroyed first; its return value is not used here.
            activity.lifecycleScope.launch(defaultDispatcher) {
                alertTagsRepository.areAlertsEnabled(activity)
            }
            // The two non-empty checks are combined and observed with the activity as owner; a
            // true value leads to the overlay being added.
            BooleanOrLiveData(
                alertTagsRepository.activeAlertsLiveData.map { !it.isEmpty() },
                alertTagsRepository.activeFollowedTopicsLiveData.map { !it.isEmpty() }
            ).observe(activity) { isAnyPushUserOptedInOrOneOrMoreFollowedTopics ->
                if (isAnyPushUserOptedInOrOneOrMoreFollowedTopics) {
                    // While no activity is resumed or freshly created, currentActivity is null and
                    // no overlay is added; addModal's tag check makes repeated true values
                    // harmless.
                    val activeActivity = currentActivity
                    if (activeActivity != null && activeActivity is ViewModelStoreOwner) {
                        addModal(activeActivity)
                    }
                }
            }
        }
    }

    override fun onActivityStarted(activity: Activity) = Unit
    /**
     * Keeps currentActivity on the foreground activity when the user returns to one created
     * earlier.
     */
    override fun onActivityResumed(activity: Activity) {
        currentActivity = activity
    }

    /**
     * Cleared so a paused activity does not receive the overlay.
     */
    override fun onActivityPaused(activity: Activity) {
        currentActivity = null
    }

    override fun onActivityStopped(activity: Activity) = Unit
    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) = Unit
    override fun onActivityDestroyed(activity: Activity) = Unit
}

@Composable
fun NotificationModal(viewModel: NotificationModalViewModel) {
    val context = LocalContext.current
    // observeAsState yields null until each LiveData emits, hence the null-safe use of the lists
    // and the else branch for a missing status.
    val activeAlerts by viewModel.activeAlerts.observeAsState()
    val activeFollowedTopics by viewModel.activeFollowedTopics.observeAsState()
    val permissionStatus by viewModel.notificationPermissionStatus.observeAsState()

    // findActivity resolves the hosting activity from the Compose context; the permission callback
    // needs it for the rationale check.
    val activity = context.findActivity()
    val postNotificationLauncher = rememberLauncherForActivityResult(
        ActivityResultContracts.RequestPermission()
    ) { isGranted ->
        if (isGranted) {
            viewModel.updatePermissionStatus(PermissionStatus.Granted)
        } else {
            // After a refusal, Android reports whether a rationale should be shown. True leads to
            // the explanation sheet. False leads to the sheet that points to system settings,
            // since the system dialog may no longer appear.
            if (ActivityCompat.shouldShowRequestPermissionRationale(
                    activity,
                    Manifest.permission.POST_NOTIFICATIONS
                )
            ) {
                viewModel.updatePermissionStatus(PermissionStatus.ShowRationale)
            } else {
                viewModel.updatePermissionStatus(PermissionStatus.Denied)
            }
        }
    }

    // Keyed on the current lists so the callback clears the alerts and topics of the latest
    // composition, calling clearAlertTag and clearFollowedTopic one entry at a time.
    val clearSubscriptions: () -> Unit = remember(activeAlerts, activeFollowedTopics, viewModel, context) {
        {
            activeAlerts?.forEach { tag -> viewModel.clearAlertTag(tag, context) }
            activeFollowedTopics?.forEach { topic -> viewModel.clearFollowedTopic(topic, context) }
        }
    }

    // Set during composition from permissionStatus below; they decide which bottom sheet is
    // visible.
    val showRationale = remember { mutableStateOf(false) }
    val showDenied = remember { mutableStateOf(false) }
    // The empty handler swallows back presses while either sheet is showing, so back does nothing
    // until a sheet button or dismissal changes the status.
    BackHandler(enabled = showRationale.value || showDenied.value) {}

    when (permissionStatus) {
        is PermissionStatus.Request -> {
            showRationale.value = false
            showDenied.value = false
            val requestPermission: () -> Unit = remember(postNotificationLauncher) {
                { postNotificationLauncher.launch(Manifest.permission.POST_NOTIFICATIONS) }
            }
            // LaunchedEffect runs once each time this branch enters the composition, so
            // recompositions while the status stays Request do not launch the dialog again.
            LaunchedEffect(Unit) { requestPermission() }
        }

        is PermissionStatus.Denied -> {
            // Denied shows only the settings sheet, and ShowRationale below shows only the
            // explanation sheet, so at most one sheet is visible.
            showDenied.value = true
            showRationale.value = false
        }

        is PermissionStatus.ShowRationale -> {
            showRationale.value = true
            showDenied.value = false
        }

        else -> {
            // Granted, Undecided and a null status hide both sheets.
            showRationale.value = false
            showDenied.value = false
        }
    }

    // Dismissing either sheet resets the status to Undecided, which reaches the else branch above
    // and hides both sheets without clearing any subscriptions.
    val onRationaleDismiss = remember(viewModel) {
        { viewModel.updatePermissionStatus(PermissionStatus.Undecided) }
    }
    NotificationModalRationale(
        showRationale.value,
        onRationaleDismiss,
        viewModel,
        clearSubscriptions
    )

    val onPermissionDismiss = remember(viewModel) {
        { viewModel.updatePermissionStatus(PermissionStatus.Undecided) }
    }
    NotificationModalPermissionRequired(
        showDenied.value,
        onPermissionDismiss,
        viewModel,
        clearSubscriptions
    )
}

/**
 * Explanation sheet shown after a refusal that allows a rationale. The positive button sets the
 * status to Request, which launches the system dialog again through NotificationModal. The
 * negative button resets to Undecided and clears all subscriptions.
 */
@Composable
private fun NotificationModalRationale(
    visible: Boolean,
    onDismiss: () -> Unit,
    model: NotificationModalViewModel,
    onClearSubscriptions: () -> Unit
) {
    TwoButtonBottomSheet(
        BottomSheetData(
            visible = visible,
            updateVisibility = onDismiss,
            primaryTextString = stringResource(id = R.string.want_notifications),
            secondaryTextString = stringResource(id = R.string.notifications_rationale),
            tertiaryTextString = stringResource(id = R.string.notifications_what_to_do),
            positiveButtonData = ButtonData(
                text = stringResource(id = R.string.notifications_button_pos),
                onClick = remember(model) {
                    { model.updatePermissionStatus(PermissionStatus.Request) }
                },
                backgroundColor = colorResource(id = R.color.primary_button_on_white),
                modifier = Modifier
                    .padding(start = 30.dp, end = 30.dp, bottom = 7.dp)
                    .height(40.dp)
                    .fillMaxWidth(),
                fontWeight = FontWeight.W400
            ),
            negativeButtonData = ButtonData(
                text = stringResource(id = R.string.notifications_button_neg),
                textColor = Color.Gray,
                onClick = remember(model, onClearSubscriptions) {
                    {
                        // Resetting first hides the sheet; clearing then drops every active alert
                        // tag and followed topic captured by onClearSubscriptions.
                        model.updatePermissionStatus(PermissionStatus.Undecided)
                        onClearSubscriptions()
                    }
                },
                backgroundColor = Color.White,
                modifier = Modifier
                    .padding(start = 30.dp, end = 30.dp, bottom = 7.dp)
                    .height(40.dp)
                    .fillMaxWidth(),
                fontWeight = FontWeight.W400
            )
        )
    )
}

/**
 * Sheet shown once the system dialog will not prompt again. Its positive button opens the app's
 * notification settings and requests the permission again when the user returns.
 */
@Composable
private fun NotificationModalPermissionRequired(
    visible: Boolean,
    onDismiss: () -> Unit,
    model: NotificationModalViewModel,
    onClearSubscriptions: () -> Unit
) {
    // True only between opening system settings and the next resume, which triggers a new request.
    val togglePermissionWaitingBottomSheetVisibility = remember { mutableStateOf(false) }
    val context = LocalContext.current
    val owner = LocalLifecycleOwner.current

    // Once the user comes back from the system settings, ask for the permission again.
    val lifecycleStateObserver = remember(model) {
        // On that resume the status goes back to Request, so NotificationModal launches the
        // permission dialog again. The flag is reset so that later resumes do nothing.
        LifecycleEventObserver { _, event ->
            if (event == Lifecycle.Event.ON_RESUME && togglePermissionWaitingBottomSheetVisibility.value) {
                model.updatePermissionStatus(PermissionStatus.Request)
                togglePermissionWaitingBottomSheetVisibility.value = false
            }
        }
    }

    // The observer is only added on a button click, but it is removed whenever the owner changes
    // or this sheet leaves the composition.
    DisposableEffect(owner) {
        onDispose {
            owner.lifecycle.removeObserver(lifecycleStateObserver)
        }
    }
    TwoButtonBottomSheet(
        BottomSheetData(
            visible = visible,
            updateVisibility = onDismiss,
            primaryTextString = stringResource(id = R.string.notifications_disabled_header),
            secondaryTextString = stringResource(id = R.string.notifications_denied),
            positiveButtonData = ButtonData(
                text = stringResource(id = R.string.notifications_disabled_positive_button),
                onClick = remember(owner, lifecycleStateObserver, context) {
                    {
                        // Adding the observer while the screen is resumed makes the lifecycle
                        // replay events up to ON_RESUME to it at once; the flag is still false at
                        // that point, so that replay is ignored.
                        owner.lifecycle.addObserver(lifecycleStateObserver)
                        // App notification settings exist from Android 8.0; older releases open
                        // the app details screen for this package instead.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                            val intent =
                                Intent(Settings.ACTION_APP_NOTIFICATION_SETTINGS).apply {
                                    putExtra(
                                        Settings.EXTRA_APP_PACKAGE,
                                        context.packageName
                                    )
                                }
                            startActivity(context, intent, null)
                        } else {
                            val intent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS).apply {
                                data = Uri.parse("package:" + context.packageName)
                            }
                            startActivity(context, intent, null)
                        }
                        // Set last, after the settings screen has been started, so only the resume
                        // that follows the return from settings triggers a request.
                        togglePermissionWaitingBottomSheetVisibility.value = true
                    }
                },
                backgroundColor = colorResource(id = R.color.primary_button_on_white),
                modifier = Modifier
                    .padding(start = 30.dp, end = 30.dp, bottom = 7.dp)
                    .height(40.dp)
                    .fillMaxWidth(),
                fontWeight = FontWeight.W400
            ),
            negativeButtonData = ButtonData(
                text = stringResource(id = R.string.notifications_disabled_negative_button),
                textColor = Color.Gray,
                onClick = remember(model, onClearSubscriptions) {
                    {
                        // Same reset-and-clear as the negative button of the rationale sheet.
                        model.updatePermissionStatus(PermissionStatus.Undecided)
                        onClearSubscriptions()
                    }
                },
                backgroundColor = Color.White,
                modifier = Modifier
                    .padding(start = 30.dp, end = 30.dp, bottom = 7.dp)
                    .height(40.dp)
                    .fillMaxWidth(),
                fontWeight = FontWeight.W400
            )
        )
    )
}
