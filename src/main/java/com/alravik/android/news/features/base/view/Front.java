/*
 * Declares what a front-page module must do. Each FrontModule subclass builds its own view for a
 * parent and refreshes itself from a Context. The base class holds a click listener, a section
 * type and a position slot. A separate callback interface reports that a local publication was
 * selected.
 */
package com.alravik.android.news.features.base.view;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.alravik.android.content.news.articles.entities.SectionType;
import com.alravik.android.news.features.base.news.NewsListFragment;

public interface Front {

    abstract class FrontModule {

        protected NewsListFragment.NewsListClickListener newsListClickListener;
        protected SectionType sectionType = null;
        /**
         * Stays -1 until setPosition is called, so -1 marks a module with no slot assigned yet.
         */
        private int positionOnFront = -1;

        public FrontModule() {
        }

        public FrontModule(NewsListFragment.NewsListClickListener listener) {
            newsListClickListener = listener;
        }

        public abstract View getView(ViewGroup parent);

        public abstract void update(Context context);

        public void setPosition(int i) {
            positionOnFront = i;
        }

        public int getPosition() {
            return positionOnFront;
        }

        public void setNewsListClickListener(NewsListFragment.NewsListClickListener listener) {
            newsListClickListener = listener;
        }

        public void setSectionType(SectionType type) {
            sectionType = type;
        }
    }

    interface LocalHeaderClickListener {
        void onLocalFrontPublicationSelected();
    }
}
