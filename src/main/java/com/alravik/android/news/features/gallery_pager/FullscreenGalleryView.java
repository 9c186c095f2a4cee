/*
 * Shows a gallery fullscreen as a swipeable pager, with transitional ad pages mixed in among the
 * image slides, plus a footer holding the caption, credit and a counter, share and save buttons,
 * and loading and error states. Callers set the ad flag, listeners, front assignment and
 * exclusions, then call setData, which reads them once to build a TransitionalItemProvider and a
 * FullscreenGalleryPagerAdapter. Pager positions count ad pages, so the item provider converts a
 * position into a content number for the listener and the counter. Lifecycle callbacks are passed
 * on to the adapter once it exists.
 */
package com.alravik.android.news.features.gallery_pager;

import android.content.Context;
import android.text.method.LinkMovementMethod;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.ViewPager;

import com.alravik.android.ads.TransitionalItemProvider;
import com.alravik.android.common.ui.view.ErrorHandlingView;
import com.alravik.android.configuration.entities.AdConfiguration;
import com.alravik.android.content.news.articles.entities.AssetGallery;
import com.alravik.android.content.news.articles.entities.Content;
import com.alravik.android.content.news.articles.entities.Image;
import com.alravik.android.features.SubscriptionFeature;
import com.alravik.android.news.R;
import com.alravik.android.news.features.base.ToggleableViewPager;
import com.alravik.android.news.features.base.utils.Html;
import com.alravik.android.news.features.base.utils.MinimalLifecycleListener;
import com.alravik.android.news.features.base.utils.Utils;
import com.alravik.android.news.features.base.view.GalleryImageViewTouch;
import com.alravik.android.news.features.base.view.SavedArticleIcon;
import com.alravik.android.news.features.configuration.ApplicationConfiguration;
import com.alravik.android.news.features.saved.SavedContent;
import com.alravik.android.subscriptions.SubscriptionManager;

import java.util.List;

public class FullscreenGalleryView extends FrameLayout implements MinimalLifecycleListener {
    public static final String AD_POSITION = "transitional_gallery";

    private ToggleableViewPager viewPager;
    private View previous;
    private View next;
    private TextView creditText;
    private TextView captionText;
    private ProgressBar progressBar;
    private LinearLayout footerLayout;
    private ErrorHandlingView errorHandlingView;
    private FullscreenGalleryPagerAdapter.GalleryItemListener galleryItemListener;
    private GalleryImageViewTouch.ZoomStateChangeListener zoomStateChangeListener;
    private FullscreenGalleryPagerAdapter adapter;
    private TextView counter;
    private SavedArticleIcon bookmark;
    private ImageView share;
    private AdConfiguration adConfig;

    private GalleryMenuItemClickListener itemClickListener;
    private String frontAssignment;
    private List<String> articleExclusions;
    private TransitionalItemProvider itemProvider;
    private boolean adsEnabled;
    /**
     * Pager position of the slide requested in setData; it can differ from the slide's index in
     * the list once ad pages are placed before it.
     */
    private int initialPageNumber;
    /**
     * Gallery given to setData; until it is set, share and save taps do nothing.
     */
    private Content content;
    private GalleryPageChangeListener galleryPageChangeListener;

    public FullscreenGalleryView(Context context) {
        super(context);
        init(context);
    }

    public FullscreenGalleryView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        init(context);
    }

    public FullscreenGalleryView(Context context, AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
        init(context);
    }

    public FullscreenGalleryView(Context context, AttributeSet attributeSet, int defStyleAttr, int defStyleRes) {
        super(context, attributeSet, defStyleAttr, defStyleRes);
        init(context);
    }

    public TransitionalItemProvider getItemProvider() {
        return itemProvider;
    }

    /**
     * Looks up the child views from the inflated layout, wires the share, save and tap-zone
     * buttons, and reads the ad configuration.
     */
    private void init(Context context) {
        inflate(context, R.layout.fullscreen_gallery_view, this);
        viewPager = findViewById(R.id.fullscreen_gallery_pager);

        previous = findViewById(R.id.previous_invisible_touch);
        next = findViewById(R.id.next_invisible_touch);

        footerLayout = findViewById(R.id.footerBar);

        errorHandlingView = findViewById(R.id.error_handling_view);

        progressBar = findViewById(R.id.progressBar);

        captionText = findViewById(R.id.textViewPictureCaption);
        creditText = findViewById(R.id.textViewPictureCredit);
        counter = findViewById(R.id.image_counter);

        bookmark = findViewById(R.id.save_icon);
        share = findViewById(R.id.share);
        share.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if(itemClickListener != null && content != null) {
                    itemClickListener.onShareClicked(content);
                }
            }
        });
        bookmark.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if(itemClickListener != null && content != null) {
                    itemClickListener.onSaveClicked(content);
                }
            }
        });

        // ViewPager keeps setCurrentItem within 0 to count minus one, so tapping previous on the
        // first page or next on the last has no effect.
        previous.setOnClickListener((View view) -> {
            int currentItem = viewPager.getCurrentItem();
            viewPager.setCurrentItem(currentItem - 1);
        });
        next.setOnClickListener((View view) -> {
            int currentItem = viewPager.getCurrentItem();
            viewPager.setCurrentItem(currentItem + 1);
        });

        // Skipped in the layout editor preview; outside the editor, setData relies on adConfig
        // having been loaded here.
        if (!isInEditMode()) {
            adConfig = ApplicationConfiguration.getAdConfig(getContext());
        }

        // Ads are on by default; setAdsEnabled(false) must come before setData to remove them.
        adsEnabled = true;
    }

    /**
     * Builds the item provider and adapter from the gallery, then opens the pager on the requested
     * slide and refreshes the caption and counter for it.
     */
    public void setData(AssetGallery content, String initialSlideId) {
        this.content = content;
        updateBookmarkIcon();
        int firstAdAfterSlide = adConfig.getFullscreenGalleryFirstAdAfterSlideNumber();
        // Ads show only when the user lacks the AdFree subscription feature and adsEnabled is
        // true; a user with AdFree access gets no ads even if adsEnabled is true.
        boolean adsAllowed = !SubscriptionManager.hasFeatureAccess(getContext(), SubscriptionFeature.AdFree.getId()) && adsEnabled;
        // The provider gets the slides, the requested slide's index in the plain slide list, and
        // the slide number after which the first ad appears.
        itemProvider = new TransitionalItemProvider(content.getSlides(), getImagePositionInGallery(content, initialSlideId), firstAdAfterSlide, 0, adsAllowed);
        // The adapter takes the front assignment, exclusions and item listener as they are now, so
        // their setters must run before this call.
        adapter = new FullscreenGalleryPagerAdapter(content.getId(), content.formatTopicNames(), content.getUrl(), content.getCst(), content.getClassification(), itemProvider, galleryItemListener, frontAssignment, articleExclusions);
        adapter.setZoomStateChangeListener(zoomStateChangeListener);
        adapter.setAssetGallery(content);
        // The adapter must be attached before setCurrentItem, and the caption read below uses the
        // pager's current item.
        viewPager.setAdapter(adapter);
        // Converts the slide id into a pager position that allows for any ad pages placed before
        // it.
        initialPageNumber = itemProvider.getPositionFromId(initialSlideId);
        viewPager.setCurrentItem(initialPageNumber);
        invokePageChangeListenerOnInitialPage();

        updateCaption();
        updateCounterText(initialPageNumber);
    }

    /**
     * Linear search by id. For slides with ids [a, b, c] and initialSlideId b it returns 1, and it
     * returns 0 when no id matches or the list is empty. Each slide is cast to Image.
     */
    private static int getImagePositionInGallery(AssetGallery content, String initialSlideId) {
        int position = 0;
        List<?> slides = content.getSlides();
        for (int i = 0; i < slides.size(); ++i) {
            if (((Image) slides.get(i)).getId().equals(initialSlideId)) {
                position = i;
                break;
            }
        }
        return position;
    }

    /**
     * Reports the starting page directly, because ViewPager does not announce a selection when the
     * requested item is already current, as with page 0. Nothing is sent if
     * setGalleryPageChangeListener was not called before setData.
     */
    private void invokePageChangeListenerOnInitialPage() {
        if (galleryPageChangeListener != null) {
            galleryPageChangeListener.onPageSelected(initialPageNumber, itemProvider.getContentNumber(initialPageNumber));
        }
    }

    /**
     * Public so callers can refresh the icon after the saved state changes; it does nothing before
     * setData.
     */
    public void updateBookmarkIcon() {
        if(content != null && bookmark != null) {
            if (SavedContent.isFavorite(content.getId())) {
                bookmark.setImageResource(R.drawable.ic_fave_on);
            } else {
                bookmark.setImageResource(R.drawable.ic_fave_off_white);
            }
        }
    }


    /**
     * Each lifecycle callback is a no-op until setData has created the adapter.
     */
    @Override
    public void onPause() {
        if (adapter != null) {
            adapter.onPause();
        }
    }

    @Override
    public void onResume() {
        if (adapter != null) {
            adapter.onResume();
        }
    }

    @Override
    public void onDestroy() {
        if (adapter != null) {
            adapter.onDestroy();
        }
    }

    /**
     * Read only in setData, so a change affects the next setData call and not the pages already
     * built.
     */
    public void setAdsEnabled(boolean adsEnabled) {
        this.adsEnabled = adsEnabled;
    }

    public void setFrontAssignment(String frontAssignment) {
        this.frontAssignment = frontAssignment;
    }

    public void setArticleExclusions(List<String> articleExclusions) {
        this.articleExclusions = articleExclusions;
    }

    public void setGalleryItemListener(FullscreenGalleryPagerAdapter.GalleryItemListener galleryItemListener) {
        this.galleryItemListener = galleryItemListener;
    }

    public void setZoomStateChangeListener(GalleryImageViewTouch.ZoomStateChangeListener zoomStateChangeListener) {
        this.zoomStateChangeListener = zoomStateChangeListener;
    }

    public void setItemClickListener(GalleryMenuItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    /**
     * Stores the listener for the initial-page report and also registers it on the pager. The
     * counter is updated only from here, so without this listener it keeps showing the initial
     * page's number.
     */
    public void setGalleryPageChangeListener(final GalleryPageChangeListener galleryPageChangeListener) {
        this.galleryPageChangeListener = galleryPageChangeListener;
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {}

            @Override
            public void onPageScrollStateChanged(int state) {}

            @Override
            public void onPageSelected(int position) {
                // On ad pages the counter is left alone and keeps the last image's number.
                if (itemProvider.isAdPosition(position)) {
                    // ad pages have no content number
                    galleryPageChangeListener.onPageSelected(position, -1);
                } else {
                    galleryPageChangeListener.onPageSelected(position, itemProvider.getContentNumber(position));
                    updateCounterText(position);
                }
            }
        });
    }

    /**
     * Fills the error view with the connectivity title and message; tapping it calls
     * onRetryClicked.
     */
    public void setupErrorHandlingView(final GalleryErrorHandlingViewclickListener galleryErrorHandlingViewclickListener) {
        OnClickListener errorViewClickListener = new OnClickListener() {
            @Override
            public void onClick(View v) {
                galleryErrorHandlingViewclickListener.onRetryClicked();
            }
        };
        errorHandlingView.setData(getResources().getString(R.string.connectivity_title), getResources().getString(R.string.connectivity_error_message), true, errorViewClickListener);
    }

    public void showCaption() {
        footerLayout.setVisibility(VISIBLE);
    }

    public void hideCaption() {
        footerLayout.setVisibility(GONE);
    }

    /**
     * Each of the three show methods leaves exactly one of pager, error view and progress bar
     * visible.
     */
    public void showProgressBar() {
        viewPager.setVisibility(GONE);
        errorHandlingView.setVisibility(GONE);
        progressBar.setVisibility(VISIBLE);
    }

    public void showErrorHandlingView() {
        viewPager.setVisibility(GONE);
        errorHandlingView.setVisibility(VISIBLE);
        progressBar.setVisibility(GONE);
    }

    public void showViewPager() {
        viewPager.setVisibility(VISIBLE);
        errorHandlingView.setVisibility(GONE);
        progressBar.setVisibility(GONE);
    }

    /**
     * Hides the footer on ad pages but never shows it again; showCaption must be called for that.
     * If the adapter returns no image, the previous caption and credit stay.
     */
    public void updateCaption() {
        if (isAdPosition(getCurrentPageNumber())) {
            hideCaption();
        } else {
            Image currentImage = adapter.getItemAtPosition(getCurrentPageNumber());
            if (currentImage != null) {
                int linkColor = ContextCompat.getColor(getContext(), R.color.standard_link_color);
                CharSequence formattedCaption = Utils.getTextFromHtml(currentImage.getCaption(), linkColor);
                captionText.setText(formattedCaption);
                CharSequence formattedCredit = Html.fromHtml(currentImage.getCredit(), 63);
                creditText.setText(formattedCredit);
                // Makes the links in the HTML caption respond to taps.
                captionText.setMovementMethod(LinkMovementMethod.getInstance());

            }
        }
    }

    /**
     * Returns false before setData, since there is no adapter yet.
     */
    public boolean isAdPosition(int currentPageNumber) {
        return adapter != null && adapter.isAdPosition(currentPageNumber);
    }

    /**
     * Needs setData to have run first. When the current page is an ad, the pager moves to the next
     * position before the ad is removed, so the removal does not take out the page being shown.
     * Otherwise the next upcoming ad is removed, and -1 means there is none.
     */
    public void skipAd() {
        if (adapter.isAdPosition(adapter.getCurrentPosition())) {
            int adPosition = adapter.getCurrentPosition();
            viewPager.setCurrentItem(adapter.getNextPos());
            adapter.skipAdAt(adPosition);
        } else {
            // otherwise, the ad may not be the current position. be sure to skip the right one
            int adPosition = adapter.getNextAdPosition();
            if (adPosition != -1) {
                adapter.skipAdAt(adPosition);
            }
        }
    }

    public void setPagingEnabled(boolean pagingEnabled) {
        viewPager.setEnabled(pagingEnabled);
    }

    public int getCurrentPageNumber() {
        return viewPager.getCurrentItem();
    }

    public Image getSlideAtPosition(int currentPageNumber) {
        return adapter == null ? null : adapter.getItemAtPosition(currentPageNumber);
    }

    /**
     * Content numbers start at zero, so a content number of 3 with 10 contents shows "4 of 10".
     * Before setData there is no provider and the counter is not changed.
     */
    private void updateCounterText(int position) {
        if (itemProvider != null) {
            int imageStart = itemProvider.getContentNumber(position) + 1;
            int numContent = itemProvider.getNumContents();
            String counterString = imageStart + " of " + numContent;
            counter.setText(counterString);
        }
    }

    public void hideBookmarkIcon() {
        if(bookmark != null) {
            bookmark.setVisibility(View.GONE);
        }
    }

    public static interface GalleryErrorHandlingViewclickListener {
        public void onRetryClicked();
    }

    /**
     * contentNumber is -1 for ad pages and the zero-based image index otherwise.
     */
    public interface GalleryPageChangeListener {
        void onPageSelected(int pageNum, int contentNumber);
    }

    /**
     * Both callbacks receive the gallery given to setData and fire only once it is set.
     */
    public static interface GalleryMenuItemClickListener {
        public void onShareClicked(Content content);
        public void onSaveClicked(Content content);
    }
}
