/*
 * Supplies the two pages of the publications pager: page 0 is AddPublicationsView and page 1 is
 * MyPublicationsView, both built on the same model. Pages are built anew each time the pager
 * instantiates them, so the add page's state has to be carried across rebuilds.
 * onRestoreViewsStates applies that state at once if page 0 exists, or holds it until
 * instantiateItem next builds page 0. getCount fixes the pager at two pages; other positions get a
 * blank view and an empty title.
 */
package com.alravik.android.news.features.manage_publications;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;

import com.alravik.android.news.R;

public class PublicationsViewAdapter extends PagerAdapter {

    protected String addPublicationsTitle;
    protected String myPublicationsTitle;

    protected PublicationsViewModel model;

    protected AddPublicationsView addPublicationsView;
    /**
     * Set when a restore arrives before page 0 exists, together with the held Bundle below.
     */
    protected boolean restoreAddPublicationViewStateOnInstatiate;
    protected Bundle addPublicationViewRestoreState;

    protected MyPublicationsView myPublicationsView;

    public PublicationsViewAdapter(Context context, PublicationsViewModel model) {
        this.model = model;
        this.restoreAddPublicationViewStateOnInstatiate = false;

        this.addPublicationsTitle = context.getResources().getString(R.string.add_publications_view_title);
        this.myPublicationsTitle = context.getResources().getString(R.string.my_publications_view_title);
    }

    @Override
    public Object instantiateItem(ViewGroup collection, int position) {

        View view;

        switch (position) {
            case 0:
                addPublicationsView = new AddPublicationsView(collection.getContext(), model);
                // The flag and Bundle are cleared after one use, so a later rebuild of page 0 does
                // not reapply old state.
                if (restoreAddPublicationViewStateOnInstatiate) {
                    restoreAddPublicationViewStateOnInstatiate = false;
                    addPublicationsView.onRestoreViewState(addPublicationViewRestoreState);
                    addPublicationViewRestoreState = null;
                }
                collection.addView(addPublicationsView);
                view = (View)addPublicationsView;
                break;
            case 1:
                // Page 1 has no saved state; its rows come only from the model.
                myPublicationsView = new MyPublicationsView(collection.getContext(), model);
                collection.addView(myPublicationsView);
                view = (View)myPublicationsView;
                break;
            default:
                view = new View(collection.getContext());
                break;
        }

        return view;
    }

    @Override
    public void destroyItem(ViewGroup collection, int position, Object view) {
        collection.removeViewAt(position);
    }

    @Override
    public int getCount() {
        return 2;
    }

    @Override
    public boolean isViewFromObject(View arg0, Object arg1) {
        // Each page is returned as its own view, so the key object and the view are matched by
        // identity.
        return arg0 == arg1;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        CharSequence pageTitle;

        switch(position) {
            case 0: pageTitle = addPublicationsTitle; break;
            case 1: pageTitle = myPublicationsTitle; break;
            default: pageTitle = ""; break;
        }
        return pageTitle;
    }

    public Bundle onSaveViewsStates() {
        Bundle state;
        // Before page 0 has been built, an empty Bundle is returned instead of null.
        if (addPublicationsView != null) {
            state = addPublicationsView.onSaveViewState();
        } else {
            state = new Bundle();
        }
        return state;
    }
    public void onRestoreViewsStates(Bundle state) {
        // Once page 0 exists, state goes straight to it; otherwise it waits for instantiateItem.
        if (addPublicationsView != null) {
            addPublicationsView.onRestoreViewState(state);
        } else {
            restoreAddPublicationViewStateOnInstatiate = true;
            addPublicationViewRestoreState = state;
        }
    }
}
