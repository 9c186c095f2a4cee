/*
 * A flow layout that turns a list of related-tag models into clickable TagView children and
 * rebuilds them on every setTags call. A tag is kept only when it has display text and its type is
 * enabled. Tapping a kept tag opens the topic screen with a shared-element transition from the
 * tapped view.
 */
package com.alravik.android.news.features.base.view

import android.app.Activity
import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.TextView
import androidx.core.app.ActivityOptionsCompat
import androidx.core.content.ContextCompat
import com.alravik.android.configuration.entities.Environment
import com.alravik.android.news.R
import com.alravik.android.news.features.base.FlowLayout
import com.alravik.android.news.features.base.ReflowText
import com.alravik.android.news.features.base.RelatedTagModel
import com.alravik.android.news.features.base.utils.Utils
import com.alravik.android.news.features.configuration.ApiEnvironmentManager
import com.alravik.android.news.features.topic_front.ActivityTopic

/**
 * This class provides "flow" of related tags.
 *
 * Use this by passing the related tags via the setter method [setTags].
 */
class RelatedTagsView : FlowLayout {

    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs)

    fun setTags(tags: List<RelatedTagModel>) {
        // Old tags are removed first, so each call replaces the whole set. An empty list, or one
        // where every tag is filtered out, leaves the layout empty and isEmpty() true.
        removeAllViews()
        val environment = ApiEnvironmentManager.getApiEnvironment(context)
        for (tag in tags) {
            if (tag.displayText.isNullOrEmpty()) {
                continue
            }

            if (isTagTypeConfigured(environment!!, tag.tagType)) {
                val tagView = TagView(context)
                tagView.setText(tag.displayText)
                tagView.setColor(ContextCompat.getColor(context, R.color.navigation_news_color))
                tagView.setOnClickListener(OnTagClickListener(tag))
                addView(tagView)
            }
        }
    }

    fun isEmpty(): Boolean = childCount == 0

    /**
     * Only TOPIC_TAG can be shown, and only while following topics is enabled. Every other type is
     * left out.
     */
    private fun isTagTypeConfigured(environment: Environment, type: ActivityTopic.Type) = when (type) {
        ActivityTopic.Type.TOPIC_TAG -> Utils.isFollowTopicsEnabled(context)
        else -> false
    }

    /**
     * View click handler for Tags.
     */
    private class OnTagClickListener(private val model: RelatedTagModel) : OnClickListener {
        override fun onClick(view: View) {
            // This when has no else branch, so it must cover every ActivityTopic.Type constant.
            // UNKNOWN gives no intent, and the click then does nothing.
            val intent = when (model.tagType) {
                ActivityTopic.Type.TOPIC_TAG -> ActivityTopic.getTopicTagIntent(view.context, model.urlText, model.displayText)
                ActivityTopic.Type.UNKNOWN -> null
            }
            intent?.let {
                ReflowText.addExtras(intent, ReflowText.ReflowableTextView(view.findViewById<TextView?>(R.id.tag_text)))
                // The scene transition needs the view's context to be an Activity; if it is not,
                // the cast throws ClassCastException. The tapped view is shared under the name
                // actionBarTitleTransition.
                val transitionOptions = ActivityOptionsCompat.makeSceneTransitionAnimation(view.context as Activity, view, "actionBarTitleTransition")
                view.context.startActivity(intent, transitionOptions.toBundle())
            }
        }
    }
}
