/*
 * Holds the group view-type values and the data binding adapters used by the topic rows. The title
 * shows a config's category when it has one and its name otherwise. The follow and unfollow
 * controls appear only for configs without a category, and each one shows only when the row's
 * current event is of its kind.
 */
@file:JvmName("FollowableTopicAdapterKt")

package com.alravik.android.news.features.profile_topics

import android.view.View
import android.widget.TextView
import androidx.core.view.isVisible
import androidx.databinding.BindingAdapter
import com.alravik.android.common.ui.view.GlideImageView
import com.alravik.android.configuration.entities.FollowableTopicConfig

/**
 * getGroupType returns these values. The CTA group also uses 0 as its group id.
 */
internal const val CONTACT_CTA_VIEW = 0
internal const val FOLLOWABLE_TOPIC_VIEW = 1

@BindingAdapter("setTopicLogo")
fun setTopicLogo(glideImageView: GlideImageView, url: String?) {
    glideImageView.setImageUrl(url)
}

@BindingAdapter("setTopicText")
fun setTopicText(textView: TextView, topicConfig: FollowableTopicConfig?) {
    // A null config leaves the text unchanged. For a config with category "Sports", "Sports" is
    // shown even if a name is also set.
    topicConfig?.let {
        it.category?.let { category ->
            textView.text = category
        } ?: run {
            textView.text = topicConfig.name
        }
    }
}

@BindingAdapter("isVisible")
fun isVisible(view: View, isVisible: Boolean) {
    view.isVisible = isVisible
}

@BindingAdapter("isUnfollowVisible")
fun isUnfollowVisible(view: View, event: FollowableTopicAdapter.ItemListener.Event) {
    // An UnfollowEvent with a null category makes this view visible. With any category, both this
    // control and the follow control stay hidden.
    view.isVisible =
        event is FollowableTopicAdapter.ItemListener.Event.UnfollowEvent && event.topicConfig.category == null
}

@BindingAdapter("isFollowVisible")
fun isFollowVisible(view: View, event: FollowableTopicAdapter.ItemListener.Event) {
    view.isVisible =
        ((event is FollowableTopicAdapter.ItemListener.Event.FollowEvent) && event.topicConfig.category == null)
}
