/*
 * Zoomable image view that keeps a two-value zoom state, FIT or ZOOM, and reports each state it
 * sets to an optional listener. The state is set along two paths. The first is onZoom, which
 * passes every scale to the internal scale listener installed in init. The second is
 * onDoubleTapPost, which toggles the state and picks the scale to animate to. Images are loaded
 * with Glide using fitCenter, and the tracking variant records the gallery id as viewed once a
 * drawable arrives.
 */
package com.alravik.android.news.features.base.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.alravik.android.euclid_repository.tracking.usertracking.RealmDb;

import it.sephiroth.android.library.imagezoom.ImageViewTouch;

/**
 * An extension of ImageViewTouch to get zoom updates on image zoom changes and double tap handling
 */
public class GalleryImageViewTouch extends ImageViewTouch {

    /**
     * Starts as FIT in init and is written only through setZoomState, so the listener sees every
     * update.
     */
    private ZoomState zoomState;
    /**
     * May stay null, in which case state changes are kept but not reported.
     */
    private ZoomStateChangeListener zoomStateChangeListener;

    public GalleryImageViewTouch(Context context) {
        super(context);
        init();
    }

    public GalleryImageViewTouch(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public GalleryImageViewTouch(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    /**
     * Shared by all three constructors. It maps each reported scale to a state, and a scale of
     * exactly 1 still counts as FIT: 1.0 gives FIT, 1.01 gives ZOOM.
     */
    private void init() {
        zoomState = ZoomState.FIT;

        setOnImageScaledListener(new OnImageScaledListener() {
            @Override
            public void onImageScaled(float scale) {
                if (scale <= 1f) {
                    setZoomState(ZoomState.FIT);
                } else {
                    setZoomState(ZoomState.ZOOM);
                }
            }
        });
    }

    /**
     * Call to register for callbacks on zoom state changes
     */
    public void setZoomStateChangeListener(ZoomStateChangeListener zoomStateChangeListener) {
        this.zoomStateChangeListener = zoomStateChangeListener;
    }

    /**
     * Use explicit method for setting the zoom state so that the listener is updated after the change
     */
    private void setZoomState(ZoomState zoomState) {
        // The listener is called even when the state does not change, so repeated onZoom calls at
        // scale 2.0 report ZOOM each time.
        this.zoomState = zoomState;
        if (zoomStateChangeListener != null) {
            zoomStateChangeListener.onImageZoomStateChanged(zoomState);
        }
    }

    @Override
    protected float onDoubleTapPost(float scale, float maxZoom) {
        // From FIT, zoom in one step only if two steps still fit under maxZoom. With scale 1,
        // mScaleFactor 1 and maxZoom 3, 1 + 2 = 3 <= 3, so it returns 2. With maxZoom 2.5 it
        // returns 2.5.
        if (zoomState == ZoomState.FIT) {
            setZoomState(ZoomState.ZOOM);
            if (scale + (2F * mScaleFactor) <= maxZoom) {
                return scale + mScaleFactor;
            } else {
                return maxZoom;
            }
        } else {
            // Any non-FIT state returns to scale 1 on double tap.
            setZoomState(ZoomState.FIT);
            return 1f;
        }
    }

    public void setImageUrl(String url) {
        Glide.with(getContext())
                .load(url)
                .fitCenter()
                .into(this);
    }

    /**
     * Sets image URL and registers for the load event
     */
    public void setImageUrlTrackGallery(String url, final String galleryId) {
        // Both callbacks return false, so Glide still carries on with its normal handling of the
        // target on success and on failure.
        Glide.with(getContext())
                .load(url)
                .fitCenter()
                .listener(new RequestListener<Drawable>() {
                    @Override
                    public boolean onLoadFailed(GlideException e, Object model, Target target, boolean isFirstResource) {
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                        // Runs on every successful delivery, including one served from cache, so
                        // the same gallery id can be recorded more than once.
                        RealmDb.trackViewedContent(galleryId);
                        return false;
                    }
                })
                .into(this);
    }

    public interface ZoomStateChangeListener {
        void onImageZoomStateChanged(ZoomState zoomState);
    }

    public enum ZoomState {
        FIT,
        ZOOM
    }

    /** Told of every scale change; the zoom library reports it through onZoom. */
    interface OnImageScaledListener {
        void onImageScaled(float scale);
    }

    /**
     * init sets this to the state-mapping listener. Replacing it through the package-private
     * setter would stop zoomState from following pinch zoom.
     */
    private OnImageScaledListener onImageScaledListener;

    void setOnImageScaledListener(OnImageScaledListener listener) {
        onImageScaledListener = listener;
    }

    @Override
    protected void onZoom(float scale) {
        // The superclass runs first, and only then is the scale forwarded.
        super.onZoom(scale);
        if (onImageScaledListener != null) {
            onImageScaledListener.onImageScaled(scale);
        }
    }
}
