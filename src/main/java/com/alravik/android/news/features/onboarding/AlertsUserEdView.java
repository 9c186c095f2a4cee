/*
 * Scrollable list of alert toggle rows, one per tag returned by AlertTagsManager, built when the
 * view is constructed. initObserver runs its body only on the first call: it subscribes to the
 * active alert tags, switches on each tag that is on by default and allowed for the user, and
 * rebuilds the rows. From then on the rows are rebuilt whenever the active tag list becomes empty.
 * The observer is removed when the view detaches.
 */
package com.alravik.android.news.features.onboarding;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.Observer;

import com.alravik.android.configuration.entities.AlertTag;
import com.alravik.android.news.R;
import com.alravik.android.news.features.base.utils.AlertTagsManager;
import com.alravik.android.news.features.base.utils.AlertsHelper;
import com.alravik.android.news.features.local_storage.PreferencesManager;
import com.alravik.android.subscriptions.SubscriptionManager;

import java.util.List;
import java.util.Map;

public class AlertsUserEdView extends FrameLayout {
    private ScrollView scrollView;
    private LinearLayout alertsContainer;
    /**
     * The map from the most recent setAlerts call; it is replaced on each call.
     */
    private Map<String, ? extends AlertTag> alertsMap;
    /**
     * Maximum width in pixels, read from a dimension resource in init.
     */
    private int maxWidth = 0;
    /**
     * Rebuilds only when the active list is empty, so each new row reads its stored preference
     * again.
     */
    private final Observer<List<AlertTag>> activeAlertsObserver = alertTags -> {
        if (alertTags.isEmpty()) {
            setAlerts();
        }
    };
    /**
     * Set after the first initObserver call so default alerts are switched on once per instance.
     */
    boolean activated = false;

    public AlertsUserEdView(@NonNull Context context) {
        super(context);
        init();
    }

    public AlertsUserEdView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public AlertsUserEdView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public AlertsUserEdView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init();
    }

    private void init() {
        inflate(getContext(), R.layout.on_boarding_alerts, this);
        scrollView = findViewById(R.id.alerts_scroll_view);
        alertsContainer = findViewById(R.id.on_boarding_alerts_container);

        maxWidth = getContext().getResources().getDimensionPixelSize(R.dimen.on_boarding_alerts_max_width);
        setVerticalScrollBarEnabled(false);
        setAlerts();
    }

    void setAlerts() {
        // Clears the old rows first so repeated calls do not stack duplicates.
        alertsContainer.removeAllViews();

        alertsMap = AlertTagsManager.getAllAlertTags(getContext().getApplicationContext());

        // One toggle row per alert tag
        for (String key : alertsMap.keySet()) {
            // Row order follows the map's key iteration order.
            AlertTag alertTag = alertsMap.get(key);
            AlertToggleSwitchRow alertCheckBoxRow = new AlertToggleSwitchRow(getContext());
            alertCheckBoxRow.setAlertTag(alertTag);
            alertsContainer.addView(alertCheckBoxRow);
        }
    }

    public void initObserver() {
        if (!activated) {
            AlertsHelper.activeAlertTagsLiveData.observeForever(activeAlertsObserver);
            for (AlertTag alertTag : AlertTagsManager.getAllAlertTags(getContext()).values()) {
                // A tag is enabled when it is on by default and either needs no subscription or
                // the user has access; an on-by-default tag that requires a subscription is left
                // unchanged for a user without access.
                if (alertTag.isOnByDefault() && (!alertTag.getRequiresSubscription() || SubscriptionManager.hasAccess(getContext()))) {
                    PreferencesManager.setAlertPref(getContext(), alertTag.getPrefKey(), true);
                    AlertsHelper.toggleTag(alertTag, true, getContext());
                }
            }
            // Rebuilt after the defaults are written so the new rows show the updated preferences.
            setAlerts();
        }
        activated = true;
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Removing an observer that was never added, because initObserver was not called, has no
        // effect.
        AlertsHelper.activeAlertTagsLiveData.removeObserver(activeAlertsObserver);
    }
}
