package com.alravik.android.news.features.article.view;

import android.content.Context;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Vertical layout manager that lays out one screen height beyond the visible area, so the article
 * rows below the fold (images, ads, embeds) are built before they scroll in.
 */
public class PreCachingLayoutManager extends LinearLayoutManager {

    private final Context context;

    public PreCachingLayoutManager(Context context) {
        super(context);
        this.context = context;
    }

    @Override
    protected void calculateExtraLayoutSpace(RecyclerView.State state, int[] extraLayoutSpace) {
        // A full screen height, e.g. 2400px on a 2400px-tall display, so rows up to one screen
        // beyond the viewport are laid out early.
        int extra = context.getResources().getDisplayMetrics().heightPixels;
        // Index 0 is the start (top) side and index 1 the end side; both get the same extra.
        extraLayoutSpace[0] = extra;
        extraLayoutSpace[1] = extra;
    }
}
