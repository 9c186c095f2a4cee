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
import com.alravik.android.utils.BooleanOrLiveData
import javax.inject.Inject
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.launch

/**
 * Adds the notification modal to activities once the user has active alerts or followed topics.
 */
class NotificationModalLifeCycleCallbacks @Inject constructor(
    private val alertTagsRepository: AlertTagsRepository,
    private val defaultDispatcher: CoroutineDispatcher
) : Application.ActivityLifecycleCallbacks {

    private var currentActivity: Activity? = null

    private fun addModal(activity: Activity) {
        val contentView = activity.findViewById<View>(android.R.id.content)
        // The modal's tag is looked up on the parent of the content view, the same group
        // addContentView adds it to.
        val contentRoot = contentView?.parent as? ViewGroup

        // Only add the modal once per activity
        if (contentRoot != null && contentRoot.findViewWithTag<View?>("notification_modal") == null) {
            // Callers check ViewModelStoreOwner before calling, so this cast holds.
            val viewModelStoreOwner = activity as ViewModelStoreOwner

            val viewModelFactory: ViewModelProvider.Factory =
                NotificationModalViewModel.provideFactory(alertTagsRepository, defaultDispatcher)

            val notificationModalViewModel = ViewModelProvider(
                viewModelStoreOwner,
                viewModelFactory
            ).get<NotificationModalViewModel>()

            val composeView = createModalView(activity, notificationModalViewModel)
            // This tag is what the once-per-activity check above looks for; the two strings must
            // match.
            composeView.tag = "notification_modal"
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
            // The modal is composed only from API 33, matching the POST_NOTIFICATIONS permission
            // level; below that the view is left empty.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                NotificationModal(viewModel)
            }
        }
    }

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) = Unit

    override fun onActivityPostCreated(activity: Activity, savedInstanceState: Bundle?) {
        currentActivity = activity
        if (activity is ComponentActivity) {
            // Triggers an alert-state refresh off the main thread, which the LiveData observed
            // below may reflect.
            activity.lifecycleScope.launch(defaultDispatcher) {
                alertTagsRepository.areAlertsEnabled(activity)
            }
            BooleanOrLiveData(
                alertTagsRepository.activeAlertsLiveData.map { !it.isEmpty() },
                alertTagsRepository.activeFollowedTopicsLiveData.map { !it.isEmpty() }
            ).observe(activity) { isAnyPushUserOptedInOrOneOrMoreFollowedTopics ->
                if (isAnyPushUserOptedInOrOneOrMoreFollowedTopics) {
                    // The modal goes to the resumed activity, not necessarily the one that
                    // registered the observer; while paused, currentActivity is null and nothing
                    // is added.
                    val activeActivity = currentActivity
                    if (activeActivity != null && activeActivity is ViewModelStoreOwner) {
                        addModal(activeActivity)
                    }
                }
            }
        }
    }

    override fun onActivityStarted(activity: Activity) = Unit
    override fun onActivityResumed(activity: Activity) {
        currentActivity = activity
    }

    override fun onActivityPaused(activity: Activity) {
        // Cleared on pause so no modal is added to an activity that is not in the foreground.
        currentActivity = null
    }

    override fun onActivityStopped(activity: Activity) = Unit
    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) = Unit
    override fun onActivityDestroyed(activity: Activity) = Unit
}
