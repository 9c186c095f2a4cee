/*
 * One on/off row for a single alert tag that shows its name and an optional description and
 * mirrors a stored boolean preference. Toggling writes the preference, toggles the tag through
 * AlertsHelper and logs an analytics event. While attached, the row observes subscription access.
 * When the tag requires a subscription and access is missing, the row is locked: the switch cannot
 * be turned on and a different thumb is shown. setAlertTag has to be called before the row is
 * attached, since the access observer reads alertTag.
 */
package com.alravik.android.news.features.onboarding;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;
import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;
import androidx.lifecycle.Observer;

import com.alravik.android.configuration.entities.AlertTag;
import com.alravik.android.content.utils.prefs.PreferencesSynchKeeper;
import com.alravik.android.news.R;
import com.alravik.android.news.features.base.analytics.AnalyticsUtility;
import com.alravik.android.news.features.base.utils.AlertTagsManager;
import com.alravik.android.news.features.base.utils.AlertsHelper;
import com.alravik.android.subscriptions.SubscriptionManager;

public class AlertToggleSwitchRow extends FrameLayout {
    private TextView alertNameTextView;
    private TextView descriptionTextView;
    private SwitchCompat toggleSwitch;
    private CardView subscriptionCard;
    private View divider;
    private AlertTag alertTag;
    private Drawable defaultDrawable;
    /**
     * Locks only when access is missing and this tag requires a subscription; for example,
     * hasAccess false with a tag that needs no subscription gives setLocked(false).
     */
    private final Observer<Boolean> hasAccessObserver = hasAccess -> setLocked(!hasAccess && alertTag.getRequiresSubscription());

    /**
     * Looks the tag up again by its preference key; if the manager returns null, nothing is
     * stored, toggled or logged.
     */
    private final CompoundButton.OnCheckedChangeListener checkedChangeListener = (compoundButton, isChecked) -> {
        AlertTag tag = AlertTagsManager.getAlertTagByPrefKey(alertTag.getPrefKey(), getContext());

        if(tag != null){
            PreferencesSynchKeeper.setBooleanPreference(getContext(), alertTag.getPrefKey(), isChecked);
            AlertsHelper.toggleTag(tag, isChecked, getContext());
            String analyticsState = isChecked ? "on" : "off";
            AnalyticsUtility.gaNotificationEditorial(getContext(),analyticsState, tag.getAnalyticsName());
        }
    };

    public AlertToggleSwitchRow(final Context context) {
        super(context);
        init();
    }

    public AlertToggleSwitchRow(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public AlertToggleSwitchRow(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public AlertToggleSwitchRow(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init();
    }

    private void init() {
        // Inflating with this as the root attaches the layout's views as children of the row.
        inflate(getContext(), R.layout.alert_check_box_row, this);

        alertNameTextView = findViewById(R.id.alert_text);
        descriptionTextView = findViewById(R.id.alert_description);
        toggleSwitch = findViewById(R.id.toogle_switch);
        subscriptionCard = findViewById(R.id.subscribers_only_card);
        divider = findViewById(R.id.divider);
    }

    public void setAlertTag(AlertTag alertTag) {
        this.alertTag = alertTag;
        alertNameTextView.setText(alertTag.getName());
        // An empty description hides its view; getDescription must not return null here.
        if (alertTag.getDescription().isEmpty()){
            descriptionTextView.setVisibility(GONE);
        } else {
            descriptionTextView.setVisibility(VISIBLE);
        }

        descriptionTextView.setText(alertTag.getDescription());
        // Tapping anywhere on the row flips the switch, which goes through whichever
        // checked-change listener is current, including the locked one.
        setOnClickListener(v -> {
            toggleSwitch.setChecked(!toggleSwitch.isChecked());
        });
        // The listener is attached before the stored value is applied. Because setChecked only
        // fires on a change, a stored true on an unchecked switch fires it: the preference is
        // written again, the tag is toggled on and an "on" event is logged.
        toggleSwitch.setOnCheckedChangeListener(checkedChangeListener);

        PreferencesSynchKeeper.getBooleanPreference(getContext(), alertTag.getPrefKey());

        toggleSwitch.setChecked(PreferencesSynchKeeper.getBooleanPreference(getContext(), alertTag.getPrefKey()));
        // Captured so setLocked(false) can put back the normal thumb after the locked one was
        // shown.
        defaultDrawable = toggleSwitch.getThumbDrawable();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // observeForever is not tied to a lifecycle, so it is paired with the removal in
        // onDetachedFromWindow; if LiveData already holds a value, the lock state is applied at
        // once.
        SubscriptionManager.getHasAccessLiveData().observeForever(hasAccessObserver);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        SubscriptionManager.getHasAccessLiveData().removeObserver(hasAccessObserver);
    }

    public void showSubscriptionLabel(Boolean shouldShow) {
        subscriptionCard.setVisibility(shouldShow ? VISIBLE : GONE);
    }

    public void setLocked(boolean locked) {
        // In the locked state, turning the switch on is reverted at once. Turning it off forwards
        // to the normal listener only while the stored preference is still true. For example, a
        // locked tag stored as on shows checked, and one tap clears the preference and turns the
        // tag off. A tap on a locked row that is off flips the switch to true and back to false,
        // and the second change does nothing because the preference is false.
        if(locked) {
            toggleSwitch.setOnCheckedChangeListener((compoundButton, isChecked) -> {
                if (isChecked) {
                    toggleSwitch.setChecked(false);
                } else if (PreferencesSynchKeeper.getBooleanPreference(getContext(), alertTag.getPrefKey())) {
                    checkedChangeListener.onCheckedChanged(compoundButton, false);
                }});
            toggleSwitch.setThumbDrawable(ContextCompat.getDrawable(getContext(),R.drawable.ic_oval_524));
        } else {
            // Restores the normal listener and the thumb captured in setAlertTag.
            toggleSwitch.setOnCheckedChangeListener(checkedChangeListener);
            toggleSwitch.setThumbDrawable(defaultDrawable);
        }
    }
}
