/*
 * Shows a switch that turns notifications on or off for one followed topic, along with a message
 * that matches the topic's current state. setTopicInfo looks up the topic, syncs the switch and
 * the message, and then attaches a listener that records each toggle in preferences, analytics and
 * alerts. While the view is attached to a window, it observes the active followed topics and
 * reruns setTopicInfo for its current topic whenever that list changes. A followedStatus of 2
 * counts as on, and any other value counts as off.
 */
package com.alravik.android.news.features.base.view

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout
import android.widget.Switch
import android.widget.TextView

import androidx.lifecycle.Observer

import com.alravik.android.content.news.FollowedTopic
import com.alravik.android.news.R
import com.alravik.android.news.features.base.analytics.AnalyticsUtility
import com.alravik.android.news.features.base.utils.AlertsHelper
import com.alravik.android.news.features.base.utils.FollowedTopicUtil
import com.alravik.android.news.features.base.utils.SportsPlusGupTopicUtils
import com.alravik.android.news.features.local_storage.PreferencesManager

class TopicNotificationsSnackBar @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    /**
     * Both views are bound in init(), which runs from the init block, so they are set before any
     * other method can use them.
     */
    private lateinit var message: TextView
    private lateinit var switch: Switch
    private var topic: FollowedTopic? = null
    
    init {
        init()
    }

    /**
     * Looks the topic up again by id so the switch and message reflect status changes made
     * elsewhere; it does nothing until setTopicInfo has found a topic.
     */
    private val activeFollowedTopicsObserver: Observer<List<FollowedTopic>> = Observer {
        topic?.let {
            setTopicInfo(it.id, it.displayName)
        }
    }

    private fun init() {
        inflate(context, R.layout.topic_notifications_snack_bar, this)
        message = findViewById(R.id.snack_bar_message) as TextView
        switch = findViewById(R.id.snack_bar_switch) as Switch
        // Consumes every touch so taps on the bar do not pass through to views underneath.
        setOnTouchListener { _, _ ->
            return@setOnTouchListener true
        }
    }

    /**
     * topicName appears only in the generic analytics event labels; the other calls use the stored
     * topic's displayName.
     */
    fun setTopicInfo(topicId: String, topicName: String) {
        // If the id is not found, topic becomes null and the switch is left without a listener.
        switch.setOnCheckedChangeListener(null)
        topic = FollowedTopicUtil.findTopicById(context, topicId)
        // Runs before the new listener is set, so no listener fires on this state change.
        initSwitchState()
        updateText()
        topic?.let {
            switch.setOnCheckedChangeListener { view, isChecked ->
                val statusInt = if (isChecked) 2 else 0
                // Example: switching on stores status 2 and logs "topicnotification|on|" plus the
                // topic name; switching off stores 0 and logs the "off" label.
                if (isChecked) {
                    AnalyticsUtility.trackGenericEvent("topicnotification|on|" + topicName, context)
                } else {
                    AnalyticsUtility.trackGenericEvent("topicnotification|off|" + topicName, context)
                }
                // The in-memory topic is changed before updateText runs at the end of the
                // listener, so the message shows the new state.
                it.followedStatus = statusInt
                AnalyticsUtility.gaNotificationTopic(view.context, if (isChecked) "on" else "off", it.displayName)
                PreferencesManager.editFollowedTopicStatus(context, it.id, statusInt)

                AlertsHelper.toggleFollowTopic(topic, isChecked, context)

                // The extra alert state is written only when an allow list exists.
                if (SportsPlusGupTopicUtils.hasAllowList(view.context)) {
                    topic?.let {
                        SportsPlusGupTopicUtils.setAlertState(it.id, view.context, isChecked)
                    }
                }

                updateText()
            }
        }
    }

    /**
     * If no topic was found, the message keeps whatever text it already had.
     */
    private fun updateText() {
        topic?.let {
            if (it.followedStatus == 2) {
                message.text = resources.getString(R.string.notification_snackbar_on_message)
            } else {
                message.text = resources.getString(R.string.notification_snackbar_off_message)
            }
        }
    }

    private fun initSwitchState() {
        topic?.let {
            if (it.followedStatus == 2) {
                // The switch is assigned only when its state actually differs from the stored
                // status.
                if (!switch.isChecked) {
                    switch.isChecked = true
                }
            } else {
                if (switch.isChecked) {
                    switch.isChecked = false
                }
            }
        }
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // observeForever is paired with removeObserver on detach, so the observer is registered
        // only while the view is attached.
        AlertsHelper.activeFollowedTopicsLiveData.observeForever(activeFollowedTopicsObserver)
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        AlertsHelper.activeFollowedTopicsLiveData.removeObserver(activeFollowedTopicsObserver)
    }
}
