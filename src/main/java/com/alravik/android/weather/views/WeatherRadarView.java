package com.alravik.android.weather.views;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.alravik.android.configuration.IStoreData;
import com.alravik.android.content.news.weather.entities.RadarImages;
import com.alravik.android.content.news.weather.entities.Weather;
import com.alravik.android.weather.R;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

import dagger.hilt.android.AndroidEntryPoint;

/**
 * The radar map of the current location: plays the radar frames of its weather in a loop in a
 * zoomable image, with the AccuWeather credit, which opens the AccuWeather app page.
 */
@AndroidEntryPoint
public class WeatherRadarView extends Hilt_WeatherRadarView {

    /**
     * With four frames, one loop takes 3 × 500 + 1500 = 3000 ms.
     */
    private static final long FRAME_DURATION_MS = 500;
    private static final long LAST_FRAME_DURATION_MS = 1500;

    @Inject IStoreData storeData;

    private WeatherRadarImageViewTouch radarImage;
    private TextView credit;
    private final List<String> frames = new ArrayList<>();
    private int frameIndex;
    /**
     * Posts to the main looper, so frames always change on the UI thread.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable nextFrame = new Runnable() {
        @Override
        public void run() {
            // Wraps to 0 after the newest frame. Only posted when there is more than one frame, so
            // the size is never 0 here.
            showFrame((frameIndex + 1) % frames.size());
        }
    };

    public WeatherRadarView(Context context) {
        super(context);
        init();
    }

    public WeatherRadarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public WeatherRadarView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        radarImage = new WeatherRadarImageViewTouch(getContext());
        // Added first, so the credit added later draws on top of the map.
        addView(radarImage, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        credit = new TextView(getContext());
        credit.setText(R.string.weather_radar_credit);
        credit.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // No store data in the layout editor, where injection is skipped.
                if (storeData != null) {
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(storeData.getAccuweatherAppUrl(getContext())));
                    // The view's context need not be an Activity, and starting an activity from a
                    // non-Activity context needs a new task.
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    getContext().startActivity(intent);
                }
            }
        });
        addView(credit, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.END));
    }

    /**
     * Weather without radar frames (or null) clears the map.
     */
    public void setData(Weather weather) {
        // Drops the pending frame before the list changes, so the runnable never indexes a shorter
        // list.
        handler.removeCallbacks(nextFrame);
        frames.clear();
        RadarImages radarImages = weather != null ? weather.getRadarImages() : null;
        if (radarImages != null && radarImages.getImageUrls() != null) {
            frames.addAll(radarImages.getImageUrls());
        }
        if (frames.isEmpty()) {
            radarImage.setImageDrawable(null);
        } else {
            // New data always restarts the loop from the first frame.
            showFrame(0);
        }
    }

    private void showFrame(int index) {
        frameIndex = index;
        // Only sets the next URL. What loads and draws it is up to the image view.
        radarImage.setImageUrl(frames.get(index));
        // The loop runs only while the map is shown, and holds on the newest frame a little longer.
        if (frames.size() > 1 && getVisibility() == VISIBLE && isAttachedToWindow()) {
            handler.postDelayed(nextFrame, index == frames.size() - 1 ? LAST_FRAME_DURATION_MS : FRAME_DURATION_MS);
        }
    }

    @Override
    protected void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        // The View constructor may report the XML visibility before this class's fields exist.
        if (frames == null) {
            return;
        }
        // Cleared before reposting, so at most one frame change is ever pending.
        handler.removeCallbacks(nextFrame);
        if (visibility == VISIBLE && isAttachedToWindow() && frames.size() > 1) {
            // Resumes from the current frame after the normal delay, even when that frame is the
            // newest.
            handler.postDelayed(nextFrame, FRAME_DURATION_MS);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Stops the loop on detach, so the main-thread queue no longer holds the view.
        handler.removeCallbacks(nextFrame);
        super.onDetachedFromWindow();
    }
}
