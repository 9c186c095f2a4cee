/*
 * Builds and drives a settings screen. It parses a tree of preference elements from a raw
 * resource, sets which entries are visible from configuration, subscription and login state, and
 * hands flattened lists to a SettingsView. setView must be called before anything else. It
 * computes the debug-meter flag, parses and loads the tree, adds alert-tag switches to the
 * notifications category, hides disabled entries, and registers LiveData observers that keep the
 * account and ad-free rows current. If setTarget was called earlier, it also opens that target's
 * screen. The parsed tree in `settings` is shared by every lookup, and the resolve and on*Changed
 * methods dispatch by PrefId to view calls, push quiet-time settings, alert tag toggles or ad and
 * config switches.
 */
package com.alravik.android.news.features.settings;

import android.content.Context;
import android.widget.Toast;

import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.Observer;

import com.alravik.android.ads.AdUtility;
import com.alravik.android.configuration.IApplicationConfiguration;
import com.alravik.android.configuration.entities.AlertTag;
import com.alravik.android.configuration.entities.FireflyConfig;
import com.alravik.android.content.IAnalyticsService;
import com.alravik.android.euclid_repository.IPreferencesRepository;
import com.alravik.android.extensions.ContextKt;
import com.alravik.android.features.SubscriptionFeature;
import com.alravik.android.news.R;
import com.alravik.android.news.features.base.utils.AlertTagsManager;
import com.alravik.android.news.features.base.utils.AlertsHelper;
import com.alravik.android.news.features.base.utils.CrashContext;
import com.alravik.android.news.features.configuration.entities.atoms.AtomsConfiguration;
import com.alravik.android.news.features.local_storage.PreferencesManager;
import com.alravik.android.news.features.subscriptions.SubscriptionUtility;
import com.alravik.android.news.settings.home_selection.DefaultHomeServiceImpl;
import com.alravik.android.subscriptions.SubscriptionManager;
import com.urbanairship.UAirship;
import com.urbanairship.push.PushManager;

import java.io.IOException;
import java.util.Date;
import java.util.List;
import java.util.Map;

public class SettingsPresenter {
    private SettingsView view;
    private IApplicationConfiguration appConfig;
    private IPreferencesRepository preferences;

    /**
     * Root of the parsed preference tree; it stays null until loadSettings has parsed the
     * resource.
     */
    private PreferenceScreen settings = null;
    /**
     * Set to the view at the end of setView, so every on*Clicked forwarder needs setView to have
     * run first.
     */
    private SettingsClickListener listener;

    IAnalyticsService analytics;
    /**
     * String id of a preference to open as soon as the tree loads; it only has an effect if set
     * before setView, which consumes and clears it.
     */
    private String target;

    public SettingsPresenter(IApplicationConfiguration appConfig, IAnalyticsService analytics, IPreferencesRepository preferences) {
        this.appConfig = appConfig;
        this.preferences = preferences;
        this.analytics = analytics;
    }

    public void setTarget(String target) {
        this.target = target;
    }

    public void setView(SettingsView view) {
        this.view = view;
        // Computed before loadSettings because the has-access observer registered in initLiveData
        // reads it; it is true only when debug settings are on and the paywall type is METER.
        debugMetered = preferences.getDebugSettingsEnabled() && appConfig.getFireFlyConfig().getPaywallType() == FireflyConfig.PayWallType.METER;
        // Needs view already assigned, since loading reads view.getContext() throughout.
        loadSettings();
        listener = view;
    }

    /**
     * Loads each element with the view's context and the app configuration; an empty list does
     * nothing.
     */
    public void loadList(List<PreferenceElement> preferences) {
        for (PreferenceElement element : preferences) {
            element.load(view.getContext(), appConfig);
        }
    }

    private void loadSettings() {
        try {
            // The whole tree is rebuilt from the raw settings_config resource on every call, so
            // the additions and visibility changes below start from a fresh tree each time.
            settings = Settings.parsePreferenceStructure(view.getContext().getResources().openRawResource(R.raw.settings_config));

            // Runs before settings.load and the filtering, so the injected alert switches are
            // already in the tree during both steps.
            getNotificationPreferences();

            settings.load(view.getContext(), appConfig);
            filterPreferenceScreens(settings);
            initLiveData();
            // The view only receives data when the flattened list has entries; otherwise the view
            // is left with whatever it had.
            if (settings != null && !settings.getFlatPreferences().isEmpty()) {
                view.setData(settings.getFlatPreferences());
            }

            if (target != null) {
                PreferenceElement targetElement = settings.findPreference(target);
                target = null; // cleared so the target is only opened once

                // The target is opened only if both the element and the screen holding it are
                // visible, so hidden entries cannot be reached this way; tabbed screens go through
                // a separate view call.
                if (targetElement != null && targetElement.getVisibility()) {
                    PreferenceScreen screen = settings.findContainingScreen(targetElement);

                    if (screen != null && screen.getVisibility()) {
                        if (PrefType.TABBED_PREFERENCE_SCREEN == screen.getTypeId()) {
                            view.setSelectedTabbedScreen(screen.getFlatPreferences());
                        } else {
                            view.setSelectedScreen(screen.getFlatPreferences());
                        }

                        // When the target is itself an action, it is run straight after its screen
                        // is shown; for example, a target naming an action item opens that item's
                        // screen and then dispatches through resolveAction.
                        if (targetElement instanceof Action) {
                            resolveAction((Action) targetElement);
                        }

                    }
                }
            }
        } catch (IOException e) {
            // A failed resource read is only printed, so nothing is passed to the view and no
            // observers are registered.
            e.printStackTrace();
        }
    }

    /**
     * Each lookup here assumes the id exists in the tree, except FEEDBACK and EMAIL_SUPPORT, which
     * are null-checked. Sub-screens are notified as they change, and the root is notified last.
     */
    private void filterPreferenceScreens(PreferenceScreen screen) {
        PreferenceElement preferenceElement = screen.findPreference(PrefId.ACCOUNT_MANAGEMENT);

        preferenceElement.setVisibility(SubscriptionManager.isRegistrationActive());

        preferenceElement = screen.findPreference(PrefId.TEST_OPTIONS);

        preferenceElement.setVisibility(preferences.getDebugSettingsEnabled());

        preferenceElement = screen.findPreference(PrefId.DEFAULT_HOME);

        preferenceElement.setVisibility(DefaultHomeServiceImpl.INSTANCE.isDefaultHomeOptionsAvailable());

        // With enhanced feedback enabled, EMAIL_SUPPORT is hidden; otherwise FEEDBACK is hidden.
        // The other of the two keeps the visibility it was parsed with.
        preferenceElement = screen.findPreference(appConfig.isEnhancedUserFeedbackEnabled()?PrefId.EMAIL_SUPPORT:PrefId.FEEDBACK);

        if (preferenceElement != null) preferenceElement.setVisibility(false);

        // The follow-topics category lives inside the NOTIFICATIONS screen, so that screen is
        // looked up and notified separately from the root.
        if (!appConfig.isFollowTopicsEnabled()) {
            PreferenceScreen prefScreen = (PreferenceScreen)screen.findPreference(PrefId.NOTIFICATIONS);
            preferenceElement = prefScreen.findPreference(PrefId.FOLLOW_TOPICS_CATEGORY);

            preferenceElement.setVisibility(false);

            prefScreen.notifyUpdated();
        }

        // DO_NOT_SELL sits under the ABOUT screen and is hidden whenever OneTrust is disabled.
        if(!appConfig.isOneTrustEnabled()){
            PreferenceScreen prefScreen = (PreferenceScreen)screen.findPreference(PrefId.ABOUT);
            preferenceElement = prefScreen.findPreference(PrefId.DO_NOT_SELL);

            preferenceElement.setVisibility(false);

            prefScreen.notifyUpdated();
        }

        screen.notifyUpdated();
    }

    private boolean debugMetered;
    /**
     * A field initializer, so it is evaluated once when the presenter is constructed, from the
     * Atoms configuration's access and feature SKUs. Later configuration changes are not seen.
     */
    boolean isPremiumPlusMarket = SubscriptionUtility.isPremiumSubscriptionConfigured(
            AtomsConfiguration.INSTANCE.getAccessSkus(),
            AtomsConfiguration.INSTANCE.getFeatureSkus()
    );

    /**
     * Handles three groups in turn: login rows, access rows and ad-free rows. Each group is either
     * hidden outright when its feature is inactive, or bound to LiveData observed with the view's
     * unwrapped context as the LifecycleOwner. The view's context must therefore unwrap to a
     * LifecycleOwner, or the cast fails.
     */
    private void initLiveData() {

        PreferenceScreen accountScreen = (PreferenceScreen) settings.findPreference(PrefId.ACCOUNT_MANAGEMENT);


        // Without registration, every login-related row on the account screen is hidden, along
        // with the root-level CREATE_ACCOUNT entry.
        if (!SubscriptionManager.isRegistrationActive()) {
            accountScreen.findPreference(PrefId.ACCOUNT_MANAGEMENT_LOGIN).setVisibility(false);
            accountScreen.findPreference(PrefId.ACCOUNT_MANAGEMENT_LOGOUT).setVisibility(false);
            accountScreen.findPreference(PrefId.ACCOUNT_MANAGEMENT_CREATE_ACCOUNT).setVisibility(false);
            accountScreen.findPreference(PrefId.ACCOUNT_MANAGEMENT_DELETE_ACCOUNT).setVisibility(false);
            accountScreen.findPreference(PrefId.MANAGE_NEWSLETTERS).setVisibility(false);
            accountScreen.notifyUpdated();

            settings.findPreference(PrefId.CREATE_ACCOUNT).setVisibility(false);
            settings.notifyUpdated();
        } else {
            // Logged-in state flips the account rows. For example, with true and newsletters
            // disabled, logout and delete are shown while login, create account and newsletters
            // are hidden; with false, the reverse holds and newsletters stay hidden. The view is
            // then refreshed and handed the re-flattened list.
            SubscriptionManager.getLoggedInLiveData().observe((LifecycleOwner) ContextKt.unwrap(view.getContext()), (Observer<Boolean>) aBoolean -> {
                accountScreen.findPreference(PrefId.ACCOUNT_MANAGEMENT_LOGIN).setVisibility(!aBoolean);
                accountScreen.findPreference(PrefId.ACCOUNT_MANAGEMENT_LOGOUT).setVisibility(aBoolean);

                accountScreen.findPreference(PrefId.ACCOUNT_MANAGEMENT_CREATE_ACCOUNT).setVisibility(!aBoolean);
                accountScreen.findPreference(PrefId.ACCOUNT_MANAGEMENT_DELETE_ACCOUNT).setVisibility(aBoolean);
                accountScreen.findPreference(PrefId.MANAGE_NEWSLETTERS).setVisibility(aBoolean && appConfig.getNewsletterEnabled());
                settings.findPreference(PrefId.CREATE_ACCOUNT).setVisibility(!aBoolean);
                accountScreen.notifyUpdated();
                settings.notifyUpdated();
                view.notifyDataSetChanged();
                if (settings != null && !settings.getFlatPreferences().isEmpty())
                    view.setData(settings.getFlatPreferences());
            });
        }


        // Without access control, the subscribe, reset-meter and clear-viewed rows are all hidden
        // and no access observer is registered here.
        if (!SubscriptionManager.isAccessControlActive()) {
            accountScreen.findPreference(PrefId.ACCOUNT_MANAGEMENT_SUBSCRIBE).setVisibility(false);
            accountScreen.findPreference(PrefId.ACCOUNT_MANAGEMENT_RESET_METER_COUNT).setVisibility(false);
            accountScreen.findPreference(PrefId.ACCOUNT_MANAGEMENT_CLEAR_VIEWED_ARTICLES).setVisibility(false);
            accountScreen.notifyUpdated();
        } else {
            // Subscribe is shown whenever the user lacks access. Reset-meter and clear-viewed also
            // need debugMetered: with debugMetered true and access false, all three rows show;
            // with access true, all three are hidden.
            SubscriptionManager.getHasAccessLiveData().observe((LifecycleOwner) ContextKt.unwrap(view.getContext()), new Observer<Boolean>() {
                @Override
                public void onChanged(Boolean aBoolean) {
                    accountScreen.findPreference(PrefId.ACCOUNT_MANAGEMENT_SUBSCRIBE).setVisibility(!aBoolean);
                    boolean doShow = debugMetered && !aBoolean;

                    accountScreen.findPreference(PrefId.ACCOUNT_MANAGEMENT_RESET_METER_COUNT).setVisibility(doShow);
                    accountScreen.findPreference(PrefId.ACCOUNT_MANAGEMENT_CLEAR_VIEWED_ARTICLES).setVisibility(doShow);
                    accountScreen.notifyUpdated();
                    view.notifyDataSetChanged();
                }
            });
        }

        // True only when ad-free can't be bought and the user doesn't already have it. Only then
        // is the ad-free block skipped regardless of prompt settings.
        boolean hideAdfreePromptSetting = !AtomsConfiguration.INSTANCE.isFeaturePurchasable(SubscriptionFeature.AdFree.getId())
                && !SubscriptionManager.hasFeatureAccess(view.getContext(), SubscriptionFeature.AdFree.getId());

        boolean arePromptsEnabled = appConfig.getAdFreePromptConfig().arePromptsEnabled();
        boolean alreadyHaveAdFreeAccess = SubscriptionManager.hasFeatureAccess(view.getContext(), SubscriptionFeature.AdFree.getId());


        // Example: ad-free purchasable, prompts disabled and no ad-free access makes this
        // condition false, so the else branch hides the four ad-free and premium rows.
        if (!hideAdfreePromptSetting && (arePromptsEnabled || alreadyHaveAdFreeAccess)) {
            LiveData<Boolean> hasAdFreeLiveData = SubscriptionManager.getFeatureAccessLiveData(SubscriptionFeature.AdFree.getId());

            // Reacts to ad-free feature access. The ad-free subscribe row shows only without
            // ad-free access and outside a premium-plus market. The active-access and manage rows
            // follow ad-free access only when both exist. The subscribe pair is then recomputed
            // with the user's current overall access.
            Observer<Boolean> adFreeObserver = new Observer<Boolean>() {
                @Override
                public void onChanged(Boolean aBoolean) {
                    PreferenceElement adFreePE = accountScreen.findPreference(PrefId.AD_FREE_SUBSCRIBE);
                    if (adFreePE != null) {
                        adFreePE.setVisibility(!aBoolean && !isPremiumPlusMarket);
                    }
                    PreferenceElement pe = accountScreen.findPreference(PrefId.AD_FREE_ACCESS_ACTIVE);
                    PreferenceElement mp = accountScreen.findPreference(PrefId.MANAGE_SUBSCRIPTIONS);
                    if (pe != null && mp != null) {
                        pe.setVisibility(aBoolean);
                        mp.setVisibility(aBoolean);
                    }
                    boolean userHasAccess = SubscriptionManager.hasAccess(view.getContext());
                    updateSubscribeElements(accountScreen, userHasAccess, aBoolean);
                    accountScreen.notifyUpdated();
                    view.notifyDataSetChanged();
                }
            };


            // Reacts to overall access, reading current ad-free access directly. Both this
            // observer and the one above set MANAGE_SUBSCRIPTIONS and call
            // updateSubscribeElements, so whichever LiveData emitted last decides those rows.
            Observer<Boolean> abc = aBoolean -> {
                PreferenceElement mp = accountScreen.findPreference(PrefId.MANAGE_SUBSCRIPTIONS);
                boolean hasAdFreeAccess = SubscriptionManager.hasFeatureAccess(view.getContext(), SubscriptionFeature.AdFree.getId());
                updateSubscribeElements(accountScreen, aBoolean, hasAdFreeAccess);

                if (mp != null) mp.setVisibility(aBoolean);
                accountScreen.notifyUpdated();
                view.notifyDataSetChanged();
            };
            Context unwrap = ContextKt.unwrap(view.getContext());
            // When a LiveData getter returns null, its observer is not registered and those rows
            // keep their parsed visibility.
            if (hasAdFreeLiveData != null) {
                hasAdFreeLiveData.observe((LifecycleOwner) unwrap, adFreeObserver);
            }

            LiveData<Boolean> hasAccessLiveData = SubscriptionManager.getHasAccessLiveData();
            if (hasAccessLiveData != null) {
                hasAccessLiveData.observe((LifecycleOwner) unwrap, abc);
            }

        } else {
            // The ad-free rows and PREMIUM_PLUS_SUBSCRIBE are hidden together here. These lookups
            // assume all four ids exist, unlike the null-checked ones in the observers.
            accountScreen.findPreference(PrefId.AD_FREE_SUBSCRIBE).setVisibility(false);
            accountScreen.findPreference(PrefId.AD_FREE_ACCESS_ACTIVE).setVisibility(false);
            accountScreen.findPreference(PrefId.MANAGE_SUBSCRIPTIONS).setVisibility(false);
            accountScreen.findPreference(PrefId.PREMIUM_PLUS_SUBSCRIBE).setVisibility(false);
            accountScreen.notifyUpdated();
        }


    }


    /**
     * Acts only when both rows exist. In a premium-plus market, premium plus shows for users with
     * access but no ad-free, and subscribe shows without access. For example, access true and
     * ad-free false shows premium plus and hides subscribe. Outside such a market, both are
     * hidden. This overwrites the subscribe visibility that the has-access observer in
     * initLiveData also sets.
     */
    private void updateSubscribeElements(PreferenceScreen accountScreen, boolean userHasAccess, boolean hasAdFreeAccess) {
        PreferenceElement subscribeElement = accountScreen.findPreference(PrefId.ACCOUNT_MANAGEMENT_SUBSCRIBE);
        PreferenceElement subscribePremiumPlus = accountScreen.findPreference(PrefId.PREMIUM_PLUS_SUBSCRIBE);

        if (subscribePremiumPlus != null && subscribeElement != null) {
            if (isPremiumPlusMarket) {
                subscribePremiumPlus.setVisibility(!hasAdFreeAccess && userHasAccess);
                subscribeElement.setVisibility(!userHasAccess);
            } else {
                subscribePremiumPlus.setVisibility(false);
                subscribeElement.setVisibility(false);

            }
        }
    }

    public void onPreferenceItemClick(int position, PreferenceElement element) {
        listener.onPreferenceItemClick(position, element);
    }

    /**
     * HELP is refreshed before flattening so its subscription-support row matches the current
     * access control state. The element must be a PreferenceScreen, or the cast throws
     * ClassCastException.
     */
    public List<PreferenceElement> getPreferenceList(int position, PreferenceElement element) {
        PrefId id = element.getId();

        switch (id) {
            case HELP: {
                updateHelpPreferences();
                break;
            }
            default: {
                break;
            }
        }
        return ((PreferenceScreen) element).getFlatPreferences();
    }

    /**
     * Scans only the root's direct children and stops at the first id match. It returns null when
     * there is no match or the match isn't a PreferenceScreen.
     */
    private PreferenceScreen getPreferenceScreen(PrefId prefId) {

        PreferenceScreen screen = null;

        if (!settings.getPreferences().isEmpty()) {
            for (PreferenceElement element : settings.getPreferences()) {
                if (element.getId() == prefId) {
                    if (element instanceof PreferenceScreen) {
                        screen = (PreferenceScreen) element;
                    }
                    break;
                }
            }
        }

        return screen;
    }

    private void updateHelpPreferences() {
        PreferenceScreen helpPrefScreen = (PreferenceScreen) settings.findPreference(PrefId.HELP);
        helpPrefScreen.findPreference(PrefId.SUBSCRIPTION_SUPPORT).setVisibility(SubscriptionManager.isAccessControlActive());
        helpPrefScreen.notifyUpdated();
    }

    /**
     * The dialog is shown only when access control is active and the user lacks access; otherwise
     * this does nothing.
     */
    public void showAbandonSubscribeDialog() {
        if (SubscriptionManager.isAccessControlActive() && !SubscriptionManager.hasAccess(view.getContext())) {
            view.showSubscribeDialog();
        }
    }

    /**
     * The wear category is shown only once wear onboarding has been acknowledged. Then one alert
     * switch per tag is appended to each NOTIFICATIONS_CATEGORY collection directly inside the
     * notifications screen. Because loadSettings reparses the tree first, each tag is added once
     * per tree.
     */
    private void getNotificationPreferences() {

        if (settings != null && !settings.getPreferences().isEmpty()) {
            boolean alreadyShownWear = preferences.getOnBoardingWearAcknowledged();
            PreferenceScreen preferenceScreen = settings;
            PreferenceElement wearCategory = preferenceScreen.findPreference(PrefId.WEAR_CATEGORY);
            wearCategory.setVisibility(alreadyShownWear);
            Map<String, ? extends AlertTag> tags = AlertTagsManager.getAllAlertTags(view.getContext());
            PreferenceScreen notifScreen = getPreferenceScreen(PrefId.NOTIFICATIONS);

            for (PreferenceElement element : notifScreen.getPreferences()) {
                if (element.getId() == PrefId.NOTIFICATIONS_CATEGORY) {
                    if (element instanceof PreferenceCollection) {
                        PreferenceCollection collection = (PreferenceCollection) element;

                        for (AlertTag tag : tags.values()) {
                            SwitchPreference preference = new AlertsSwitchPreference(tag.getPrefKey(), tag.getName(), tag.getDescription(), tag.getPrefKey(), tag.getRequiresSubscription(), tag.isOnByDefault());

                            // Locking is applied after construction, so a tag that requires a
                            // subscription is still listed but locked for users without access.
                            if (!SubscriptionManager.hasAccess(view.getContext()) && tag.getRequiresSubscription()) {
                                preference.setLocked(true);
                            }
                            collection.getPreferences().add(preference);
                        }

                        // the crossword entry is only added when the crosswords module is present
                        try {
                            Class.forName("com.alravik.android.crosswords.ui.activity.ActivityCrosswords");
                            collection.getPreferences().add(new CrosswordNotificationAction());
                        } catch (ClassNotFoundException e) {
                            // When the class is absent, a non-fatal is recorded and the collection
                            // simply has no crossword entry.
                            CrashContext.recordCrosswordsNonFatalErorr(e);
                        }

                        collection.notifyUpdated();
                    }

                }
            }
            notifScreen.notifyUpdated();
        }

    }

    /**
     * Returns the index, within the notifications screen's flattened list, of the TimePreference
     * with the same id. For example, a match at index 4 returns 4. It returns -1 when the screen
     * is missing or nothing matches, and non-time entries are skipped even if their ids match.
     */
    public int getNotificationAdapterPosition(PreferenceElement element) {
        int position = -1;
        PreferenceScreen notifScreen = getPreferenceScreen(PrefId.NOTIFICATIONS);

        if (notifScreen != null) {
            for (int i = 0; i < notifScreen.getFlatPreferences().size(); i++) {
                PreferenceElement pe = notifScreen.getFlatPreferences().get(i);

                if (pe instanceof TimePreference) {
                    if (element.getId() == pe.getId()) {
                        position = i;
                        break;
                    }
                }
            }
        }

        return position;
    }

    /**
     * Only BooleanPreference entries directly inside the notifications category collection are
     * checked, and the first true value ends the scan. It returns false when the category is
     * missing or is not a collection.
     */
    public boolean isAtLeastOneNotificationOn() {
        PreferenceElement notificationCollectionElement = settings.findPreference(PrefId.NOTIFICATIONS_CATEGORY);

        if (notificationCollectionElement instanceof PreferenceCollection) {
            PreferenceCollection collection = (PreferenceCollection) notificationCollectionElement;

            for (PreferenceElement element : collection.getPreferences()) {
                if (element instanceof BooleanPreference) {
                    BooleanPreference booleanPreference = (BooleanPreference) element;

                    if (booleanPreference.getValue()) {
                        return true;
                    }
                }
            }
        }

        return false;
    }

    public void onCheckBoxPreferenceClicked(CheckBoxPreference pref) {
        listener.onCheckBoxPreferenceClicked(pref);
    }

    public void onSwitchPreferenceClicked(SwitchPreference pref) {
        listener.onSwitchPreferenceClicked(pref);
    }

    public void onListPreferenceClicked(ListPreference pref, int listPosition) {
        listener.onListPreferenceClicked(pref, listPosition);
    }

    public void onEditTextPreferenceClicked(PreferenceElement pref, int position) {
        listener.onEditTextPreferenceClicked(pref, position);
    }

    public void onActionItemClicked(final ActionItem action) {
        listener.onActionItemClicked(action);
    }

    public void onActivityItemClicked(final PreferenceElement activityRef) {
        listener.onActivityItemClicked(activityRef);
    }

    public void onLawyereseItemClicked(PreferenceElement item) {
        listener.onLawyereseItemClicked(item);
    }

    public void onTimePreferenceClicked(PreferenceElement timeRef) {
        listener.onTimePreferenceClicked(timeRef);
    }

    /**
     * The types are checked in this order, so an action matching more than one takes the first
     * branch. Any other Action subtype is ignored.
     */
    public void resolveAction(Action action) {

        if (action instanceof ActivityItem) {
            view.startActivityItem(action);
        } else if (action instanceof ActionItem) {
            resolveActionItem((ActionItem) action);
        } else if (action instanceof LawyereseItem) {
            LawyereseItem lawyereseItem = (LawyereseItem) action;
            view.onLawyereseButtonClick(lawyereseItem.getTitle(), lawyereseItem.getUrl());
        }
    }

    public void resolveActionItem(ActionItem action) {
        // The application context is passed only to the Twitter, review, clear-cache and
        // reset-meter calls; the other branches use the view directly.
        Context appContext = view.getContext().getApplicationContext();

        switch (action.getId()) {

            case SAVED_ARTICLES: {
                view.showSavedArticlesView();
                break;
            }
            case MY_TOPICS: {
                view.showMyTopicsView();
                break;
            }
            case EMAIL_SUPPORT: {
                view.startEmailSupport();
                break;
            }
            case TWITTER_SUPPORT: {
                view.startTwitterSupport(appContext);
                break;
            }
            case REVIEW_APP: {
                view.startReviewApp(appContext);
                break;
            }
            case CLEAR_CACHE: {
                view.startClearCache(appContext);
                break;
            }
            // Ad-free and premium-plus subscribe share one purchase flow.
            case AD_FREE_SUBSCRIBE:
            case PREMIUM_PLUS_SUBSCRIBE: {
                startAdFreeSubscribe();
                break;
            }
            case MANAGE_SUBSCRIPTIONS: {
                view.launchPlayStoreManageSubscriptions();
                break;
            }
            case MANAGE_NEWSLETTERS: {
                view.startManageNewsletters();
                break;
            }
            case ACCOUNT_MANAGEMENT_LOGIN: {
                view.startAccountManagementLogin();
                break;
            }
            case ACCOUNT_MANAGEMENT_LOGOUT: {
                startAccountManagementLogout();
                break;
            }
            case ACCOUNT_MANAGEMENT_SUBSCRIBE: {
                startAccountManagementSubscribe(false);
                break;
            }

            // The account-screen and root-level create-account entries start the same flow.
            case ACCOUNT_MANAGEMENT_CREATE_ACCOUNT:
            case CREATE_ACCOUNT: {
                view.startAccountManagementCreateAccount();
                break;
            }

            case ACCOUNT_MANAGEMENT_RESET_METER_COUNT: {
                view.resetMeterCount(appContext);
                break;
            }
            case ACCOUNT_MANAGEMENT_CLEAR_VIEWED_ARTICLES: {
                view.clearViewedArticles();
                break;
            }
            case ACCOUNT_MANAGEMENT_DELETE_ACCOUNT: {
                view.deleteAccountFlow();
                break;
            }
            case ACCESSIBILITY_ENABLE: {
                view.launchAccessibleSettings();
                break;
            }
            case DO_NOT_SELL: {
                view.startDoNotSell();
                break;
            }
            case CLEAR_SUBSCRIPTIONS: {
                view.clearSubscriptions();
                break;
            }
            case BREAKING_NEWS_BANNER: {
                view.showDebugBreakingNews();
                break;
            }

            // Ids with no case here are silently ignored.
            default: {
                break;
            }
        }
    }

    /**
     * Only QUIET_TIME is handled. Its value is read into a final local so the Airship callback,
     * which runs whenever Airship is ready, applies the value from the moment of the click.
     */
    public void resolveCheckBoxPreference(final CheckBoxPreference pref) {
        Context appContext = view.getContext().getApplicationContext();

        if (PrefId.QUIET_TIME == pref.getId()) {
            final boolean isChecked = pref.getValue();

            UAirship.shared(new UAirship.OnReadyCallback() {

                @Override
                public void onAirshipReady(UAirship uAirship) {
                    uAirship.getPushManager().setQuietTimeEnabled(isChecked);
                }
            });

            view.notifyDataSetChanged();

            // The event name is the preference's analytics key plus a suffix: for key "k", checked
            // gives "k|on|toggle" and unchecked gives "k|off".
            analytics.trackAction(pref.getOmnitureKey() + "|" + (isChecked ? "on|toggle" : "off"), appContext);
        }
    }

    /**
     * Wear trend times follow the WEAR_TIME switch. Any other time needs at least one notification
     * switch on and QUIET_TIME checked; for example, notifications on with quiet time unchecked
     * gives false. Both paths assume those entries exist in the notifications screen.
     */
    public boolean isTimePreferenceEnabled(PreferenceElement element) {
        boolean enabled;

        if (isWearNotificationTimePreference(element.getId())) {
            PreferenceScreen notificationPref = getPreferenceScreen(PrefId.NOTIFICATIONS);
            SwitchPreference wearTimePref = (SwitchPreference) notificationPref.findPreference(PrefId.WEAR_TIME);
            enabled = wearTimePref.getValue();
        } else {
            enabled = isAtLeastOneNotificationOn() && ((CheckBoxPreference) getPreferenceScreen(PrefId.NOTIFICATIONS).findPreference(PrefId.QUIET_TIME)).getValue();
        }


        return enabled;
    }

    private boolean isWearNotificationTimePreference(PrefId id) {
        return (PrefId.WEAR_MORNING_TREND_TIME == id || PrefId.WEAR_AFTERNOON_TREND_TIME == id);
    }

    /**
     * Alert keys toggle the matching tag with the switch's new value and refresh the view; a null
     * tag skips only the toggle. The test-mode key, compared case-insensitively, only shows a
     * restart toast, and any other key does nothing.
     */
    public void resolveSwitchPreference(SwitchPreference pref) {
        String prefKey = pref.getKey();

        if (AlertTagsManager.isAlertPrefKey(prefKey, view.getContext())) {
            AlertTag tag = AlertTagsManager.getAlertTagByPrefKey(prefKey, view.getContext());

            if (tag != null) {
                AlertsHelper.toggleTag(tag, pref.getValue(), view.getContext());
            }

            view.notifyDataSetChanged();

        } else if (prefKey.equalsIgnoreCase("Preferences.LORVEMEX_TEST_MODE")) {
            Toast.makeText(view.getContext(), "Restart the App to Apply Changes", Toast.LENGTH_LONG).show();
        }
    }

    public void resolveActivityItem(PreferenceElement activityRef) {
        view.startActivityItem(activityRef);
    }

    public void resolveLawyereseItem(PreferenceElement lawRef) {
        // The cast requires lawRef to be a LawyereseItem.
        view.onLawyereseButtonClick(lawRef.getTitle(), ((LawyereseItem) lawRef).getUrl());
    }

    public void resolveListItem(ListPreference pref, int position) {
        view.showSingleSelectorDialog(pref, position);
    }

    public void resolveTimePreference(PreferenceElement timeRef) {
        view.showTimePickerDialog(timeRef);
    }

    public void resolveEditItem(PreferenceElement editRef, int position) {
        view.showEditItemDialog(editRef, position);
    }

    /**
     * Logs out through SubscriptionManager and then confirms with a toast; row visibility updates
     * come from the logged-in observer, not from here.
     */
    private void startAccountManagementLogout() {
        SubscriptionManager.logout();
        Toast.makeText(view.getContext(), "Logged Out", Toast.LENGTH_LONG).show();
    }

    public void startAccountManagementSubscribe(boolean shouldCloseSettings) {
        view.startAccountManagementSubscribe(shouldCloseSettings);
    }

    private void startAdFreeSubscribe() {
        view.startAdFreeSubscribe();
    }

    /**
     * The selection is stored first, so every pref.getValue() below returns the newly chosen value
     * before its side effect is applied by id.
     */
    public void onListPreferenceChanged(final ListPreference pref, int listPosition) {
        PrefId id = pref.getId();
        pref.setValue(view.getContext(), listPosition);
        Context context = view.getContext();

        switch (id) {
            case WEATHER_TEMP: {
                analytics.trackAction(pref.getOmnitureKey(), view.getContext());
                break;
            }
            case AD_SERVER_INSTANCE: {
                AdUtility.setAdServerInstance(pref.getValue());
                break;
            }
            case A9_DEV_MODE: {
                // A9 dev mode is enabled only when the chosen value equals the repository's "on"
                // value.
                boolean enabled = preferences.getOnValue().equals(pref.getValue());

                AdUtility.setA9devMode(context, enabled);
                break;
            }
            case BC_TILE: {
                AdUtility.setBcTileEnabled(context, pref.getValue());
                break;
            }
            case USE_DEV_CDN_APP_CONFIG: {
                preferences.setUseDevCdnAppConfig(pref.getValue());
                break;
            }
            case ATOMS_CONFIG: {
                PreferencesManager.setAtomsConfigTag(context, pref.getValue());
                break;
            }
            default: {
                break;
            }
        }
    }

    /**
     * Inside the Airship-ready callback, the current quiet interval is read, either its start or
     * its end is replaced with the picked time, and both ends are written back. For example,
     * changing QUIET_FROM_TIME keeps the existing end. Other ids leave the interval untouched.
     */
    public void onTimePreferenceChanged(final TimePreference pref) {
        UAirship.shared(new UAirship.OnReadyCallback() {

            @Override
            public void onAirshipReady(UAirship uAirship) {
                PushManager pushManager = uAirship.getPushManager();
                PrefId id = pref.getId();
                Date[] quietTimeInterval;

                if (PrefId.QUIET_FROM_TIME == id) {
                    quietTimeInterval = pushManager.getQuietTimeInterval();
                    quietTimeInterval[0] = new Date(pref.getValue().getTimeInMillis());
                    pushManager.setQuietTimeInterval(quietTimeInterval[0], quietTimeInterval[1]);
                } else if (PrefId.QUIET_TO_TIME == id) {
                    quietTimeInterval = pushManager.getQuietTimeInterval();
                    quietTimeInterval[1] = new Date(pref.getValue().getTimeInMillis());
                    pushManager.setQuietTimeInterval(quietTimeInterval[0], quietTimeInterval[1]);
                }
            }
        });
    }

    /**
     * VIEW_ASSET and SECTION_FRONT treat the typed value as an id to open. For
     * CONTENT_ACCESS_NAMESPACE, an empty entry restores the preference's default value instead of
     * storing "". Other ids are ignored.
     */
    public void onEditItemSelection(String value, PreferenceElement element) {
        if (PrefId.VIEW_ASSET == element.getId()) {
            view.launchActivityStandaloneNews(value);
        } else if (PrefId.SECTION_FRONT == element.getId()) {
            view.launchFrontSectionById(value);
        } else if (PrefId.CONTENT_ACCESS_NAMESPACE == element.getId()) {
            if (!value.isEmpty()) {
                ((EditTextPreference) element).setValue(view.getContext(), value);
            } else {
                ((EditTextPreference) element).setValue(view.getContext(), ((EditTextPreference) element).getDefaultValue());
            }
        }
    }

    /**
     * setView assigns the view to a field of this type, so any SettingsView must also implement
     * these callbacks, which receive every click the presenter forwards.
     */
    public interface SettingsClickListener {

        void onPreferenceItemClick(int adapterPosition, PreferenceElement pref);

        void onCheckBoxPreferenceClicked(CheckBoxPreference cbPref);

        void onSwitchPreferenceClicked(SwitchPreference switchPref);

        void onEditTextPreferenceClicked(PreferenceElement pref, int position);

        void onListPreferenceClicked(ListPreference listPref, int adapterPos);

        void onActionItemClicked(ActionItem action);

        void onActivityItemClicked(PreferenceElement activityRef);

        void onLawyereseItemClicked(PreferenceElement item);

        void onTimePreferenceClicked(PreferenceElement timeRef);
    }
}
