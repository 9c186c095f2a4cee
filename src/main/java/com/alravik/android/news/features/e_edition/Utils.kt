/*
 * Turns plain text into annotated text: each configured phrase found in the text receives the
 * given style plus a string annotation whose tag and value are the phrase itself.
 */
package com.alravik.android.news.features.e_edition

import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.SpanStyle
import com.alravik.android.configuration.impl.EEditionConfig

fun createAnnotatedText(spans: List<EEditionConfig.Span>?, text: String, style: SpanStyle): AnnotatedString {
    val spanUiModels = (spans ?: emptyList()).mapNotNull { timeSpan ->
        val startIndex = text.indexOf(timeSpan.spanText).takeIf { it > -1 } ?: return@mapNotNull null

        val endIndex = startIndex + timeSpan.spanText.length
        SpanUiModel(timeSpan.spanText, startIndex, endIndex)
    }

    return with(AnnotatedString.Builder()) {
        append(text)
        spanUiModels.forEach { spanUi ->
            addStyle(
                style = style,
                start = spanUi.startIndex,
                end = spanUi.endIndex
            )
            // Tagging with the phrase lets callers recover which span was hit by looking up
            // annotations at an offset.
            addStringAnnotation(
                tag = spanUi.text,
                annotation = spanUi.text,
                start = spanUi.startIndex,
                end = spanUi.endIndex
            )
        }
        toAnnotatedString()
    }
}
