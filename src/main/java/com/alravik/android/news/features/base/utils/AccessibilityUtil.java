/*
 * Makes views of the current activity important for accessibility: four views looked up by id,
 * plus a swipe container nested inside the list view, each skipped when not found. The two public
 * single-view helpers switch one view between hidden with all its descendants and important.
 */
package com.alravik.android.news.features.base.utils;

import android.app.Activity;
import android.view.View;

import com.alravik.android.news.R;

public class AccessibilityUtil {

    public static void enableAccessibilityPostOnboarding(Activity activity) {
        importantForAccessibility(activity.findViewById(R.id.swipeContainer));
        importantForAccessibility(activity.findViewById(R.id.app_bar_layout));
        importantForAccessibility(activity.findViewById(R.id.breaking_news_banner_new));
        importantForAccessibility(activity.findViewById(R.id.front));
        try {
            // not every activity has a "list", and not every "list" has a swipeContainer inside.
            importantForAccessibility(activity.findViewById(R.id.list).findViewById(R.id.swipeContainer));
        }
        catch (NullPointerException npe) { /* no-op */ }
    }

    /**
     * findViewById returns null for ids absent from the layout, so this check lets an activity
     * lack any of these views.
     */
    private static void importantForAccessibility(View accessibilityView) {
        if (accessibilityView != null) {
            accessibilityView.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_YES);
        }
    }

    public static void disableAccessibility(View view) {
        view.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO_HIDE_DESCENDANTS);
    }

    public static void enableAccessibility(View view) {
        view.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_YES);
    }
}
