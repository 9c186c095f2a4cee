/*
 * Decides whether a front shows an opinion label, and builds the label text and the article hat
 * with its description. show compares a top-info string with a lowercase list of hats.
 * getFrontLabel picks a columnist name or an opinion subsection name from the content's
 * classification. createDisplay runs the content through ordered checks on section, subsection and
 * related-topic system tags, then styles the hat through buildHat and createHatText. formatPrefix
 * turns section slugs into display hats for both the front label and the article hat.
 */
package com.alravik.android.news.features.base.utils

import android.content.Context
import android.content.Intent
import android.text.Spannable
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.TextPaint
import android.text.style.ClickableSpan
import android.text.style.ForegroundColorSpan
import android.view.View
import androidx.core.content.ContextCompat
import com.alravik.android.common.ui.TypefaceSpan
import com.alravik.android.content.news.articles.entities.Content
import com.alravik.android.content.news.articles.entities.Topic
import com.alravik.android.news.R
import com.alravik.android.news.features.front.ActivityNavigation
import com.alravik.android.utils.StringTags
import java.util.Locale

/**
 * Class that manages logic to determine whether or not to display opinion labels next to content,
 * as well as the labeling itself.
 */
object OpinionLabeling {

    const val voices = "Voices"
    const val columnistlabel = "COLUMNIST"
    const val policingSection = "policing"
    const val todaysDebateSection = "todaysdebate"
    const val cartoonsSection = "cartoons"
    const val bestOfLateNightSection = "best-of-late-night"
    const val policingHat = "Policing the USA"
    const val todaysDebateHat = "Today's Debate"
    const val cartoonsHat = "Political Cartoons"
    const val bestOfLateNightHat = "Best of Late Night"
    const val opinion_labeling = "This piece expresses the views of its author(s), separate from those of this publication."
    private const val opinion_content = "This piece expresses the views of its author(s), separate from those of this publication."
    private const val opinion_collection_labeling = "This piece represents a collection of opinions from various sources, separate from those of this publication."
    private const val editorial_opinion = "This editorial reflects the opinion of this publication\u2019s editorial board."
    private const val policing_the_usa = "Policing the USA includes a mix of opinion pieces, news reporting and data related to police and community issues."
    /**
     * These system tags are compared with relatedTopics ids in the predicates at the end of the
     * object.
     */
    const val editorial_system_tag = "93ff038a-fd04-477b-9f8e-28b654b0d8a0"
    const val opinion_collection_system_tag = "1d6d74e9-bec3-4c25-95e2-9625b3f6ec38"
    const val opinion_system_tag = "198ac15e-c735-49d0-93ec-509b8b4778a0"

    /**
     * The list is lowercased once so show can compare without regard to case; it holds display
     * hats, not slugs, so a top info of "policing" does not match.
     */
    private val frontHats = listOf(policingHat, todaysDebateHat, bestOfLateNightHat, opinion, cartoonsHat, voices)
        .map { it.toLowerCase(Locale.ROOT) }

    private const val opinion = "opinion"
    private const val opinionHatSuffix = "Opinion"
    private const val editorialHatSuffix = "Editorial"

    /**
     * Determine whether or not to display the opinion label
     * @param context application context
     * @param topInfo the string in the top info
     * @param enabled whether opinion labeling on fronts is turned on
     * @return true if we should show the opinion label, false otherwise
     */
    @JvmStatic
    fun show(context: Context?, topInfo: String, enabled: Boolean)
            = context != null && enabled && frontHats.contains(topInfo.toLowerCase(Locale.ROOT))

    /**
     * Returns the desired label for the given content

     * @param content the content to send in to get the desired label
     * @return the label desired for the given content
     */
    @JvmStatic
    fun getFrontLabel(content: Content) =
        listOf(content.classification.displayName?.toLowerCase(Locale.ROOT),
            content.classification.section?.toLowerCase(Locale.ROOT),
            content.classification.subsection?.toLowerCase(Locale.ROOT),
            content.classification.topic?.toLowerCase(Locale.ROOT),
            content.classification.subtopic?.toLowerCase(Locale.ROOT)).filterNotNull()
            .firstOrNull { it.contains(columnistlabel.toLowerCase(Locale.ROOT)) }
            ?.let {
                // The fields are checked in the order displayName, section, subsection, topic,
                // subtopic, and the first that contains "columnist" wins; the label is then the
                // author with the fixed publication suffix removed and uppercased, or "COLUMNIST"
                // if there is no author.
                if (!content.author.isNullOrEmpty()) {
                    content.author.replace(", USA TODAY", "").toUpperCase(Locale.ROOT)
                } else {
                    columnistlabel
                }
            } ?: run {
            // Reached only when no field mentions columnist: opinion-section content is labeled
            // with its subsection mapped through formatPrefix ("todaysdebate" becomes "TODAY'S
            // DEBATE") or with plain "OPINION"; anything else returns null, meaning no label.
            if (content.classification.section.equals(opinion, ignoreCase = true)) {
                if (!content.classification.subsection.isNullOrEmpty()) {
                    formatPrefix(content.classification.subsection).toUpperCase(Locale.ROOT)
                } else {
                    opinion.toUpperCase(Locale.ROOT)
                }
            } else {
                null
            }
        }


    @JvmStatic
    fun createDisplay(content: Content, context: Context): Display {
        // The first matching branch wins, so order matters: editorial comes before everything
        // else, and the two policing checks together cover every policing subsection. isOpinion
        // then matches any remaining content without the collection tag, so the collection,
        // opinion-content and default branches are reached only by collection-tagged content.
        return when {
            isEditorial(content) -> Display(
                buildHat(content.classification.subsection, editorialHatSuffix, context),
                editorial_opinion
            )
            isPolicingTheUSAOpinionContent(content) -> Display(
                buildHat(policingHat, opinionHatSuffix, context),
                policing_the_usa
            )
            isPolicingTheUSA(content) -> Display(
                buildHat(null, policingHat, context),
                policing_the_usa
            )
            isOpinion(content) -> Display(
                buildHat(content.classification.subsection, opinionHatSuffix, context),
                opinion_labeling
            )
            isOpinionCollection(content) -> Display(
                buildHat(content.classification.subsection, opinionHatSuffix, context),
                opinion_collection_labeling
            )
            isOpinionContent(content) -> Display(
                buildHat(content.classification.subsection, opinionHatSuffix, context),
                opinion_content
            )
            else -> Display(
                buildHat(content.classification.subsection, opinionHatSuffix, context),
                opinion_labeling
            )
        }
    }

    /**
     * The whole hat is bold. The first highlightLen characters take the opinion color when the
     * isUsat resource flag is set, and the news color otherwise. The remaining characters take the
     * suffix color.
     */
    private fun buildHat(prefix: String?, suffix: String, context: Context): Spannable {
        val builder = SpannableStringBuilder()
        val colorId = if (context.resources.getBoolean(R.bool.isUsat))
            R.color.navigation_opinion_color
            else R.color.navigation_news_color
        val (_hat, highlightLen) = createHatText(prefix, suffix)
        val stylizedHat = SpannableString(_hat)

        stylizedHat.setSpan(TypefaceSpan(context, R.font.unify_sans_bold), 0, _hat.length,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        stylizedHat.setSpan(ForegroundColorSpan(ContextCompat.getColor(context, colorId)), 0,
                highlightLen, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        stylizedHat.setSpan(ForegroundColorSpan(ContextCompat.getColor(context, R.color.opinion_lable_suffix)),
                highlightLen, _hat.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        // Only the highlighted descriptor is clickable; the " | Suffix" part is not.
        stylizedHat.setSpan(OpinionClickableSpan(), 0, highlightLen, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)

        builder.append(stylizedHat)
        return builder
    }

    /**
     * Hat [text] whose first [highlightLength] characters get the highlight color.
     */
    internal data class HatResult(val text: String, val highlightLength: Int)

    /**
     * Example: ("todaysdebate", "Opinion") gives "TODAY'S DEBATE | Opinion" with highlightLength
     * 14, the length of "Today's Debate". (null, "Editorial") gives "EDITORIAL" with 9, so the
     * whole hat is highlighted.
     */
    internal fun createHatText(_descriptor: String?, _suffix: String): HatResult {
        return if (_descriptor.isNullOrEmpty()) {
            HatResult(_suffix.toUpperCase(Locale.ROOT), _suffix.length)
        } else {
            val formatted = formatPrefix(_descriptor)
            val descriptor = formatted.toUpperCase(Locale.ROOT)
            val suffix = _suffix.capitalize()
            val hat = "$descriptor | $suffix"
            HatResult(hat, formatted.length)
        }
    }
    
    /**
     * Only exact lowercase slugs match; any other value, including a slug in other casing, is
     * returned unchanged.
     */
    private fun formatPrefix(prefix: String): String {
        return when (prefix) {
            bestOfLateNightSection -> bestOfLateNightHat
            todaysDebateSection -> todaysDebateHat
            policingSection -> policingHat
            cartoonsSection -> cartoonsHat
            else -> prefix
        }
    }

    private class OpinionClickableSpan : ClickableSpan() {
        override fun onClick(widget: View) {
            val resultIntent = Intent(widget.context, ActivityNavigation::class.java)
            // The tapped hat opens ActivityNavigation with the section extra set to "opinion",
            // whatever the hat's own descriptor.
            resultIntent.putExtra(StringTags.SECTION, opinion)
            widget.context.startActivity(resultIntent)
        }

        /**
         * Left empty so the hat keeps the colors set by buildHat instead of the default link color
         * and underline.
         */
        override fun updateDrawState(ds: TextPaint) { }
    }

    /**
     * hat is the styled, partly clickable header; description is the sentence explaining the kind
     * of opinion piece.
     */
    data class Display(val hat: Spannable, val description: String)

    /**
     * these are the content definitions predicated on the
     * various conditions related to labeling
     */
    private fun isOpinion(content: Content): Boolean =
            !content.classification.subsection.equals(policingSection, true) &&
            !content.relatedTopics.any { it.id?.equals(opinion_collection_system_tag) ?: false }
    /**
     * Topic ids are compared exactly; a topic with a null id never counts as a match in any of
     * these checks.
     */
    private fun isOpinionCollection(content: Content): Boolean =
            content.classification.section.equals(opinion, true) &&
            content.relatedTopics.any { it.id?.equals(opinion_collection_system_tag) ?: false }
    /**
     * This check and the next split policing content only by the presence of the opinion tag; the
     * section is not checked.
     */
    private fun isPolicingTheUSA(content: Content): Boolean =
            content.classification.subsection.equals(policingSection, true) &&
            !content.relatedTopics.any { it.id?.equals(opinion_system_tag) ?: false }
    private fun isPolicingTheUSAOpinionContent(content: Content): Boolean =
            content.classification.subsection.equals(policingSection, true) &&
            content.relatedTopics.any { it.id?.equals(opinion_system_tag) ?: false }
    /**
     * An editorial needs both the opinion section and the editorial tag; the tag alone falls
     * through to the later branches.
     */
    private fun isEditorial(content: Content): Boolean =
            content.classification.section.equals(opinion, true) &&
            content.relatedTopics.any{ it.id?.equals(editorial_system_tag) ?: false }
    private fun isOpinionContent(content: Content): Boolean =
            content.relatedTopics.any{ it.id?.equals(opinion_system_tag) ?: false }
}
