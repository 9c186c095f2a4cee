/*
 * Supplies a front module whose view is a new NewsletterView, made from the parent group's context
 * on every getView call; update leaves it unchanged.
 */
package com.alravik.android.news.features.front.modules;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.alravik.android.news.features.base.view.Front;
import com.alravik.android.news.features.base.view.NewsletterView;

public class NewsLetterFrontModule extends Front.FrontModule {


    @Override
    public View getView(ViewGroup group) {
        return new NewsletterView(group.getContext());
    }

    @Override
    public void update(Context context) {

    }

}
