/*
 * Holds the suggestion bar's content: it inflates its layout into itself and exposes the title,
 * body, label, close icon and switch for SuggestSnackbar to fill in.
 */
package com.alravik.android.news.features.front.feature_promotion.channel_suggest.ui

import android.content.Context
import android.util.AttributeSet
import android.widget.ImageView
import android.widget.Switch
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.alravik.android.news.R
import com.google.android.material.snackbar.ContentViewCallback

/**
 * [SuggestionSnackbarView] Bottom bar snackbar that suggest a user signup for a notification
 */
@Suppress("ViewConstructor")
class SuggestionSnackbarView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr), ContentViewCallback {

    // Content references
    val title: TextView
    val body: TextView
    val alertLabel: TextView
    val close: ImageView
    val toggle: Switch

    /**
     * Left empty, so the content runs no animation of its own as the bar enters or leaves.
     */
    override fun animateContentIn(delay: Int, duration: Int) {

    }
    override fun animateContentOut(delay: Int, duration: Int) {

    }

    /**
     * Views are looked up only after the layout has been inflated into this view, because earlier
     * lookups would find nothing.
     */
    init {
        // Inflate the content
        inflate(context, R.layout.channel_suggest_snackbar, this)
        // Lets child views draw into this view's padding.
        clipToPadding = false

        // Configure our view controllers
        title = findViewById(R.id.channel_suggestions_title)
        alertLabel = findViewById(R.id.channel_suggestions_alert_label)
        close = findViewById(R.id.channel_suggestions_close)
        body = findViewById(R.id.channel_suggestions_body)
        toggle = findViewById(R.id.channel_suggestions_toggle)
    }
}
