/*
 * Hosts the onboarding pager, its page indicator and one action button, and relays page events to
 * an outside listener. Pages come from OnBoardingPagerAdapter, which this view registers with for
 * keyboard, topic-follow and login callbacks. The button advances one page at a time and reports
 * completion on the last page. Its label and style switch between next, skip and get-started by
 * position, login state and followed topics. The last selected index is kept so it can be saved to
 * and restored from a Bundle, and static helpers read and write the acknowledgement flags in
 * preferences.
 */
package com.alravik.android.news.features.onboarding;

import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import androidx.core.content.ContextCompat;
import androidx.core.content.res.ResourcesCompat;
import androidx.viewpager.widget.ViewPager;

import com.alravik.android.common.ui.view.CirclePageIndicator;
import com.alravik.android.news.R;
import com.alravik.android.news.features.base.analytics.AnalyticsUtility;
import com.alravik.android.news.features.base.utils.AccessibilityUtil;
import com.alravik.android.news.features.configuration.ApplicationConfiguration;
import com.alravik.android.news.features.local_storage.PreferencesManager;
import com.alravik.android.news.features.my_topics.ManageFollowTopicsActivity;
import com.alravik.android.subscriptions.SubscriptionManager;

public class OnBoardingView extends FrameLayout implements OnBoardingPagerAdapter.InteractionListener,
        ManageFollowTopicsActivity.OnTopicFollowListener, AccountView.OnLoginListener {
    private static final String ON_BOARDING_PAGER_POSITION = "on_boarding_pager_position";
    public static final String ON_BOARDING_VIEW_STATE = "on_boarding_view_state";

    public enum DisplayMode {ALL, NO_TOPICS}

    private RippleButton button;
    private ViewPager onBoardingPager;
    private CirclePageIndicator pageIndicator;
    private OnBoardingPagerAdapter adapter;
    private OnBoardingInteractionListener onBoardingInteractionListener;
    /**
     * Last index reported by onPageSelected or restored from state; only this value, not the
     * pager's live item, is saved and used when a login refreshes the button.
     */
    private int pagerPosition = 0;

    public OnBoardingView(Context context) {
        super(context);
        init();
    }

    public OnBoardingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public OnBoardingView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    public OnBoardingView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init();
    }

    /**
     * Listeners are registered on the adapter before setAdapter so the first pages already receive
     * them, and the indicator is bound only once the pager has its adapter.
     */
    private void init() {
        inflate(getContext(), R.layout.onboarding, this);
        AnalyticsUtility.trackAdjustEvent(getContext(), R.string.adjustAcceptNotifications);
        onBoardingPager = findViewById(R.id.on_boarding_pager);
        pageIndicator = findViewById(R.id.page_indicator);
        button = findViewById(R.id.on_boarding_button);
        adapter = new OnBoardingPagerAdapter(getContext());
        adapter.setOnTopicFollowListener(this);
        adapter.setInteractionListener(this);
        adapter.setOnLoginListener(this);
        onBoardingPager.setPageTransformer(false,new OnBoardingPageTransformer());
        // Keeps up to two pages on each side of the current one alive, so neighbouring pages exist
        // for the transformer and for findViewWithTag.
        onBoardingPager.setOffscreenPageLimit(2);
        onBoardingPager.setAdapter(adapter);
        pageIndicator.setViewPager(onBoardingPager);
        onBoardingPager.addOnPageChangeListener(new OnBoardingPageChangeListener());

        onBoardingPager.setContentDescription(getResources().getString(R.string.onBoardingContentDescription));

        AnalyticsUtility.setScreenName("onboarding");
        AnalyticsUtility.gaScreenView(getContext(), null, null, null, null, null, null, null, null);

        AccessibilityUtil.enableAccessibility(onBoardingPager);
        AccessibilityUtil.enableAccessibility(pageIndicator);
        AccessibilityUtil.enableAccessibility(button);

        setClickListeners();
    }

    private void setClickListeners() {
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                pageForwardOrFinish(false);
            }
        });
    }

    @Override
    public void onKeyboardNotNeeded(){
        if(onBoardingInteractionListener !=null){
            onBoardingInteractionListener.onKeyboardNotNeeded();
        }
    }

    /**
     * Advances while the current page is not the last, otherwise reports completion; e.g. with
     * three pages, presses on pages 0 and 1 advance and a press on page 2 calls onDone. The
     * half-second delayed advance applies only when isTouchEvent is true; the button passes false.
     */
    private void pageForwardOrFinish(boolean isTouchEvent) {
        if(onBoardingPager.getCurrentItem() < onBoardingPager.getAdapter().getCount() - 1) {
            if(isTouchEvent) {
                new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        onBoardingPager.setCurrentItem(onBoardingPager.getCurrentItem() + 1, true);
                    }
                }, 500);
            } else {
                onBoardingPager.setCurrentItem(onBoardingPager.getCurrentItem() + 1, true);
            }
        } else {
            if(onBoardingInteractionListener != null) {
                onBoardingInteractionListener.onDone();
            }
        }
    }

    public void setOnBoardingInteractionListener(OnBoardingInteractionListener listener) {
        onBoardingInteractionListener = listener;
    }

    /**
     * Uses ALL only when the app configuration enables topic following. It rebuilds the adapter's
     * page list and then notifies both the adapter and the indicator, since the list change alone
     * updates neither.
     */
    public void updateDisplayMode(boolean isVrEnabled, boolean isLocalEnabled) {
        DisplayMode displayMode = DisplayMode.NO_TOPICS;
        pageIndicator.setVisibility(VISIBLE);
        if (ApplicationConfiguration.getAppConfig(getContext()).isFollowTopicsEnabled()) {
            displayMode = DisplayMode.ALL;
        }
        adapter.setVrEnabled(isVrEnabled);
        adapter.setLocalEnabled(isLocalEnabled);
        adapter.setDisplayMode(displayMode);
        adapter.updateAdapter();
        adapter.notifyDataSetChanged();
        pageIndicator.notifyDataSetChanged();
    }

    public void onRestoreViewState(Bundle viewState) {
        if (viewState != null) {
            // Stores the restored index in pagerPosition as well as the pager, so a later save
            // returns it even if no page change fires.
            pagerPosition = viewState.getInt(ON_BOARDING_PAGER_POSITION);
            onBoardingPager.setCurrentItem(pagerPosition);
        }
    }

    public Bundle onSaveViewState() {
        int pagerPosition = this.pagerPosition;

        Bundle viewState = new Bundle();
        viewState.putInt(ON_BOARDING_PAGER_POSITION, pagerPosition);

        return viewState;
    }

    private static boolean isWearAcknowledged(Context context){
        return PreferencesManager.getOnBoardingWearAcknowledged(context);
    }

    public static void setOnBoardingAcknowledged(Context context) {
        PreferencesManager.setOnBoardingAcknowledged(context, true);
    }

    public static boolean isOnBoardingAcknowledged(Context context) {
        return PreferencesManager.getOnBoardingAcknowledged(context);
    }

    public static boolean isEligibleForDisplay(Context context) {
        // Shown until onboarding is acknowledged; no page sets the wear flag, so it is not required.
        return !isOnBoardingAcknowledged(context);
    }

    /**
     * On the last page a logged-out user sees skip and a logged-in one sees next; every other page
     * shows next. Get started is set only by a topic follow.
     */
    private void setAppearanceForNextDoneButtons(int pagerPosition) {
        if (pagerPosition == (adapter.getCount() - 1))  {
            if(!SubscriptionManager.isLoggedIn(getContext())){
                showSkipButton();
            }else {
                showNextButton();
            }
        } else {
            showNextButton();
        }
    }

    private void showSkipButton() {
        button.setText(R.string.on_boarding_button_skip);
        button.setRippleColor(ContextCompat.getColor(getContext(), R.color.ripple_color_light_background));
        button.setBackground(ResourcesCompat.getDrawable(getResources(), R.drawable.grey_pill_button_background, getContext().getTheme()));
        button.setTextColor(ContextCompat.getColor(getContext(), R.color.grey_pill_button_color));
    }

    private void showGetStartedButton() {
        button.setText(R.string.on_boarding_button_get_started);
        button.setRippleColor(ContextCompat.getColor(getContext(), R.color.ripple_color_dark_background));
        button.setBackground(ResourcesCompat.getDrawable(getResources(), R.drawable.blue_pill_button_background, getContext().getTheme()));
        button.setTextColor(ContextCompat.getColor(getContext(), R.color.white));
    }

    private void showNextButton() {
        button.setText(R.string.on_boarding_button_next);
        button.setRippleColor(ContextCompat.getColor(getContext(), R.color.ripple_color_dark_background));
        button.setBackground(ResourcesCompat.getDrawable(getResources(), R.drawable.blue_pill_button_background, getContext().getTheme()));
        button.setTextColor(ContextCompat.getColor(getContext(), R.color.white));
    }

    /**
     * Clears images on each page the pager still holds; pages already removed were cleared in
     * destroyItem.
     */
    public void onDestroy() {
        for (int i = 0; i < onBoardingPager.getChildCount(); i++) {
            View view = onBoardingPager.getChildAt(i);
            adapter.clearBitmaps(view);
        }
    }

    @Override
    public void onTopicFollowed(String id, String name) {
        showGetStartedButton();
    }

    @Override
    public void onTopicUnfollowed(String id, String name, int newPosition, int totalTopics) {
        // Falls back to skip only once the stored followed-topics list is empty; otherwise the
        // current style stays.
        if(PreferencesManager.getFollowedTopicsList(getContext()).isEmpty()){
            showSkipButton();
        }
    }

    @Override
    public void onLogin() {

        // Refreshes the button for the saved position, then recreates all pages through
        // POSITION_NONE so they are rebuilt for the logged-in state without login listeners.
        setAppearanceForNextDoneButtons(pagerPosition);
        adapter.notifyDataSetChanged();
    }

    private class OnBoardingPageChangeListener implements ViewPager.OnPageChangeListener {
        @Override
        public void onPageScrolled(int i, float v, int i1) {

        }

        @Override
        public void onPageSelected(final int i) {
            // Stored before anything else so state saving and the login refresh use the new index.
            pagerPosition = i;

            // Hides the keyboard on every page change once an outside listener is set.
            if(onBoardingInteractionListener!=null){
                onKeyboardNotNeeded();
            }

            AnalyticsUtility.gaScreenView(getContext(), null, null, null, null, null, null, null, null);
            setAppearanceForNextDoneButtons(i);
            // On Android 13 and later, finds the selected page by the position tag set in
            // instantiateItem and starts the observer when it is the alerts page.
            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU){
                View view = onBoardingPager.findViewWithTag(i);
                if(view instanceof AlertsUserEdView){
                    ((AlertsUserEdView)view).initObserver();
                }
            }

        }

        @Override
        public void onPageScrollStateChanged(int i) {

        }
    }

    /**
     * onDone fires when the button is pressed on the last page; onKeyboardNotNeeded fires on page
     * changes and when the adapter asks for it.
     */
    public interface OnBoardingInteractionListener{
        void onDone();
        void onKeyboardNotNeeded();
    }
}
