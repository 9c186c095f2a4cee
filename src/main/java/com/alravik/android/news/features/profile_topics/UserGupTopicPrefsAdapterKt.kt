/*
 * Data-binding adapter for the topicName attribute on TextView that renders the whole name in
 * semibold font and the suggested-topic link color.
 */
@file:JvmName("UserGupTopicPrefsAdapterKt")

package com.alravik.android.news.features.profile_topics

import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.style.ForegroundColorSpan
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.databinding.BindingAdapter
import com.alravik.android.common.ui.TypefaceSpan
import com.alravik.android.news.R

@BindingAdapter("topicName")
fun TextView.setTopicName(topicName: String?) {
    // A null name leaves the current text untouched. Exclusive span flags stop text inserted at
    // either edge from taking the styling.
    topicName?.let {
        val spanText = SpannableStringBuilder(it)
        spanText.setSpan(
                TypefaceSpan(context, R.font.unify_sans_semibold),
                0, topicName.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        spanText.setSpan(
                ForegroundColorSpan(ContextCompat.getColor(context, R.color.suggested_topic_link_color)),
                0, topicName.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        text = spanText
    }
}
