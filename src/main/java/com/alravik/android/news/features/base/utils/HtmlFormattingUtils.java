package com.alravik.android.news.features.base.utils;

import android.text.SpannableStringBuilder;

/**
 * Formatting helpers for text produced from HTML.
 */
public final class HtmlFormattingUtils {
    private HtmlFormattingUtils() {
    }

    /**
     * Returns the text without its trailing whitespace (the newlines the parser adds after the
     * last paragraph), keeping its spans. The result is always a Spannable.
     */
    public static CharSequence trimTrailingWhitespace(CharSequence source) {
        if (source == null) {
            // A null source gives an empty builder, so callers can always treat the result as
            // Spannable.
            return new SpannableStringBuilder("");
        }
        int end = source.length();
        // Only trailing whitespace is removed; leading whitespace stays. Character.isWhitespace
        // does not count the non-breaking space, so that remains too.
        while (end > 0 && Character.isWhitespace(source.charAt(end - 1))) {
            end--;
        }
        // Spans inside the kept range are copied. For example, "Text\n\n" (length 6) keeps [0, 4).
        return new SpannableStringBuilder(source, 0, end);
    }
}
