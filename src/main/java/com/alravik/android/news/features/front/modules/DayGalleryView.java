/*
 * A ViewPager for gallery slides, with page spacing from card_spacing, a page transformer that
 * slides images more slowly than their pages, and a square height when the height is
 * unconstrained. Callers supply a DayGalleryViewAdapter that gives the count, view models and
 * listeners for each position. setAdapter wraps it in a PagerAdapter that builds a DayGallerySlide
 * for each page on demand and removes it when the pager destroys it. The slide view itself serves
 * as the page key.
 */
package com.alravik.android.news.features.front.modules;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.alravik.android.news.R;
import com.alravik.android.news.features.base.front.FrontContentViewModel;
import com.alravik.android.news.features.base.utils.IconStatusUpdateRegistrationListener;
import com.alravik.android.news.features.front.view.DayGallerySlide;

public class DayGalleryView extends ViewPager {

    public DayGalleryView(Context context) {
        super(context);
        init();
    }

    public DayGalleryView(Context context, AttributeSet set) {
        super(context, set);
        init();
    }

    /**
     * Both constructors call this, so pagers inflated from XML and pagers built in code get the
     * same margin and transformer.
     */
    private void init() {
        setPageMargin(getResources().getDimensionPixelOffset(R.dimen.card_spacing));
        setPageTransformer(false, new FrontTransformer());
    }

    public void setAdapter(DayGalleryViewAdapter adapter, IconStatusUpdateRegistrationListener iconStatusUpdateRegistrationListener, boolean isMultiGallery) {
        // Each call creates a new pager adapter and replaces any previous one.
        DayGalleryPagerAdapter gallery = new DayGalleryPagerAdapter(adapter, iconStatusUpdateRegistrationListener, isMultiGallery);
        setAdapter(gallery);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int mode = MeasureSpec.getMode(heightMeasureSpec);
        if (mode == MeasureSpec.UNSPECIFIED) {
            // Without a height constraint, make the pager square
            int width = MeasureSpec.getSize(widthMeasureSpec);
            // Example: when measured 1080 wide with no height limit, the pager is given exactly
            // 1080 in height.
            int newHeightMeasureSpec = MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY);
            super.onMeasure(widthMeasureSpec, newHeightMeasureSpec);
        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }

    private static class FrontTransformer implements ViewPager.PageTransformer {

        @Override
        public void transformPage(@NonNull View page, float position) {
            int pageWidth = page.getWidth();
            // position is the page's offset from the current page in page widths: 0 is the current
            // page, -1 is one page to the left and 1 is one page to the right.
            if (position < -1) {
                // this page is to the left of the left page, make it invisible
                page.setAlpha(0);
            } else if (position <= 1) {
                View image = page.findViewById(R.id.slide_image);
                if (position <= 0f /* are we on the left? if so, keep the image centered on screen as it slides offscreen*/) {
                    // Example: at position -0.5 on a 1000px page the image shifts by +250, so on
                    // screen it moves 250px while the page moves 500px.
                    if (image != null)
                        image.setTranslationX(-((position * pageWidth) / 2));
                } else /* the right page: reset the image translation */ {
                    if (image != null)
                        image.setTranslationX(0);
                }
                // Pages within one page of the current one are fully visible again, undoing the
                // alpha of 0 set while they were further away.
                page.setAlpha(1);
            } else {
                // this page is to the right of the right page, make it invisible
                page.setAlpha(0);
            }
        }
    }

    /**
     * Supplies the data and listeners for each position. The share and save listeners receive the
     * slide's icon views, which are read after the slide's data is set.
     */
    public interface DayGalleryViewAdapter {
        int getCount();

        FrontContentViewModel getViewModel(Context context, int index);

        View.OnClickListener getListener(int index);

        View.OnClickListener getShareListener(int index, View iconView);

        View.OnClickListener getSaveListener(int index, View iconView);
    }

    private static class DayGalleryPagerAdapter extends PagerAdapter {

        private final DayGalleryViewAdapter adapter;
        private final IconStatusUpdateRegistrationListener listener;
        private final boolean isMultiGallery;

        public DayGalleryPagerAdapter(DayGalleryViewAdapter adapter, IconStatusUpdateRegistrationListener listener, boolean isMultiGallery) {
            this.adapter = adapter;
            this.listener = listener;
            this.isMultiGallery = isMultiGallery;
        }

        @Override
        public int getCount() {
            return adapter.getCount();
        }

        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
            // instantiateItem returns the slide itself as the page key, so identity is the match
            // test.
            return view == object;
        }

        @Override
        public float getPageWidth(int position) {
            // A single page fills the whole width. With more pages, each page takes 90% of the
            // width.
            if(getCount() == 1) {
                return 1.0F;
            }
            // Allow peeking for next view.
            return 0.9F;
        }

        @Override
        public Object instantiateItem(@NonNull ViewGroup container, int position) {
            Context context = container.getContext();
            DayGallerySlide daySlide = new DayGallerySlide(context);
            // The slide gets its listeners and data before it is added to the container. Its icons
            // are read only after setData has run.
            daySlide.setOnClickListener(adapter.getListener(position));
            daySlide.setData(adapter.getViewModel(container.getContext(), position), listener, isMultiGallery);
            daySlide.setShareClickListener(adapter.getShareListener(position, daySlide.getShareIcon()));
            daySlide.setSaveClickListener(adapter.getSaveListener(position, daySlide.getSaveIcon()));
            container.addView(daySlide);
            return daySlide;
        }

        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, Object object) {
            // Removes the view that instantiateItem added, which is also the key.
            container.removeView((View) object);
        }

    }

}
