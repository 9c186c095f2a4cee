/*
 * Adapts an array of Content items to DayGalleryView's adapter interface. It maps each item by
 * index to a dark-theme home-front view model. It also builds click, save and share listeners that
 * forward the item at that index to the SectionNewsListClickListener. The listener is read at
 * click time, so listeners built before it is set still reach it once it is.
 */
package com.alravik.android.news.features.front;

import android.content.Context;
import android.view.View;

import com.alravik.android.content.news.articles.entities.Content;
import com.alravik.android.news.features.base.front.FrontContentViewModel;
import com.alravik.android.news.features.base.news.SectionNewsListFragment;
import com.alravik.android.news.features.front.modules.DayGalleryView;

import java.util.Arrays;
import java.util.List;

public class DayGalleryViewAdapterImpl implements DayGalleryView.DayGalleryViewAdapter {

    private List<? extends Content> contents;

    SectionNewsListFragment.SectionNewsListClickListener sectionNewsListClickListener;

    public DayGalleryViewAdapterImpl(Content[] contents){

        // Arrays.asList wraps the array as a fixed-size list backed by it, so later writes to the
        // array show through here.
        this.contents = Arrays.asList(contents);
    }

    @Override
    public FrontContentViewModel getViewModel(Context context, int index) {
        // Passes null for two of the mapper's arguments.
        return FrontContentViewModel.Mapper.map(contents.get(index),
                null, null, context,
                FrontContentViewModel.Theme.THEME_DARK, FrontContentViewModel.FrontType.HOME);
    }

    @Override
    public View.OnClickListener getListener(int index) {
        // The index is captured now, but the item is looked up on click. A click does nothing
        // while no listener is set.
        return (view) -> {
            if (sectionNewsListClickListener != null) sectionNewsListClickListener.onDayGalleryClicked(contents.get(index));
        };
    }

    @Override
    public View.OnClickListener getSaveListener(int index, View rootView) {
        return (view) -> {
            if (sectionNewsListClickListener != null) sectionNewsListClickListener.onSaveClicked(contents.get(index), rootView);
        };
    }

    @Override
    public View.OnClickListener getShareListener(int index, View rootView) {
        return (view) -> {
            if (sectionNewsListClickListener != null) sectionNewsListClickListener.onShareClicked(contents.get(index), rootView);
        };
    }

    public void setSectionNewsListClickListener(SectionNewsListFragment.SectionNewsListClickListener sectionNewsListClickListener) {
        this.sectionNewsListClickListener = sectionNewsListClickListener;
    }

    @Override
    public int getCount() {
        // Equals the length of the array given to the constructor.
        return contents != null ? contents.size() : 0;
    }
}
