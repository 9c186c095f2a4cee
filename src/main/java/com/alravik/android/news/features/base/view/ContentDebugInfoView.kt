/*
 * A ScrollView with a single TextView child that lists one identifier per line. Tapping either the
 * scroll area or the text sets the view to GONE. displayDebugInfo only sets the text and does not
 * make the view visible.
 */
package com.alravik.android.news.features.base.view

import android.content.Context
import android.util.AttributeSet
import android.widget.ScrollView
import android.widget.TextView
import com.alravik.android.content.news.articles.entities.Content

/**
 * QA overlay that lists a content item's identifiers; a tap hides it again.
 */
class ContentDebugInfoView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    ScrollView(context, attrs) {

    private val infoText = TextView(context)

    init {
        // This is the ScrollView's only direct child, and a ScrollView allows just one.
        addView(infoText)
        setOnClickListener { visibility = GONE }
        infoText.setOnClickListener { visibility = GONE }
    }

    fun displayDebugInfo(content: Content) {
        infoText.text = buildString {
            appendLine("id: ${content.id}")
            appendLine("type: ${content.contentType}")
            appendLine("headline: ${content.headline}")
            appendLine("url: ${content.url}")
            appendLine("cst: ${content.cst}")
            appendLine("site code: ${content.siteCode}")
            appendLine("protection: ${content.contentProtectionState}")
            // A null dateModified shows as "modified: null". Using append instead of appendLine
            // leaves no newline at the end.
            append("modified: ${content.dateModified?.time}")
        }
    }
}
