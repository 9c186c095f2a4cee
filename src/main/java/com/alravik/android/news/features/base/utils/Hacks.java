package com.alravik.android.news.features.base.utils;

import java.util.regex.Pattern;

/**
 * Clean-ups applied to article HTML before it is parsed into text.
 */
public final class Hacks {
    private static final Pattern ZERO_LENGTH_CHARACTERS = Pattern.compile("[\\u200B\\u200C\\u200D\\u2060\\uFEFF]");
    /**
     * Group 1 keeps the slash, so "</img" becomes "</articleimg" too. \b stops "<imgx" from
     * matching, and the output tag name is always lowercase.
     */
    private static final Pattern IMG_TAG = Pattern.compile("<(/?)img\\b", Pattern.CASE_INSENSITIVE);
    /**
     * Only quoted values match; an unquoted style=... is left in place. The leading whitespace
     * goes with the attribute.
     */
    private static final Pattern INLINE_STYLE = Pattern.compile("\\s+style\\s*=\\s*(\"[^\"]*\"|'[^']*')", Pattern.CASE_INSENSITIVE);

    private Hacks() {
    }

    /** Removes zero-width spaces, joiners and byte-order marks. */
    public static String removeZeroLengthUnicodeCharacters(String html) {
        // A null input returns null.
        return html == null ? null : ZERO_LENGTH_CHARACTERS.matcher(html).replaceAll("");
    }

    /** Renames img tags so the parser does not put an object placeholder into the text. */
    public static String renameImgTagInArticleAsset(String html) {
        return html == null ? null : IMG_TAG.matcher(html).replaceAll("<$1articleimg");
    }

    /** Drops style attributes, so the text keeps the app's own colours and sizes. */
    public static String removeInlineStyles(String html) {
        return html == null ? null : INLINE_STYLE.matcher(html).replaceAll("");
    }
}
