/*
 * Shows a bottom bar that offers a notification channel for one section, built from a
 * SingleChannelConfig. make inflates the content view and constructs the bar, and init fills in
 * the text and color and wires up the close button and the toggle. Closing the bar or flipping the
 * toggle records the section as suggested in the reader profile. ChannelSuggestUtil checks that
 * record, so the same section is not offered again.
 */
package com.alravik.android.news.features.front.feature_promotion.channel_suggest.ui

import android.graphics.Color
import android.view.LayoutInflater
import android.view.ViewGroup
import com.alravik.android.configuration.entities.SingleChannelConfig
import com.alravik.android.content.utils.prefs.PreferencesSynchKeeper
import com.alravik.android.news.R
import com.alravik.android.news.features.base.analytics.AnalyticsUtility
import com.alravik.android.news.features.base.utils.AlertTagsManager
import com.alravik.android.news.features.base.utils.AlertsHelper
import com.alravik.android.news.features.base.utils.ReaderProfileRepositoryOld
import com.google.android.material.snackbar.BaseTransientBottomBar
import kotlin.jvm.JvmStatic

/**
 * [SuggestSnackbar] Wrapper for a [BaseTransientBottomBar]. This style is purpose built
 * to handle the [SuggestionSnackbarView].
 */
class SuggestSnackbar(
    parent: ViewGroup,
    content: SuggestionSnackbarView,
    val config: SingleChannelConfig
) : BaseTransientBottomBar<SuggestSnackbar>(parent, content, content) {

    // Marks the section as suggested and dismisses the snackbar.
    fun close() {
        // The section is recorded before the bar is dismissed, so it is marked as suggested even
        // though the bar then goes away.
        ReaderProfileRepositoryOld.updateSuggestedSections(context, config.section)
        dismiss()
    }

    @Suppress("ConvertLambdaToReference")
    companion object {

        /**
         * Creates the [SuggestionSnackbarView] instance. You configure the view through
         * this method.
         */
        @JvmStatic
        fun make(parent: ViewGroup, config: SingleChannelConfig): SuggestSnackbar {
            // The view is inflated without attaching it to parent, and the layout's root must be a
            // SuggestionSnackbarView or the cast throws.
            val content = LayoutInflater
                .from(parent.context)
                .inflate(
                    R.layout.snackbar_suggest,
                    parent,
                    false
                ) as SuggestionSnackbarView
            return SuggestSnackbar(
                parent,
                content,
                config
            )
        }
    }
    init {
        // parseColor throws for a string it cannot read, so backgroundColor must be a valid color
        // string.
        view.setBackgroundColor(Color.parseColor(config.backgroundColor))
        view.setPadding(0, 0, 0, 0)

        // Set content
        content.title.text = config.title
        content.body.text = config.body
        content.alertLabel.text = config.channelLabel
        content.close.setOnClickListener { close() }
        // The alert tag and the stored preference change only when a tag exists for prefKey, while
        // the label and the reader profile update either way.
        content.toggle.setOnCheckedChangeListener { _, checked ->

            AlertTagsManager.getAlertTagByPrefKey(config.prefKey, view.context)
                ?.let {
                    AlertsHelper.toggleTag(it, checked, view.context)
                    PreferencesSynchKeeper.setBooleanPreference(context, config.prefKey, checked)
                }

            if (checked) {
                content.toggle.text = view.context.getString(R.string.notifications_channel_on)
                // Only opting in is reported to analytics.
                AnalyticsUtility.gaNotificationRecomendationOptIn(
                    view.context,
                    config.channelLabel,
                    config.body
                )
            } else {
                content.toggle.text = view.context.getString(R.string.notifications_channel_off)
            }
            // Any change to the toggle, on or off, marks the section as suggested.
            ReaderProfileRepositoryOld.updateSuggestedSections(
                context,
                config.section
            )
        }
    }
}
