/*
 * An abstract FrameLayout that inflates a shared layout with an app bar holding a headline
 * collapsing area and a topic collapsing area (topic name plus FollowTopicButton), and a content
 * frame that subclasses fill through setContentView. setTopic shows or hides the topic row and
 * wires the follow button. Two AppBarLayout offset listeners, one per mode, turn the scroll offset
 * into a State through setCurrentState. setCurrentState can switch the mode, which swaps the
 * listeners, and the behavior, which rewrites the scroll flags of the two collapsing layouts. The
 * fields mCurrentState, mCurrentBehavior and mCurrentMode are shared by all of these paths, and
 * onArticleToolbarStateChange feeds an outside toolbar state into the same state machine.
 */
package com.alravik.android.news.features.base.view;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import androidx.annotation.IntDef;
import androidx.annotation.Nullable;

import com.alravik.android.common.ui.view.UnderlineTagTextView;
import com.alravik.android.content.news.articles.entities.Topic;
import com.alravik.android.news.R;
import com.alravik.android.news.features.article.view.ArticleHeadlineView;
import com.alravik.android.news.features.base.utils.FollowedTopicUtil;
import com.alravik.android.news.features.configuration.ApplicationConfiguration;
import com.alravik.android.news.features.my_topics.ManageFollowTopicsActivity;
import com.alravik.android.news.features.topic_front.ActivityTopic;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * A place holder view for reusable UI.
 *
 * <p>
 *     If follow topics is enabled and a Topic is not null, the topic name and follow button are
 *     displayed; otherwise they are hidden.
 */
public abstract class FollowTopicContentView extends FrameLayout {

    // To display follow button and topic header
    private AppBarLayout.OnOffsetChangedListener followListener;

    // To hide follow button and topic header
    private AppBarLayout.OnOffsetChangedListener unfollowListener;

    private static final int FULLY_EXPANDED = 1;
    private static final int HEADLINE_BEHAVIOR = 2;
    public static final int TOOLBAR_BEHAVIOR = 3;
    private static final int FULLY_COLLAPSED = 5;
    private static final int TOPIC_BEHAVIOR = 1;
    private static final int HEADLINE_STATE = 2;
    public static final int TOOLBAR_STATE = 3;
    private static final int FOLLOW_STATE = 4;
    public static final int FOLLOW = 1;
    private static final int UNFOLLOW = 2;

    @Retention(RetentionPolicy.SOURCE)
    @IntDef({ FOLLOW, UNFOLLOW })
    public @interface Mode {}

    @Retention(RetentionPolicy.SOURCE)
    @IntDef({ TOPIC_BEHAVIOR, HEADLINE_BEHAVIOR, TOOLBAR_BEHAVIOR })
    public @interface Behavior {}

    @Retention(RetentionPolicy.SOURCE)
    @IntDef({ FULLY_EXPANDED, HEADLINE_STATE, TOOLBAR_STATE, FOLLOW_STATE, FULLY_COLLAPSED })
    public @interface State {}
    /**
     * Both fields start at 0, which matches no constant, so the first setBehavior call always runs
     * its case, and until setTopic or setMode runs, every check against FOLLOW takes the unfollow
     * branch.
     */
    private @Behavior int mCurrentBehavior;
    private @State int mCurrentState;
    private @Mode int mCurrentMode;

    // True if follow topics is enabled via remote configuration
    private boolean followTopicsEnabled;

    // Layout stuff
    private NestedCoordinatorLayout nestedCoordinatorLayout;
    protected AppBarLayout appBarLayout;
    private CollapsingToolbarLayout followTopicCollapsingLayout;
    private CollapsingToolbarLayout headlineCollapsingToolbarLayout;
    protected ArticleHeadlineView headlineView;
    private UnderlineTagTextView topicName;
    private FollowTopicButton followTopicButton;
    protected ProgressBar progressBar;
    protected PaywallBlockerModal paywallBlockerModal;
    private FrameLayout contentFrame;
    /**
     * Stays null until setTopic gets a non-null topic with the feature enabled; setCurrentState
     * checks it for null before querying the persisted follow state.
     */
    private String topicId;

    public FollowTopicContentView(Context context) { super(context); init(); }

    public FollowTopicContentView(Context context, AttributeSet attrs) { super(context, attrs); init(); }

    public FollowTopicContentView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    public FollowTopicContentView(Context context, AttributeSet attrs, int defStyle, int defStyleRes) {
        super(context, attrs, defStyle, defStyleRes);
        init();
    }

    private void init() {
        inflate(getContext(), R.layout.follow_topic_content_view, this);
        appBarLayout = findViewById(R.id.app_bar_layout);
        followTopicCollapsingLayout = findViewById(R.id.follow_topic_collapsing_layout);
        headlineCollapsingToolbarLayout = findViewById(R.id.headline_collapsing_layout);

        nestedCoordinatorLayout = findViewById(R.id.follow_topic_coordinator_layout);
        nestedCoordinatorLayout.setNestedScrollingEnabled(false);

        headlineView = findViewById(R.id.article_headline_view);
        topicName = findViewById(R.id.follow_topic_name);
        followTopicButton = findViewById(R.id.follow_topic_button);
        contentFrame = findViewById(R.id.content_frame);

        followListener = new FollowedAppBarOffsetListener();
        unfollowListener = new UnfollowedAppBarOffsetListener();

        // Read once at construction, so later changes to the remote configuration do not reach an
        // existing view.
        followTopicsEnabled = ApplicationConfiguration.getAppConfig(getContext()).isFollowTopicsEnabled();

        // Start in the fully expanded state.
        mCurrentState = FULLY_EXPANDED;

        // Initialize AppBar with the unfollow listener
        appBarLayout.addOnOffsetChangedListener(unfollowListener);

        // Disable topic default
        topicName.setVisibility(View.GONE);
        followTopicButton.setVisibility(View.GONE);
    }

    /**
     * Inflates layout on child's content frame, keeping all UI encapsulated and isolated on this class.
     *
     * @param layoutResId the layout XML resource id to inflate
     */
    protected void setContentView(int layoutResId) {
        // Inflating with contentFrame as the parent but attachToRoot false gives the child layout
        // params from the frame, and addView then attaches it; each call adds one more child
        // without removing earlier ones.
        LayoutInflater layoutInflater = LayoutInflater.from(getContext());
        View contentView = layoutInflater.inflate(layoutResId, contentFrame, false);
        contentFrame.addView(contentView);
    }

    /**
     * Updates topic UI from developer injecting data.
     *
     * <p>
     *      Hides the topic name and follow button if the topic is null or the follow topics
     *      feature is disabled in remote config.
     *
     * @param topic a grouped set of data that could be requested from API or some other source.
     */
    public void setTopic(Topic topic,
                         String source,
                         @Nullable FollowTopicButton.PreConditionClickListener listener) {
        // Hiding happens when either the feature flag is off or the topic is null; the else branch
        // leaves any topicId from an earlier call in place.
        if (followTopicsEnabled && topic != null) {

            topicName.setVisibility(View.VISIBLE);
            followTopicButton.setVisibility(View.VISIBLE);
            topicName.setText(topic.getDisplayName());

            this.topicId = topic.getId();

            // get topic is followed
            mCurrentMode = FollowedTopicUtil.isTopicFollowed(getContext(), topicId)
                                ? FOLLOW
                                : UNFOLLOW;

            // The button checks the persisted follow state itself and runs the optional
            // precondition listener before each click.
            followTopicButton.setTopic(topic.getId(), topic.getDisplayName(), "topic", false, listener);

            topicName.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = ActivityTopic.getTopicTagIntent(getContext(), topic.getId(), topic.getDisplayName());
                    getContext().startActivity(intent);
                }
            });
        } else {
            topicName.setVisibility(View.GONE);
            followTopicButton.setVisibility(View.GONE);
        }
    }

    /**
     * Expands entire AppBar. Convenience method to expand AppBar programmatically.
     */
    public void expandAppBar() {
        // The second argument animates the expansion instead of jumping to the expanded offset.
        appBarLayout.setExpanded(true, true);
    }

    /**
     * FOLLOW_STATE and FULLY_COLLAPSED are the only states that count as not expanded.
     */
    public boolean isExpanded() {
        return mCurrentState == FULLY_EXPANDED
            || mCurrentState == HEADLINE_STATE
            || mCurrentState == TOOLBAR_STATE;
    }

    public boolean isCollapsed() {
        return mCurrentState == FULLY_COLLAPSED;
    }

    public boolean isFollowState() {
        return mCurrentState == FOLLOW_STATE;
    }

    public @Mode int getMode() {
        return mCurrentMode;
    }

    /**
     * Each case acts only when the behavior actually changes, and mCurrentBehavior is updated
     * afterwards even for a value outside the three cases. The enable and disable helpers read
     * mCurrentMode, so the mode must be set before calling this, as setCurrentState does.
     */
    public void setBehavior(@Behavior int currentBehavior) {
        switch (currentBehavior) {
            case TOPIC_BEHAVIOR:
                if (mCurrentBehavior != TOPIC_BEHAVIOR) {
                    enableTopicBehavior();
                    disableHeadlineBehavior();

                    // With a followed topic, nested scrolling is turned on and a vertical nested
                    // scroll is started so the coordinator passes scrolling through to the app
                    // bar; otherwise nested scrolling is turned off.
                    if (mCurrentMode == FOLLOW) {
                        nestedCoordinatorLayout.setNestedScrollingEnabled(true);
                        nestedCoordinatorLayout.startNestedScroll(View.SCROLL_AXIS_VERTICAL);
                    } else {
                        nestedCoordinatorLayout.setNestedScrollingEnabled(false);
                    }
                }
                break;
            case HEADLINE_BEHAVIOR:
                if (mCurrentBehavior != HEADLINE_BEHAVIOR) {
                    enableHeadlineBehavior();
                    disableTopicBehavior();
                }
                break;
            case TOOLBAR_BEHAVIOR:
                if (mCurrentBehavior != TOOLBAR_BEHAVIOR) {
                    disableHeadlineBehavior();
                    disableTopicBehavior();

                    // In toolbar behavior both collapsing areas lose their enter or exit flags,
                    // and scrolling is always handed to the coordinator, whatever the mode.
                    nestedCoordinatorLayout.setNestedScrollingEnabled(true);
                    nestedCoordinatorLayout.startNestedScroll(View.SCROLL_AXIS_VERTICAL);
                }
                break;
        }
        mCurrentBehavior = currentBehavior;
    }

    // Updates the scroll state and switches mode when fully collapsed on a followed topic or back at the headline
    public void setCurrentState(@State int currentState) {
        // Works only on a real change of state, which also stops the listeners from re-running the
        // mode switch on every offset callback. Reaching FULLY_COLLAPSED on a followed topic
        // switches to FOLLOW mode, swapping in the followed listener, and then to toolbar
        // behavior. Reaching HEADLINE_STATE always returns to UNFOLLOW mode.
        if (currentState != mCurrentState){
            mCurrentState = currentState;

            if (mCurrentState == FULLY_COLLAPSED
                    && topicId != null
                    && FollowedTopicUtil.isTopicFollowed(getContext(), topicId)) {

                setMode(FOLLOW);
                setBehavior(TOOLBAR_BEHAVIOR);
            } else if (mCurrentState == HEADLINE_STATE) {
                setMode(UNFOLLOW);
            }
        }
    }

    /**
     * SCROLL with EXIT_UNTIL_COLLAPSED lets the topic area scroll away only down to its minimum
     * height, while SCROLL with ENTER_ALWAYS brings it back on any downward scroll.
     * setLayoutParams is called again so the new flags take effect.
     */
    private void enableTopicBehavior() {
        AppBarLayout.LayoutParams params = (AppBarLayout.LayoutParams) followTopicCollapsingLayout.getLayoutParams();
        if (mCurrentMode == FOLLOW) {
            params.setScrollFlags(AppBarLayout.LayoutParams.SCROLL_FLAG_SCROLL
                    | AppBarLayout.LayoutParams.SCROLL_FLAG_EXIT_UNTIL_COLLAPSED);
        } else {
            params.setScrollFlags(AppBarLayout.LayoutParams.SCROLL_FLAG_SCROLL
                    | AppBarLayout.LayoutParams.SCROLL_FLAG_ENTER_ALWAYS);
        }
        followTopicCollapsingLayout.setLayoutParams(params);
    }

    private void enableHeadlineBehavior() {
        AppBarLayout.LayoutParams params = (AppBarLayout.LayoutParams) headlineCollapsingToolbarLayout.getLayoutParams();
        params.setScrollFlags(AppBarLayout.LayoutParams.SCROLL_FLAG_SCROLL
                | AppBarLayout.LayoutParams.SCROLL_FLAG_EXIT_UNTIL_COLLAPSED);
        headlineCollapsingToolbarLayout.setLayoutParams(params);
    }

    /**
     * With a followed topic the area keeps plain scrolling, and otherwise flags 0 stop it from
     * scrolling with the content.
     */
    private void disableTopicBehavior() {
        AppBarLayout.LayoutParams params = (AppBarLayout.LayoutParams) followTopicCollapsingLayout.getLayoutParams();
        if (mCurrentMode == FOLLOW) {
            params.setScrollFlags(AppBarLayout.LayoutParams.SCROLL_FLAG_SCROLL);
        } else {
            params.setScrollFlags(0);
        }
        followTopicCollapsingLayout.setLayoutParams(params);
    }

    private void disableHeadlineBehavior() {
        AppBarLayout.LayoutParams params = (AppBarLayout.LayoutParams) headlineCollapsingToolbarLayout.getLayoutParams();
        params.setScrollFlags(AppBarLayout.LayoutParams.SCROLL_FLAG_SCROLL);
        headlineCollapsingToolbarLayout.setLayoutParams(params);
    }

    /**
     * Values other than 1, 2 and 3 are ignored. When collapsed, a followed topic jumps straight to
     * FULLY_COLLAPSED, while an unfollowed one switches to topic behavior so the topic row can
     * come back in.
     */
    public void onArticleToolbarStateChange(int articleToolbarCurrentState) {
        // Article toolbar states: 1 expanded, 2 in flight, 3 collapsed
        if (articleToolbarCurrentState == 1) {
            if (mCurrentMode == FOLLOW) {
                setBehavior(TOPIC_BEHAVIOR);
            } else {
                setBehavior(HEADLINE_BEHAVIOR);
            }
        } else if (articleToolbarCurrentState == 3) {
            if (mCurrentMode == FOLLOW) {
                setCurrentState(FULLY_COLLAPSED);
            } else {
                setBehavior(TOPIC_BEHAVIOR);
            }
        } else if (articleToolbarCurrentState == 2) {
            setCurrentState(TOOLBAR_STATE);
        }
    }

    /**
     * Sets the on topic follow listener on the follow topic button.
     */
    public void setOnTopicFollowListener(ManageFollowTopicsActivity.OnTopicFollowListener onTopicFollowListener) {
        followTopicButton.setOnTopicFollowListener(onTopicFollowListener);
    }

    /**
     * Removing one listener before adding the other keeps only the listener for the new mode
     * attached. A value outside FOLLOW and UNFOLLOW still updates the field but leaves the
     * listeners unchanged.
     */
    public void setMode(@Mode int followState) {
        mCurrentMode = followState;
        switch (followState) {
            case FOLLOW:
                appBarLayout.removeOnOffsetChangedListener(unfollowListener);
                appBarLayout.addOnOffsetChangedListener(followListener);
                break;
            case UNFOLLOW:
                appBarLayout.removeOnOffsetChangedListener(followListener);
                appBarLayout.addOnOffsetChangedListener(unfollowListener);
                break;
        }
    }

    /**
     * AppBarLayout reports 0 when fully expanded and negative values as it collapses, so the sign
     * is flipped to get the scrolled distance. With headline height 300 and topic area height 120,
     * an offset of -350 gives 350, which is between 300 and 420, so the toolbar branch runs.
     * Distances from 420 up to just below the total scroll range match no branch, and the state is
     * left unchanged.
     */
    private class FollowedAppBarOffsetListener implements AppBarLayout.OnOffsetChangedListener {

        @Override
        public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
            verticalOffset *= -1;

            if (verticalOffset == 0) {
                setCurrentState(FULLY_EXPANDED);
            } else if (verticalOffset < headlineView.getHeight()) {
                // Nested scrolling is turned off only on entering the headline range from another
                // state, not on every callback inside it.
                if (mCurrentState != HEADLINE_STATE) {
                    nestedCoordinatorLayout.setNestedScrollingEnabled(false);
                }

                // When topic behavior is active, the headline range leaves both the behavior and
                // the state as they are.
                if (mCurrentBehavior != TOPIC_BEHAVIOR) {
                    setBehavior(HEADLINE_BEHAVIOR);
                    setCurrentState(HEADLINE_STATE);
                }
            } else if (verticalOffset == headlineView.getHeight()) {
                setCurrentState(FOLLOW_STATE);
            } else if (verticalOffset > headlineView.getHeight() && verticalOffset < (headlineView.getHeight() + followTopicCollapsingLayout.getHeight())) {
                if (mCurrentState != TOOLBAR_STATE) {
                    setBehavior(TOOLBAR_BEHAVIOR);
                    setCurrentState(TOOLBAR_STATE);
                }
            } else if (verticalOffset >= appBarLayout.getTotalScrollRange()) {
                setCurrentState(FULLY_COLLAPSED);
            }
        }
    }

    /**
     * Uses the same distance ranges as the followed listener, but the two middle bands are
     * swapped. With headline height 300, an offset of -300 lands exactly on the headline height
     * and gives TOOLBAR_STATE, and 301 up to 419 give FOLLOW_STATE.
     */
    private class UnfollowedAppBarOffsetListener implements AppBarLayout.OnOffsetChangedListener {
        @Override
        public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
            verticalOffset *= -1;

            if (verticalOffset == 0) {
                setCurrentState(FULLY_EXPANDED);
            } else if (verticalOffset < headlineView.getHeight()) {
                if (mCurrentState != HEADLINE_STATE) {
                    nestedCoordinatorLayout.setNestedScrollingEnabled(false);
                }

                if (mCurrentBehavior != TOPIC_BEHAVIOR) {
                    setBehavior(HEADLINE_BEHAVIOR);
                    setCurrentState(HEADLINE_STATE);
                }
            } else if (verticalOffset == headlineView.getHeight()) {
                if (mCurrentState != TOOLBAR_STATE) {
                    setBehavior(TOOLBAR_BEHAVIOR);
                    setCurrentState(TOOLBAR_STATE);
                }
            } else if (verticalOffset > headlineView.getHeight() && verticalOffset < (headlineView.getHeight() + followTopicCollapsingLayout.getHeight())) {
                setCurrentState(FOLLOW_STATE);
            } else if (verticalOffset >= appBarLayout.getTotalScrollRange()) {
                setCurrentState(FULLY_COLLAPSED);
            }
        }
    }

}
