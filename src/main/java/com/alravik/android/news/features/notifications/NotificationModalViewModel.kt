package com.alravik.android.news.features.notifications

import android.content.Context
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewModelScope
import com.alravik.android.configuration.entities.AlertTag
import com.alravik.android.content.news.FollowedTopic
import com.alravik.android.utils.PermissionStatus
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.launch

/**
 * State of the notification permission modal: the user's active alerts and followed topics, and
 * where the POST_NOTIFICATIONS permission flow stands. The flow starts at Request, so the modal
 * asks for the permission once it is shown (the system answers at once when it is already granted).
 */
class NotificationModalViewModel(
    private val alertTagsRepository: AlertTagsRepository,
    private val defaultDispatcher: CoroutineDispatcher
) : ViewModel() {

    val activeAlerts: LiveData<List<AlertTag>> = alertTagsRepository.activeAlertsLiveData
    val activeFollowedTopics: LiveData<List<FollowedTopic>> = alertTagsRepository.activeFollowedTopicsLiveData

    /**
     * Only updatePermissionStatus moves this on. Outside code sees it read-only, through
     * notificationPermissionStatus.
     */
    private val permissionStatus = MutableLiveData<PermissionStatus>(PermissionStatus.Request)
    val notificationPermissionStatus: LiveData<PermissionStatus> = permissionStatus

    fun updatePermissionStatus(status: PermissionStatus) {
        // LiveData.setValue must run on the main thread. A background caller would throw here.
        permissionStatus.value = status
    }

    /** Turns the alert off in preferences and drops its push tag, off the main thread. */
    fun clearAlertTag(tag: AlertTag, context: Context) {
        // Only the application context goes into the coroutine, so work that outlives the screen
        // keeps no activity alive.
        val appContext = context.applicationContext
        // viewModelScope cancels this when the ViewModel is cleared, so a clear still running at
        // that point may not finish.
        viewModelScope.launch(defaultDispatcher) { alertTagsRepository.clearAlertTag(tag, appContext) }
    }

    /** Unfollows the topic in preferences and drops its push subscription, off the main thread. */
    fun clearFollowedTopic(topic: FollowedTopic, context: Context) {
        val appContext = context.applicationContext
        viewModelScope.launch(defaultDispatcher) { alertTagsRepository.clearFollowedTopic(topic, appContext) }
    }

    companion object {
        fun provideFactory(
            alertTagsRepository: AlertTagsRepository,
            defaultDispatcher: CoroutineDispatcher
        ): ViewModelProvider.Factory = object : ViewModelProvider.Factory {
            // The cast is unchecked: this factory returns a NotificationModalViewModel whatever
            // modelClass asks for.
            @Suppress("UNCHECKED_CAST")
            override fun <T : ViewModel> create(modelClass: Class<T>): T =
                NotificationModalViewModel(alertTagsRepository, defaultDispatcher) as T
        }
    }
}
