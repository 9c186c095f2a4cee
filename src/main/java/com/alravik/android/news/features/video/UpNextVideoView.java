/*
 * Shows the up-next video card with a seconds countdown and a circular progress ring. setData
 * fills the card from a ContinuousVideoViewModel and builds a timer whose length comes from app
 * configuration. startCountDown runs the timer, cancel stops it and hides the counter, and
 * resetProgress shows the counter again with a fresh timer that has not been started. The timer
 * updates the counter text each second and starts the ring animation once, on its first tick.
 */
package com.alravik.android.news.features.video;

import android.content.Context;
import android.os.CountDownTimer;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alravik.android.common.ui.view.CircularProgressBar;
import com.alravik.android.common.ui.view.FlexGlideImageView;
import com.alravik.android.news.R;
import com.alravik.android.news.features.configuration.ApplicationConfiguration;

public class UpNextVideoView extends LinearLayout {

    /**
     * Milliseconds per second, used both to build the timer and to turn the remaining time back
     * into whole seconds.
     */
    private static final long MS_TO_SEC_CONVERTER = 1000;
    private TextView upNextRelated;
    private TextView title;
    private TextView countDown;
    private TextView time;
    private FlexGlideImageView thumbnail;
    private CircularProgressBar circularProgressBar;
    private CountDownTimer countDownTimer;
    public RelativeLayout counterAndProgress;

    public UpNextVideoView(Context context) {
        super(context);
        init(context);
    }

    public UpNextVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public UpNextVideoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    public UpNextVideoView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context);
    }

    public void init(Context context) {
        // The layout is inflated into this view, so every lookup below searches that inflated
        // content.
        inflate(context, R.layout.up_next_video_view, this);
        upNextRelated = findViewById(R.id.up_next_related_text);
        title = findViewById(R.id.video_title);
        time = findViewById(R.id.video_time);
        countDown = findViewById(R.id.countdown_counter);
        thumbnail = findViewById(R.id.video_thumbnail);
        circularProgressBar = findViewById(R.id.progress_bar);
        counterAndProgress = findViewById(R.id.counter_and_progress);
    }

    /**
     * Must run before startCountDown, since only setData and resetProgress create the timer;
     * calling startCountDown first throws on a null timer.
     */
    public void setData(ContinuousVideoViewModel data) {
        title.setText(data.title);
        time.setText(data.time);
        upNextRelated.setText("Up Next");
        thumbnail.setImageUrl(data.thumbnailUrl);
        int nextVideoRoadblockDuration = ApplicationConfiguration.getAppConfig(getContext()).getNextVideoRoadblockDuration();
        countDown.setText(nextVideoRoadblockDuration + "");
        TypedValue value = new TypedValue();
        // resolveRefs set to true follows resource references to the final float, which
        // setTextSize treats as scaled pixels.
        getResources().getValue(R.dimen.nextUpVideoCountdown, value, true);
        float f = value.getFloat();
        countDown.setTextSize(f);

        countDownTimer = new MyCountDownTimer(nextVideoRoadblockDuration);
    }


    public void startCountDown() {
        countDownTimer.start();
    }

    /**
     * Works before setData because the timer is null-checked; the counter is hidden either way.
     */
    public void cancel() {
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        counterAndProgress.setVisibility(View.GONE);
    }

    /**
     * Only replaces the timer; the caller must still call startCountDown to run it.
     */
    public void resetProgress(){
        counterAndProgress.setVisibility(View.VISIBLE);
        int nextVideoRoadblockDuration = ApplicationConfiguration.getAppConfig(getContext()).getNextVideoRoadblockDuration();
        countDownTimer = new MyCountDownTimer(nextVideoRoadblockDuration);
    }

    private class MyCountDownTimer extends CountDownTimer {

        int durationInSeconds = 0;
        int progressCount = 0;

        public MyCountDownTimer(int durationInSeconds) {
            // With 5 configured seconds this gives 5000 ms in total and one tick every 1000 ms;
            // circularProgressBar.reset runs each time a timer is built.
            super(durationInSeconds * MS_TO_SEC_CONVERTER, MS_TO_SEC_CONVERTER);
            circularProgressBar.reset();
            this.durationInSeconds = durationInSeconds;
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Integer division floors the remaining time, so 4999 ms shows as 4.
            countDown.setText(millisUntilFinished / MS_TO_SEC_CONVERTER + "");
            // start the progress animation once, on the first tick
            if(progressCount == 0) {
                int nextVideoRoadblockDuration = ApplicationConfiguration.getAppConfig(getContext()).getNextVideoRoadblockDuration();
                circularProgressBar.setDataAnimated(durationInSeconds - 1, durationInSeconds - 1, nextVideoRoadblockDuration);
                progressCount++;
            }
        }

        @Override
        public void onFinish() {
        }
    }

}
