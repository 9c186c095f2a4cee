/*
 * Front-page card that shows an asset gallery as an inline ViewPager, with a save toggle, a share
 * button and a modified-time stamp. setData does all the wiring. It builds a
 * TransitionalItemProvider that mixes ad slots into the slides when ads are both configured and
 * allowed. It then hands that provider to an AdapterInlineGallery, whose callbacks forward clicks
 * and skip ad pages. Analytics are tracked for slide 0 on first visibility, then for each swiped
 * non-ad page. After a 300 ms delay the adapter is set again with a forced relayout.
 */
package com.alravik.android.news.features.base.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.alravik.android.ads.AdUtility;
import com.alravik.android.ads.TransitionalItemProvider;
import com.alravik.android.configuration.entities.AdConfiguration;
import com.alravik.android.content.news.articles.entities.AssetGallery;
import com.alravik.android.features.SubscriptionFeature;
import com.alravik.android.news.R;
import com.alravik.android.news.features.base.AdapterInlineGallery;
import com.alravik.android.news.features.base.news.SectionNewsListFragment;
import com.alravik.android.news.features.base.utils.Utils;
import com.alravik.android.news.features.configuration.ApplicationConfiguration;
import com.alravik.android.news.features.front.ActivityNavigation;
import com.alravik.android.news.features.saved.SavedContent;
import com.alravik.android.subscriptions.SubscriptionManager;

import java.util.List;

public class FrontGallery extends FrameLayout {
    /**
     * Public so callers can read the bound gallery; it is assigned before setData's guard, so it
     * can hold a gallery that has no slides.
     */
    public AssetGallery data = null;
    public TextView title;
    private InlineViewPager inlineViewPager;
    private AdapterInlineGallery adapter;
    private TextView time;
    private SavedArticleIcon saveIcon;
    private View view;

    private ImageView share;

    public FrontGallery(Context context) {
        super(context);
        init();
    }

    public FrontGallery(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public FrontGallery(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        // Inflates into this FrameLayout itself; the returned root is kept for the delayed
        // relayout in setData.
        view = inflate(getContext(), R.layout.article_gallery_asset, this);
        inlineViewPager = findViewById(R.id.inlineGallery);
        title = findViewById(R.id.title);
        time = findViewById(R.id.time2);
        saveIcon = findViewById(R.id.icon_1);
        share = findViewById(R.id.icon_2);
    }

    public void setData(AssetGallery gallery, int position, Context context, SectionNewsListFragment.SectionNewsListClickListener sectionNewsListClickListener) {
        data = gallery;
        // For a null or empty gallery, setData returns here and leaves the previous slides, icons
        // and listeners in place.
        if (null == gallery || null == gallery.getSlides() || gallery.getSlides().isEmpty()) return;
        List items = gallery.getSlides();
        final int firstAdAfter = 0;
        findViewById(R.id.bottom_section).setVisibility(VISIBLE);
        Drawable drawable;

        // The save icon starts from whether the gallery id is already in SavedContent.
        if (SavedContent.containsKey(gallery.getId())) {
            drawable = context.getDrawable(R.drawable.ic_fave_on);
        } else {
            drawable = context.getDrawable(R.drawable.ic_fave_off_gray);
        }
        saveIcon.setImageDrawable(drawable);
        time.setText(Utils.getFrontTimeStamp(gallery.getDateModified()));
        saveIcon.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // SavedContent is re-read after the listener runs, so the icon follows whatever
                // saved state the listener left behind.
                sectionNewsListClickListener.onSaveClicked(gallery, view);
                Drawable drawable;
                if (SavedContent.containsKey(gallery.getId())) {
                    drawable = context.getDrawable(R.drawable.ic_fave_on);
                } else {
                    drawable = context.getDrawable(R.drawable.ic_fave_off_gray);
                }
                saveIcon.setImageDrawable(drawable);
            }
        });
        share.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                sectionNewsListClickListener.onShareClicked(gallery, view);
            }
        });

        final AdConfiguration adConfiguration = ApplicationConfiguration.getAppConfig(context).getAdConfiguration();
        // If the transitional_gallery ad is not configured, the ad frequency passed to the
        // provider below is 0.
        boolean inlineAdsEnabled = AdUtility.isAdConfigured(context, adConfiguration, "transitional_gallery");
        // adsEnabled also requires that the user lacks the ad-free subscription feature and that
        // the gallery itself allows ads.
        boolean adsEnabled = !SubscriptionManager.hasFeatureAccess(context, SubscriptionFeature.AdFree.getId()) && gallery.areAdsEnabled();

        TransitionalItemProvider provider = new TransitionalItemProvider(items, firstAdAfter, adConfiguration.getInlineGalleryFirstAdAfterSlideNumber(), inlineAdsEnabled ? adConfiguration.getInlineGalleryAdFrequency() : 0, adsEnabled);

        adapter = new AdapterInlineGallery(context, new AdapterInlineGallery.InlineGalleryListener() {
            @Override
            public void onInlineGalleryClick(AssetGallery assetGallery, String imageUrl) {
                sectionNewsListClickListener.onInineGalleryClicked(assetGallery, imageUrl);
            }

            @Override
            public void skipAdPage() {
                // The position is read before setCurrentItem, so skipAdAt receives the position
                // from before the move.
                int currentPosition = FrontGallery.this.adapter.getCurrentPosition();
                FrontGallery.this.inlineViewPager.setCurrentItem(FrontGallery.this.adapter.getNextPos());
                FrontGallery.this.adapter.skipAdAt(currentPosition);
            }
        }, gallery, provider, gallery.getClassification().getSection(), true, position, null, ActivityNavigation.getCurrentSection().getAnalyticsTrackingName());

        inlineViewPager.setAdapter(adapter);

        inlineViewPager.setScreenEventListener(new InlineViewPager.ScreenEventListener() {
            @Override
            public void onFirstTimeVisible() {
                // Slide 0 is tracked here because onPageSelected skips it until a swipe has
                // happened.
                if (null != context) {
                    adapter.trackGalleryAnalytics(0, context);
                }
            }
        });

        inlineViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            boolean hasBeenSwiped = false;
            int currentPos = -1;

            @Override
            public void onPageScrollStateChanged(int state) {

            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int pos) {
                // hasBeenSwiped latches once any page past 0 is selected; after that, returning to
                // page 0 is tracked as well.
                if (pos > 0) {
                    hasBeenSwiped = true;
                }
                // Ad pages are never tracked as gallery views.
                if (!adapter.isAdPosition(pos) && hasBeenSwiped) {
                    adapter.trackGalleryAnalytics(pos, context);
                }
                currentPos = pos;
            }
        });

        // After 300 ms the same adapter is set again, and the view is relaid and redrawn.
        view.postDelayed(new Runnable() {
            @Override
            public void run() {
                inlineViewPager.setAdapter(adapter);
                view.requestLayout();
                view.invalidate();
            }
        }, 300);
    }

    public AdapterInlineGallery getAdapter() {
        return adapter;
    }
}
