/*
 * Hosts the manage-topics screen: a FollowedTopicsView from the layout under a toolbar with an up
 * arrow, refreshed from stored preferences on each resume. It also declares the callback interface
 * that MyTopicsAdapter uses to report follow and unfollow events.
 */
package com.alravik.android.news.features.my_topics;

import android.os.Bundle;

import androidx.appcompat.widget.Toolbar;

import com.alravik.android.news.R;
import com.alravik.android.news.features.base.BaseActivity;
import com.alravik.android.news.features.base.utils.ActivityUpBehavior;

public class ManageFollowTopicsActivity extends BaseActivity {

    private FollowedTopicsView followedTopicsView;

    @Override
    protected ActivityUpBehavior getActivityNavType() {
        return ActivityUpBehavior.BACK;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_manage_topics);

        followedTopicsView = findViewById(R.id.followed_topics_view);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // getSupportActionBar is non-null here only because setSupportActionBar ran on the line
        // before.
        getSupportActionBar().setDisplayShowHomeEnabled(false);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on the first resume as well, so the list already loaded during inflation is rebuilt
        // once more.
        followedTopicsView.updateData();
    }

    public interface OnTopicFollowListener {

        void onTopicFollowed(String topicId, String displayName);

        void onTopicUnfollowed(String topicId, String displayName, int removedResult, int previousStatus);
    }
}
