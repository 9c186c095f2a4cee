/*
 * Text view that shows an author and a timestamp, with part of the string set in a bold typeface
 * through a TypefaceSpan. One method puts both parts on one line and bolds the timestamp. The
 * other puts the byline on its own line and bolds the timestamp from "Updated" onward.
 */
package com.alravik.android.news.features.base.view

import android.content.Context
import android.text.Spannable
import android.text.SpannableString
import android.util.AttributeSet

import androidx.appcompat.widget.AppCompatTextView

import com.alravik.android.common.ui.TypefaceSpan
import com.alravik.android.news.R

class BylineTimestampTextView : AppCompatTextView {

    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

    public fun setStrings(firstPart: String, secondPart: String) {
        // Two spaces separate the author from the timestamp, and an empty author adds no leading
        // gap.
        val author = if (firstPart.isEmpty()) "" else firstPart + "  "
        // Non-breaking spaces keep the timestamp from wrapping partway through.
        val spacedTimestamp = secondPart.replace(" ", "\u00A0")
        val spannable = SpannableString(author + spacedTimestamp)

        // Only the timestamp is bold. For "Ann" and "2 hrs ago" the author becomes "Ann  " (length
        // 5), so the span covers 5 to 14.
        spannable.setSpan(
                TypefaceSpan(context, R.font.unify_sans_bold),
                author.length,
                author.length + spacedTimestamp.length,
                Spannable.SPAN_INCLUSIVE_EXCLUSIVE)

        text = spannable
    }

    public fun setArticleTopStrings(byline: String, timestamp: String) {

        // The byline gets a line of its own, and an empty byline adds no blank line.
        val authorTxt = if (byline.isNotEmpty()) "$byline\n" else ""
        val spannable = SpannableString (authorTxt + timestamp)

        // When "Updated" is missing, indexOf gives -1, so the span starts at the beginning of
        // the timestamp instead.
        val start = authorTxt.length + timestamp.indexOf("Updated", 0, false).coerceAtLeast(0)
        val end = authorTxt.length + timestamp.length

        // For byline "Ann" and timestamp "Posted 1h, Updated 2m", authorTxt has length 4 and
        // "Updated" is at 11, giving a span from 15 to 25. The match is case-sensitive, so
        // "updated" does not count.
        spannable.setSpan (
                TypefaceSpan(context, R.font.unify_sans_bold),
                start,
                end,
                Spannable.SPAN_INCLUSIVE_EXCLUSIVE)

        text = spannable
    }
}
