package com.alravik.android.news.features.base.utils;

import androidx.viewpager.widget.ViewPager;

import com.alravik.android.news.R;

/**
 * Inline gallery helpers.
 */
public final class UtilGallery {
    private UtilGallery() {
    }

    /** Lets the next and previous slides peek in at the sides of an inline gallery. */
    public static void setGalleryPeekWidth(ViewPager pager) {
        if (pager == null) {
            return;
        }
        int peek = pager.getResources().getDimensionPixelSize(R.dimen.inline_gallery_peek_width);
        // Without this, the padding would stay blank instead of showing the neighbouring slides.
        pager.setClipToPadding(false);
        pager.setPadding(peek, 0, peek, 0);
        // The gap between pages is half the peek; a 40 px peek gives 20 px.
        pager.setPageMargin(peek / 2);
    }
}
