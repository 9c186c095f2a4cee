package com.alravik.android.news.features.base.utils;

import android.content.Context;
import android.util.TypedValue;

import com.alravik.android.news.R;

/**
 * Sizes used when laying out article assets.
 */
public final class UtilAsset {
    private UtilAsset() {
    }

    /** Side margin of article content: wide on tablets, none on phones. */
    public static int getMarginForTabletArticle(Context context) {
        // A null context counts as a phone: no margin.
        if (context == null || !context.getResources().getBoolean(R.bool.isTablet)) {
            return 0;
        }
        return context.getResources().getDimensionPixelSize(R.dimen.tablet_article_margin);
    }

    /** Converts dp to pixels. */
    public static int getPx(Context context, int dp) {
        // The value is rounded, not truncated: 3 dp at density 2.625 is 7.875, so 8 px.
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics()));
    }
}
