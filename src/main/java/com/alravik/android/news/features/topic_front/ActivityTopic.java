/*
 * Shows the landing screen for a single topic: a toolbar whose title reflows during a
 * shared-element transition, plus a follow button. Callers build the launch intent with
 * getTopicTagIntent, and onCreate reads it back through getIntentData to get the topic, the title
 * and the relation type. Following a topic opens either the notification modal or a snackbar. The
 * modal's two buttons are handled here, as its click listener, and read the topic and notification
 * state stored when the topic was followed. The title also changes when SingleTopicFragment
 * reports a new name.
 */
package com.alravik.android.news.features.topic_front;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.transition.TransitionInflater;
import android.view.View;
import android.view.Window;
import android.widget.FrameLayout;

import androidx.appcompat.widget.Toolbar;
import androidx.core.app.SharedElementCallback;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.alravik.android.news.R;
import com.alravik.android.news.features.base.BaseActivity;
import com.alravik.android.news.features.base.NotificationsModalView;
import com.alravik.android.news.features.base.ReflowText;
import com.alravik.android.news.features.base.utils.ActivityUpBehavior;
import com.alravik.android.news.features.base.utils.Utils;
import com.alravik.android.common.ui.view.EllipsizingTextView;
import com.alravik.android.news.features.base.view.FollowTopicButton;
import com.alravik.android.news.features.configuration.ApplicationConfiguration;
import com.alravik.android.news.features.my_topics.ManageFollowTopicsActivity;
import com.alravik.android.utils.GeneralUtilities;
import com.alravik.android.utils.StringTags;

import java.util.List;

public class ActivityTopic extends BaseActivity implements SingleTopicFragment.SingleTopicFragmentInteractionListener, ManageFollowTopicsActivity.OnTopicFollowListener, NotificationsModalView.ModalClickListener {
    private String topicId;
    /**
     * Set only in onTopicFollowed, so it stays null until a topic is followed; the modal handlers
     * pass it to the snackbar.
     */
    private String topicName;
    /**
     * Decides whether the follow button can appear; only TOPIC_TAG shows it.
     */
    private Type relationType;

    private FollowTopicButton followTopicButton;
    private EllipsizingTextView actionBarTitleView;
    private String topicDisplayName;
    /**
     * Notification state captured when a topic is followed; both modal button handlers branch on
     * this stored value instead of checking again.
     */
    private boolean areNotificationsEnabled;

    public ActivityTopic() {
    }

    public enum Type {
        TOPIC_TAG, UNKNOWN
    }


    /**
     * Puts the topic id and display name under the keys that getIntentData reads.
     * FLAG_ACTIVITY_NEW_TASK lets the intent be started from a context that is not an activity.
     */
    private static Intent getBasicIntent(final Context context, final String topicId, final String topicDisplayName) {
        final Intent intent = new Intent(context, ActivityTopic.class);
        intent.putExtra("TOPIC_ID", topicId);
        intent.putExtra("TOPIC_NAME", topicDisplayName);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        return intent;
    }

    /**
     * Sets RELATION_TYPE to TOPIC_TAG, so a screen opened with this intent shows the follow button
     * when following is enabled.
     */
    public static Intent getTopicTagIntent(final Context context, final String topicId, final String topicDisplayName) {
        final Intent intent = getBasicIntent(context, topicId, topicDisplayName);
        intent.putExtra("RELATION_TYPE", Type.TOPIC_TAG);
        return intent;
    }

    private void getIntentData() {
        Intent intent = getIntent();
        // A missing extra falls back to a default: an intent carrying the deep-link extra is
        // treated as a topic tag, and any other intent becomes UNKNOWN.
        relationType = (Type) intent.getSerializableExtra("RELATION_TYPE");
        if (relationType == null) {
            if (intent.hasExtra(StringTags.DEEP_LINK)) {
                relationType = Type.TOPIC_TAG;
            } else {
                relationType = Type.UNKNOWN;
            }
        }
        topicId = intent.getStringExtra("TOPIC_ID");
        // The display name goes through GeneralUtilities.nullToEmpty before it becomes the toolbar
        // title, while topicId is kept exactly as read.
        topicDisplayName = GeneralUtilities.nullToEmpty(intent.getStringExtra("TOPIC_NAME"));
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        // Window features must be requested before any content is added, so this call comes ahead
        // of super.onCreate and setContentView.
        getWindow().requestFeature(Window.FEATURE_ACTIVITY_TRANSITIONS);
        getWindow()
                .setSharedElementEnterTransition(TransitionInflater.from(this)
                        .inflateTransition(R.transition.reflow_enter));
        getWindow()
                .setSharedElementReturnTransition(TransitionInflater.from(this)
                        .inflateTransition(R.transition.reflow_exit));
        // This colour is replaced once the layout is set; the later call decides the final status
        // bar colour.
        getWindow().setStatusBarColor(ContextCompat.getColor(this, R.color.navigation_news_color));
        // The callback reads actionBarTitleView, which is assigned further down; it only runs
        // during the enter transition, after onCreate has assigned it.
        setEnterSharedElementCallback(
                new SharedElementCallback() {
                    @Override
                    public void onSharedElementStart(
                            final List<String> sharedElementNames, final List<View> sharedElements,
                            final List<View> sharedElementSnapshots) {
                        // Reflow from the launching intent is set up only when the title is not
                        // ellipsized; otherwise the shared element starts without it.
                        if (!actionBarTitleView.isEllipsized()) {
                            ReflowText.setupReflow(getIntent(), actionBarTitleView);
                        }
                    }

                    @Override
                    public void onSharedElementEnd(
                            final List<String> sharedElementNames, final List<View> sharedElements,
                            final List<View> sharedElementSnapshots) {
                        // When the transition ends, the title view is wrapped for reflow whether
                        // or not it was ellipsized at the start.
                        ReflowText.setupReflow(new ReflowText.ReflowableTextView(actionBarTitleView));
                    }
                });
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_topic);
        setSnackBarFrame((FrameLayout) findViewById(R.id.snack_bar_frame));
        final Toolbar toolbar = findViewById(R.id.toolbar);
        followTopicButton = findViewById(R.id.follow_topic_button);
        actionBarTitleView = findViewById(R.id.toolbar_title);
        // Must run before the title and the follow button are set up, because both use the topic
        // data from the intent.
        getIntentData();
        getWindow().setStatusBarColor(ContextCompat.getColor(this, R.color.navigation_news_status_bar_color));
        // Zero insets let the custom title view start right at the toolbar's edge.
        toolbar.setContentInsetsAbsolute(0, 0);
        setSupportActionBar(toolbar);

        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayShowHomeEnabled(false);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
        actionBarTitleView.setVisibility(View.VISIBLE);
        actionBarTitleView.setText(topicDisplayName);
        // The button stays visible only when following is enabled in the app config and the screen
        // is a topic tag. For example, a deep-link intent with no RELATION_TYPE becomes TOPIC_TAG
        // and shows the button, while a plain intent becomes UNKNOWN and hides it.
        if (ApplicationConfiguration.getAppConfig(this).isFollowTopicsEnabled()) {
            followTopicButton.setOnTopicFollowListener(this);
            if (relationType != Type.TOPIC_TAG) {
                followTopicButton.setVisibility(View.GONE);
            } else {
                // Set up here without a precondition listener; onResume sets it again with one.
                followTopicButton.setTopic(topicId, topicDisplayName, "topiclandingpage", false, null);
            }
        } else {
            followTopicButton.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reuses the visibility decided in onCreate, so a hidden button is never given a topic
        // here; a visible one gets a PreConditionClickListener bound to this activity.
        if (followTopicButton.getVisibility() == View.VISIBLE)
            followTopicButton.setTopic(topicId, topicDisplayName, "topiclandingpage", false, new FollowTopicButton.PreConditionClickListener(this));
    }

    @Override
    public String getTopicId() {
        return topicId;
    }

    @Override
    public void onNewTopicNameFound(String topicDisplayName) {
        updateDisplayName(topicDisplayName);
    }

    @Override
    public ActivityUpBehavior getActivityNavType() {
        return ActivityUpBehavior.BACK;
    }

    /**
     * Keeps the field and the toolbar title in step, so later follow-button setups in onResume use
     * the new name.
     */
    void updateDisplayName(final String topicDisplayName) {
        this.topicDisplayName = topicDisplayName;
        actionBarTitleView.setText(topicDisplayName);
    }

    private Fragment getCurrentFragment() {
        return getSupportFragmentManager().findFragmentById(R.id.my_nav_host_fragment).getChildFragmentManager().getFragments().get(0);
    }

    @Override
    public void onTopicFollowed(String topicId, String topicName) {
        // Overwrites topicId with the followed id and stores the name, so the modal handlers later
        // show the snackbar for this topic.
        this.topicId = topicId;
        this.topicName = topicName;
        areNotificationsEnabled = Utils.areNotificationsEnabled(getApplicationContext());

        // The listener is set after the modal is shown; its clicks come back to
        // onPositiveButtonClick and onNegativeButtonClick.
        if (isEligibleForModalView(areNotificationsEnabled)) {
            showNotificationModalView(areNotificationsEnabled);
            setNotificationModalClickListener(this);
        } else {
            showTopicFollowedSnackBar(topicId, topicName);
        }
    }

    @Override
    public void onTopicUnfollowed(String topicId, String topicName, int topicCount, int followTopicsCount) {
        // Clears any follow snackbar; the topic and the counts are not used.
        removeSnackBar();
    }

    @Override
    public void onPositiveButtonClick() {
        // With notifications off, the positive button leads to the app's notification settings;
        // with them on, it only confirms the follow with the snackbar.
        if (!areNotificationsEnabled) {
            navigateToAppNotificationSettings();
        } else {
            showTopicFollowedSnackBar(topicId, topicName);
        }
    }

    @Override
    public void onNegativeButtonClick() {
        // The negative button opens topic management only when notifications were on; otherwise it
        // confirms the follow with the snackbar.
        if (areNotificationsEnabled) {
           startActivity(new Intent(this, ManageFollowTopicsActivity.class));
        } else {
            showTopicFollowedSnackBar(topicId, topicName);
        }
    }
}
