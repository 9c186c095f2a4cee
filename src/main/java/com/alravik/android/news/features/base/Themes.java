/*
 * Maps each article text size setting to a style resource, a body text dimension resource, a
 * settings value string and a scale factor relative to the medium size. Callers either read the
 * dimension through a context or scale their own base size by the multiplier.
 */
package com.alravik.android.news.features.base;

import android.content.Context;

import com.alravik.android.news.R;

public enum Themes {
    SMALL_TEXT(R.style.SmallText, R.dimen.text_size_article_body_small_px, R.string.settings_size_small_value, 0.875),
    MEDIUM_TEXT(R.style.MediumText, R.dimen.text_size_article_body_medium_px, R.string.settings_size_medium_value, 1.00),
    LARGE_TEXT(R.style.LargeText, R.dimen.text_size_article_body_large_px, R.string.settings_size_large_value, 1.125),
    HUGE_TEXT(R.style.HugeText, R.dimen.text_size_article_body_x_large_px, R.string.settings_size_xlarge_value, 1.25),
    X_HUGE_TEXT(R.style.XHugeText, R.dimen.text_size_article_body_xx_large_px, R.string.settings_size_verylarge_value, 1.375);
    final int defaultTextSize = 16;
    final int sizeResourceId;
    final int stringValueId;
    final double multiplier;
    private final int themeResourceId;

    Themes(int themeResourceId, int sizeResourceId, int stringValueId, double multiplier) {
        this.themeResourceId = themeResourceId;
        this.sizeResourceId = sizeResourceId;
        this.stringValueId = stringValueId;
        this.multiplier = multiplier;
    }

    public int getResourceId() {
        return themeResourceId;
    }

    public int getStringValueId() {
        return stringValueId;
    }

    public static Themes getDefaultTheme() {
        return MEDIUM_TEXT;
    }

    /**
     * Parses the argument as a constant name, not as the settings value string. For example,
     * "MEDIUM_TEXT" returns true and "LARGE_TEXT" returns false, while an unknown name throws
     * IllegalArgumentException from valueOf.
     */
    public static boolean isDefaultTheme(String stringValue) {
        Themes themeOfString = Themes.valueOf(stringValue);
        return themeOfString == getDefaultTheme();
    }

    /**
     * Returns the dimension in pixels as resolved for the current display metrics.
     */
    public float getArticleTextSize(Context context) {
        return context.getResources().getDimension(sizeResourceId);
    }

    /**
     * Ignores the context and scales the given size by this constant's multiplier. For example,
     * LARGE_TEXT with 16 gives 1.125 × 16 = 18.0, and SMALL_TEXT gives 14.0.
     */
    public float getArticleTextSize(Context context, int textSize) {
        return (float) (multiplier * textSize);
    }
}
