package com.alravik.android.news.features.base.front

import android.content.Context
import android.graphics.Canvas
import android.graphics.Typeface
import android.text.Layout
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.StaticLayout
import android.text.style.BackgroundColorSpan
import android.text.style.ForegroundColorSpan
import android.text.style.StyleSpan
import android.util.AttributeSet
import android.view.View

import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.ContextCompat

import com.alravik.android.content.news.articles.entities.Topic
import com.alravik.android.news.R
import com.alravik.android.news.features.base.utils.OpinionLabeling
import com.alravik.android.news.features.configuration.ApplicationConfiguration

/**
 * Draws the hat line above a front article: optional topic, a separator, topInfo and appended
 * text, kept to one line by shortening the topic.
 */
class FrontArticleTopInfoView @kotlin.jvm.JvmOverloads constructor(
    context: Context?,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : AppCompatTextView(context!!, attrs, defStyle) {

    private var isStale = false
    private var useTopicHat: Boolean = false
    private var programmaticChange = false
    private var useColor = true
    private var deduplicateHat = false
    private lateinit var model: FrontContentViewModel

    init {
        init()
    }

    private fun init() {}

    fun setData(model: FrontContentViewModel, useTopicHat: Boolean = false, useColor: Boolean = true) {
        this.model = model
        this.useColor = useColor
        this.useTopicHat = useTopicHat
        deduplicateHat = false
        if (useTopicHat) {
            // Topic is uppercased before comparing, so "News" matches a topInfo of "NEWS" and the
            // hat is shown only once.
            if (model.topic?.displayName?.uppercase()?.trim() == model.topInfo?.trim()) {
                deduplicateHat = true
            }
        }

        // With neither topic nor topInfo the view is hidden instead of drawn empty.
        val newText = if (model.topic == null && model.topInfo == null) "" else getTopInfo(getTopicLength())
        if (newText.isEmpty()) {
            visibility = View.GONE
        } else if (newText.isNotEmpty()) {
            setText(newText)
            visibility = View.VISIBLE
        }
    }

    /**
     * Track if the text has changed so we can check for orphan (widows) words.
     * We expect that if programmaticChange is set then it wasn't altered by the user and
     * we can ignore this.
     */
    override fun onTextChanged(text: CharSequence?, start: Int, before: Int, after: Int) {
        super.onTextChanged(text, start, before, after)
        // Text set by resetText itself must not mark the view stale again, or every draw would
        // redo the layout.
        if (!programmaticChange) {
            isStale = true
        }
    }


    /**
     * Check and reformat our hat content if necessary.
     */
    override fun onDraw(canvas: Canvas) {
        // Shortening needs the measured width, so it waits until draw time when width is known.
        if (isStale) {
            resetText()
        }
        super.onDraw(canvas)
    }

    /**
     * Execute a layout and tweak the text as necessary to eliminate the orphan/widow.
     */
    private fun resetText() {
        var sourceText = text.toString()
        // An empty string would build a zero-line layout and then set spans on nothing.
        if (sourceText.isEmpty()) return
        var workingLayout = createWorkingLayout(sourceText)
        var workingText = sourceText
        if (useTopicHat) {
            var topicLength = getTopicLength()
            // Drops one topic character per pass until the text fits on one line; with a 10-char
            // topic at most 10 layouts are built, ending at "…" only.
            while (workingLayout.lineCount > 1 && topicLength > 0) {
                workingText = getTopInfo(topicLength)
                workingLayout = createWorkingLayout(workingText)
                topicLength--
            }
        }

        // Fortunately, this specifically affects the latter part of the string, so our formatting processing will work
        // whether we have truncated this or not. Formatting workings are applied to the raw/source text from the dto.
        sourceText = workingText

        // Now that we know we have something to set, set a flag to ignore the text changing since this is initiated by
        // the code an not the user.
        programmaticChange = true
        try {
            val ssb = SpannableStringBuilder(sourceText)
            // Spans are counted back from the end of the text, so a shortened topic at the front
            // leaves their ranges unchanged.
            if (useColor && !deduplicateHat) {
                model.topInfo?.let { topInfo ->
                    val config = ApplicationConfiguration.getAppConfig(context)
                    val opinionLabelingEnabled = config.isOpinionLabelingEnabled()
                    val appended = model.appendedTopInfo
                    if (appended != null && appended.isNotBlank() && !useTopicHat) {
                        // Here topInfo is the first thing in the text, so its color span starts at
                        // 0.
                        ssb.setSpan(
                            ForegroundColorSpan(model.accentColor),
                            0,
                            topInfo.length,
                            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                        )
                        // The last appended.length characters are the appended text, placed after
                        // two spaces by getTopInfo.
                        ssb.setSpan(
                            BackgroundColorSpan(ContextCompat.getColor(context, R.color.opinion_background)),
                            ssb.length - (model.appendedTopInfo?.length ?: 0),
                            ssb.length,
                            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                        )
                        ssb.setSpan(
                            StyleSpan(Typeface.BOLD),
                            ssb.length - (model.appendedTopInfo?.length
                                ?: 0), ssb.length,
                            Spannable.SPAN_INCLUSIVE_EXCLUSIVE
                        )
                        ssb.setSpan(
                            ForegroundColorSpan(model.appendedAccentColor),
                            ssb.length - (model.appendedTopInfo?.length ?: 0),
                            ssb.length,
                            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                        )
                    } else {
                        if (OpinionLabeling.show(context, topInfo.toString(), opinionLabelingEnabled)) {
                            ssb.setSpan(
                                BackgroundColorSpan(
                                    ContextCompat.getColor(
                                        context,
                                        R.color.opinion_background
                                    )
                                ),
                                ssb.length - topInfo.length,
                                ssb.length,
                                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                            )
                            ssb.setSpan(
                                StyleSpan(Typeface.BOLD),
                                ssb.length - topInfo.length, ssb.length,
                                Spannable.SPAN_INCLUSIVE_EXCLUSIVE
                            )
                        } else {
                            // Clears any earlier opinion background, since this view can be
                            // rebound with new data.
                            resetBackground(ssb)
                        }
                        val foregroundColor = if (model.invertTheme) {
                            ContextCompat.getColor(context, R.color.inverted_prominent_text_color_agnostic)
                        } else {
                            model.accentColor
                        }
                        ssb.setSpan(
                            ForegroundColorSpan(foregroundColor),
                            ssb.length - topInfo.length,
                            ssb.length,
                            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                        )
                    }
                } ?: resetBackground(ssb)
            } else {
                resetBackground(ssb)
            }
            // Setting text fires onTextChanged; the flag above keeps that from marking the view
            // stale.
            text = ssb
        } catch (e: IndexOutOfBoundsException) {
            // Span ranges outside the text are ignored and the text is left unformatted.
        } finally {
            programmaticChange = false
        }
        // Runs after a caught range error too, so a bad range is not retried on every frame.
        isStale = false
    }


    private fun resetBackground(ssb: SpannableStringBuilder) {
        val topInfoLength = model.topInfo?.length ?: 0
        ssb.setSpan(
            BackgroundColorSpan(ContextCompat.getColor(context, R.color.transparent)),
            ssb.length - topInfoLength,
            ssb.length,
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )
    }

    /**
     * Get the raw text for the text view.
     * Will abbreviate with ellipsis if specified.
     */
    private fun getTopInfo(topicLength: Int): String {
        var workingText = ""
        model.topic?.displayName?.let {
            if (useTopicHat) {
                // topicLength must lie in 0..displayName.length, or substring throws.
                workingText += it.substring(0, topicLength)
                // An ellipsis is added only when the topic was cut short.
                if (topicLength < it.length) workingText += "\u2026"
                if (!deduplicateHat && model.topInfo != null) workingText += "  |  "
            }
        }
        if (!deduplicateHat) {
            model.topInfo?.let {
                workingText += it
            }
        }
        if (model.topic == null) {
            // Appended text is used only when there is no topic, matching the span branch that
            // checks !useTopicHat.
            model.appendedTopInfo?.let {
                workingText += "  $it"
            }
        }
        return workingText
    }

    /**
     * Construct a layout that will run the number of explicit/embedded line breaks.
     */
    private fun createWorkingLayout(workingText: String) : Layout {
        var workingLayout : Layout
        val paddingTotal = paddingLeft + paddingRight
        // Padding is removed so lines wrap as the visible text area does; with width 0 before
        // layout the count is unreliable.
        val maxWidth = width - paddingTotal
        val containerWidth = maxWidth
        val builder = StaticLayout.Builder.obtain(
            workingText,
            0,
            workingText.length,
            paint,
            containerWidth
        ).setAlignment(Layout.Alignment.ALIGN_NORMAL)
            .setLineSpacing(lineSpacingExtra, lineSpacingMultiplier)
            .setIncludePad(false)
        workingLayout = builder.build()
        return workingLayout
    }

    // Get number of characters from the starting point of the hat/topic name.
    // It will be used if we re-do the entire line of text, and shorten (from the main text info)
    // as needed.
    private fun getTopicLength(): Int =
        model.topic?.displayName?.length  ?: 0
}
