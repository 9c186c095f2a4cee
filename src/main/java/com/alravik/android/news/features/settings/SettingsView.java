/*
 * A custom settings view that shows a top-level list of preference screens and drills down into
 * either a single preference list or a tabbed set of lists. Row clicks from the adapters arrive
 * through the SettingsClickListener callbacks and go to SettingsPresenter, which calls back into
 * this view's start, show and launch methods to open dialogs, activities and system intents. The
 * preferenceScreenSelected flag records whether a drill-down is showing; the back key and
 * onBackPressed use it to return to the top-level list, and it is saved across instance state.
 * onResume also drives cart-abandonment retargeting from the current Realm session id.
 */
package com.alravik.android.news.features.settings;

import static com.alravik.android.extensions.ContextKt.getAppVersion;
import static com.alravik.android.extensions.ContextKt.unwrap;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Parcelable;
import android.provider.Settings;
import android.util.AttributeSet;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;
import com.alravik.android.ads.ConsentService;
import com.alravik.android.ads.ui.ConsentActivity;
import com.alravik.android.configuration.IApplicationConfiguration;
import com.alravik.android.configuration.IStoreData;
import com.alravik.android.configuration.entities.AlertTag;
import com.alravik.android.configuration.entities.FireflyConfig;
import com.alravik.android.configuration.entities.ForceUpgradeConfig;
import com.alravik.android.content.IAnalyticsService;
import com.alravik.android.content.nav.entities.Navigation;
import com.alravik.android.content.news.FollowedTopic;
import com.alravik.android.content.news.articles.NewsContent;
import com.alravik.android.content.utils.prefs.PreferencesSynchKeeper;
import com.alravik.android.core_networking.ContentRetriever;
import com.alravik.android.euclid_repository.IPreferencesRepository;
import com.alravik.android.euclid_repository.tracking.usertracking.RealmDb;
import com.alravik.android.news.R;
import com.alravik.android.news.features.base.AccountDeletionModalView;
import com.alravik.android.news.features.base.ActivityShare;
import com.alravik.android.news.features.base.utils.AlertsHelper;
import com.alravik.android.news.features.base.utils.Utils;
import com.alravik.android.news.features.base.utils.WinbackUtils;
import com.alravik.android.news.features.deeplinks.DeepLinkUtilities;
import com.alravik.android.news.features.front.ActivityNavigation;
import com.alravik.android.news.features.front.modules.personalization.RulesKt;
import com.alravik.android.news.features.front.utils.BreakingNews;
import com.alravik.android.news.features.local_storage.PreferencesManager;
import com.alravik.android.news.features.my_topics.FollowedTopicsView;
import com.alravik.android.news.features.standalone.ActivityStandaloneNews;
import com.alravik.android.news.features.subscription_selection.ActivitySubscriptionSelection;
import com.alravik.android.news.features.subscription_selection.CartAbandonmentHelper;
import com.alravik.android.news.settings.ActivityLawyerese;
import com.alravik.android.news.settings.ActivityProfile;
import com.alravik.android.news.utils.SubscriptionMessagingHelper;
import com.alravik.android.subscriptions.SubscriptionManager;
import com.alravik.android.utils.NavigationTransformer;
import com.alravik.android.utils.StringTags;
import com.google.android.material.tabs.TabLayout;

import org.jetbrains.annotations.NotNull;

import dagger.hilt.android.AndroidEntryPoint;
import io.realm.Realm;
import io.realm.exceptions.RealmFileException;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;

import javax.inject.Inject;

/**
 * Implements SettingsClickListener so the adapters' row callbacks land here; most are handed
 * straight to the presenter, while clicks that change what is shown are routed through
 * onSettingItemClick.
 */
@AndroidEntryPoint
public class SettingsView extends Hilt_SettingsView implements SettingsPresenter.SettingsClickListener {

    @Inject
    IApplicationConfiguration applicationConfiguration;

    @Inject
    IPreferencesRepository preferencesRepository;

    @Inject
    IAnalyticsService analytics;

    /**
     * Supplies the app name for the feedback email subject and the store URL opened by
     * startReviewApp.
     */
    @Inject
    IStoreData storeData;

    /**
     * Pager adapter for the tabbed drill-down. It keeps only the PREFERENCE_TAB elements of the
     * list it is given, in their original order, and builds a SettingsTabView for each tab on
     * demand.
     */
    private static class SettingsPagerAdapter extends PagerAdapter {
        private Context context;
        private List<PreferenceTab> tabs;
        private SettingsPresenter presenter;

        private SettingsFragmentCallback settingsFragmentCallback;

        SettingsPagerAdapter(Context context, List<PreferenceElement> categories, SettingsPresenter presenter, SettingsFragmentCallback settingsFragmentCallback) {
            this.context = context;
            this.presenter = presenter;
            this.settingsFragmentCallback = settingsFragmentCallback;
            tabs = new ArrayList<>();
            // Elements of any other type are dropped, so getCount, getPageTitle and page positions
            // all count tabs only; a list without tab elements gives an empty pager.
            for (PreferenceElement preference : categories) {
                if (preference.getTypeId() == PrefType.PREFERENCE_TAB) {
                    //noinspection ConstantConditions
                    tabs.add((PreferenceTab) preference);
                }
            }
        }

        @NotNull
        @Override
        public Object instantiateItem(@NotNull ViewGroup container, int position) {
            // A new tab view is built for each instantiation and tagged with its page position;
            // the view itself is returned as the page key.
            SettingsTabView item = new SettingsTabView(context, settingsFragmentCallback);
            item.setData(tabs.get(position), presenter);
            item.setTag(position);
            container.addView(item);
            return item;
        }

        @Override
        public void destroyItem(@NotNull ViewGroup container, int position, @NotNull Object object) {
            Log.d("SettingsView", "SettingPagerAdapter.destroyItem() " + position);
        }

        @Override
        public int getCount() {
            return tabs.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return tabs.get(position).getTitle();
        }

        @Override
        public boolean isViewFromObject(@NotNull View view, @NotNull Object object) {
            // instantiateItem returns the page view itself as the key object, so an identity check
            // is enough to match them.
            return view == object;
        }

    }

    /**
     * One page of the tabbed screen: the tab's summary as the heading, then either the
     * followed-topics view, for the FOLLOW_TOPICS_CATEGORY tab, or a list of the tab's flattened
     * preferences.
     */
    private static class SettingsTabView extends FrameLayout {
        private RecyclerView recyclerView;
        private TextView heading;
        private PreferenceElementsAdapter adapter;
        private SettingsFragmentCallback settingsFragmentCallback;
        private FollowedTopicsView followedTopicsView;

        /**
         * When the active alert tags become empty, the tab's list is reloaded so its rows are
         * rebound; adapter stays null on the followed-topics tab, hence the check.
         */
        private final Observer<List<AlertTag>> activeAlertsObserver = alertTagList -> {
            if (alertTagList.isEmpty() && adapter != null) {
                adapter.reload();
            }
        };

        /**
         * When the followed-topics list becomes empty, the followed-topics view refreshes its
         * data; that view is looked up from the layout in init.
         */
        private final Observer<List<FollowedTopic>> activeFollowedTopicsObserver = followedTopicList -> {
            if (followedTopicList.isEmpty()) {
                followedTopicsView.updateData();
            }
        };
        
        /**
         * init runs before the callback is stored, so settingsFragmentCallback is still null
         * during inflation; setData, which passes the callback on, must be called after
         * construction.
         */
        public SettingsTabView(@NonNull Context context, SettingsFragmentCallback settingsFragmentCallback) {
            super(context);
            init(context);
            this.settingsFragmentCallback = settingsFragmentCallback;
        }

        private void init(@NonNull Context context) {
            inflate(context, R.layout.settings_tab, this);
            heading = (TextView) findViewById(R.id.description);
            recyclerView = (RecyclerView) findViewById(R.id.preference_elements_rv);
            followedTopicsView = (FollowedTopicsView) findViewById(R.id.followed_topics_view);
        }

        /**
         * observeForever is not tied to a lifecycle owner, so the observers are added on window
         * attach and removed on detach; without the removal the shared LiveData would keep this
         * view reachable.
         */
        @Override
        protected void onAttachedToWindow() {
            super.onAttachedToWindow();
            AlertsHelper.activeAlertTagsLiveData.observeForever(activeAlertsObserver);
            AlertsHelper.activeFollowedTopicsLiveData.observeForever(activeFollowedTopicsObserver);
        }

        @Override
        protected void onDetachedFromWindow() {
            super.onDetachedFromWindow();
            AlertsHelper.activeAlertTagsLiveData.removeObserver(activeAlertsObserver);
            AlertsHelper.activeFollowedTopicsLiveData.removeObserver(activeFollowedTopicsObserver);
        }

        /**
         * A null or empty summary hides the heading; any other summary shows it as the heading
         * text.
         */
        public void setData(PreferenceTab preference, SettingsPresenter presenter) {
            String summary = preference.getSummary();
            if (summary != null && !summary.isEmpty()) {
                heading.setVisibility(View.VISIBLE);
                heading.setText(summary);
            } else {
                heading.setVisibility(View.GONE);
            }
            // The followed-topics tab registers a DataObserver so that removing topics can hide
            // the heading once the list is empty; updateEmpty also runs at once to cover a list
            // that starts out empty.
            if (preference.getId() == PrefId.FOLLOW_TOPICS_CATEGORY) {
                followedTopicsView.setVisibility(View.VISIBLE);
                recyclerView.setVisibility(View.GONE);
                followedTopicsView.addObserver(new DataObserver());
                updateEmpty();
            } else {
                // Every other tab gets its own adapter over getFlatPreferences; this is the
                // adapter that the alerts observer reloads.
                recyclerView.setLayoutManager(new LinearLayoutManager(unwrap(getContext())));
                adapter = new PreferenceElementsAdapter(preference.getFlatPreferences(), presenter, settingsFragmentCallback);
                recyclerView.setAdapter(adapter);
            }
        }

        /**
         * Watches only removals, because only a removal can leave the topics list empty.
         */
        private class DataObserver extends RecyclerView.AdapterDataObserver {
            @Override
            public void onItemRangeRemoved(int positionStart, int itemCount) {
                updateEmpty();
            }
        }

        /**
         * Only hides the heading and never shows it again; a heading hidden this way stays hidden
         * until setData runs again.
         */
        private void updateEmpty() {
            if (followedTopicsView.isEmpty()) {
                heading.setVisibility(View.GONE);
            }
        }

    }

    /**
     * Bundle key for preferenceScreenSelected in the saved state; onSaveInstanceState and
     * onRestoreInstanceState must use the same key.
     */
    private final String ARG_PREFERENCE_SCREEN_SELECTED = "preference_screen_selected";

    private LinearLayout preferenceElementsLayout;
    private LinearLayout preferenceScreenLayout;
    private LinearLayout preferenceTabsLayout;
    /**
     * Adapter of the single-list drill-down, assigned in setSelectedScreen. notifyItemChanged and
     * notifyDataSetChanged act on it and do nothing while it is null, which is the case before the
     * first setSelectedScreen call.
     */
    private PreferenceElementsAdapter adapter;

    private SettingsPresenter presenter;
    /**
     * True while a drill-down (single list or tabs) is showing; cleared when back returns to the
     * top-level list.
     */
    private boolean preferenceScreenSelected;
    private SettingsFragmentCallback settingsFragmentCallback;

    /**
     * Used as the analytics screen name and as the source screen for sign-in and subscribe events.
     */
    private final String SETTINGS = "settings";

    @Inject
    BreakingNews breakingNews;

    /**
     * Each constructor calls init, so the layout and presenter exist however the view is created.
     */
    public SettingsView(Context context) {
        super(context);
        init();
    }

    public SettingsView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public SettingsView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private AlertDialog adFreeSubscriptionDialog;
    /**
     * Set when subscription is started from a settings row, but not from the abandonment dialog.
     * It is not saved in instance state, so a newly created view starts with it false.
     */
    private boolean isSubscribeButtonClicked;

    /**
     * Focus is requested in touch mode so key events, including back, are dispatched through this
     * view to dispatchKeyEventPreIme.
     */
    private void init() {
        inflate(unwrap(getContext()), R.layout.settings_view, this);
        setFocusableInTouchMode(true);
        requestFocus();
        preferenceElementsLayout = (LinearLayout) findViewById(R.id.preference_elements);
        preferenceScreenLayout = (LinearLayout) findViewById(R.id.preference_screen);
        preferenceTabsLayout = (LinearLayout) findViewById(R.id.preference_tabs);
        // The presenter is built from the injected fields, so they must already be set when the
        // constructor reaches init.
        presenter = new SettingsPresenter(applicationConfiguration, analytics, preferencesRepository);
    }

    /**
     * Records the settings screen in analytics, then passes the target id to the presenter before
     * attaching this view. presenter.setView is called only here, so the presenter has no view
     * until setTarget runs.
     */
    public void setTarget(String preferenceId) {
        analytics.setScreenName(SETTINGS);
        analytics.trackFront(SETTINGS, false, unwrap(getContext()), null);
        presenter.setTarget(preferenceId);
        presenter.setView(this);
    }

    public void setSettingsFragmentCallback(SettingsFragmentCallback callback) {
        settingsFragmentCallback = callback;
    }

    /**
     * With follow-topics disabled, MY_TOPICS entries are dropped from a copy, leaving the caller's
     * list untouched; for example [A, MY_TOPICS, B] becomes [A, B].
     */
    public void setData(List<PreferenceElement> data) {
        if (!applicationConfiguration.isFollowTopicsEnabled()) {
            List<PreferenceElement> filteredData = new ArrayList<>();
            for (PreferenceElement pe: data) {
                if (pe.getId() != PrefId.MY_TOPICS) {
                    filteredData.add(pe);
                }
            }
            data = filteredData;
        }
        // Each call creates a new layout manager and adapter, replacing any previous top-level
        // list.
        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.settings_front_rv);
        recyclerView.setLayoutManager(new LinearLayoutManager(unwrap(getContext())));
        PreferenceScreenAdapter adapter = new PreferenceScreenAdapter(data, presenter, preferencesRepository);
        recyclerView.setAdapter(adapter);
    }

    /**
     * Does nothing until the presenter exists. The session id comes from the default Realm. If the
     * Realm file cannot be opened, it is deleted and the id stays -1; an IllegalStateException
     * also leaves the id at -1.
     */
    public void onResume() {
        if (presenter != null) {
            int sessionId = -1;
            try (Realm realm = Realm.getDefaultInstance()) {
                sessionId = RulesKt.getCurrentSessionId(realm);
            } catch (RealmFileException e) {
                RealmDb.deleteRealm();
            } catch (IllegalStateException ignored) {}

            // With access, the retarget marker is reset to -1, meaning none. Without access, but
            // after a subscribe click from settings, the current session id is stored as the
            // marker, which starts the cadence countdown.
            if (SubscriptionManager.hasAccess(getContext())) {
                isSubscribeButtonClicked = false;
                PreferencesManager.setRetargetSessionNumber(getContext(), -1);
            } else if (isSubscribeButtonClicked) {
                PreferencesManager.setRetargetSessionNumber(getContext(), sessionId);
            }

            // Example: marker 5 and cadence 3. At session 7 the difference is 2 and nothing
            // happens. At session 8 the difference is 3, so the marker is cleared and the
            // abandonment dialog is shown once. A marker of -1 never triggers the dialog.
            int retargetCadence = CartAbandonmentHelper.Companion.getCadence(getContext());
            if (PreferencesManager.getRetargetSessionNumber(getContext()) > -1 && sessionId - PreferencesManager.getRetargetSessionNumber(getContext()) >= retargetCadence) {
                PreferencesManager.setRetargetSessionNumber(getContext(), -1);
                presenter.showAbandonSubscribeDialog();
            }

            // Rebinds every top-level row on return, so the rows show current preference values.
            RecyclerView rv = (RecyclerView) findViewById(R.id.settings_front_rv);
            RecyclerView.Adapter adapter = rv.getAdapter();
            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * The three show methods keep exactly one of the preference elements, preference screen and
     * tabs containers visible at a time.
     */
    private void showPreferenceElementsScreen() {
        preferenceScreenLayout.setVisibility(View.GONE);
        preferenceTabsLayout.setVisibility(View.GONE);
        preferenceElementsLayout.setVisibility(View.VISIBLE);
    }

    private void showPreferenceScreen() {
        preferenceScreenLayout.setVisibility(View.VISIBLE);
        preferenceTabsLayout.setVisibility(View.GONE);
        preferenceElementsLayout.setVisibility(View.GONE);
    }

    private void showPreferenceTabsScreen() {
        preferenceScreenLayout.setVisibility(View.GONE);
        preferenceTabsLayout.setVisibility(View.VISIBLE);
        preferenceElementsLayout.setVisibility(View.GONE);
    }

    @Override
    public void onPreferenceItemClick(int position, PreferenceElement element) {
        onSettingItemClick(position, element);
    }

    /**
     * Switches to the single-list drill-down, marks it selected for back handling, and replaces
     * the field adapter, so later notifyItemChanged calls target this list.
     */
    public void setSelectedScreen(List<PreferenceElement> list) {
        showPreferenceElementsScreen();
        preferenceScreenSelected = true;

        RecyclerView rv = (RecyclerView) findViewById(R.id.preference_elements_rv);
        rv.setLayoutManager(new LinearLayoutManager(unwrap(getContext())));
        adapter = new PreferenceElementsAdapter(list, presenter, settingsFragmentCallback);
        rv.setAdapter(adapter);
    }

    public void setSelectedTabbedScreen(List<PreferenceElement> list) {
        showPreferenceTabsScreen();
        preferenceScreenSelected = true;

        TabLayout tabLayout = (TabLayout) findViewById(R.id.topics_tab);
        ViewPager viewPager = (ViewPager) findViewById(R.id.topics_viewpager);

        // When the config_topics resource flag is true, the list is reversed in place, which
        // changes the tab order and also modifies the caller's list.
        if (unwrap(getContext()).getResources().getBoolean(R.bool.config_topics)) {
            Collections.reverse(list);
        }

        SettingsPagerAdapter adapter = new SettingsPagerAdapter(unwrap(getContext()), list, presenter, settingsFragmentCallback);
        viewPager.setAdapter(adapter);
        // A limit of count minus one keeps every tab page alive at once; for example, 3 tabs give
        // a limit of 2. ViewPager raises a limit below 1 to its default of 1.
        viewPager.setOffscreenPageLimit(adapter.getCount() - 1);

        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Position 0 is reported as "from the editor" whatever order the tabs ended up in
                // after the optional reverse.
                if (tab.getPosition() == 0) {
                    analytics.trackAction("notifications|from the editor", getContext().getApplicationContext());
                } else {
                    analytics.trackAction("notifications|from my topics", getContext().getApplicationContext());
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });

        // Tab labels come from getPageTitle, that is, each tab element's title.
        tabLayout.setupWithViewPager(viewPager);
    }

    /**
     * Each of the two analytics calls fires independently, depending on the element's own flag, so
     * a tap can send both, one or neither.
     */
    private void trackPreference(PreferenceElement preferenceElement) {
        if (preferenceElement.getPageAnalyticsApplied()) {
            analytics.trackSettings(preferenceElement.getAnalyticsKey(), getContext().getApplicationContext());
        }
        if (preferenceElement.getOmnitureApplied()) {
            analytics.trackAction(preferenceElement.getOmnitureKey(), getContext().getApplicationContext());
        }
    }

    /**
     * ACTION_ITEM is resolved in place, TABBED_PREFERENCE_SCREEN opens the tabs, and any other
     * type is opened as a single list. Tracking follows for every type.
     */
    private void onSettingItemClick(int position, PreferenceElement preferenceElement) {
        if (preferenceElement.getTypeId() == PrefType.ACTION_ITEM) {
            presenter.resolveActionItem((ActionItem) preferenceElement);
        } else if (preferenceElement.getTypeId() == PrefType.TABBED_PREFERENCE_SCREEN) {
            List<PreferenceElement> preferenceElements = presenter.getPreferenceList(position, preferenceElement);
            setSelectedTabbedScreen(preferenceElements);
        } else {
            List<PreferenceElement> preferenceElements = presenter.getPreferenceList(position, preferenceElement);
            setSelectedScreen(preferenceElements);
        }
        trackPreference(preferenceElement);
    }

    @Override
    public void onCheckBoxPreferenceClicked(CheckBoxPreference preferenceElement) {
        presenter.resolveCheckBoxPreference(preferenceElement);
    }

    @Override
    public void onSwitchPreferenceClicked(SwitchPreference preferenceElement) {
        presenter.resolveSwitchPreference(preferenceElement);
    }

    @Override
    public void onListPreferenceClicked(ListPreference preferenceElement, int position) {
        presenter.resolveListItem(preferenceElement, position);
    }

    @Override
    public void onEditTextPreferenceClicked(PreferenceElement preferenceElement, int position) {
        presenter.resolveEditItem(preferenceElement, position);
    }

    @Override
    public void onActionItemClicked(ActionItem actionItem) {
        presenter.resolveActionItem(actionItem);
    }

    /**
     * Unlike the other one-line forwards in this group, this one tracks the element before the
     * presenter resolves it.
     */
    @Override
    public void onActivityItemClicked(PreferenceElement preferenceElement) {
        trackPreference(preferenceElement);
        presenter.resolveActivityItem(preferenceElement);
    }

    @Override
    public void onLawyereseItemClicked(PreferenceElement preferenceElement) {
        presenter.resolveLawyereseItem(preferenceElement);
    }

    @Override
    public void onTimePreferenceClicked(PreferenceElement preferenceElement) {
        presenter.resolveTimePreference(preferenceElement);
    }

    /**
     * Back is caught before the IME gets it. Every back event clears the deep-link flag and is
     * tracked. If a drill-down is showing, the view returns to the top-level list and consumes the
     * event; otherwise the event passes to the superclass.
     */
    @Override
    public boolean dispatchKeyEventPreIme(KeyEvent event) {
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            DeepLinkUtilities.setFromDeepLink(false);
            analytics.trackAction("backbutton", getContext().getApplicationContext());
            if (preferenceScreenSelected) {
                preferenceScreenSelected = false;
                showPreferenceScreen();
            } else {
                return super.dispatchKeyEventPreIme(event);
            }
            return true;
        }
        return super.dispatchKeyEventPreIme(event);
    }

    /**
     * Same return-to-top behaviour for callers that route the activity's back press here; true
     * means the press was handled. Unlike the key path, it does no tracking.
     */
    public boolean onBackPressed() {
        if (preferenceScreenSelected) {
            preferenceScreenSelected = false;
            showPreferenceScreen();
            return true;
        }
        return false;
    }

    /**
     * The superclass state is wrapped in a Bundle under "state" next to the flag;
     * onRestoreInstanceState unwraps the same key before calling the superclass.
     */
    @Override
    protected Parcelable onSaveInstanceState() {
        Bundle bundle = new Bundle();
        bundle.putParcelable("state", super.onSaveInstanceState());
        bundle.putBoolean(ARG_PREFERENCE_SCREEN_SELECTED, preferenceScreenSelected);
        return bundle;
    }

    @Override
    protected void onRestoreInstanceState(Parcelable state) {
        // A state that is not a Bundle is passed to the superclass unchanged, and the flag keeps
        // its current value.
        if (state instanceof Bundle) {
            Bundle bundle = (Bundle) state;
            preferenceScreenSelected = bundle.getBoolean(ARG_PREFERENCE_SCREEN_SELECTED);
            state = bundle.getParcelable("state");
        }
        super.onRestoreInstanceState(state);
    }

    /**
     * A chooser is shown so the user picks the mail app that handles the mailto intent.
     */
    public void startEmailSupport() {
        Intent emailIntent = getEmailSupportIntent(getContext().getApplicationContext());
        getContext().startActivity(Intent.createChooser(emailIntent, "Send via..."));
    }

    /**
     * Builds a mailto URI with the subject and body as query parameters. The subject's [APP NAME]
     * placeholder becomes the store app name, and each & becomes %26 so the subject does not end
     * its parameter early; for example "News & Views" becomes "News %26 Views".
     */
    private Intent getEmailSupportIntent(Context context) {
        String appVersion = getAppVersion(context);
        String version = Build.VERSION.RELEASE;
        String manufacturer = Build.MANUFACTURER;
        String model = Build.MODEL;

        // The body starts with the app version, OS release, manufacturer and model, followed by a
        // prompt for the user's text.
        String message = "App Version: " + appVersion + "\n" +
                "OS Version: " + version + "\n" +
                "Device Model: " + manufacturer + " " + model + "\n\n" +
                "Please input your feedback here: ";

        String subject = context.getApplicationContext().getString(R.string.feedback_subject)
                .replace("[APP NAME]", storeData.getAppName(context))
                .replaceAll("&", "%26");
        Uri uri = Uri.parse("mailto:"
                + context.getApplicationContext().getString(R.string.feedback_email)
                + "?subject=" + subject + "&body=" + message);

        Intent emailIntent = new Intent(Intent.ACTION_SENDTO);
        emailIntent.setData(uri);

        return emailIntent;
    }

    /**
     * Opens ActivityShare with the share text, made of the resource text, the app version and a
     * trailing space, in the TEXT_TWITTER extra, with the StringTags.TWITTER_ONLY flag set to
     * true.
     */
    public void startTwitterSupport(Context context) {
        String appVersion = getAppVersion(context);
        String shareText = getContext().getApplicationContext().getString(R.string.twitter_share_text) + appVersion + " ";

        Intent viewPortraitIntent = new Intent();
        viewPortraitIntent.setClass(context, ActivityShare.class);
        viewPortraitIntent.putExtra("android.intent.extra.TEXT_TWITTER", shareText);
        viewPortraitIntent.putExtra(StringTags.TWITTER_ONLY, true);
        getContext().startActivity(viewPortraitIntent);
    }

    /**
     * Stores the current authorization status of the advertising-tools consent group before
     * opening ConsentActivity with request code 1. The context must unwrap to an Activity for the
     * cast to work.
     */
    public void startDoNotSell() {
        unwrap(getContext()).getString(R.string.onetrust_app_id);
        preferencesRepository.setCurrentOneTrustAuthStatus(ConsentService.authorizationStatusForGroupId(
                unwrap(getContext()),
                ConsentService.ADVERTISING_TOOLS
        ));

        ((Activity) unwrap(getContext()))
                .startActivityForResult(new Intent(getContext(), ConsentActivity.class), 1);
    }

    /**
     * Opens the store URL from storeData with a plain ACTION_VIEW intent.
     */
    public void startReviewApp(Context context) {
        Intent viewIntent = new Intent(Intent.ACTION_VIEW);
        viewIntent.setData(Uri.parse(storeData.getAppUrl(context)));
        getContext().startActivity(viewIntent);
    }

    /**
     * Asks for confirmation first. On OK, both disk caches are cleared on a new thread, because
     * Glide's disk cache must be cleared off the main thread. The event and toast fire at once,
     * without waiting for the thread.
     */
    public void startClearCache(Context context) {
        new AlertDialog.Builder(getContext())
                .setTitle(R.string.preference_clear_cache_title)
                .setMessage(R.string.dialog_confirmation_message)
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                ContentRetriever.clearDiskCache();
                                Glide.get(context).clearDiskCache();
                            }
                        }).start();
                        String message = getContext().getString(R.string.cache_cleared_message);
                        analytics.trackGenericEvent(message, context);
                        Toast.makeText(getContext(), message, Toast.LENGTH_LONG).show();
                    }
                })
                .setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })
                .create()
                .show();
    }

    /**
     * On OK, the whole "subscriptions" SharedPreferences file (mode 0, private) is emptied on a
     * new thread; the toast shows at once, before the clear finishes.
     */
    public void clearSubscriptions() {
        new AlertDialog.Builder(getContext())
                .setTitle(R.string.preference_clear_subscriptions_title)
                .setMessage(R.string.clear_subs_message)
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                getContext().getSharedPreferences("subscriptions", 0).edit().clear().apply();
                            }
                        }).start();
                        String message = getContext().getString(R.string.subscriptions_cleared_message);
                        Toast.makeText(getContext(), message, Toast.LENGTH_LONG).show();
                    }
                })
                .setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })
                .create()
                .show();
    }

    /**
     * setSettingsFragmentCallback must have been called first; the callback does the loading.
     */
    public void showDebugBreakingNews() {
        settingsFragmentCallback.loadDebugBreakingNews();
    }

    /**
     * The field is null afterwards whether or not a dialog was held.
     */
    public void closeAdFreeSubscriptionDialog() {
        if (adFreeSubscriptionDialog != null) {
            adFreeSubscriptionDialog.dismiss();
        }
        adFreeSubscriptionDialog = null;
    }

    /**
     * The element must be an ActivityItem; its activity class is the intent target, and a non-null
     * string extra is passed as article_url.
     */
    public void startActivityItem(PreferenceElement preferenceElement) {
        Intent intent = new Intent(getContext(), ((ActivityItem) preferenceElement).getActivityClass());
        if (preferenceElement.getStringExtra() != null) {
            intent.putExtra("article_url", preferenceElement.getStringExtra());
        }
        unwrap(getContext()).startActivity(intent);
    }

    public void startAccountManagementLogin() {
        analytics.trackSignInClickedEvent(SETTINGS, unwrap(getContext()));
        SubscriptionManager.launchLogin(getContext());
    }

    /**
     * The abandonment-dialog path uses "abandon-dialog" for the product lookup and the entry point
     * but "abandondialog" for the click event; the settings path uses "settings" for all three.
     * Only the settings path sets isSubscribeButtonClicked, which arms retargeting in onResume.
     */
    public void startAccountManagementSubscribe(boolean isCartAbandonmentDialog) {
        String sourceScreen = isCartAbandonmentDialog ? "abandon-dialog" : SETTINGS;

        SubscriptionMessagingHelper messagingHelper = new SubscriptionMessagingHelper(getContext());
        String productId = messagingHelper.getDefaultProductId(sourceScreen);

        analytics.trackSubscribeClickedEvent(isCartAbandonmentDialog ? "abandondialog" : SETTINGS, productId, unwrap(getContext()));

        Activity activity = (Activity) unwrap(getContext());

        if (!isCartAbandonmentDialog) {
            isSubscribeButtonClicked = true;
        }
        // Analytics content is cleared to null before the purchase preview opens.
        analytics.setContent(null, null);
        ActivitySubscriptionSelection.showPreview(activity, WinbackUtils.winbackAdjustedEntryPoint(activity, sourceScreen));
    }

    public void startAdFreeSubscribe() {
        ActivitySubscriptionSelection.showPreview((Activity) unwrap(this.getContext()), null, true,"adfree");
    }

    public void startAccountManagementCreateAccount() {
        SubscriptionManager.launchCreateAccount(getContext());
    }

    public void startAccountManagementActivateAccount() {
        SubscriptionManager.launchActivateAccess(unwrap(getContext()));
    }

    /**
     * Opens the system accessibility settings screen.
     */
    public void launchAccessibleSettings() {
        Intent viewIntent =  new Intent(Settings.ACTION_ACCESSIBILITY_SETTINGS);
        unwrap(getContext()).startActivity(viewIntent);
    }

    public void launchActivityStandaloneNews(String articleUrl) {
        Intent intent = ActivityStandaloneNews.getRelatedArticleLaunchIntent(unwrap(getContext()), articleUrl);
        unwrap(getContext()).startActivity(intent);
    }

    /**
     * The context must unwrap to ActivityNavigation, or the cast throws ClassCastException;
     * showSavedArticlesView, showMyTopicsView and deleteAccountFlow rely on the same cast.
     */
    public void launchFrontSectionById(String id) {
        ((ActivityNavigation)unwrap(getContext())).navigateToSectionFrontById(id);
    }

    /**
     * Does nothing when no force-update config is present; otherwise it views that config's store
     * link.
     */
    public void launchPlayStoreListing() {
        ForceUpgradeConfig forceUpgradeConfig = applicationConfiguration.getForceUpdateConfig();
        if (forceUpgradeConfig != null) {
            Intent intent = new Intent(Intent.ACTION_VIEW, forceUpgradeConfig.getStoreLink());
            unwrap(getContext()).startActivity(intent);
        }
    }

    /**
     * The build type check decides which store's subscription management page opens.
     */
    public void launchPlayStoreManageSubscriptions() {
        if (Utils.isAmazonBuild()) {
            getContext().startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("amzn://apps/library/subscriptions")));
        } else {
            getContext().startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/account/subscriptions")));
        }
    }

    /** The account site's newsletters page, as the front's newsletter card opens it. */
    public void startManageNewsletters() {
        unwrap(getContext()).startActivity(ActivityProfile.getProfileLaunchIntent(getContext(), "/newsletters/manage/"));
    }

    /**
     * The metered limit is computed from the stored per-login limit, the FireflyConfig
     * registration view count and the login state, and is used only in the toast, while the stored
     * used-view count is set to 0. For example, a computed limit of 10 shows "Meter count set to
     * 10". The FireflyConfig must be non-null.
     */
    public void resetMeterCount(Context context) {
        FireflyConfig config = applicationConfiguration.getFireFlyConfig();
        int max = preferencesRepository.getMaxMeteredContentViews(
                PreferencesManager.getMaxMeteredContentViews(context, SubscriptionManager.isLoggedIn(context)),
                config.getRegistrationMeteredContentViewCount(),
                SubscriptionManager.isLoggedIn(unwrap(getContext()))
        );
        PreferencesSynchKeeper.setIntPreference(unwrap(getContext()), IPreferencesRepository.USED_METERED_CONTENT_VIEWS, 0);
        Toast.makeText(unwrap(getContext()), "Meter count set to " + max, Toast.LENGTH_SHORT).show();
    }

    /**
     * Empties the repository's list of viewed metered content ids, then confirms with a short
     * toast.
     */
    public void clearViewedArticles() {
        preferencesRepository.clearViewedMeteredContentIds();
        Toast.makeText(unwrap(getContext()), "Cleared list of viewed metered content", Toast.LENGTH_SHORT).show();
    }

    /**
     * FLAG_ACTIVITY_SINGLE_TOP reuses an ActivityLawyerese instance already at the top of the task
     * instead of stacking a new one; title and URL travel as extras.
     */
    public void onLawyereseButtonClick(String title, String url) {
        Intent intent = new Intent(unwrap(getContext()).getApplicationContext(), ActivityLawyerese.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        intent.putExtra(StringTags.TITLE, title);
        intent.putExtra(ActivityLawyerese.URL_TAG, url);
        unwrap(getContext()).startActivity(intent);
    }

    /**
     * The settings-click flag is cleared first so the next resume does not re-arm the marker. The
     * dialog's subscribe action goes through the presenter with isCartAbandonmentDialog true,
     * which leaves the flag unset.
     */
    public void showSubscribeDialog() {
        isSubscribeButtonClicked = false;

        CartAbandonmentHelper.Companion.showAbandonDialog(
                getContext(),
                () -> presenter.startAccountManagementSubscribe(true)
        );
    }

    /**
     * Entries and entryValues are matched by index, and the current value is checked by its index
     * in entryValues; for example, values [a, b, c] with value b check item 1. A value that is not
     * found gives -1, so no item is checked. Picking an item passes its index to the presenter and
     * refreshes the row at position.
     */
    public void showSingleSelectorDialog(ListPreference preferenceElement, int position) {
        final String[] items = preferenceElement.getEntries().toArray(new String[preferenceElement.getEntries().size()]);
        final List<String> entryValues = Arrays.asList(preferenceElement.getEntryValues().toArray(new String[preferenceElement.getEntryValues().size()]));
        int selectedValue = entryValues.indexOf(preferenceElement.getValue());

        AlertDialog.Builder builder = new AlertDialog.Builder(unwrap(getContext()));
        builder.setTitle(preferenceElement.getTitle());
        builder.setSingleChoiceItems(items, selectedValue, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                presenter.onListPreferenceChanged(preferenceElement, which);
                notifyItemChanged(position);
                dialog.dismiss();
            }
        });
        builder.setNegativeButton("Cancel", null);
        AlertDialog alert = builder.create();
        alert.show();
    }

    /**
     * The element must be a TimePreference. The picker opens at its stored hour and minute in the
     * device's default time zone, in 12-hour mode, and after a choice the row at the position the
     * presenter reports is refreshed.
     */
    public void showTimePickerDialog(PreferenceElement preferenceElement) {
        Calendar currentTime = Calendar.getInstance();
        currentTime.setTimeInMillis(((TimePreference) preferenceElement).getValue().getTimeInMillis());
        int hour = currentTime.get(Calendar.HOUR_OF_DAY);
        int minute = currentTime.get(Calendar.MINUTE);

        TimePickerDialog timePickerDialog = new TimePickerDialog(unwrap(getContext()), new TimePickerDialog.OnTimeSetListener() {
            @Override
            public void onTimeSet(TimePicker timePicker, int selectedHour, int selectedMinute) {
                ((TimePreference) preferenceElement).setValue(unwrap(timePicker.getContext()), selectedHour, selectedMinute);
                presenter.onTimePreferenceChanged((TimePreference) preferenceElement);
                notifyItemChanged(presenter.getNotificationAdapterPosition(preferenceElement));
            }
        }, hour, minute, false);

        timePickerDialog.show();
    }

    /**
     * Only the single-list drill-down adapter is notified; rows on the top-level list and in tab
     * pages are not affected.
     */
    public void notifyItemChanged(int position) {
        if (adapter != null) {
            adapter.notifyItemChanged(position);
        }
    }

    public void notifyDataSetChanged() {
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * The element must be an EditTextPreference. The field is pre-filled only when the value
     * differs from the default, so a default value shows as an empty field. OK passes the raw text
     * to the presenter and refreshes the row.
     */
    public void showEditItemDialog(PreferenceElement preferenceElement, int position) {
        LayoutInflater factory = LayoutInflater.from(unwrap(getContext()));
        View textEntryView = factory.inflate(R.layout.settings_edit_text, null);

        AlertDialog.Builder builder = new AlertDialog.Builder(unwrap(getContext()));

        final AutoCompleteTextView edittext = (AutoCompleteTextView) textEntryView.findViewById(R.id.input);
        addAutocompleteSugestions(preferenceElement, edittext);

        builder.setTitle(preferenceElement.getTitle());
        builder.setView(textEntryView);

        EditTextPreference editText = (EditTextPreference) preferenceElement;
        if (!editText.getValue().equals(editText.getDefaultValue())) {
            edittext.append(editText.getValue());
        }

        builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                presenter.onEditItemSelection(edittext.getText().toString(), preferenceElement);
                notifyItemChanged(position);
                dialog.dismiss();
            }
        });
        builder.setNegativeButton("Cancel", null);
        builder.show();
    }

    /**
     * Only SECTION_FRONT gets suggestions, made of every module name from the bundled nav_config
     * navigation. AutoCompleteTextView treats a threshold below 1 as 1, so the touch listener's
     * showDropDown is what shows the full list before any typing. Returning false lets the touch
     * still reach the field.
     */
    private void addAutocompleteSugestions(PreferenceElement preferenceElement, AutoCompleteTextView edittext) {
        if (preferenceElement.getId() == PrefId.SECTION_FRONT) {

            Navigation mNavigation = NewsContent.getNavigation(unwrap(getContext()), R.raw.nav_config, new NavigationTransformer());
            edittext.setAdapter(new ArrayAdapter<String>(unwrap(getContext()), android.R.layout.simple_list_item_1, mNavigation.getAllModulesNames()));
            edittext.setThreshold(0);
            edittext.setOnTouchListener(new OnTouchListener() {

                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    edittext.showDropDown();
                    return false;
                }
            });
        }
    }

    public void showSavedArticlesView() {
        ((ActivityNavigation)unwrap(getContext())).navigateToSavedArticles();
    }

    public void showMyTopicsView() {
        ((ActivityNavigation)unwrap(getContext())).navigateToMyTopics();
    }

    /**
     * Users with access get an AccountDeletionModalView, added only when the activity's rootView
     * is non-null; users without access are sent to the delete-account page instead.
     */
    public void deleteAccountFlow() {
        if (SubscriptionManager.hasAccess(getContext())) {
            // Add modal view for account deletion
            AccountDeletionModalView modalView = new AccountDeletionModalView(unwrap(getContext()));

            if (((ActivityNavigation)unwrap(getContext())).rootView != null) {
                ((ActivityNavigation)unwrap(getContext())).rootView.addView(modalView);
            }

        } else {
            Utils.showDeleteAccountPage(getContext());
        }
    }

}
