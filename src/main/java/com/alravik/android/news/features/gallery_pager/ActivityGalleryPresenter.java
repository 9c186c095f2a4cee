/*
 * Relays gallery screen events (page changes, taps, zoom changes, save and share clicks, retry,
 * data-loading callbacks) to a GalleryView, deciding when to show or hide the UI, when paging is
 * allowed and what to track. setView must come first: it resets the remembered page to -1 and sets
 * a deep-link prefix when the view reports deep-link origin. onPageSelected compares each page
 * with the previous one to record swipe direction, and the first swipe clears the prefix.
 * onDataLoading, skipAd, the zoom, retry, save and share handlers call the view directly, so they
 * expect a non-null view.
 */
package com.alravik.android.news.features.gallery_pager;

import com.alravik.android.content.news.articles.entities.Content;
import com.alravik.android.news.features.base.view.GalleryImageViewTouch;

public class ActivityGalleryPresenter implements FullscreenGalleryView.GalleryPageChangeListener,
        FullscreenGalleryPagerAdapter.GalleryItemListener, FullscreenGalleryView.GalleryErrorHandlingViewclickListener,
        GalleryImageViewTouch.ZoomStateChangeListener, FullscreenGalleryView.GalleryMenuItemClickListener {
    private int oldPosition;
    private GalleryView view;
    private String deepLinkPrefix;

    /**
     * Resetting oldPosition to -1 makes the first page selected after attaching count as no swipe;
     * the prefix is kept only until a swipe happens.
     */
    public void setView(GalleryView vu) {
        view = vu;
        oldPosition = -1;
        if (view != null)
            deepLinkPrefix = view.isFromDeepLink() ? "appindexing" : null;
    }

    @Override
    public void onGalleryItemClicked() {
        if (view != null) {
            // A tap toggles the overlay UI based on the view's current state.
            if (view.getUIState() == ActivityGallery.UIState.VISIBLE) view.hideUI();
            else view.showUI();
        }
    }

    @Override
    public void skipAd() {
        view.skipAd();
    }

    @Override
    public void onPageSelected(int pageNum, int contentNumber) {
        if (view == null) return;
        view.updateActionBar();
        view.updateCaption();
        // -1 means no earlier page, so nothing is tracked as a swipe; reselecting the same page
        // number tracks nothing either. Example: moving from page 3 to page 4 tracks "next" and
        // clears the deep-link prefix.
        if ((this.oldPosition >= 0)) {
            if (this.oldPosition > pageNum) {
                view.trackSwipe("previous");
                deepLinkPrefix = null;
            } else if (this.oldPosition < pageNum) {
                view.trackSwipe("next");
                deepLinkPrefix = null;
            }
        }
        // The title and the ad check follow the page number, the slide tracked is its content
        // number; an ad page hides the title and is not tracked as a slide.
        view.showTitle(!view.isAdPosition(pageNum));
        if (!view.isAdPosition(pageNum)) {
            view.trackSlide(contentNumber, deepLinkPrefix);
            // When the previous page was an ad and the UI is visible, showUI is called again on
            // landing on an image page; on the first selection the check is made against -1.
            if (view.isAdPosition(this.oldPosition) && view.getUIState() == ActivityGallery.UIState.VISIBLE)
                view.showUI();
        }
        // Stores the page number, so the next selection compares against it to tell "next" from
        // "previous".
        this.oldPosition = pageNum;
    }

    @Override
    public void onImageZoomStateChanged(GalleryImageViewTouch.ZoomState zoomState) {
        // Paging is disabled while zoomed so that panning does not flip pages; any other zoom
        // state leaves paging as it is.
        if (zoomState == GalleryImageViewTouch.ZoomState.FIT) {
            view.enablePaging();
        } else if (zoomState == GalleryImageViewTouch.ZoomState.ZOOM) {
            view.disablePaging();
        }
    }

    public void onDataLoading() {
        view.showProgress();
    }

    public void onDataResponse() {
        if (view!=null) view.showData();
    }

    public void onDataError() {
        if (view !=null)
            view.showError();
    }

    @Override
    public void onRetryClicked() {
        view.refreshData();
    }

    @Override
    public void onSaveClicked(Content item) {
        view.onSaveClicked(item);
    }

    @Override
    public void onShareClicked(Content item) {
        view.onShareClicked(item);
    }


    /**
     * Contract the presenter drives; the view owns the UI, the tracking calls and the ad-position
     * lookup.
     */
    public interface GalleryView {
        void showProgress();

        void showData();

        void showError();

        void updateCaption();

        void updateFavoriteMenuItem(boolean saved);

        void updateActionBar();

        ActivityGallery.UIState getUIState();

        void hideUI();

        void showUI();

        void disablePaging();

        void enablePaging();

        void onSaveClicked(Content item);

        void onShareClicked(Content item);

        void refreshData();

        void trackSlide(int currentItemPosition, String prefixToSegment);

        void trackSwipe(String sid);

        boolean isFromDeepLink();

        void showTitle(boolean showTitle);

        boolean isAdPosition(int position);

        void skipAd();

        int getCurrentPageNumber();

        ActivityGallery.Type getType();
    }
}
