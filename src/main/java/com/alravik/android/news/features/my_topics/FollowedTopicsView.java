/*
 * Shows the user's followed topics, loaded from PreferencesManager, in a RecyclerView backed by
 * MyTopicsAdapter, with an empty view when there are none. The adapter shares the same list
 * object, so its removals shorten followedTopics here. A DataObserver then updates the empty view,
 * and a weakly held TopicUnfollowListener opens an undo snack bar that hides itself after five
 * seconds. Undo, and a LiveData update that reports an empty list, both reload the list from
 * preferences and build a fresh adapter. The view subscribes to that LiveData only while it is
 * attached to a window.
 */
package com.alravik.android.news.features.my_topics;

import android.content.Context;
import android.content.res.TypedArray;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alravik.android.content.news.FollowedTopic;
import com.alravik.android.news.R;
import com.alravik.android.news.features.base.utils.AlertsHelper;
import com.alravik.android.news.features.configuration.ApplicationConfiguration;
import com.alravik.android.news.features.front.ActivityNavigation;
import com.alravik.android.news.features.local_storage.PreferencesManager;
import com.alravik.android.news.utils.GupBucketUtil;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class FollowedTopicsView extends FrameLayout implements ManageTopicsSnackBar.UndoClickListener {

    /**
     * Milliseconds before the snack bar hides; each new unfollow restarts this wait.
     */
    private static final int SNACK_BAR_DURATION = 5000;

    protected RecyclerView recyclerView;
    protected TextView description;
    protected View emptyView;
    private ManageTopicsSnackBar snackBar;
    /**
     * Read from the layout attribute and passed to the adapter for its analytics labels; stays
     * null when the attribute is absent.
     */
    protected String originatingSection;
    protected List<FollowedTopic> followedTopics;
    /**
     * Kept as a single instance so the same Runnable can be both posted and later cancelled
     * through removeCallbacks.
     */
    protected Runnable hideSnackBar;

    public FollowedTopicsView(@NonNull Context context) {
        this(context, null);
    }

    public FollowedTopicsView(@NonNull final Context context,
                              @Nullable final AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FollowedTopicsView(@NonNull final Context context,
                              @Nullable final AttributeSet attrs,
                              final int defStyle) {
        super(context, attrs, defStyle);
        // setSection must run before init, because init builds the adapter with
        // originatingSection; a subclass that overrides init has it called from here, before the
        // subclass constructor body runs.
        setSection(context, attrs);
        init();
    }

    private void setSection(@NonNull final Context context, @Nullable final AttributeSet attrs) {
        // Index 0 is the first attribute of the FollowTopicsSection styleable; the TypedArray is
        // recycled right after the read.
        final TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.FollowTopicsSection);
        final CharSequence originatingSection = a.getString(0);
        if (originatingSection != null) {
            this.originatingSection = originatingSection.toString();
        }
        a.recycle();
    }

    protected void init() {
        inflate(getContext(), R.layout.my_topics_view, this);

        findViewById(R.id.my_topics_front).setBackgroundColor(
                ContextCompat.getColor(getContext(), R.color.standard_background_color));
        emptyView = findViewById(R.id.empty_view);
        findViewById(R.id.suggested_link_layout).setVisibility(INVISIBLE);
        findViewById(R.id.empty_image).setVisibility(INVISIBLE);

        description = findViewById(R.id.description);
        description.setGravity(Gravity.LEFT);
        description.setText(R.string.settings_empty_topics_description);

        recyclerView = findViewById(R.id.topics_rv);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        findViewById(R.id.swipe_container).setEnabled(false);
        // This list object is handed to the adapter, which removes rows from it directly, so this
        // field and the adapter stay in step.
        followedTopics = PreferencesManager.getFollowedTopicsList(getContext());

        hideSnackBar = new Runnable() {
            @Override
            public void run() {
                removeSnackBar();
            }
        };

        setData(followedTopics);
    }

    public void setData(final List<FollowedTopic> data) {
        // A new adapter is built on every call, so any observer added through addObserver to an
        // earlier adapter is not carried over.
        MyTopicsAdapter adapter = new MyTopicsAdapter(getContext(), data, originatingSection);
        adapter.setOnTopicRemovedListener(new TopicUnfollowListener(this));
        adapter.registerAdapterDataObserver(new DataObserver());
        recyclerView.setAdapter(adapter);
        // updateEmpty reads the followedTopics field rather than data, so it matches the rows only
        // when the caller passes that field, as init and updateData do.
        updateEmpty();
    }

    public void updateData() {
        // Replaces the list object; the previous adapter and its list are dropped by the
        // setAdapter call in setData.
        followedTopics = PreferencesManager.getFollowedTopicsList(getContext());
        setData(followedTopics);
    }

    private void updateEmpty() {
        emptyView.setVisibility(followedTopics.isEmpty() ? VISIBLE : GONE);
    }

    private class DataObserver extends RecyclerView.AdapterDataObserver {

        /**
         * Only removals are observed: removeAt shrinks the shared list before notifying, so
         * removing the last topic makes the empty view visible.
         */
        @Override
        public void onItemRangeRemoved(int positionStart, int itemCount) {
            FollowedTopicsView.this.updateEmpty();
        }
    }

    public void addObserver(@NonNull RecyclerView.AdapterDataObserver observer) {
        // Registers only on the adapter that is current now.
        if (recyclerView.getAdapter() != null) {
            recyclerView.getAdapter().registerAdapterDataObserver(observer);
        }
    }

    /**
     * Returns if followed topics is empty.
     *
     * @return Returns {@code true} if followed topics is empty.
     */
    public boolean isEmpty() {
        return followedTopics.isEmpty();
    }

    private void showSnackBar(String topicId, String displayName, int removedResult, int previousStatus) {
        // A snack bar already on screen is reused: its pending hide is cancelled and its text
        // replaced, so the timer restarts from the latest unfollow; for example, unfollows at 0 s
        // and 3 s hide it at 8 s.
        if (this.snackBar != null) {
            cancelSnackBarRunnable();
            this.snackBar.setTopicInfo(topicId, displayName, removedResult, previousStatus, originatingSection);
        } else {
            final Animation slideInAnim = AnimationUtils.loadAnimation(getContext(), R.anim.slide_in_from_bottom);
            snackBar = new ManageTopicsSnackBar(getContext());
            // -1 and -2 are MATCH_PARENT and WRAP_CONTENT: full width, its own height, pinned to
            // the bottom by the gravity below.
            FrameLayout.LayoutParams p = new FrameLayout.LayoutParams(-1, -2);
            p.gravity = Gravity.BOTTOM;
            snackBar.setLayoutParams(p);
            snackBar.setAnimation(slideInAnim);
            snackBar.setTopicInfo(topicId, displayName, removedResult, previousStatus, originatingSection);
            // Undo taps come back to onUndoClicked on this view.
            snackBar.setUndoClickListener(this);
            addView(snackBar);
        }
        // Posted on the snack bar so that removeSnackBar and cancelSnackBarRunnable can cancel it
        // through the snack bar's own Handler.
        this.snackBar.postDelayed(hideSnackBar, SNACK_BAR_DURATION);
    }

    protected void removeSnackBar() {
        // Returning early when nothing is shown also keeps cancelSnackBarRunnable from being
        // reached with a null snack bar.
        if (this.snackBar == null) {
            return;
        }

        Handler h = this.snackBar.getHandler();
        if (h != null) {
            h.removeCallbacks(hideSnackBar);
        }

        cancelSnackBarRunnable();

        final Animation fadeOutAnim = AnimationUtils.loadAnimation(getContext(), R.anim.fade_out);
        this.snackBar.setAnimation(fadeOutAnim);
        removeView(this.snackBar);
        // Cleared so the next showSnackBar builds and adds a new snack bar instead of reusing this
        // removed one.
        this.snackBar = null;
    }

    /**
     * Requires snackBar to be non-null; getHandler returns null while the snack bar is detached,
     * and then there is nothing to cancel.
     */
    private void cancelSnackBarRunnable() {
        Handler h2 = this.snackBar.getHandler();
        if (h2 != null) {
            h2.removeCallbacks(hideSnackBar);
        }
    }

    @Override
    public void onUndoClicked() {
        // Rebuilds the list from stored preferences first, then takes the snack bar away.
        updateData();
        removeSnackBar();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // observeForever has no lifecycle owner, so only the matching removeObserver in
        // onDetachedFromWindow stops updates reaching a detached view and stops the LiveData
        // holding it.
        AlertsHelper.activeFollowedTopicsLiveData.observeForever(activeFollowedTopicsObserver);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        AlertsHelper.activeFollowedTopicsLiveData.removeObserver(activeFollowedTopicsObserver);
    }

    /**
     * Watches for updates to the followed topics.
     * If the list becomes empty it reloads the data.
     */
    private final Observer<List<FollowedTopic>> activeFollowedTopicsObserver = followedTopics -> {
        // The lambda parameter shadows the field: it is the LiveData value, and updates with any
        // topics in them are ignored.
        if (followedTopics.isEmpty()) {
            updateData();
        }
    };

    /**
     * Holds the view weakly so the adapter's listener does not keep a removed view alive; follow
     * events are ignored.
     */
    protected static class TopicUnfollowListener implements ManageFollowTopicsActivity.OnTopicFollowListener {

        private WeakReference<FollowedTopicsView> ref;

        public TopicUnfollowListener(FollowedTopicsView view) {
            ref = new WeakReference<>(view);
        }

        @Override
        public void onTopicFollowed(String topicId, String displayName) {

        }

        @Override
        public void onTopicUnfollowed(String topicId, String displayName,
                                      int removedResult, int previousStatus) {
            FollowedTopicsView view = ref.get();
            // The navigation topic list is reset on every unfollow, even when the view has already
            // been collected.
            ActivityNavigation.topicsContentList = new ArrayList<>();
            if (view == null) {
                return;
            }

            // The synced unfollow is sent only when GUP sync is enabled in the app config.
            if (ApplicationConfiguration.getAppConfig().getGupSyncEnabled()) {
                GupBucketUtil.unfollowTopic(view.getContext(), topicId);
            }

            view.showSnackBar(topicId, displayName, removedResult, previousStatus);
        }
    }
}
