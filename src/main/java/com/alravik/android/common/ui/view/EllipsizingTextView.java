/*
 * A TextView that shortens its own text to a line limit and appends an ellipsis instead of using
 * the platform ellipsize. The untruncated text is kept in fullText, which onTextChanged records
 * unless the change came from the view's own truncation, marked by programmaticChange. Changing
 * the max lines or the text, and in fit-to-height mode the size or padding, sets isStale. The next
 * onDraw then runs resetText, which measures with StaticLayout, drops trailing words, strips end
 * punctuation, sets the shortened text and tells listeners when the ellipsized state flips. With
 * no max lines given, the limit is the number of lines that fit fully in the view's height.
 */
package com.alravik.android.common.ui.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.text.Layout;
import android.text.SpannableString;
import android.text.StaticLayout;
import android.text.TextUtils;
import android.text.style.ImageSpan;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

public class EllipsizingTextView extends TextView {

    public interface EllipsizeListener {
        void ellipsizeStateChanged(boolean ellipsized);
    }

    private static final String ELLIPSIS = "\u2026";
    private static final Pattern DEFAULT_END_PUNCTUATION = Pattern.compile("[\\.,\u2026;\\:\\s]*$", 32);

    /**
     * Listeners are called in the order they were added, once for each change of the ellipsized
     * state.
     */
    protected final List<EllipsizeListener> ellipsizeListeners = new ArrayList<>();
    protected Pattern endPunctuationPattern;
    protected CharSequence fullText;
    private int maxLines;
    private float lineSpacingMultiplier;
    private float lineAdditionalVerticalPadding;

    /**
     * True when the shown text may not match fullText and the current limits; only resetText
     * clears it.
     */
    protected boolean isStale;
    /**
     * Set while resetText calls setText, so onTextChanged does not replace fullText with the
     * shortened text.
     */
    protected boolean programmaticChange;
    protected boolean isEllipsized;

    class ImproperSpanFlagForEllipsizingTextViewException extends Exception {
        public ImproperSpanFlagForEllipsizingTextViewException() {
            super();
        }
        public ImproperSpanFlagForEllipsizingTextViewException(String message) {
            super(message);
        }
    }


    public EllipsizingTextView(final Context context) {
        this(context, null);
    }

    public EllipsizingTextView(final Context context, final AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public EllipsizingTextView(final Context context, final AttributeSet attrs,
                               final int defStyle) {
        super(context, attrs, defStyle);
        lineSpacingMultiplier = 1.0f;
        lineAdditionalVerticalPadding = 0.0f;
        init(context, attrs);
    }

    public EllipsizingTextView(final Context context, final AttributeSet attrs,
                               final int defStyleAttr, final int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        lineSpacingMultiplier = 1.0f;
        lineAdditionalVerticalPadding = 0.0f;
        init(context, attrs);
    }

    private void init(final Context context, final AttributeSet attrs) {
        // Calls super directly because this class's own setEllipsize ignores every call; the
        // platform ellipsizing stays off so only this class's truncation applies.
        super.setEllipsize(null);
        final TypedArray a =
                context.obtainStyledAttributes(attrs, new int[]{ android.R.attr.maxLines });
        // A missing maxLines attribute gives Integer.MAX_VALUE, which selects fit-to-height mode.
        setMaxLines(a.getInt(0, Integer.MAX_VALUE));
        a.recycle();
        setEndPunctuationPattern(DEFAULT_END_PUNCTUATION);
    }

    public void setEndPunctuationPattern(final Pattern pattern) {
        endPunctuationPattern = pattern;
    }

    /**
     * Null listeners are rejected here, so the loop in resetText needs no null check.
     */
    public void addEllipsizeListener(final EllipsizeListener listener) {
        if (listener == null) {
            throw new NullPointerException();
        }
        ellipsizeListeners.add(listener);
    }

    public void removeEllipsizeListener(final EllipsizeListener listener) {
        ellipsizeListeners.remove(listener);
    }

    public boolean isEllipsized() {
        return isEllipsized;
    }

    @Override
    public void setMaxLines(final int maxlines) {
        // The field keeps the requested value so that MAX_VALUE still marks fit-to-height mode,
        // while TextView is given one less in that case.
        final int linesInRightMax = maxlines == Integer.MAX_VALUE ? Integer.MAX_VALUE - 1 : maxlines;
        super.setMaxLines(linesInRightMax);
        maxLines = maxlines;
        isStale = true;
    }

    @Override
    public int getMaxLines() {
        return maxLines;
    }

    /**
     * True means the line limit comes from the view's height rather than from a fixed count.
     */
    public boolean ellipsizingLastFullyVisibleLine() {
        return maxLines == Integer.MAX_VALUE;
    }

    @Override
    public void setLineSpacing(final float add, final float mult) {
        // Stored so createWorkingLayout measures with the same spacing that TextView draws with.
        lineAdditionalVerticalPadding = add;
        lineSpacingMultiplier = mult;
        super.setLineSpacing(add, mult);
    }

    @Override
    protected void onTextChanged(final CharSequence text, final int start,
                                 final int lengthBefore, final int lengthAfter) {
        super.onTextChanged(text, start, lengthBefore, lengthAfter);
        // The setText calls in resetText also reach this callback; the flag keeps them from
        // overwriting the untruncated text.
        if (!programmaticChange) {
            fullText = text;
            isStale = true;
        }
    }

    @Override
    protected void onSizeChanged(final int w, final int h, final int oldw, final int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // In fit-to-height mode the line limit depends on the height, so a resize marks the text
        // for recomputation.
        if (ellipsizingLastFullyVisibleLine()) {
            isStale = true;
        }
    }

    @Override
    public void setPadding(final int left, final int top, final int right, final int bottom) {
        super.setPadding(left, top, right, bottom);
        if (ellipsizingLastFullyVisibleLine()) {
            isStale = true;
        }
    }

    @Override
    protected void onDraw(final Canvas canvas) {
        // Truncation waits until drawing, when the width and height that StaticLayout measures
        // against are known.
        if (isStale) {
            resetText();
        }
        super.onDraw(canvas);
    }

    protected void resetText() {
        final CharSequence originalText = fullText;
        // Only a SpannableString is filtered; any other CharSequence is used as it is.
        if (originalText instanceof SpannableString) {
            fullText = filterImageSpans((SpannableString) originalText);
        }
        String workingText = fullText.toString();
        final Layout fullLayout = createWorkingLayout(workingText);
        final int maxLines = getLinesCount();
        final boolean shouldEllipsize;

        if (fullLayout.getLineCount() > maxLines) {
            // Drop trailing words until the text plus the ellipsis fits
            String truncatedText = workingText.substring(0, fullLayout.getLineEnd(maxLines - 1)).trim();
            while (createWorkingLayout(truncatedText + ELLIPSIS).getLineCount() > maxLines) {
                final int lastSpace = truncatedText.lastIndexOf(' ');
                if (lastSpace == -1) {
                    break;
                }
                truncatedText = truncatedText.substring(0, lastSpace);
            }
            // Trailing characters matching the pattern are removed, so "the end," becomes "the
            // end" and is shown as "the end…".
            workingText = endPunctuationPattern.matcher(truncatedText).replaceFirst("");
            shouldEllipsize = true;
        } else {
            shouldEllipsize = false;
        }

        // setText only runs when the string differs from what is shown, which avoids a needless
        // relayout on each stale draw.
        if (!workingText.equals(getText())) {
            programmaticChange = true;
            try {
                if (shouldEllipsize) {
                    // A prefix of the same length is taken from fullText rather than from the
                    // plain string, so spans of the original text are kept.
                    setText(TextUtils.concat(fullText.subSequence(0, workingText.length()), ELLIPSIS));
                } else {
                    setText(fullText.subSequence(0, workingText.length()));
                }
            } finally {
                programmaticChange = false;
            }
        }
        isStale = false;
        // Listeners hear only about changes, not about every recomputation.
        if (shouldEllipsize != isEllipsized) {
            isEllipsized = shouldEllipsize;
            for (final EllipsizeListener listener : ellipsizeListeners) {
                listener.ellipsizeStateChanged(shouldEllipsize);
            }
        }
    }

    protected int getLinesCount() {
        if (ellipsizingLastFullyVisibleLine()) {
            final int fullyVisibleLinesCount = getFullyVisibleLinesCount();
            // A count of -1 falls back to a single line.
            return fullyVisibleLinesCount == -1 ? 1 : fullyVisibleLinesCount;
        } else {
            return maxLines;
        }
    }

    private int getFullyVisibleLinesCount() {
        // A layout of empty text has one line, whose bottom gives the height of a line with the
        // current spacing; a 100px content height and 24px lines give 4 fully visible lines, since
        // integer division drops the partial one.
        final Layout layout = createWorkingLayout("");
        final int height = getHeight() - getPaddingTop() - getPaddingBottom();
        final int lineHeight = layout.getLineBottom(0);
        return height / lineHeight;
    }

    /**
     * Uses the view's paint, content width and line spacing so the measured wrapping matches what
     * TextView draws; includepad is false.
     */
    protected Layout createWorkingLayout(final CharSequence text) {
        return new StaticLayout(text, getPaint(),
                getWidth() - getPaddingLeft() - getPaddingRight(), Layout.Alignment.ALIGN_NORMAL,
                lineSpacingMultiplier, lineAdditionalVerticalPadding, false);
    }

    private CharSequence filterImageSpans(SpannableString spanned) {
        final int spanStart = 0;
        final int spanEnd = spanned.length();
        // Changes the given SpannableString in place: each ImageSpan whose flags differ from 33
        // has its stack trace printed and is removed.
        for (final ImageSpan span : spanned.getSpans(spanStart, spanEnd, ImageSpan.class)) {
            try {
                if (spanned.getSpanFlags(span) != 33) {
                    throw new ImproperSpanFlagForEllipsizingTextViewException("Unexpected span flag user: please see EllipsizingTextView class for more details");
                }
            } catch (ImproperSpanFlagForEllipsizingTextViewException e) {
                e.printStackTrace();
                spanned.removeSpan(span);
            }
        }
        return spanned;
    }

    /**
     * Every call is ignored, so neither XML nor callers can turn the platform ellipsizing back on.
     */
    @Override
    public void setEllipsize(final TextUtils.TruncateAt where) {}

    // When text is selected and a new touch starts, reset the text to drop the current selection.
    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        if (getSelectionStart() != getSelectionEnd()) {
            if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
                CharSequence text = getText();
                setText(null);
                setText(text);
            }
        }
        // The event is still passed on afterwards, so the touch is handled as usual.
        return super.dispatchTouchEvent(event);
    }
}
