/*
 * Wraps a SuggestedTopicsView for onboarding. It passes the follow listener through and asks the
 * suggestions to refresh whenever the followed-topics list becomes empty. The observer is added on
 * attach and removed on detach, so updates arrive only while the view is in a window.
 */
package com.alravik.android.news.features.onboarding;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.Observer;

import com.alravik.android.content.news.FollowedTopic;
import com.alravik.android.news.R;
import com.alravik.android.news.features.base.utils.AlertsHelper;
import com.alravik.android.news.features.my_topics.ManageFollowTopicsActivity;
import com.alravik.android.news.features.my_topics.SuggestedTopicsView;

import org.jetbrains.annotations.NotNull;

import java.util.List;

public class FollowTopicsOnBoardView extends FrameLayout {

    private SuggestedTopicsView suggestedTopicsView;


    /**
     * Only an empty list triggers a refresh; updates with followed topics are ignored.
     */
    private final Observer<List<FollowedTopic>> followedTopicsObserver = followedTopics -> {
        if(followedTopics.isEmpty()) {
            suggestedTopicsView.updateData();
        }
    };

    /**
     * Every constructor chains to the four-argument one with zero defaults, so init runs exactly
     * once.
     */
    public FollowTopicsOnBoardView(@NonNull @NotNull Context context) {
        this(context, null);
    }

    public FollowTopicsOnBoardView(@NonNull @NotNull Context context, @Nullable @org.jetbrains.annotations.Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FollowTopicsOnBoardView(@NonNull @NotNull Context context, @Nullable @org.jetbrains.annotations.Nullable AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, 0);
    }

    public FollowTopicsOnBoardView(@NonNull @NotNull Context context, @Nullable @org.jetbrains.annotations.Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init();
    }

    private void init() {
        inflate(getContext(), R.layout.onboarding_follow_topics_view, this);
        // Must be found here, before setOnTopicFollowedListener or the observer can use it.
        suggestedTopicsView = findViewById(R.id.follow_topics_onboard_suggestions);
    }

    /**
     * Forwards the listener to the suggestions view, which reports follow state changes.
     */
    public void setOnTopicFollowedListener(final ManageFollowTopicsActivity.OnTopicFollowListener onTopicFollowListener) {
        suggestedTopicsView.setOnTopicFollowStateChangeListener(onTopicFollowListener);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        AlertsHelper.activeFollowedTopicsLiveData.observeForever(followedTopicsObserver);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        AlertsHelper.activeFollowedTopicsLiveData.removeObserver(followedTopicsObserver);
    }
}
