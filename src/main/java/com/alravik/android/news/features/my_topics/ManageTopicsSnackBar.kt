/*
 * Shows a bar saying a topic was removed and offers to undo the removal. setTopicInfo must be
 * called before the bar is useful: it stores the topic's id, name, old position and old status,
 * writes the message with the name in bold, and wires the undo button. Undo puts the topic back
 * into preferences at its old index, restores its notification subscription, logs analytics and
 * then tells undoClickListener.
 */
package com.alravik.android.news.features.my_topics

import android.content.Context
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.util.AttributeSet
import android.widget.FrameLayout
import android.widget.TextView
import com.alravik.android.common.ui.TypefaceSpan
import com.alravik.android.news.R
import com.alravik.android.news.features.base.analytics.AnalyticsUtility
import com.alravik.android.news.features.base.utils.AlertsHelper
import com.alravik.android.news.features.base.utils.FollowedTopicUtil
import com.alravik.android.news.features.local_storage.PreferencesManager

class ManageTopicsSnackBar @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttrs: Int = 0
) : FrameLayout(context, attrs, defStyleAttrs) {

    interface UndoClickListener {
        fun onUndoClicked()
    }

    var undoClickListener: UndoClickListener? = null

    private lateinit var undoButton: TextView
    private lateinit var message: TextView
    /**
     * Placeholder values until setTopicInfo overwrites them.
     */
    private var topicId = "Id Not Set"
    private var topicName = "name not Set"
    private var oldIndex = -1
    private var oldStatus = 0

    init {
        init()
    }

    private fun init() {
        inflate(context, R.layout.manage_topics_snack_bar, this)

        message = findViewById(R.id.snack_bar_message)
        undoButton = findViewById(R.id.snack_bar_undo)

        // Consumes every touch so taps on the bar do not pass through to the views beneath it.
        setOnTouchListener { _, _ -> true }
    }

    fun setTopicInfo(topicId: String, topicName: String, oldIndex: Int, oldStatus: Int, originatingSection: String) {

        this.topicId = topicId
        this.topicName = topicName
        this.oldIndex = oldIndex
        this.oldStatus = oldStatus

        val mainText = String.format("\"%s\" has been removed from your topics.", topicName)
        val spannableString = SpannableStringBuilder(mainText)
        // The bold span runs from index 1 to name length + 1, just inside the opening quote; for
        // the name "Tech", characters 1 to 4 of "\"Tech\" has been…" are bolded.
        spannableString.setSpan(TypefaceSpan(context, R.font.unify_sans_bold), 1, topicName.length + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        message.setText(spannableString)

        // The lambda's parameter is the clicked View, so context.context is that view's Context;
        // the values used inside are the ones passed to this call.
        undoButton.setOnClickListener { context ->
            // reset the topics config
            PreferencesManager.addFollowedTopic(context.context, topicId, topicName, oldStatus, oldIndex)

            AnalyticsUtility.trackGenericEvent("${originatingSection}|undo", getContext())
            // reset the notification subscription
            val topic = FollowedTopicUtil.findTopicById(context.context, topicId)
            // When no topic matches the id, the subscription reset and follow analytics are
            // skipped, but the listener below is still called.
            topic?.let {
                // Passes whether the topic's old status was nonzero, so its subscription matches
                // the state from before the removal.
                AlertsHelper.toggleFollowTopic(it, oldStatus != 0, context.context)
                AnalyticsUtility.gaTopicInteraction(getContext(), "manage", "follow", topic.displayName)
            }
            // Called last, after preferences and the subscription have been restored.
            undoClickListener?.onUndoClicked()
        }
    }
}
