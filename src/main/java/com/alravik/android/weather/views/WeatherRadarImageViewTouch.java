/*
 * An ImageViewTouch that tracks whether the image is at fit or zoomed in and reports each change
 * to a listener. Scale changes from the library's onZoom reach an internal scale listener
 * installed in init. That listener maps a scale at or below 1 to FIT and anything above 1 to ZOOM.
 * A double tap switches between the two states. Two Glide loaders are offered: one crops to fill
 * the view, and the other fits the image and records a gallery view once the image is ready.
 */
package com.alravik.android.weather.views;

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

public class WeatherRadarImageViewTouch extends ImageViewTouch {

    public enum ZoomState {
        FIT, ZOOM
    }

    public interface ZoomStateChangeListener {
        void onImageZoomStateChanged(ZoomState zoomState);
    }

    /**
     * Starts as FIT in init and is also read by onDoubleTapPost to choose the next scale.
     */
    private ZoomState zoomState;
    private ZoomStateChangeListener zoomStateChangeListener;

    public WeatherRadarImageViewTouch(Context context) {
        super(context);
        init();
    }

    public WeatherRadarImageViewTouch(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public WeatherRadarImageViewTouch(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        zoomState = ZoomState.FIT;
        // Installed by every constructor; replacing it through setOnImageScaledListener would stop
        // the zoom state from following the scale.
        setOnImageScaledListener(new OnImageScaledListener() {
            @Override
            public void onImageScaled(float scale) {
                // Example: a scale of 1.0 gives FIT and 1.5 gives ZOOM.
                if (scale <= 1) {
                    setZoomState(ZoomState.FIT);
                } else {
                    setZoomState(ZoomState.ZOOM);
                }
            }
        });
    }

    public void setZoomStateChangeListener(ZoomStateChangeListener zoomStateChangeListener) {
        this.zoomStateChangeListener = zoomStateChangeListener;
    }

    private void setZoomState(ZoomState zoomState) {
        this.zoomState = zoomState;
        // The listener is called on every set, even when the state has not changed.
        if(zoomStateChangeListener != null) {
            zoomStateChangeListener.onImageZoomStateChanged(zoomState);
        }
    }

    @Override
    protected float onDoubleTapPost(float scale, float maxZoom) {
        // Example with scale 1, mScaleFactor 0.5 and maxZoom 3: 1 + 1 = 2 <= 3, so it returns 1.5;
        // with maxZoom 1.8 the test fails and it returns 1.8.
        if(zoomState == ZoomState.FIT){
            setZoomState(ZoomState.ZOOM);
            if (scale + 2 * mScaleFactor <= maxZoom) {
                return scale + mScaleFactor;
            } else {
                return maxZoom;
            }
        } else {
            // From a zoomed image a double tap always returns to scale 1.
            setZoomState(ZoomState.FIT);
            return 1f;
        }
    }

    public void setImageUrl(String imageUrl) {
        // centerCrop fills the view and may cut off the image edges; the gallery loader below uses
        // fitCenter and shows the whole image.
        Glide.with(getContext())
                .load(imageUrl)
                .centerCrop()
                .into(this);
    }

    public void setImageUrlTrackGallery(String imageUrl, String galleryId) {
        Glide.with(getContext())
                .load(imageUrl)
                .fitCenter()
                .listener(new RequestListener<Drawable>() {
                    @Override
                    public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                        // Returning false lets Glide still pass the failure on to the target.
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                        // Runs on every successful load of this request, cache hits included;
                        // returning false lets Glide still set the drawable on the view.
                        RealmDb.trackViewedContent(galleryId);
                        return false;
                    }
                })
                .into(this);
    }

    /** Told of every scale change; the zoom library reports it through onZoom. */
    interface OnImageScaledListener {
        void onImageScaled(float scale);
    }

    private OnImageScaledListener onImageScaledListener;

    void setOnImageScaledListener(OnImageScaledListener listener) {
        onImageScaledListener = listener;
    }

    @Override
    protected void onZoom(float scale) {
        // The library handles the zoom first, then the listener sees the new scale.
        super.onZoom(scale);
        if (onImageScaledListener != null) {
            onImageScaledListener.onImageScaled(scale);
        }
    }
}
