/*
 * Adapter that turns a list of PreferenceElement into settings rows of several kinds. It sends
 * clicks to SettingsPresenter, or to the fragment callback for the crossword row. Every position
 * gets its own view type (typeOffset + position), so onCreateViewHolder can work the position back
 * out and attach listeners meant for that one element. onBindViewHolder stores the element on the
 * holder and fills in text and checked state. Switch holders raise a binding flag so that
 * setChecked calls made in code are saved but not reported to the presenter. reload raises the
 * offset so that holders built for the old list are never reused.
 */
package com.alravik.android.news.features.settings;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;
import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.alravik.android.content.gup.entities.GupUser;
import com.alravik.android.content.utils.prefs.PreferencesSynchKeeper;
import com.alravik.android.extensions.StringKt;
import com.alravik.android.news.R;
import com.alravik.android.subscriptions.SubscriptionManager;

import java.util.List;

public class PreferenceElementsAdapter extends RecyclerView.Adapter {

    /**
     * This same list object is passed to presenter.loadList on reload, and the adapter then reads
     * whatever the list holds.
     */
    private List<PreferenceElement> items;
    private SettingsPresenter presenter;
    private SettingsFragmentCallback settingsFragmentCallback;
    // Added to each position so that view types from before a reload are never used again.
    private int typeOffset;

    /**
     * Stable ids are the PrefId ordinal of each element, so two elements with the same PrefId in
     * one list would share an id.
     */
    public PreferenceElementsAdapter(List<PreferenceElement> items, SettingsPresenter presenter, SettingsFragmentCallback settingsFragmentCallback) {
        this.items = items;
        this.presenter = presenter;
        this.settingsFragmentCallback = settingsFragmentCallback;
        setHasStableIds(true);
    }

    @Override
    public int getItemCount() {
        // A null list is treated as empty, so the list shows no rows instead of throwing.
        return items != null && !items.isEmpty() ? items.size() : 0;
    }

    @Override
    public long getItemId(int position) {
        return items.get(position).getId().ordinal();
    }

    public void reload() {
        // The offset moves past every view type used so far. For example, with offset 0 and 5
        // items the types are 0–4; after reload the offset is 5 and the new types start at 5. The
        // count is read before loadList, so it is the old size.
        typeOffset += getItemCount();
        presenter.loadList(items);
        notifyDataSetChanged();
    }

    // The view type is the adapter position plus the current offset (see getItemViewType)
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Listeners set here capture this element and position. This is valid only because each
        // position has its own view type.
        int position = viewType - typeOffset;
        // Works only for view types made by this adapter since the last reload; for example,
        // offset 5 and view type 7 give position 2.
        PreferenceElement element = items.get(position);

        // Each case inflates its own layout and attaches its click handling once; onBindViewHolder
        // fills in the content later.
        switch (element.getTypeId()) {
            case CHECK_BOX_PREFERENCE: {
                CheckBoxViewHolder checkBoxViewHolder = new CheckBoxViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.settings_item_checkbox_view, parent, false));
                // The listener reads the holder's element when it is clicked, because
                // onBindViewHolder sets that element after the holder is created.
                checkBoxViewHolder.layout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        CheckBoxPreference preferenceElement = (CheckBoxPreference) checkBoxViewHolder.preferenceElement;
                        // The box is toggled first, so the value saved and reported is the new
                        // checked state.
                        checkBoxViewHolder.checkBoxPreference.toggle();
                        preferenceElement.setValue(parent.getContext(), checkBoxViewHolder.checkBoxPreference.isChecked());
                        presenter.onCheckBoxPreferenceClicked(preferenceElement);
                    }
                });
                return checkBoxViewHolder;
            }
            case SWITCH_PREFERENCE: {

                SwitchViewHolder holder = new SwitchViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.settings_item_switch_view, parent, false));
                // A row tap only toggles the switch; saving and reporting happen in the
                // checked-change listener below, so tapping the row and flipping the switch
                // directly go the same way.
                holder.layout.setOnClickListener(view -> holder.switchPreference.toggle());
                holder.switchPreference.setOnCheckedChangeListener((buttonView, isChecked) -> {
                    SwitchPreference preferenceElement = (SwitchPreference) (holder.preferenceElement);
                    preferenceElement.setValue(parent.getContext(), isChecked);
                    // While bind is setting the stored state, the value is still saved but the
                    // presenter is not called.
                    if (!holder.binding) presenter.onSwitchPreferenceClicked(preferenceElement);
                });

                return holder;
            }
            case ALERT_SWITCH_PREFERENCE: {
                AlertSwitchViewHolder holder = new AlertSwitchViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.settings_item_alerts_switch_view, parent, false));
                AlertsSwitchPreference preference = (AlertsSwitchPreference) element;
                // A locked alert seen by a logged-out user is forced off and shown with another
                // thumb, and any change is undone at once. In this branch the row gets no click
                // listener.
                if (preference.getLocked() && !SubscriptionManager.isLoggedIn(parent.getContext())) {
                    preference.setValue(parent.getContext(), false);
                    holder.switchPreference.setThumbDrawable(ContextCompat.getDrawable(parent.getContext(), R.drawable.ic_oval_524));
                    holder.switchPreference.setOnCheckedChangeListener((buttonView, isChecked) -> holder.switchPreference.setChecked(false));
                } else {
                    // A locked alert for a logged-in user ignores row taps, but the switch itself
                    // still has the listener below.
                    holder.layout.setOnClickListener(view -> {
                        if (!preference.getLocked()) {
                            holder.switchPreference.toggle();
                        }
                    });
                    holder.switchPreference.setOnCheckedChangeListener((buttonView, isChecked) -> {
                        String onOff = (isChecked) ? "on" : "off";
                        AlertsSwitchPreference preferenceElement = (AlertsSwitchPreference) (holder.preferenceElement);
                        // The stored value is read before setValue runs. When onBindViewHolder
                        // sets the switch to the stored value, the two match and no analytics
                        // event is sent.
                        if (PreferencesSynchKeeper.getBooleanPreference(parent.getContext(), preferenceElement.getKey()) != (isChecked)) {
                            presenter.analytics.gaNotificationEditorial(parent.getContext(), onOff, preferenceElement.getTitle());
                        }
                        preferenceElement.setValue(parent.getContext(), isChecked);
                        if (!holder.binding) presenter.onSwitchPreferenceClicked(preferenceElement);
                        // For on-by-default alerts, a "_set" marker is stored next to the key: 1
                        // after a change to checked, 2 after a change to unchecked.
                        // SwitchViewHolder.bind restores it after its own setChecked.
                        if (((AlertsSwitchPreference) element).isOnByDefault()) {
                            PreferencesSynchKeeper.setIntPreference(parent.getContext(), preferenceElement.getKey() + "_set", isChecked ? 1 : 2);
                        }
                    });
                }
                return holder;
            }
            case LIST_PREFERENCE: {
                TextViewHolder listViewHolder = new TextViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.settings_item_text_view, parent, false));
                // This handler and the edit-text one below pass the position taken from the view
                // type, which matches the bound element because each position has its own holder.
                listViewHolder.layout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The position comes from the view type.
                        presenter.onListPreferenceClicked((ListPreference) listViewHolder.preferenceElement, position);
                    }
                });
                return listViewHolder;
            }
            // Category headings are plain titles with no click handling.
            case PREFERENCE_CATEGORY: {
                View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.notifications_headline, parent, false);
                return new HeadlineViewHolder(view);
            }
            case EDIT_TEXT_PREFERENCE: {
                TextViewHolder editTextViewHolder = new TextViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.settings_item_text_view, parent, false));
                editTextViewHolder.layout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        presenter.onEditTextPreferenceClicked(editTextViewHolder.preferenceElement, position);
                    }
                });
                return editTextViewHolder;
            }
            case ACTION_ITEM: {
                TextViewHolder actionItemView = new TextViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.settings_item_text_view, parent, false));
                // Action, activity, lawyerese and time rows share one layout and differ only in
                // the presenter method they call with the bound element.
                actionItemView.layout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        presenter.onActionItemClicked((ActionItem) actionItemView.preferenceElement);
                    }
                });
                return actionItemView;
            }
            case ACTIVITY_ITEM: {
                TextViewHolder activityItemView = new TextViewHolder(LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.settings_item_text_view, parent, false));
                activityItemView.layout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        presenter.onActivityItemClicked(activityItemView.preferenceElement);
                    }
                });

                return activityItemView;
            }
            case LAWYERESE_ITEM: {
                TextViewHolder lawyereseItemView = new TextViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.settings_item_text_view, parent, false));
                lawyereseItemView.layout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        presenter.onLawyereseItemClicked(lawyereseItemView.preferenceElement);
                    }
                });
                return lawyereseItemView;
            }
            case TIME_PREFERENCE: {
                TextViewHolder timePreferenceItemView = new TextViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.settings_item_text_view, parent, false));
                timePreferenceItemView.layout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        presenter.onTimePreferenceClicked(timePreferenceItemView.preferenceElement);
                    }
                });
                return timePreferenceItemView;
            }
            case CROSSWORD_NOTIFICATIONS_ITEM: {
                LinkActionViewHolder holder = new LinkActionViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.settings_item_link_action_view, parent, false));
                // The crossword row skips the presenter and calls the fragment callback without
                // the element.
                holder.layout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        settingsFragmentCallback.crosswordsSettingClicked();
                    }
                });
                return holder;
            }
            // An unknown type gets an empty View. onBindViewHolder still sets its element but
            // fills in nothing, because no case matches.
            default: {
                View view = new View(parent.getContext());
                return new ViewHolder(view);
            }
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        PreferenceElement element = items.get(position);
        ((ViewHolder) viewHolder).preferenceElement = element;

        switch (element.getTypeId()) {
            case CHECK_BOX_PREFERENCE: {
                CheckBoxViewHolder checkBoxHolder = (CheckBoxViewHolder) viewHolder;
                checkBoxHolder.title.setText(element.getTitle());
                // The subtitle is shown only for a non-empty summary; otherwise its visibility is
                // left as the layout set it.
                if (element.getSummary() != null && !element.getSummary().isEmpty()) {
                    checkBoxHolder.subTitle.setText(element.getSummary());
                    checkBoxHolder.subTitle.setVisibility(View.VISIBLE);
                }
                checkBoxHolder.checkBoxPreference.setChecked(((CheckBoxPreference) element).getValue());

                // The quiet-time checkbox, its title and its row stay enabled only while the
                // presenter reports at least one notification as on.
                if (element.getId() == PrefId.QUIET_TIME) {
                    boolean atLeastOneNotificationOn = presenter.isAtLeastOneNotificationOn();
                    checkBoxHolder.checkBoxPreference.setEnabled(atLeastOneNotificationOn);
                    checkBoxHolder.title.setEnabled(atLeastOneNotificationOn);
                    checkBoxHolder.layout.setClickable(atLeastOneNotificationOn);
                }
                break;
            }
            case SWITCH_PREFERENCE: {
                SwitchViewHolder switchViewHolder = (SwitchViewHolder) viewHolder;
                switchViewHolder.bind(element);
                break;
            }
            case ALERT_SWITCH_PREFERENCE: {
                AlertSwitchViewHolder alertSwitchHolder = (AlertSwitchViewHolder) viewHolder;
                // bind has already set the switch from the element's value. The stored boolean
                // under the element's key is then applied with binding set, so the presenter is
                // not called during layout.
                alertSwitchHolder.bind(element);
                alertSwitchHolder.binding = true;
                alertSwitchHolder.switchPreference.setChecked(PreferencesSynchKeeper.getBooleanPreference(viewHolder.itemView.getContext(), ((AlertsSwitchPreference) alertSwitchHolder.preferenceElement).getKey()));
                alertSwitchHolder.binding = false;
                break;
            }
            case LIST_PREFERENCE: {
                TextViewHolder listHolder = (TextViewHolder) viewHolder;
                listHolder.title.setText(element.getTitle());
                listHolder.subTitle.setVisibility(View.VISIBLE);
                // The list value is shown as the subtitle, with the first letters of its words
                // capitalized.
                listHolder.subTitle.setText(StringKt.capitalizeFirstLetters(((ListPreference) element).getValue()));
                break;
            }
            case PREFERENCE_CATEGORY: {
                final HeadlineViewHolder headlineViewHolder = (HeadlineViewHolder) viewHolder;
                headlineViewHolder.headline.setText(element.getTitle());
                break;
            }
            case EDIT_TEXT_PREFERENCE: {
                TextViewHolder editTextHolder = (TextViewHolder) viewHolder;
                editTextHolder.title.setText(element.getTitle());
                editTextHolder.subTitle.setVisibility(View.VISIBLE);
                editTextHolder.subTitle.setText(((EditTextPreference) element).getValue());
                break;
            }
            case ACTION_ITEM: {
                TextViewHolder actionHolder = (TextViewHolder) viewHolder;
                Context context = actionHolder.itemView.getContext();
                // For logout while signed in, the user's email is added after the title. A missing
                // user or empty email shows the plain title.
                if (element.getId() == PrefId.ACCOUNT_MANAGEMENT_LOGOUT && SubscriptionManager.isLoggedIn(context)) {
                    GupUser gupUser = SubscriptionManager.getGupUser(context);
                    // The plain title is set first, so the breaks for a missing user or empty
                    // email leave it showing.
                    actionHolder.title.setText(element.getTitle());

                    if (gupUser == null) {
                        break;
                    }

                    String email = gupUser.getEmail();
                    if (email == null || email.isEmpty()) {
                        break;
                    }

                    // Title and email are joined through a two-argument string resource.
                    actionHolder.title.setText(context.getString(R.string.two_strings_with_comma, element.getTitle(), email));
                } else {
                    actionHolder.title.setText(element.getTitle());
                    break;
                }
                break;
            }
            case ACTIVITY_ITEM: {
                TextViewHolder activityHolder = (TextViewHolder) viewHolder;
                activityHolder.title.setText(element.getTitle());
                break;
            }
            case LAWYERESE_ITEM: {
                TextViewHolder lawyereseHolder = (TextViewHolder) viewHolder;
                lawyereseHolder.title.setText(element.getTitle());
                break;
            }
            case TIME_PREFERENCE: {
                // Only TextViewHolder is handled, so a holder of any other class is left unbound.
                if (viewHolder instanceof TextViewHolder) {
                    TextViewHolder timeHolder = (TextViewHolder) viewHolder;
                    // A time row shows its summary as its title text, and taps are turned off when
                    // the presenter reports the time preference as disabled.
                    timeHolder.title.setText(element.getSummary());
                    boolean timePreferenceEnabled = presenter.isTimePreferenceEnabled(element);
                    timeHolder.title.setEnabled(timePreferenceEnabled);
                    timeHolder.layout.setClickable(timePreferenceEnabled);
                }

                break;
            }
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Each position is its own view type, renewed on every reload (see onCreateViewHolder).
        return typeOffset + position;
    }

    /**
     * Base holder for every row; its element is written by onBindViewHolder and read by the click
     * listeners.
     */
    private static class ViewHolder extends RecyclerView.ViewHolder {
        PreferenceElement preferenceElement;

        public ViewHolder(View itemView) {
            super(itemView);
        }
    }

    private static class TextViewHolder extends ViewHolder {
        private TextView title;
        private TextView subTitle;
        private LinearLayout layout;

        TextViewHolder(View view) {
            super(view);
            title = (TextView) view.findViewById(R.id.settings_preference_title);
            subTitle = (TextView) view.findViewById(R.id.settings_preference_sub_title);
            layout = (LinearLayout) view.findViewById(R.id.preference_layout);
        }
    }

    public static class SwitchViewHolder extends ViewHolder {
        final TextView title;
        final TextView subTitle;
        final SwitchCompat switchPreference;
        final View layout;
        /** True while bind shows the stored value: the listener then saves it but tells the presenter nothing. */
        boolean binding;

        SwitchViewHolder(View view) {
            super(view);
            title = (TextView) view.findViewById(R.id.settings_preference_title);
            subTitle = (TextView) view.findViewById(R.id.settings_preference_sub_title);
            switchPreference = (SwitchCompat) view.findViewById(R.id.preference_switch);
            layout = view.findViewById(R.id.preference_layout);
        }

        /**
         * Shared by plain and alert switches. It sets the texts, hides an empty description, then
         * sets the checked state while keeping any alert "_set" marker.
         */
        public void bind(PreferenceElement preferenceElement) {

            this.preferenceElement = preferenceElement;

            title.setText(this.preferenceElement.getTitle());
            subTitle.setText(this.preferenceElement.getDescription());
            if (this.preferenceElement.getDescription().isEmpty()) {
                subTitle.setVisibility(View.GONE);
            }

            // Restore the "_set" marker after setChecked, whose listener may overwrite it
            int intPreference = -1;
            if (this.preferenceElement instanceof AlertsSwitchPreference) {
                if (((AlertsSwitchPreference) this.preferenceElement).isOnByDefault()) {
                    intPreference = PreferencesSynchKeeper.getIntPreference(itemView.getContext(), ((AlertsSwitchPreference) this.preferenceElement).getKey() + "_set");
                }
            }

            // setChecked can fire the alert listener, which rewrites "_set". The value saved above
            // is written back afterwards. With -1, nothing was saved and nothing is restored. The
            // presenter is not told: its notifyDataSetChanged can't run while the list lays out.
            binding = true;
            switchPreference.setChecked(((SwitchPreference) (this.preferenceElement)).getValue());
            binding = false;

            // For example, if a stored marker of 2 was read, setChecked may let the alert listener
            // write 1 or 2, and 2 is written back here.
            if (intPreference != -1) {
                PreferencesSynchKeeper.setIntPreference(itemView.getContext(), ((AlertsSwitchPreference) this.preferenceElement).getKey() + "_set", intPreference);
            }
        }
    }

    /**
     * Switch holder that also shows a subscribers-only card when the element requires a
     * subscription, and hides it otherwise.
     */
    public static class AlertSwitchViewHolder extends SwitchViewHolder {

        final CardView cardViewSubscriptionOnly;

        AlertSwitchViewHolder(View view) {
            super(view);
            cardViewSubscriptionOnly = (CardView) view.findViewById(R.id.subscribers_only_card);
        }

        @Override
        public void bind(PreferenceElement preferenceElement) {
            super.bind(preferenceElement);
            cardViewSubscriptionOnly.setVisibility(preferenceElement.getRequireSubscription() ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * Holder for the crossword row: a title and a tappable layout.
     */
    private static class LinkActionViewHolder extends ViewHolder {
        private TextView title;
        private LinearLayout layout;

        LinkActionViewHolder(View view) {
            super(view);
            title = (TextView) view.findViewById(R.id.settings_preference_title);
            layout = (LinearLayout) view.findViewById(R.id.preference_layout);
        }
    }

    /**
     * Holder for category headings, showing only the headline text.
     */
    private static class HeadlineViewHolder extends ViewHolder {
        private TextView headline;

        HeadlineViewHolder(View view) {
            super(view);
            headline = (TextView) view.findViewById(R.id.headline);
        }
    }

    /**
     * Holder for checkbox rows. The whole layout takes the tap and toggles the box.
     */
    private static class CheckBoxViewHolder extends ViewHolder {
        private TextView title;
        private TextView subTitle;
        private CheckBox checkBoxPreference;
        private LinearLayout layout;

        CheckBoxViewHolder(View view) {
            super(view);
            title = (TextView) view.findViewById(R.id.settings_preference_title);
            subTitle = (TextView) view.findViewById(R.id.settings_preference_sub_title);
            checkBoxPreference = (CheckBox) view.findViewById(R.id.preference_check_box);
            layout = (LinearLayout) view.findViewById(R.id.preference_layout);
        }
    }
}
