/*
 * Extends the seek bar so a listener receives the TrackingSeekBar itself in each callback, and
 * keeps the thumb drawable passed to setThumb. Call order matters:
 * setOnTrackingSeekBarChangeListener wraps whichever plain listener was set before it, and a later
 * setOnSeekBarChangeListener call replaces that wrapper.
 */
package com.alravik.android.news.features.base.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.SeekBar;

import androidx.appcompat.widget.AppCompatSeekBar;

/**
 * TrackingSeekBar is an extension of SeekBar that gives the client a reference to the SeekBar when the SeekBar's OnSeekBarChangeListener's callback methods are
 * called. This is to get the updated progress and thumb position of the SeekBar when these events take place.
 */
public class TrackingSeekBar extends AppCompatSeekBar {

    private OnSeekBarChangeListener onSeekBarChangeListener;
    /**
     * Holds the last drawable passed through setThumb, so getSeekBarThumb can return it.
     */
    private Drawable thumb;

    public TrackingSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setThumb(Drawable thumb) {
        super.setThumb(thumb);
        this.thumb = thumb;
    }

    public Drawable getSeekBarThumb(){
        return this.thumb;
    }

    @Override
    public void setOnSeekBarChangeListener(OnSeekBarChangeListener seekBarChangeListener) {
        super.setOnSeekBarChangeListener(seekBarChangeListener);
        // Remembered so a later setOnTrackingSeekBarChangeListener can still call this listener.
        this.onSeekBarChangeListener = seekBarChangeListener;
    }

    public void setOnTrackingSeekBarChangeListener(final OnTrackingSeekBarChangeListener onTrackingSeekBarChangeListener) {
        // Only the base class holds the wrapper; onSeekBarChangeListener still refers to the plain
        // listener.
        super.setOnSeekBarChangeListener(new OnTrackingSeekBarChangeListenerIntermediary(onSeekBarChangeListener, onTrackingSeekBarChangeListener));
    }

    /**
     * Calls the earlier plain listener first with the SeekBar it was given, then the tracking
     * listener with the outer TrackingSeekBar; either may be null and is then skipped.
     */
    class OnTrackingSeekBarChangeListenerIntermediary implements OnSeekBarChangeListener {

        private OnSeekBarChangeListener previous;
        private OnTrackingSeekBarChangeListener current;

        public OnTrackingSeekBarChangeListenerIntermediary(OnSeekBarChangeListener previous, OnTrackingSeekBarChangeListener current){
            this.previous = previous;
            this.current = current;
        }
        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            if (previous != null) {
                previous.onProgressChanged(seekBar, progress, fromUser);
            }
            if (current != null) {
                current.onProgressChanged(TrackingSeekBar.this, progress, fromUser);
            }
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {
            if (previous != null) {
                previous.onStartTrackingTouch(seekBar);
            }
            if (current != null) {
                current.onStartTrackingTouch(TrackingSeekBar.this);
            }
        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
            if (previous != null) {
                previous.onStopTrackingTouch(seekBar);
            }
            if (current != null) {
                current.onStopTrackingTouch(TrackingSeekBar.this);
            }

        }
    }
    public interface OnTrackingSeekBarChangeListener {

        public void onProgressChanged(TrackingSeekBar seekBar, int progress, boolean fromUser);

        public void onStartTrackingTouch(TrackingSeekBar seekBar);

        public void onStopTrackingTouch(TrackingSeekBar seekBar);

    }
}
