/*
 * Supplies a placeholder front module: each getView call returns a new empty View for the parent's
 * context, update does nothing, and no state is kept.
 */
package com.alravik.android.news.features.front.modules;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.alravik.android.news.features.base.view.Front;

public class CollapseModule extends Front.FrontModule {

    @Override
    public View getView(ViewGroup parent) {
        return new View(parent.getContext());
    }

    @Override
    public void update(Context context) {}
}
