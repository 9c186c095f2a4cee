/*
 * Headline view that extends the ellipsizing base so a promotional headline carries a trailing
 * external-link icon, even after it is truncated. onTextChanged stores each externally set text as
 * fullText and marks it stale. resetText rebuilds the shown text from fullText, trims it to the
 * line limit with an ellipsis and sets it back. It sets it under the programmaticChange flag so
 * onTextChanged ignores that write. The promo flag is read when the text changes, so it has to be
 * set before setText.
 */
package com.alravik.android.news.features.base.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Layout;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.style.ImageSpan;
import android.util.AttributeSet;

import androidx.core.content.res.ResourcesCompat;

import com.alravik.android.common.ui.view.EllipsizingTextView;
import com.alravik.android.news.R;

import java.util.regex.Matcher;

public class FrontArticleHeadlineTextView extends EllipsizingTextView {

    private boolean isPromoContent;

    public FrontArticleHeadlineTextView(Context context) {
        super(context);
        init();
    }

    public FrontArticleHeadlineTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public FrontArticleHeadlineTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        isPromoContent = false;
    }

    public void setPromoContent(boolean promoContent) {
        // Must be called prior to text changes
        isPromoContent = promoContent;
    }

    @Override
    protected void onTextChanged(final CharSequence text, final int start,
                                 final int before, final int after) {
        super.onTextChanged(text, start, before, after);
        // The text that resetText writes itself is skipped here, so fullText keeps the untruncated
        // headline.
        if (!programmaticChange) {
            if (isPromoContent) {
                fullText = new SpannableString(text);
            } else {
                fullText = text;
            }
            isStale = true;
        }
    }

    @Override
    protected void resetText() {
        CharSequence newText = fullText;
        if (isPromoContent) {
            Drawable drawable = ResourcesCompat.getDrawable(getResources(), R.drawable.icn_external_sm, getContext().getTheme());
            SpannableStringBuilder hack = new SpannableStringBuilder(fullText);
            // The icon is a square 60% of the line height; a 50 px line height gives a 30x30 px
            // icon.
            int lineImageHeight = (int) (getLineHeight() * 0.6F);
            drawable.setBounds(0, 0, lineImageHeight, lineImageHeight);
            ImageSpan span = new ImageSpan(drawable, ImageSpan.ALIGN_BASELINE);
            // Four spaces are appended and the span covers only the third one; for a 10-character
            // headline the icon sits at index 12, with two spaces before it and one after.
            hack.append("    ");
            hack.setSpan(span, newText.length() + 2, newText.length() + 3, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            newText = hack;
        }
        Layout layout = createWorkingLayout(newText);
        boolean ellipsized = false;
        int maxLines = getLinesCount();
        CharSequence workingText;
        // Truncation happens only when the laid-out text needs more lines than getLinesCount
        // allows.
        if (layout.getLineCount() > maxLines) {

            // Cuts at the end of the last permitted line; with maxLines 3 the cut is at
            // layout.getLineEnd(2).
            workingText = newText.subSequence(0, layout.getLineEnd(maxLines - 1));
            // Ensure that our trimmed string plus ellipse is short enough
            while (createWorkingLayout(workingText + "\u2026").getLineCount() > maxLines) {
                // Whole words are dropped from the end; once no space is left the loop stops, even
                // if the text is still too long.
                int lastSpace = workingText.toString().lastIndexOf(' ');
                if (lastSpace == -1) {
                    break;
                }
                workingText = workingText.subSequence(0, lastSpace);
            }
            if (workingText instanceof Spannable) {
                // Keep the icon
                Drawable drawable = ResourcesCompat.getDrawable(getResources(), R.drawable.icn_external_sm, getContext().getTheme());
                int lineImageHeight = (int) (getLineHeight() * 0.6F);
                drawable.setBounds(0, 0, lineImageHeight, lineImageHeight);
                final SpannableStringBuilder hack = new SpannableStringBuilder(workingText);
                // Only the first match of the base class's endPunctuationPattern is used to place
                // the ellipsis.
                final Matcher matcher = endPunctuationPattern.matcher(workingText);
                boolean foundMatch = matcher.find();
                if (foundMatch) {
                    if (isPromoContent) {
                        final int matchPosition = matcher.start();
                        // Backs off four characters from the match start, clamped at 0 for a match
                        // near the beginning.
                        int ellipsisPosition = Math.max(matchPosition - 4, 0);
                        hack.replace(ellipsisPosition, workingText.length(), "\u2026");
                        ImageSpan span = new ImageSpan(drawable, ImageSpan.ALIGN_BASELINE);
                        hack.append("   ");
                        // For a match at 20, the ellipsis lands at index 16, three spaces follow
                        // at 17–19, and the icon span covers index 18.
                        hack.setSpan(span, Math.max(0, matchPosition - 2), Math.max(0, matchPosition - 1), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    } else {
                        hack.replace(matcher.start(), workingText.length(), "\u2026");
                    }
                }
                workingText = hack;
            } else {
                // For non-spannable text, the first punctuation match is removed and an ellipsis
                // is appended.
                workingText = endPunctuationPattern.matcher(workingText).replaceFirst("") + "\u2026";
            }
            ellipsized = true;
        } else {
            workingText = newText;
        }
        // setText is called only when the result differs from what is shown, which avoids a
        // redundant update.
        if (!workingText.equals(getText())) {
            // The flag makes onTextChanged ignore this write; the finally block clears it even if
            // setText throws.
            programmaticChange = true;
            try {
                setText(workingText);
            } finally {
                programmaticChange = false;
            }
        }
        isStale = false;
        // Listeners hear only when the ellipsized state flips, not on every reset.
        if (ellipsized != isEllipsized) {
            isEllipsized = ellipsized;
            for (EllipsizeListener listener : ellipsizeListeners) {
                listener.ellipsizeStateChanged(ellipsized);
            }
        }
    }
}
