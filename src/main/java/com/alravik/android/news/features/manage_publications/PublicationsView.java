/*
 * Top-level view for managing publications, built around one PublicationsViewModel shared by two
 * pager pages. init inflates the layout, writes a header from the configured publication limit,
 * creates the model from the injected repositories, and hands it to PublicationsViewAdapter. The
 * adapter is shown in a ViewPager with matching tabs, and because both pages use the same model, a
 * change on one reaches listeners on the other. init reads the injected fields, so they must
 * already be set when a constructor calls it. setInteractionListener, onSaveViewState and
 * onRestoreViewState all depend on the pager and adapter that init creates.
 */
package com.alravik.android.news.features.manage_publications;

import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.alravik.android.configuration.IConfigurationRepository;
import com.alravik.android.news.R;
import com.alravik.android.news.features.base.ToggleableViewPager;
import com.alravik.android.news.features.base.utils.Utils;
import com.alravik.android.news.features.manage_publications.data.IPublicationRepository;
import com.alravik.android.news.features.manage_publications.domain.GetLocalPublicationsLimitUseCase;
import com.google.android.material.tabs.TabLayout;

import javax.inject.Inject;

import dagger.hilt.android.AndroidEntryPoint;

/**
 * PublicationsView
 *
 * Top view that displays Publications information.
 */
@AndroidEntryPoint
public class PublicationsView extends Hilt_PublicationsView {

    @Inject
    IPublicationRepository publicationRepository;

    @Inject
    IConfigurationRepository configurationRepository;

    private ToggleableViewPager pager;
    private TabLayout tabLayout;
    private PublicationsViewAdapter adapter;

    public PublicationsView(Context context) {
        super(context);
        this.init(context);
    }

    public PublicationsView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.init(context);
    }

    public PublicationsView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.init(context);
    }

    public PublicationsView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        this.init(context);
    }

    private void init(Context context) {
        inflate(context, R.layout.manage_publications_publications_view, this);

        // A limit of 0 means no cap, matching the model, so the unlimited text is used. Any other
        // value is formatted by Utils.numberString and inserted into local_promo_view_body.
        int limit = new GetLocalPublicationsLimitUseCase(configurationRepository).invoke();
        TextView headerTextView = findViewById(R.id.txt_publications_header);

        if (limit == 0) {
            headerTextView.setText(this.getResources().getString(R.string.local_promo_view_body_unlimited) );
        } else {
            headerTextView.setText(this.getResources().getString(R.string.local_promo_view_body, Utils.numberString(getContext(), limit)) );
        }

        pager = (ToggleableViewPager)findViewById(R.id.publications_pager);

        tabLayout = (TabLayout)findViewById(R.id.publications_tab_layout);

        // The single model shared by both pages; it loads the followed codes and the limit itself.
        PublicationsViewModel model = new PublicationsViewModel(
                publicationRepository,
                configurationRepository
        );

        adapter = new PublicationsViewAdapter(context, model);
        pager.setAdapter(adapter);

        // Tab labels come from the adapter's getPageTitle.
        tabLayout.setupWithViewPager(pager);
    }

    public void setInteractionListener(InteractionListener listener) {
        // Each call adds a further listener to the pager rather than replacing an earlier one.
        pager.addOnPageChangeListener(new onPublicationsPageChangeListener(listener));
    }

    public Bundle onSaveViewState() {
        // Only the add-publications page's state is carried; see PublicationsViewAdapter.
        return adapter.onSaveViewsStates();
    }

    public void onRestoreViewState(Bundle state) {
        adapter.onRestoreViewsStates(state);
    }

    private static class onPublicationsPageChangeListener implements ViewPager.OnPageChangeListener {

        private InteractionListener interactionListener;

        public onPublicationsPageChangeListener(InteractionListener interactionListener) {
            this.interactionListener = interactionListener;
        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        @Override
        public void onPageSelected(int position) {
            // Every page selection, whether by swipe or by tab, tells the host the keyboard is not
            // needed; scroll callbacks do nothing.
            interactionListener.onKeyboardNotNeeded();
        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }

    }

    /**
     * Host callback, invoked on each page change.
     */
    public interface InteractionListener {
        void onKeyboardNotNeeded();
    }
}
