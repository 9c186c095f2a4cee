/*
 * Renders a list of story highlights as bullet rows under a header that can show an AI disclaimer,
 * which expands and collapses in place. bind stores the disclaimer's analytics id, fills the
 * header, then rebuilds the bullet rows. Taps on the AI title and both icons all go to one toggle.
 * The toggle reads the detailed section's current visibility, animates the change, re-anchors the
 * topics list and reports analytics. Link taps inside the disclaimer are reported through
 * CustomLinkMovementMethod. Both kinds of report use the id that bind stored, so bind must run
 * before the user can tap.
 */
package com.alravik.android.news.features.article.highlights

import android.content.Context
import android.text.Spannable
import android.text.method.LinkMovementMethod
import android.view.MotionEvent
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import androidx.recyclerview.widget.RecyclerView
import androidx.transition.AutoTransition
import androidx.transition.TransitionManager
import com.alravik.android.content.news.articles.entities.Topic
import com.alravik.android.news.R
import com.alravik.android.news.databinding.StoryHighlightsViewBinding
import com.alravik.android.news.features.article.utils.Linkifier
import com.alravik.android.news.features.base.Themes
import com.alravik.android.news.features.base.analytics.AnalyticsUtility
import com.alravik.android.news.features.base.front.FrontUtils
import com.alravik.android.news.features.base.utils.Utils
import com.alravik.android.news.features.configuration.ApplicationConfiguration
import com.alravik.android.news.features.local_storage.PreferencesManager
import com.google.android.material.imageview.ShapeableImageView
import com.google.android.material.textview.MaterialTextView

class StoryHighlightsViewHolder(binding: StoryHighlightsViewBinding) :
    RecyclerView.ViewHolder(binding.root) {
    private val title: MaterialTextView = binding.textViewHighlightsTitle
    private val aiTitle: MaterialTextView = binding.textViewAiTitle
    private val aiMoreInfoIcon: ShapeableImageView = binding.imageViewAiMoreInfo
    private val aiCloseDetailedIcon: ShapeableImageView = binding.imageViewAiCloseIcon
    private val aiDetailedText: MaterialTextView = binding.textViewAiDetailed
    private val constraintDetailedLayout: ConstraintLayout =
        binding.constraintLayoutAiSectionDetailed
    private val linearLayoutTopics: LinearLayout = binding.linearLayoutTopics
    private val aiNarrowIndicator: ShapeableImageView = binding.imageViewDetailedNarrowIndicator

    /**
     * Empty until bind runs. The click lambdas read this field at tap time, so they always see the
     * id from the latest bind.
     */
    private var analyticId: String = ""
    private val binding: StoryHighlightsViewBinding

    init {
        this.binding = binding
        aiTitle.setOnClickListener {
            toggleAiDetailedView()
        }
        aiMoreInfoIcon.setOnClickListener {
            toggleAiDetailedView()
        }
        aiCloseDetailedIcon.setOnClickListener {
            toggleAiDetailedView()
        }
        // Forces the detailed section and its indicator to start collapsed, whatever the layout
        // XML says.
        hideExpandedView()
    }

    fun bind(storyHighlights: List<String>, aiDisclaimer: Topic?) {
        val context = binding.root.context
        // With no disclaimer the id becomes empty, and analytics calls still fire with that empty
        // value.
        analyticId = aiDisclaimer?.analyticId ?: ""
        initHeaderWithDisclaimer(context, aiDisclaimer)
        initHighlights(context, storyHighlights)
    }

    private fun initHighlights(
        context: Context,
        storyHighlights: List<String>,
    ) {
        // Uses the theme stored in preferences and falls back to the default when none is stored.
        // Highlights then share the article body's text size for that theme.
        var theme =
            PreferencesManager.getThemeString(
                context,
            )?.let { Themes.valueOf(it) }
        theme = theme ?: Themes.getDefaultTheme()
        val textSize = theme.getArticleTextSize(context)

        // Holders are recycled, so without this clear the rows from a previously bound story would
        // stay above the new ones. An empty list leaves the container empty.
        linearLayoutTopics.removeAllViews()

        for (highlight in storyHighlights) {
            val highlightLayout = createHighlightLayout(context, textSize, highlight)
            linearLayoutTopics.addView(highlightLayout)
        }
    }

    private fun createHighlightLayout(
        context: Context,
        textSize: Float,
        highlight: String,
    ): LinearLayout {
        val highlightLayout = LinearLayout(context)
        highlightLayout.orientation = LinearLayout.HORIZONTAL
        // Sets 5dp on the left, right and bottom and none on top, so each row is separated from
        // the next only by its bottom padding.
        highlightLayout.setPadding(
            FrontUtils.dpToPx(context, 5),
            0,
            FrontUtils.dpToPx(context, 5),
            FrontUtils.dpToPx(context, 5),
        )

        // The bullet is its own view beside the text, so a long highlight wraps inside its own
        // TextView instead of flowing back under the bullet.
        val bullet = TextView(context)
        bullet.text = "\u2022 "
        bullet.textSize = textSize
        bullet.typeface = ResourcesCompat.getFont(context, R.font.unify_serif)
        bullet.setTextColor(ContextCompat.getColor(context, R.color.article_text_color))

        val topicText = TextView(context)
        topicText.text = highlight
        topicText.textSize = textSize
        topicText.typeface = ResourcesCompat.getFont(context, R.font.unify_serif)
        topicText.setTextColor(ContextCompat.getColor(context, R.color.article_text_color))

        highlightLayout.addView(bullet)
        highlightLayout.addView(topicText)

        return highlightLayout
    }

    private fun initHeaderWithDisclaimer(
        context: Context,
        aiDisclaimer: Topic?,
    ) {
        // If the config has no highlights section, the title is set to null and shows no text.
        title.text = ApplicationConfiguration.getAppConfig(context)
            .storyHighlightsConfig?.title
        val legalDisclaimer = aiDisclaimer?.legalDisclaimer
        // Only the first entry of the disclaimer list is shown. An empty list is treated the same
        // as no disclaimer.
        if (legalDisclaimer != null && legalDisclaimer.isNotEmpty()) {
            aiTitle.visibility = View.VISIBLE
            val htmlDisclaimer =
                Utils.getTextFromHtml(
                    legalDisclaimer.first(),
                    ContextCompat.getColor(binding.root.context, R.color.standard_link_color),
                )
            aiDetailedText.text = htmlDisclaimer
            // A movement method is needed for the HTML links to react to taps at all. This one
            // also reports the tapped URL with the current analytics id.
            aiDetailedText.movementMethod =
                CustomLinkMovementMethod { url: String ->
                    AnalyticsUtility.gaDisclaimerTooltipLinkClicked(
                        context,
                        analyticId,
                        url,
                    )
                }
            aiMoreInfoIcon.visibility = View.VISIBLE
        } else {
            aiMoreInfoIcon.visibility = View.GONE
        }
    }

    private fun toggleAiDetailedView() {
        // Visibility is the only record of whether the section is open; there is no separate flag.
        if (constraintDetailedLayout.visibility == View.VISIBLE) {
            collapseView()
        } else {
            expandView()
        }
    }

    private fun expandView() {
        val transition = AutoTransition()
        transition.duration = 150
        // Must be called before the visibility change so the following layout change is animated
        // over 150 ms. The parent is cast to ConstraintLayout, so any other parent type throws
        // ClassCastException.
        TransitionManager.beginDelayedTransition(
            constraintDetailedLayout.parent as ConstraintLayout,
            transition,
        )
        constraintDetailedLayout.visibility = View.VISIBLE
        aiNarrowIndicator.visibility = View.VISIBLE
        // Runs after the visibility change because updateConstraintLayout reads that visibility to
        // choose the anchor.
        updateConstraintLayout()
        AnalyticsUtility.gaDisclaimerTooltipOpen(binding.root.context, analyticId)
    }

    private fun collapseView() {
        val transition = AutoTransition()
        transition.duration = 150
        TransitionManager.beginDelayedTransition(
            constraintDetailedLayout.parent as ConstraintLayout,
            transition,
        )
        constraintDetailedLayout.visibility = View.GONE
        aiNarrowIndicator.visibility = View.GONE
        updateConstraintLayout()
        AnalyticsUtility.gaDisclaimerTooltipClose(binding.root.context, analyticId)
    }

    private fun updateConstraintLayout() {
        val constraintSet = ConstraintSet()
        // Cloning copies every existing constraint of the parent, so applyTo changes only the one
        // connection set below.
        constraintSet.clone(constraintDetailedLayout.parent as ConstraintLayout)

        // Topics sit below the detailed section when it is shown, otherwise on top of it
        val targetId =
            if (constraintDetailedLayout.visibility == View.VISIBLE) {
                ConstraintSet.BOTTOM
            } else {
                ConstraintSet.TOP
            }

        // Expanded case: the topics list's top connects to the detailed section's bottom.
        // Collapsed case: top connects to top, so the list takes the place of the gone section.
        constraintSet.connect(
            R.id.linearLayout_topics,
            ConstraintSet.TOP,
            R.id.constraintLayout_ai_section_detailed,
            targetId,
        )
        constraintSet.applyTo(constraintDetailedLayout.parent as ConstraintLayout)
    }

    private fun hideExpandedView() {
        constraintDetailedLayout.visibility = View.GONE
        aiNarrowIndicator.visibility = View.GONE
    }

    // Reports taps on Linkifier URL spans before the default link handling runs
    class CustomLinkMovementMethod(private val onLinkClick: (String) -> Unit) :
        LinkMovementMethod() {
        override fun onTouchEvent(
            widget: TextView,
            buffer: Spannable,
            event: MotionEvent,
        ): Boolean {
            val action = event.action

            // Only the finger-up event is checked, so one tap reports at most once even though
            // down and up both pass through here.
            if (action == MotionEvent.ACTION_UP) {
                var x = event.x.toInt()
                var y = event.y.toInt()

                // Converts the touch point into text-layout coordinates by removing padding and
                // adding scroll. Example: a touch at x=120 with totalPaddingLeft=20 and scrollX=0
                // becomes x=100 within the text.
                x -= widget.totalPaddingLeft
                y -= widget.totalPaddingTop

                x += widget.scrollX
                y += widget.scrollY

                val layout = widget.layout
                // First finds the line under y, then the character offset nearest x on that line.
                val line = layout.getLineForVertical(y)
                val offset = layout.getOffsetForHorizontal(line, x.toFloat())

                // A zero-length range returns the spans that cover that character offset. Spans of
                // other types are ignored.
                val links =
                    buffer.getSpans(
                        offset,
                        offset,
                        Linkifier.LinkifierURLSpan::class.java,
                    )

                // Reports only the first matching span. It still delegates to the default
                // handling, which performs the link's own click action.
                if (links.isNotEmpty() && links[0] != null) {
                    onLinkClick(links[0]!!.url!!)
                    return super.onTouchEvent(widget, buffer, event)
                }
            }

            return super.onTouchEvent(widget, buffer, event)
        }
    }
}
