package com.alravik.android.news.features.base.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.TransitionDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.core.content.ContextCompat;
import androidx.core.content.res.ResourcesCompat;
import androidx.core.view.AccessibilityDelegateCompat;
import androidx.core.view.ViewCompat;
import androidx.core.view.accessibility.AccessibilityNodeInfoCompat;

import com.alravik.android.content.news.FollowedTopic;
import com.alravik.android.news.R;
import com.alravik.android.news.features.base.BaseActivity;
import com.alravik.android.news.features.base.analytics.AnalyticsUtility;
import com.alravik.android.news.features.base.tool_tip.SimpleTooltipUtils;
import com.alravik.android.news.features.base.utils.AlertsHelper;
import com.alravik.android.news.features.base.utils.FollowedTopicUtil;
import com.alravik.android.news.features.base.utils.SportsPlusGupTopicUtils;
import com.alravik.android.news.features.configuration.ApplicationConfiguration;
import com.alravik.android.news.features.local_storage.PreferencesManager;
import com.alravik.android.news.features.my_topics.ManageFollowTopicsActivity;
import com.alravik.android.news.utils.GupBucketUtil;
import com.alravik.android.subscriptions.SubscriptionManager;

import java.lang.ref.WeakReference;
import java.util.Locale;

/**
 * Displays a checkbox-like button that follows or unfollows a topic when clicked.
 *
 * <p>
 *      Follow topic flow has these steps:
 *      1. Initialize the button's follow-state
 *      2. User event
 *      3. Update button UI
 *      4. Track event
 *      5. Dispatch topic added / removed to receivers
 *      6. Persist topic to API
 *
 * <p>
 *      The button switches between its follow and unfollow backgrounds using a transition drawable.
 */

public class FollowTopicButton extends AppCompatButton {

    private static final String CONTENT_DESCRIPTION = "Follow Topic Checkbox";

    private static final int ANIMATION_DURATION = 200;

    private String topicId;
    private String topicDisplayName;
    private boolean isFollowed = false;
    private ManageFollowTopicsActivity.OnTopicFollowListener onTopicFollowListener;
    private boolean  gupSyncEnabled = true;

    public FollowTopicButton(Context context) {
        this(context, null);
    }

    public FollowTopicButton(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FollowTopicButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

     /*
        This background adjust fields are needed to change the padding since the button's background
        changes when the state changes.
     */

    // Hold left padding set in XML
    int originalLeftPadding;

    // Hold the extra left padding needed to adjust for background changes
    int leftPaddingAdded;

    // Hold right padding set in XML
    int originalRightPadding;

    // Hold the extra plus sign right padding needed to adjust for background changes
    int rightPaddingWithPlus;

    // Hold the extra check sign right padding needed to adjust for background changes
    int rightPaddingWithCheck;

    private void init() {
        setGravity(Gravity.CENTER_VERTICAL);

        // Set transition background.
        Drawable[] drawables = new Drawable[2];
        drawables[0] = ResourcesCompat.getDrawable(getResources(), R.drawable.follow_topic_button_background, getContext().getTheme());
        drawables[1] = ResourcesCompat.getDrawable(getResources(), R.drawable.unfollow_topic_button_background, getContext().getTheme());
        TransitionDrawable transitionDrawable = new TransitionDrawable(drawables);
        transitionDrawable.setCrossFadeEnabled(true);
        setBackground(transitionDrawable);

        // Set text attributes.
        setAllCaps(false);
        setTypeface(ResourcesCompat.getFont(getContext(), R.font.unify_sans));
        setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13);
        // Change padding accordingly on different drawables
        originalLeftPadding = getPaddingLeft();
        leftPaddingAdded = (int) getResources().getDimension(R.dimen.follow_topic_button_left_padding);
        originalRightPadding = getPaddingRight();
        rightPaddingWithPlus = (int) getResources().getDimension(R.dimen.follow_topic_button_right_padding_with_plus);
        rightPaddingWithCheck = (int) getResources().getDimension(R.dimen.follow_topic_button_right_padding_with_check);

        // Called after the padding fields above are read, so the XML padding is kept.
        setFollowState(false);

        // Set accessibility attributes.
        setContentDescription(CONTENT_DESCRIPTION);

        gupSyncEnabled = ApplicationConfiguration.getAppConfig().getGupSyncEnabled();
    }

    public void setTopic(String topicId,
                         String topicDisplayName,
                         String section,
                         boolean isSectionFront,
                         @Nullable PreConditionClickListener listener) {
        this.topicId = topicId;
        this.topicDisplayName = topicDisplayName;
        setOnClickListener((view) -> {

            if(listener != null) {
                // A listener returning false stops the click entirely: no tooltip, no state
                // change, no tracking.
                if(!listener.onFollowTopicClicked(view.getContext(), topicId)) {
                    return;
                }
            }

            String tooltipMessage = ApplicationConfiguration.getAppConfig().getTopicRegistrationTooltipText(view.getContext());
            // Only a logged-out user with a non-empty configured tooltip sees the tooltip; the
            // follow action then runs from the tooltip callback instead of directly.
            if (!SubscriptionManager.isLoggedIn(view.getContext()) && !tooltipMessage.isEmpty()) {
                SimpleTooltipUtils.showCreateAccountToolTip(this.getContext(), tooltipMessage, view, () -> onTopicbuttonClicked(section, isSectionFront), 4, Gravity.TOP);
            } else {
                onTopicbuttonClicked(section, isSectionFront);
            }
        });
        // The button state is taken from persisted followed topics, not from isFollowed, so a
        // rebound view shows the stored state without animation.
        if (FollowedTopicUtil.isTopicFollowed(getContext(), topicId)) {
            setUnfollowState(false);
        }else {
            setFollowState(false);
        }

        ViewCompat.setAccessibilityDelegate(this, new AccessibilityDelegateCompat() {
            @Override
            public void onInitializeAccessibilityNodeInfo(View host, AccessibilityNodeInfoCompat info) {
                super.onInitializeAccessibilityNodeInfo(host, info);
                // Reported to accessibility as a checkable item rather than a plain button, with
                // checked meaning the topic is followed.
                info.setClickable(false);
                info.setCheckable(true);
                info.setChecked(FollowTopicButton.this.isFollowed);
            }
        });

        //if login modal was showing and pending topic id is the same, then follow topic
        //otherwise change nothing and on follow topic registration topic won't be followed
        if(SportsPlusGupTopicUtils.getPendingTopicId() != null &&
                SportsPlusGupTopicUtils.getPendingTopicId().equals(topicId)) {
            if (SubscriptionManager.isLoggedIn(getContext()) &&
                    !FollowedTopicUtil.isTopicFollowed(getContext(), topicId)) {
                callOnClick();
            }
            //once the matching topic is processed update pending topic to null
            SportsPlusGupTopicUtils.setPendingTopicId(null);
        }

    }

    /*
        Switches the button to the follow state, optionally animating the background transition.
     */
    private void setFollowState(boolean animate) {
        TransitionDrawable transitionDrawable = ((TransitionDrawable) this.getBackground());
        transitionDrawable.startTransition(0);
        // The background is first jumped to its end layer with zero duration so that
        // reverseTransition always runs from the unfollow layer back to the follow layer, whatever
        // state the drawable was in before.
        transitionDrawable.reverseTransition(animate ? ANIMATION_DURATION : 0);
        Drawable icon = ResourcesCompat.getDrawable(getResources(), R.drawable.ic_plus, getContext().getTheme());
        if (icon != null) {
            icon.setTint(ContextCompat.getColor(getContext(), R.color.follow_topic_text_color));
        }
        setCompoundDrawablesWithIntrinsicBounds(null, null, icon, null);
        setText(R.string.topic_follow);
        setTextColor(ContextCompat.getColor(getContext(), R.color.follow_topic_text_color));

        // Change padding accordingly
        setPadding(originalLeftPadding + leftPaddingAdded, getPaddingTop(),
                originalRightPadding + rightPaddingWithPlus, getPaddingBottom());

        isFollowed = false;
    }

    /*
        Switches the button to the unfollow state, optionally animating the background transition.
     */
    private void setUnfollowState(boolean animate) {
        TransitionDrawable transitionDrawable = ((TransitionDrawable) this.getBackground());
        // A zero duration jumps straight to the unfollow background, which is used when restoring
        // state in setTopic so no fade is shown on bind.
        transitionDrawable.startTransition(animate ? ANIMATION_DURATION : 0);
        Drawable icon = ResourcesCompat.getDrawable(getResources(), R.drawable.ic_check, getContext().getTheme());
        if (icon != null) {
            icon.setTint(ContextCompat.getColor(getContext(), R.color.unfollow_topic_text_color));
        }
        setCompoundDrawablesWithIntrinsicBounds(null, null, icon, null);
        setText(R.string.topic_unfollow);
        setTextColor(ContextCompat.getColor(getContext(), R.color.unfollow_topic_text_color));

        // Change padding accordingly
        setPadding(originalLeftPadding + leftPaddingAdded, getPaddingTop(),
                originalRightPadding + rightPaddingWithCheck, getPaddingBottom());

        isFollowed = true;
    }

    /**
     * Sets a topic follow listener that is dispatched when a topic is followed or unfollowed.
     * Only one listener can listen at a time.
     *
     * @param onTopicFollowListener A listener to fire followTopic and unfollowTopic events.
     */
    public void setOnTopicFollowListener(ManageFollowTopicsActivity.OnTopicFollowListener onTopicFollowListener) {
        this.onTopicFollowListener = onTopicFollowListener;
    }

    /**
     * Toggles the follow state of the topic, notifies the listener and tracks the change.
     */
    public void onTopicbuttonClicked(String section, boolean isSectionFront) {
        String source;
        // The section front flag overrides the section, so the source is "sectionfront" even for
        // suggested topics.
        if(section.equals("suggestedtopics")) {source = "suggested";}
        else {source = "articles";}
        if(isSectionFront) {source = "sectionfront";}
        String action;

        // Before unfollow, check if current topic is followed first. If it is not followed,
        // the default behavior is to do a follow topic.
        if (FollowedTopicUtil.isTopicFollowed(getContext(), topicId)) {
            // Already followed, remove from persisted followed topics.
            FollowedTopic topic = FollowedTopicUtil.findTopicById(getContext(), topicId);
            // The topic is looked up before removal so its data is still available for alerts,
            // listener and sync after it is gone from storage.
            int updateCount = PreferencesManager.removeFollowedTopic(getContext(), topicId);
            if (topic != null ) AlertsHelper.toggleFollowTopic(topic, false, getContext());
                setFollowState(true);
            // The listener and remote syncs are skipped when the topic could not be found, while
            // the button UI still switches to follow.
            if (onTopicFollowListener != null && topic != null) {
                onTopicFollowListener.onTopicUnfollowed(topicId, topicDisplayName, updateCount, topic.getFollowedStatus());
            }

            AnalyticsUtility.trackAction(section + "|unfollow|" +
                                                topicDisplayName.toLowerCase(Locale.US),
                                                getContext().getApplicationContext());

            if (gupSyncEnabled && topic != null)
                GupBucketUtil.unfollowTopic(getContext(), topic.getId());

            if(SportsPlusGupTopicUtils.hasAllowList(getContext()) && topic != null)
                SportsPlusGupTopicUtils.unFollow(topic.getId(), getContext());

            action = "unfollow";
        } else {
            // Not followed, add to persisted followed topic.
            PreferencesManager.addFollowedTopic(getContext(), topicId,
                                                topicDisplayName, 2);
            setUnfollowState(true);
            if (onTopicFollowListener != null) {
                onTopicFollowListener.onTopicFollowed(topicId, topicDisplayName);
            }
            AnalyticsUtility.trackAction(section + "|follow|" +
                                                topicDisplayName.toLowerCase(Locale.US),
                                                getContext().getApplicationContext());

            // Looked up after adding so the stored topic, rather than the raw id and name, is
            // passed to alerts and sync.
            FollowedTopic topic = FollowedTopicUtil.findTopicById(getContext(), topicId);
            if (topic != null) {
                AlertsHelper.toggleFollowTopic(topic, true, getContext());

                AnalyticsUtility.trackGenericEvent(
                        section + "|on|" + topic.getDisplayName().toLowerCase(Locale.US),
                        getContext());
            }

            // Unlike the other calls here, this runs even when topic is null.
            if (gupSyncEnabled) GupBucketUtil.followTopic(getContext(), topic);

            if(SportsPlusGupTopicUtils.hasAllowList(getContext()) && topic != null)
                SportsPlusGupTopicUtils.follow(topic.getId(), getContext(), true);

            action = "follow";
        }

        // Runs for both branches, with action set to "follow" or "unfollow" above.
        AnalyticsUtility.gaTopicInteraction(this.getContext(), source, action, topicDisplayName, "");
    }

    public static class PreConditionClickListener {
        /**
         * A weak reference so a button outliving its activity does not keep it in memory; a
         * cleared reference still blocks the click.
         */
        private WeakReference<BaseActivity> ref;

        public PreConditionClickListener(BaseActivity activity) {
            ref = new WeakReference<>(activity);
        }

        /**
         * Returns false, blocking the click, only when the user is logged out and an allow list
         * exists; the pending id is recorded only if the activity is still alive.
         */
        boolean onFollowTopicClicked(Context context, String topicId) {
            if(!SubscriptionManager.isLoggedIn(context) &&
                    SportsPlusGupTopicUtils.hasAllowList(context)) {
                //show sports+ modal if user not logged in
                BaseActivity activity = ref.get();
                if (activity != null) {
                    activity.showFollowTopicRegModal();
                    SportsPlusGupTopicUtils.setPendingTopicId(topicId);
                }
                return false;
            }
            return true;
        }
    }
}
