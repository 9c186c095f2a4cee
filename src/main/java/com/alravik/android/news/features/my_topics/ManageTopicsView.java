/*
 * Variant of FollowedTopicsView with its own layout, a fixed analytics section and the
 * suggested-topics footer links turned on. It reuses the parent's snack bar and undo flow through
 * TopicUnfollowListener, but sets up no empty view, description or adapter observer.
 */
package com.alravik.android.news.features.my_topics;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alravik.android.content.news.FollowedTopic;
import com.alravik.android.news.R;
import com.alravik.android.news.features.local_storage.PreferencesManager;

import java.util.List;

public class ManageTopicsView extends FollowedTopicsView {

    public ManageTopicsView(@NonNull Context context) {
        super(context);
    }

    public ManageTopicsView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public ManageTopicsView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void init() {
        inflate(getContext(), R.layout.manage_topics_view, this);
        recyclerView = findViewById(R.id.topics_rv);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        followedTopics = PreferencesManager.getFollowedTopicsList(getContext());

        hideSnackBar = new Runnable() {
            @Override
            public void run() {
                removeSnackBar();
            }
        };

        setData(followedTopics);
    }

    @Override
    public void setData(final List<FollowedTopic> data) {
        // The section label is fixed, so the layout attribute read by the parent does not reach
        // this adapter.
        MyTopicsAdapter adapter = new MyTopicsAdapter(getContext(), data, "mytopics|manage");
        adapter.setOnTopicRemovedListener(new TopicUnfollowListener(this));
        // Turning the link on adds one or two footer rows after the topics; no DataObserver is
        // registered, so removals toggle no empty view.
        adapter.setEnableSuggestedTopicsLink(true);
        recyclerView.setAdapter(adapter);
    }
}
