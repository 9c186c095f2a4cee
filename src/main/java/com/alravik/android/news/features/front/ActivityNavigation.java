/*
 * Runs the app's main screen: a bottom navigation bar bound to a Navigation-component
 * NavController, plus a toolbar with a logo, title or greeting, a breaking-news banner, snackbars,
 * ribbons and an audio player. Launch and deep-link intents are resolved by initTarget into a
 * target fragment id, a target NavModule or a front action. onResume then acts on these through
 * navigateToSection or navigateToTargetFragment. Most navigateToX methods first call a matching
 * setupForX method that sets toolbar, app bar scrolling, nav bar, ribbons and breaking news, then
 * move the NavController. The shown section and module live in static fields read by other
 * classes, and LiveData from the view models and SubscriptionManager drive the bottom bar menu,
 * puzzle navigation, the banner, the greeting and the session modals.
 */
package com.alravik.android.news.features.front;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.IntentSender;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.InsetDrawable;
import android.graphics.drawable.LayerDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Parcelable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.EdgeToEdge;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.appcompat.widget.Toolbar;
import androidx.compose.ui.platform.ComposeView;
import androidx.core.content.ContextCompat;
import androidx.core.content.res.ResourcesCompat;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.FlowLiveDataConversions;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.Observer;
import androidx.lifecycle.Transformations;
import androidx.lifecycle.ViewModelProvider;
import androidx.navigation.NavController;
import androidx.navigation.NavDestination;
import androidx.navigation.fragment.NavHostFragment;
import androidx.navigation.ui.AppBarConfiguration;
import androidx.navigation.ui.NavigationUI;

import com.adjust.sdk.Adjust;
import com.facebook.react.modules.core.DefaultHardwareBackBtnHandler;
import com.alravik.android.ads.AdParams;
import com.alravik.android.ads.AdUtility;
import com.alravik.android.ads.ComScoreSidecarKt;
import com.alravik.android.ads.ConsentService;
import com.alravik.android.audioplayer.AudioPlayerUtil;
import com.alravik.android.common.ui.view.UnderlineTagTextView;
import com.alravik.android.configuration.entities.ForceUpgradeConfig;
import com.alravik.android.configuration.entities.SingleChannelConfig;
import com.alravik.android.configuration.impl.FrontElementType;
import com.alravik.android.content.IAnalyticsService;
import com.alravik.android.content.gup.entities.GupUser;
import com.alravik.android.content.nav.entities.NavModule;
import com.alravik.android.content.nav.entities.Navigation;
import com.alravik.android.content.news.FollowedTopic;
import com.alravik.android.content.news.articles.NewsContent;
import com.alravik.android.content.news.articles.entities.BreakingNewsArticle;
import com.alravik.android.content.news.articles.entities.Content;
import com.alravik.android.content.news.crosswords.entities.PuzzleArgs;
import com.alravik.android.content.news.crosswords.entities.PuzzleType;
import com.alravik.android.content.utils.prefs.PreferencesSynchKeeper;
import com.alravik.android.core.di.UiLayer;
import com.alravik.android.core_networking.ContentRetrievalListener;
import com.alravik.android.core_networking.ContentRetriever;
import com.alravik.android.euclid_repository.IPreferencesRepository;
import com.alravik.android.euclid_repository.tracking.usertracking.RealmDb;
import com.alravik.android.features.SubscriptionFeature;
import com.alravik.android.news.R;
import com.alravik.android.news.features.augmented_reality.ActivityAugmentedReality;
import com.alravik.android.news.features.base.ActivityForcedUpgrade;
import com.alravik.android.news.features.base.FragmentInlinePromo;
import com.alravik.android.news.features.base.LocalSectionPagerFragment;
import com.alravik.android.news.features.base.NavigationListener;
import com.alravik.android.news.features.base.NotificationsModalView;
import com.alravik.android.news.features.base.SectionEnum;
import com.alravik.android.news.features.base.SectionPagerFragment;
import com.alravik.android.news.features.base.SettingsGearToolbarListener;
import com.alravik.android.news.features.base.analytics.AnalyticsUtility;
import com.alravik.android.news.features.base.front.FrontUtils;
import com.alravik.android.news.features.base.modal.CaughtUpDialogFragment;
import com.alravik.android.news.features.base.news.NewsListFragment;
import com.alravik.android.news.features.base.news.SectionNewsListFragment;
import com.alravik.android.news.features.base.tool_tip.SimpleTooltip;
import com.alravik.android.news.features.base.utils.AccessibilityUtil;
import com.alravik.android.news.features.base.utils.AlertsHelper;
import com.alravik.android.news.features.base.utils.CrashContext;
import com.alravik.android.news.features.base.utils.ForcedUpdateUtility;
import com.alravik.android.news.features.base.utils.SectionUtils;
import com.alravik.android.news.features.base.utils.TopicsUtilsKt;
import com.alravik.android.news.features.base.utils.Utils;
import com.alravik.android.news.features.base.utils.WinbackUtils;
import com.alravik.android.news.features.base.view.AdFreeDialogView;
import com.alravik.android.news.features.base.view.AudioPlayerView;
import com.alravik.android.news.features.base.view.ContentDebugInfoView;
import com.alravik.android.news.features.base.view.FrontSnackBar;
import com.alravik.android.news.features.base.view.LocalFrontRibbon;
import com.alravik.android.news.features.base.view.PaywallMeterMessageView;
import com.alravik.android.news.features.base.view.PaywallView;
import com.alravik.android.news.features.base.view.Ribbon;
import com.alravik.android.news.features.base.view.RibbonViewModel;
import com.alravik.android.news.features.base.view.RootView;
import com.alravik.android.news.features.base.view.SubsectionTabRibbon;
import com.alravik.android.news.features.base.view.TopicNotificationsSnackBar;
import com.alravik.android.news.features.base.view.TrialModalView;
import com.alravik.android.news.features.configuration.ApplicationConfiguration;
import com.alravik.android.news.features.configuration.ConfigLoader;
import com.alravik.android.news.features.configuration.LocalFrontRibbonNavigationListener;
import com.alravik.android.news.features.configuration.RemoteConfig;
import com.alravik.android.news.features.configuration.entities.atoms.AtomsConfiguration;
import com.alravik.android.news.features.deeplinks.DeepLinkUtilities;
import com.alravik.android.news.features.e_edition.EEditionFragment;
import com.alravik.android.news.features.e_edition.EEditionTutorialFragment;
import com.alravik.android.news.features.front.animations.ResizeAnimation;
import com.alravik.android.news.features.front.animations.VisibilityAnimationListener;
import com.alravik.android.news.features.front.domain.BottomBar;
import com.alravik.android.news.features.front.domain.BottomBarItem;
import com.alravik.android.news.features.front.feature_promotion.channel_suggest.domain.ChannelSuggestUtil;
import com.alravik.android.news.features.front.feature_promotion.channel_suggest.ui.SuggestSnackbar;
import com.alravik.android.news.features.front.modules.personalization.RulesKt;
import com.alravik.android.news.features.front.view.ActionViewTemplate;
import com.alravik.android.news.features.gallery_pager.ActivityGallery;
import com.alravik.android.news.features.gallery_vertical.ActivityVerticalGallery;
import com.alravik.android.news.features.local_storage.PreferencesManager;
import com.alravik.android.news.features.manage_publications.ActivityPublicationSelection;
import com.alravik.android.news.features.media_news_list.MediaNewsListFragment;
import com.alravik.android.news.features.my_topics.ManageFollowTopicsActivity;
import com.alravik.android.news.features.my_topics.MyTopicsFragment;
import com.alravik.android.news.features.notifications.AlertTagsRepository;
import com.alravik.android.news.features.notifications.NotificationModalViewModel;
import com.alravik.android.news.features.promo_detail.ActivityPromo;
import com.alravik.android.news.features.saved.SavedArticlesFragment;
import com.alravik.android.news.features.search.SearchFragment;
import com.alravik.android.news.features.sections.SectionsFragment;
import com.alravik.android.news.features.settings.SettingsFragment;
import com.alravik.android.news.features.sports_scores.ActivityScores;
import com.alravik.android.news.features.standalone.ActivityStandaloneNews;
import com.alravik.android.news.features.subscription_selection.ActivitySubscriptionSelection;
import com.alravik.android.news.features.subscription_selection.CartAbandonmentHelper;
import com.alravik.android.news.features.video.ActivityVideo;
import com.alravik.android.news.settings.home_selection.DefaultHomeServiceImpl;
import com.alravik.android.news.utils.GupBucketUtil;
import com.alravik.android.news.utils.SupportedFeaturesKt;
import com.alravik.android.subscriptions.SubscriptionManager;
import com.alravik.android.utils.CompatibilityUtility;
import com.alravik.android.utils.FlutterBack;
import com.alravik.android.utils.FragmentAlertDialog;
import com.alravik.android.utils.LocationUtility;
import com.alravik.android.utils.NavigationTransformer;
import com.alravik.android.utils.PermissionStatus;
import com.alravik.android.utils.PermissionsUtility;
import com.alravik.android.utils.StringTags;
import com.alravik.android.utils.WindowInsetsListener;
import com.alravik.android.weather.ActivityWeather;
import com.alravik.android.weather.utils.IWeatherUrlProducer;
import com.alravik.android.weather.utils.WeatherLocationUpdateUtility;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.google.android.material.bottomnavigation.BottomNavigationItemView;
import com.google.android.material.bottomnavigation.BottomNavigationMenuView;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.navigation.NavigationBarView;
import com.google.android.material.snackbar.BaseTransientBottomBar;
import com.google.android.material.snackbar.Snackbar;
import com.google.android.play.core.appupdate.AppUpdateManager;
import com.google.android.play.core.appupdate.AppUpdateManagerFactory;
import com.google.android.play.core.install.InstallState;
import com.google.android.play.core.install.InstallStateUpdatedListener;
import com.google.android.play.core.install.model.AppUpdateType;
import com.google.android.play.core.install.model.InstallStatus;
import com.google.android.play.core.install.model.UpdateAvailability;

import dagger.hilt.android.AndroidEntryPoint;

import io.realm.Realm;
import io.realm.exceptions.RealmFileException;

import java.io.Serializable;
import java.lang.ref.WeakReference;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;

import javax.inject.Inject;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function1;

import kotlinx.coroutines.CoroutineDispatcher;

/**
 * Fragments and views talk back to this activity through the listener interfaces it implements. It
 * also receives Play in-app update install states, and back requests from a React host through
 * DefaultHardwareBackBtnHandler.
 */
@AndroidEntryPoint
@SuppressWarnings({"WeakerAccess"})
public class ActivityNavigation extends Hilt_ActivityNavigation implements
        SectionPagerFragment.SectionPagerFragmentListener,
        LocalSectionPagerFragment.LocalSectionPagerFragmentListener,
        SectionNewsListFragment.SectionNewsListFragmentInteractionListener,
        SectionsFragment.SectionListFragmentInteractionListener,
        SearchFragment.SearchFragmentInteractionListener,
        MyTopicsFragment.MyTopicsFragmentInteractionListener,
        SavedArticlesFragment.SavedArticlesFragmentInteractionListener,
        MediaNewsListFragment.MediaNewsListFragmentInteractionListener,
        CaughtUpDialogFragment.CaughtUpModalListener,
        NavigationBarView.OnItemSelectedListener,
        NavigationBarView.OnItemReselectedListener,
        FrontSnackBar.SnackbarStateListener, ManageFollowTopicsActivity.OnTopicFollowListener, ActionViewTemplate.ModuleCloser, NotificationsModalView.ModalClickListener,
        TrialModalView.FreeTrialClickListener, InstallStateUpdatedListener, NavigationListener, DefaultHardwareBackBtnHandler, SettingsGearToolbarListener {

    // Action names compared against the FRONT_TARGET intent extra. The public ones are also read
    // by other classes that build or inspect launch intents.
    private static final String ALERTS_ACTION = "alerts";
    private static final String NEXT_ACTION = "next";
    public static final String AD_FREE_DIALOG_ACTION = "ad_free_dialog";
    public static final String SUBSCRIBE_ACTION = "subscribe";
    public static final String AD_FREE_SUBSCRIBE_ACTION = "ad_free_subscribe";
    public static final String WAS_SUBSCRIBE_ACTION = "was_subscribe";
    private static final String SUBSCRIBE_OFFER = "offer";
    private static final String REFRESH_SAVED_ACTION = "refresh_saved";
    private static final String SETTINGS_ACTION = "settings";

    private static final String MY_TOPICS_ACTION = "mytopics";

    private static final String CREATE_ACCOUNT_ACTION = "account_create";
    // Values stored in snackbarState and switched on in showRatingSnackBar. The field starts at
    // -1, which matches none of them, so the first rating snackbar is shown until a listener calls
    // setState.
    public static final int PLAY_STORE_SNACKBAR_STATE = 1;
    public static final int FEEDBACK_SNACKBAR_STATE = 2;
    public static final int DISMISSED_SNACKBAR_STATE = 3;

    // Tags for the FragmentAlertDialog instances. They are built from the class's canonical name
    // so they do not collide with tags used by other screens.
    private static final String LOCATION_DIALOG_FRAGMENT_TAG = ActivityNavigation.class.getCanonicalName() + "_LOCATION_DIALOG_FRAGMENT_TAG";
    private static final String RESIGN_IN_DIALOG_FRAGMENT_TAG = ActivityNavigation.class.getCanonicalName() + "_RESIGN_IN_DIALOG_FRAGMENT_TAG";
    // Extra keys that navigateToOtherActivity puts on every intent it builds, holding the
    // force-refresh flag and the module that was current at launch.
    private static final String FORCE_REFRESH_DESTINATION_ACTIVITY_TAG = "ActivityNavigationFORCE_REFRESH_DESTINATION_ACTIVITY_TAG";
    private static final String ORIGINATING_NAV_MODULE_TAG = "ActivityNavigationORIGINATING_NAV_MODULE_TAG";
    // Request codes: 1000 for the Play services error dialog shown in onStart, 2000 for the in-app
    // update flow started in startUpdate.
    private static final int PLAY_SERVICES_FAILURE_REQUEST_CODE = 1000;
    private static final int UPDATE_REQUEST_CODE = 2000;
    // Static, so they outlive any one instance and are read through getCurrentSection and
    // getCurrentModule. Only the static setSectionAndModule overload writes them.
    private static NavModule currentSection;
    private static NavModule currentModule;
    private AppBarLayout appBarLayout;
    private CollapsingToolbarLayout collapsingToolbarLayout;
    private BottomNavigationView navigationBar;
    private FrameLayout contentFrame;
    private Toolbar toolbar;
    private LinearLayout breakingNewsContainer;
    private ImageView settingsGear;
    private String deepLinkString;
    private String deepLinkTitle;
    public boolean isBreakingNewsDisplayed;
    private NavController navController;
    private NavHostFragment navHostFragment;
    private SuggestSnackbar suggetsSnackbar;
    private String topicId;
    private String topicName;
    private boolean areNotificationsEnabled;
    private Navigation mainNavStructure;
    // targetFragment is a destination id, with -1 meaning none. targetModule is a section to open.
    // Both are set by initTarget, consumed in onResume or navigateToHome, and reset by
    // clearDeepLinkTarget or navigateToTargetFragment.
    private int targetFragment;
    private NavModule targetModule;
    private String frontTarget;
    private SubsectionTabRibbon.ClickListener sectionFrontRibbonClickListener;
    private LocalFrontRibbon.ClickListener localFrontRibbonClickListener;
    // True until the first bottom-tab selection. That first selection may be the one a deep link
    // caused, so the from-deep-link flag survives it.
    private boolean isInitialNavigation;
    private boolean isNewSession;

    // Badge view inflated on first need into the alerts tab and then only shown or hidden.
    // newTopicsContentFound records that new topic content was seen while away from that tab.
    private View topicsBadge;
    private boolean newTopicsContentFound;
    private LocationUtility locationUtility;

    private boolean followTopicsEnabled;
    private boolean topicsFrontEnabledOnPhone;
    private boolean topicsFrontEnabledOnTablet;
    private boolean popularFrontEnabled;
    private RibbonViewModel ribbonViewModel;
    private PaywallMeterMessageView paywallSnackbar;

    private View breakingBanner;

    // Hilt injects these fields during super.onCreate, so they can be used from onCreate onward.
    @Inject
    IAnalyticsService iAnalyticsService;

    @Inject
    IPreferencesRepository preferencesRepository;
    @Inject
    IWeatherUrlProducer weatherUrlProducer;
    @Inject
    WindowInsetsListener windowInsetsListener;
    @Inject
    AlertTagsRepository alertTagsRepository;
    @Inject
    ConfigLoader configLoader;
    @Inject
    @UiLayer
    CoroutineDispatcher defaultDispatcher;

    // Created only on API 33 and later; onBackPressed reads it only under the same SDK check.
    private NotificationModalViewModel notificationModalViewModel;

    // Periodic new-topic-content check: the runnable is posted in onResume and removed in onPause,
    // so it runs only while the activity is in the foreground.
    private Handler newTopicsContentHandler;
    private NewTopicContentRunnable newTopicsContentRunnble;

    // Static data shared with other classes; this class does not read these lists itself.
    public static String topics;
    private String entryPoint = "deeplink";
    private boolean startUpAnalyticsEventsTriggered = false;
    private boolean isResumed = false;
    // Keys for the saved instance state written in onSaveInstanceState.
    private String SNACKBAR_STATE = "snackbar_state";
    private String SELECTED_PUBLICATION_NAME = "selectedPublicationName";
    private int snackbarState = -1;
    private AppUpdateManager appUpdateManager;
    private boolean forYouFrontEnabled = false;
    private ContentDebugInfoView contentDebugInfoView;
    // Arguments gathered from a deep link by initTarget and merged into the bundle of the next
    // settings, search, topics or local-front navigation. They are cleared after
    // navigateToTargetFragment and in clearDeepLinkTarget, so they apply once.
    private Bundle deepLinkFragmentArguments = new Bundle();
    // Static map shared with fragments and cleared in onDestroy, so entries do not outlive the
    // activity.
    public static Map<String, FragmentViewModel> labelToViewModelMap = new HashMap<>();
    private FrameLayout snackBarContainer;
    // Posted on the topic snackbar with a 5000 ms delay to remove it. cancelSnackBarRunnable
    // removes it again when the snackbar is reused or removed early.
    private Runnable snackBarHideRunnable;
    private boolean adFree = false;
    private View snackBar;
    // Set once the settings gear is tapped; after that neither the gear's blue dot nor the sign-in
    // tooltip is shown again for this instance.
    private boolean hideSettingsBlueDot = false;
    public RootView rootView;
    // Last section-front module opened. Reselecting the sections tab reopens it instead of the
    // list, and it is saved by name across recreation.
    private NavModule shortcutModule;
    private SubsectionTabRibbon sectionFrontRibbon;
    private LocalFrontRibbon localFrontRibbon;
    public static List<Content> topicsContentList = new ArrayList<>();
    public static List<Content> featuredTopicsContent = new ArrayList<>();
    // Set when session modals were requested before SubscriptionManager finished initializing, so
    // the initialization observer can show them later with the saved isNewSession value.
    private boolean showModalsAfterInitialization;
    private ActivityNavigationViewModel activityNavigationViewModel;
    private String selectedPublicationName;
    // Makes the "download in progress" toast appear once per startUpdate call, which resets it.
    private boolean updateDownloading = false;
    // Tracks whether audioPlayerView is registered with AudioPlayerUtil, so onResume adds the
    // listener only once and removes it only if it was added.
    private boolean audioPlayerListenerSet = false;
    private AudioPlayerView audioPlayerView;
    private AlertDialog adFreeSubscriptionDialog;

    // Leaving multi-window mode re-applies the portrait lock for small and normal screens, which
    // may have been lifted while the window was shared.
    @Override
    public void onMultiWindowModeChanged(boolean isInMultiWindowMode) {
        super.onMultiWindowModeChanged(isInMultiWindowMode);
        if (!isInMultiWindowMode) {
            CompatibilityUtility.forcePortraitOrientationOnSmallAndNormal(this);
        }
    }

    // Shows the sign-in coach mark below the tooltip anchor view with text from the app
    // configuration. It is skipped once the gear was tapped, or if the anchor is not in the
    // layout.
    public void showSignInToolTip() {
        if (!hideSettingsBlueDot) {
            View anchorView = findViewById(R.id.tooltip_anchor);
            if (anchorView != null) {
                new SimpleTooltip.Builder(this.getApplicationContext())
                        .anchorView(anchorView)
                        .text(ApplicationConfiguration.getAppConfig(this.getApplicationContext()).getSignInPromptConfig().getCoachMarkText())
                        .gravity(Gravity.BOTTOM)
                        .build()
                        .show();
            }
        }
    }

    // Listener for the flexible or immediate update flow registered in startUpdate. INSTALLED
    // unregisters. DOWNLOADED unregisters and offers a restart snackbar, but only while the
    // version is not expired. DOWNLOADING shows a toast the first time.
    @Override
    public void onStateUpdate(InstallState state) {
        if (state.installStatus() == InstallStatus.INSTALLED) {
            appUpdateManager.unregisterListener(this);
        } else if (state.installStatus() == InstallStatus.DOWNLOADED) {
            // When the version is already expired the listener stays registered and no restart
            // snackbar appears.
            if (!ForcedUpdateUtility.isVersionExpired(this, ApplicationConfiguration.getAppConfig(this.getApplicationContext()).getForceUpdateConfig())) {
                appUpdateManager.unregisterListener(this);
                popupSnackbarForCompleteUpdate();
            }
        } else if (state.installStatus() == InstallStatus.DOWNLOADING && !updateDownloading) {
            Toast.makeText(this.getApplicationContext(), "Download in progess", Toast.LENGTH_LONG).show();
            updateDownloading = true;
        }
    }

    public String getDeepLinkString() {
        return deepLinkString;
    }

    @Override
    public void showSettingsGear() {
        if (settingsGear != null) {
            settingsGear.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void hideSettingsGear() {
        if (settingsGear != null) {
            settingsGear.setVisibility(View.GONE);
        }
    }

    // Startup order matters. Hilt injection runs in super.onCreate, and configs are loaded before
    // any getAppConfig call. initLiveData sets adFree before it is read below. mainNavStructure
    // and the feature flags are set before initTarget reads them, and initView runs before the
    // subscription and modal logic that uses rootView.
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EdgeToEdge.enable(this);

        // The notification modal view model is built only on API 33 and later, with a factory that
        // takes the alert tags repository and the UI dispatcher.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            notificationModalViewModel = new ViewModelProvider(this, NotificationModalViewModel.Companion.provideFactory(alertTagsRepository, defaultDispatcher)).get(NotificationModalViewModel.class);
        }
        // On the puzzles tab the bottom bar is hidden while the keyboard is visible and shown
        // again when it closes. navController is assigned in initView later in this method and is
        // read only when insets are dispatched.
        getWindow().getDecorView().setOnApplyWindowInsetsListener((view, windowInsets) -> {
            // Set visibility to GONE when keyboard shows up on puzzles page
            WindowInsetsCompat insetsCompat = WindowInsetsCompat.toWindowInsetsCompat(windowInsets, view);
            if (navController.getCurrentDestination().getId() == R.id.puzzles_tab) {
                navigationBar.setVisibility(insetsCompat.isVisible(WindowInsetsCompat.Type.ime()) ? View.GONE : View.VISIBLE);
            }
            return view.onApplyWindowInsets(windowInsets);
        });
        activityNavigationViewModel = new ViewModelProvider(this).get(ActivityNavigationViewModel.class);
        ribbonViewModel = new ViewModelProvider(this).get(RibbonViewModel.class);

        // The flag starts false for each new instance, so this block runs once per activity
        // creation. The campaign id is reported unless the stored value is the literal text
        // "null".
        if (!startUpAnalyticsEventsTriggered) {
            //Initialize Adjust Campaign Id if it has not been done
            if (!PreferencesManager.getAdjustCampaignId(getApplicationContext()).equals("null")) {
                AnalyticsUtility.gaAdjustCampaignId(getApplicationContext());
            }
            startUpAnalyticsEventsTriggered = true;
        }

        Intent intent = getIntent();
        if (intent != null) {
            // A new activity launched only to refresh saved articles finishes at once. When an
            // instance already exists, onNewIntent handles the same target by reloading the saved
            // fragment.
            if (TextUtils.equals(intent.getStringExtra("FRONT_TARGET"), REFRESH_SAVED_ACTION)) {
                finish();
                return;
            }
        }

        configLoader.loadAllConfigs();

        initLiveData();

        // Restores the rating snackbar state across recreation; without a saved state it keeps its
        // -1 default.
        if (savedInstanceState != null) {
            snackbarState = savedInstanceState.getInt(SNACKBAR_STATE);
        }
        CompatibilityUtility.forcePortraitOrientationOnSmallAndNormal(this);

        // Runs before the UI is built, so an expired version can start the immediate update flow
        // or open ActivityForcedUpgrade right away.
        checkForcedUpgradeCondition();

        // Navigation tree parsed from the raw nav_config resource. setSectionAndModule and
        // initTarget look modules up by name in it.
        mainNavStructure = NewsContent.getNavigation(this, R.raw.nav_config, new NavigationTransformer());


        localFrontRibbonClickListener = new LocalFrontRibbonNavigationListener(this);
        sectionFrontRibbonClickListener = new SubsectionTabRibbonNavigationListener(this);

        // These flags must be read before initTarget, which checks followTopicsEnabled to decide
        // on the topics target.
        followTopicsEnabled = ApplicationConfiguration.getAppConfig(this).isFollowTopicsEnabled();
        forYouFrontEnabled = ApplicationConfiguration.getAppConfig(this).isForYouFrontEnabled();
        topicsFrontEnabledOnPhone = ApplicationConfiguration.getAppConfig(this).isTopicsFrontEnabledOnPhone();
        topicsFrontEnabledOnTablet = ApplicationConfiguration.getAppConfig(this).isTopicsFrontEnabledOnTablet();

        // The popular-front flag comes from the tablet or phone setting, based on the isTablet
        // resource.
        if (getApplicationContext().getResources().getBoolean(R.bool.isTablet)) {
            popularFrontEnabled = ApplicationConfiguration.getAppConfig(this).isPopularFrontEnabledOnTablet();
        } else {
            popularFrontEnabled = ApplicationConfiguration.getAppConfig(this).isPopularFrontEnabledOnPhone();
        }

        snackBarHideRunnable = () -> {
            removeSnackBar();
        };

        deepLinkString = getIntent().getStringExtra(StringTags.DEEP_LINK);
        isInitialNavigation = true;

        deepLinkTitle = getIntent().getStringExtra(StringTags.DEEP_LINK_TITLE);
        // A deep link without a title gets an empty title, so later code can tell a deep-link
        // launch by a non-null title.
        if (deepLinkString != null && deepLinkTitle == null) {
            deepLinkTitle = "";
        }

        isBreakingNewsDisplayed = false;
        // The handler runs on the main looper, so the topic check runnable may touch views.
        newTopicsContentHandler = new Handler(Looper.getMainLooper());
        newTopicsContentRunnble = new NewTopicContentRunnable(this, newTopicsContentHandler);

        // adFree already holds the value set by initLiveData. The "notAdFree" feature flag is
        // added or removed to match it, but only when ad-free is a purchasable feature.
        if ((AtomsConfiguration.INSTANCE.isFeaturePurchasable(SubscriptionFeature.AdFree.getId()))) {
            if (!adFree) {
                SupportedFeaturesKt.addFeatureSupport("notAdFree");
            } else {
                SupportedFeaturesKt.removeFeatureSupport("notAdFree");
            }
        }

        // Default section and module before initTarget, which may replace them with the user's
        // default home.
        setSectionAndModule("home", null);

        initTarget(getIntent(), savedInstanceState);
        initView();
        // For subscribe-type targets the launch intent is rewritten to was_subscribe. Later reads
        // of this intent, such as navigateToHome calling initTarget(getIntent()), then no longer
        // trigger the subscribe path.
        boolean launchSubscribePreview = TextUtils.equals(frontTarget, SUBSCRIBE_ACTION) || TextUtils.equals(frontTarget, AD_FREE_SUBSCRIBE_ACTION) || TextUtils.equals(frontTarget, WAS_SUBSCRIBE_ACTION);
        if (launchSubscribePreview) {
            getIntent().putExtra("FRONT_TARGET", WAS_SUBSCRIBE_ACTION);
        }

        // With access control active, subscribe opens the subscription preview unless the user
        // already has access, and account_create opens sign-up unless logged in. frontTarget is
        // cleared afterwards so onResume does nothing more with it.
        if (SubscriptionManager.isAccessControlActive()) {
            if (TextUtils.equals(frontTarget, SUBSCRIBE_ACTION)) {
                if (!SubscriptionManager.hasAccess(this)) {
                    ActivitySubscriptionSelection.showPreview(this, WinbackUtils.winbackAdjustedEntryPoint(this, entryPoint));
                } else {
                    launchSubscribePreview = false;
                    Toast.makeText(this, "Already subscribed", Toast.LENGTH_LONG).show();
                }
            }
            if (TextUtils.equals(frontTarget, CREATE_ACCOUNT_ACTION)) {
                if (!SubscriptionManager.isLoggedIn(this)) {
                    SubscriptionManager.launchCreateAccount(this);
                } else {
                    Toast.makeText(this, "Already logged in", Toast.LENGTH_LONG).show();
                }
            }
            frontTarget = null;
        }
        // When ad-free is purchasable, exactly one of "winbackSubscription" and
        // "generalSubscription" is enabled, depending on retarget eligibility. A user without
        // ad-free loses any pending front target; an ad-free user gets no subscribe preview, so
        // the session modal can show.
        if (AtomsConfiguration.INSTANCE.isFeaturePurchasable(SubscriptionFeature.AdFree.getId())) {
            if (SubscriptionManager.isEligibleForRetarget(this, SubscriptionFeature.AdFree.getId())) {
                SupportedFeaturesKt.addFeatureSupport("winbackSubscription");
                SupportedFeaturesKt.removeFeatureSupport("generalSubscription");
            } else {
                SupportedFeaturesKt.addFeatureSupport("generalSubscription");
                SupportedFeaturesKt.removeFeatureSupport("winbackSubscription");
            }
            if (!adFree) {
                frontTarget = null;
            } else {
                launchSubscribePreview = false;
            }
        }

        // Session modals are skipped when a subscribe preview is opening. isNew is true only for a
        // fresh creation, not for a recreation from saved state.
        if (!launchSubscribePreview) {
            showModalSessionDialog(savedInstanceState == null);
        }
        AnalyticsUtility.setGaOffsetHours(this);
        // Analytics gets the anonymous id only when a GUP user exists, and null otherwise.
        if (SubscriptionManager.getGupUser(this) == null) {
            AnalyticsUtility.setGaGupId(this, null);
        } else {
            AnalyticsUtility.setGaGupId(this, SubscriptionManager.getAnonymousId(this));
        }

        AnalyticsUtility.setGaSubscriberStatus(this);
        AnalyticsUtility.setGaLoggedIn(this, String.valueOf(SubscriptionManager.isLoggedIn(this)));

        if (ApplicationConfiguration.getAppConfig().getGupSyncEnabled()) {
            GupBucketUtil.INSTANCE.registerLoginObserver(this, preferencesRepository);
        }
        // Every view later added to rootView, such as the notifications modal and the topic
        // snackbar, gets the injected insets listener and asks for insets at once, so it is laid
        // out against the system bars.
        rootView.setOnHierarchyChangeListener(new ViewGroup.OnHierarchyChangeListener() {

            @Override
            public void onChildViewAdded(View parent, View child) {
                ViewCompat.setOnApplyWindowInsetsListener(child, windowInsetsListener);
                child.requestApplyInsets();
            }

            @Override
            public void onChildViewRemoved(View parent, View child) {
            }
        });
    }

    // If SubscriptionManager is not ready, the request is stored and the initialization observer
    // repeats it. Otherwise FrontUtils returns a session code: 6 re-sign-in, 0 ad-free modal, 1
    // location prompt, 2 caught-up modal, 3 and 4 free-trial modal with true or false, 5 winback
    // modal. Any other code shows nothing.
    private void showModalSessionDialog(boolean isNew) {
        if (!SubscriptionManager.isInitialized()) {
            this.isNewSession = isNew;
            this.showModalsAfterInitialization = true;
        } else {
            int sessionType = FrontUtils.getFrontModalSessionCode(this, isNew);
            if (sessionType == 6) {
                this.reSignInModal();
            } else if (sessionType == 0) {
                FrontUtils.showAdFreeModal(this, rootView);
            } else if (sessionType == 1) {
                this.requestLocationPermission();
            } else if (sessionType == 2) {
                FrontUtils.showCaughtUpModal(this);
            } else if (sessionType == 3) {
                FrontUtils.showFreeTrialModal(this, rootView, this, true);
            } else if (sessionType == 4) {
                FrontUtils.showFreeTrialModal(this, rootView, this, false);
            } else if (sessionType == 5) {
                FrontUtils.showWinbackModal(this, rootView);
            }
        }
    }

    // Subscribes this activity as LifecycleOwner to navigation and subscription LiveData, so every
    // observer stops with the activity. It also sets the initial adFree value that onCreate reads
    // right after.
    private void initLiveData() {

        initNavLiveData();
        // Shows the deferred session modals once initialization is reported, then clears the flag
        // so they are not shown twice.
        SubscriptionManager.getInitializationLiveData().observe(this, isInitialized -> {
            if (isInitialized && showModalsAfterInitialization) {
                showModalSessionDialog(isNewSession);
                showModalsAfterInitialization = false;
            }
        });
        // On top stories the greeting row is shown and filled. Elsewhere only its texts and click
        // handlers are refreshed, and the row keeps its current visibility.
        SubscriptionManager.getHasGupUserLiveData().observe(this, hasGupUser -> {

            if (navController.getCurrentDestination().getId() == R.id.top_stories_tab) {
                // Only show the greeting for the top stories front page
                showToolbarGreeting();
            } else {
                updateGreeting();
            }
        });
        SubscriptionManager.getHasAccessLiveData().observe(this, isActiveSubscriber -> updateGreeting());

        // LiveData delivers its current value when observation starts, so the first call is
        // skipped. Only a real change in ad-free access closes an open ad-free dialog and updates
        // adFree.
        adFree = SubscriptionManager.hasFeatureAccess(this, SubscriptionFeature.AdFree.getId());
        LiveData<Boolean> adFreeFeatureAccessLiveData = SubscriptionManager.getFeatureAccessLiveData(SubscriptionFeature.AdFree.getId());
        if (adFreeFeatureAccessLiveData != null) {
            adFreeFeatureAccessLiveData.observe(this, new Observer<Boolean>() {
                boolean initialized = false;

                @Override
                public void onChanged(Boolean newAccess) {
                    if (initialized && adFree != newAccess) {
                        closeAdFreeSubscriptionDialog();
                        adFree = newAccess;
                    }
                    initialized = true;
                }
            });
        }

        // Same skip-first pattern: only a later in-app billing failure closes the ad-free dialog.
        SubscriptionManager.getIabFailureLiveData().observe(this, new Observer<Boolean>() {
            boolean initialized = false;

            @Override
            public void onChanged(Boolean isIabFailure) {
                if (initialized && isIabFailure) {
                    closeAdFreeSubscriptionDialog();
                }
                initialized = true;
            }
        });
    }

    // Turns the view model's UiState flow into three LiveData streams. The bottom bar and the
    // screen are each passed through distinctUntilChanged, so the menu is rebuilt and puzzle
    // navigation starts only when that part changes. The breaking-news state is delivered on every
    // emission.
    private void initNavLiveData() {
        LiveData<ActivityNavigationViewModel.UiState> liveData = FlowLiveDataConversions.asLiveData(activityNavigationViewModel.getUiState());

        Transformations.distinctUntilChanged(
                Transformations.map(
                        liveData,
                        (Function1<ActivityNavigationViewModel.UiState, BottomBar>)
                                                    uiState -> uiState.getBottomBar()
                )
        ).observe(
                this,
                this::bindNavigationBottomBarState
        );

        Transformations.distinctUntilChanged(
                Transformations.map(
                        liveData,
                        (Function1<ActivityNavigationViewModel.UiState, ActivityNavigationViewModel.Screen>)
                                uiState -> uiState.getScreen()
                )
        ).observe(this, (ActivityNavigationViewModel.Screen it) -> {
            // A Puzzles screen state navigates only when the puzzles tab is not already the
            // destination, so repeated states do not stack puzzle destinations.
            if (it instanceof ActivityNavigationViewModel.Screen.Puzzles) {
                if (navController.getCurrentDestination().getId() != R.id.puzzles_tab) {
                    navigateToPuzzles(((ActivityNavigationViewModel.Screen.Puzzles) it).getPuzzleType());
                }
            }
        });

        Transformations.map(
                liveData,
                (Function1<ActivityNavigationViewModel.UiState, ActivityNavigationViewModel.BreakingNewsState>)
                                                                                        uiState -> uiState.getBreakingNewsState()
        ).observe(this, (@Nullable ActivityNavigationViewModel.BreakingNewsState breakingNewsState) -> {
            // Removed collapses the banner with the 400 ms animation, while a hidden Displayed
            // state collapses it with zero duration. A visible one fills and shows it. A null
            // state matches neither branch and changes nothing.
            if (breakingNewsState instanceof ActivityNavigationViewModel.BreakingNewsState.Removed) {
                hideBreakingNews(false);
            } else if (breakingNewsState instanceof ActivityNavigationViewModel.BreakingNewsState.Displayed) {
                ActivityNavigationViewModel.BreakingNewsState.Displayed displayed = (ActivityNavigationViewModel.BreakingNewsState.Displayed) breakingNewsState;
                if (displayed.getHidden()) {
                    hideBreakingNews(true); // hidden
                } else {
                    showBreakingNews(displayed.getArticle());
                }
            }
        });
    }

    // Resolves the launch intent, or the saved state on recreation, into one target. Precedence is
    // settings, search, topics, front action, saved, sections, e-edition, games scheme, then
    // section and module. The local frontTarget shadows the field, which is assigned only when the
    // front-action branch wins and otherwise keeps its old value.
    @SuppressWarnings("ConvertToTryWithResources")
    private void initTarget(Intent intent, Bundle savedInstanceState) {
        String moduleName = intent.getStringExtra(StringTags.MODULE);
        String sectionName = intent.getStringExtra(StringTags.SECTION);
        String settingsTarget = intent.getStringExtra("SETTINGS_TARGET");
        boolean savedArticlesTarget = intent.hasExtra("SAVED_ARTICLES_TARGET");
        String frontTarget = intent.getStringExtra("FRONT_TARGET");
        // entryPoint is rebuilt on every call. A subscribe target with an offer extra gives
        // "deeplink_" plus the offer; for offer X it becomes "deeplink_X".
        entryPoint = "deeplink";
        if (frontTarget != null && frontTarget.equals(SUBSCRIBE_ACTION) && intent.getStringExtra(StringTags.OFFER) != null) {
            entryPoint = entryPoint + "_" + intent.getStringExtra(StringTags.OFFER);
        }
        if (frontTarget != null) {
            // A front target whose deep link contains the QSP preference key logs a
            // local-notification launch with that query value.
            if (deepLinkString != null && deepLinkString.contains(StringTags.PREF_KEY_QSP)) {
                AlertsHelper.logLocalNotificationLaunch(this, Uri.parse(deepLinkString).getQueryParameter(StringTags.PREF_KEY_QSP));
            }
        }

        // The e-newspaper target returns at once. None of the later checks run, and only
        // targetFragment is changed.
        if (frontTarget != null && frontTarget.equals("enewspaper")) {
            targetFragment = R.id.e_edition_tab;
            return;
        }

        boolean enewspaperTarget = false;
        boolean sectionNavTarget = false;
        boolean followTopicsTarget = false;
        String searchTarget = null;


        // A "next" target whose NEXT_TARGET starts with "subscribe" and has an offer value becomes
        // a plain subscribe target. With offer X, entryPoint becomes "deeplink_X".
        if (frontTarget != null && frontTarget.equalsIgnoreCase(NEXT_ACTION)) {
            final String nextTarget = intent.getStringExtra(StringTags.NEXT_TARGET);
            if (nextTarget != null && nextTarget.startsWith(SUBSCRIBE_ACTION)) {
                Map<String, String> nextTargetQueryMap = Utils.extractQueryValues(nextTarget);
                String offer = nextTargetQueryMap.get(SUBSCRIBE_OFFER);
                if (null != offer) {
                    entryPoint = "deeplink" + "_" + offer;
                    frontTarget = SUBSCRIBE_ACTION;
                }
            }
        }
        // Topics is chosen only when the follow-topics feature is on. alertsTarget records the raw
        // extra separately and later becomes the FORCE_REFRESH argument for the topics screen.
        if (followTopicsEnabled &&
                (intent.hasExtra("ALERTS_TARGET") ||
                        TextUtils.equals(frontTarget, ALERTS_ACTION) ||
                        TextUtils.equals(frontTarget, MY_TOPICS_ACTION))) {
            followTopicsTarget = true;
        }
        boolean alertsTarget = intent.hasExtra("ALERTS_TARGET");
        if (intent.hasExtra("SEARCH_TARGET")) {
            searchTarget = intent.getStringExtra("SEARCH_TARGET");
        }

        boolean usatGamesScheme;

        // Saved-state values replace the intent values. alertsTarget is forced false, so a
        // recreated topics screen is not force-refreshed.
        if (savedInstanceState != null) {
            // This may be a screen rotation.  Use the saved state, if any.
            moduleName = savedInstanceState.getString(StringTags.MODULE);
            sectionName = savedInstanceState.getString(StringTags.SECTION);
            settingsTarget = savedInstanceState.getString("SETTINGS_TARGET");
            sectionNavTarget = savedInstanceState.getBoolean("SECTION_NAV_TARGET", false);
            searchTarget = savedInstanceState.getString("SEARCH_TARGET");

            if (savedInstanceState.getString("SHORTCUT_MODULE_NAME") != null) {
                shortcutModule = mainNavStructure.getModuleByName(savedInstanceState.getString("SHORTCUT_MODULE_NAME"));
            }
            savedArticlesTarget = savedInstanceState.getBoolean("SAVED_ARTICLES_TARGET", false);
            followTopicsTarget = savedInstanceState.getBoolean("ALERTS_TARGET", false);
            alertsTarget = false;
        } else if (DefaultHomeServiceImpl.INSTANCE.isDefaultHomeOptionsAvailable()) {
            //Use Default Home Page setting or SECTION, MODULE when a user launches the app after not having it open
            if (moduleName == null && sectionName == null) {
                String selectedDefaultHome = PreferencesManager.getDefaultHomeSelection(getApplicationContext());
                String defaultHome = DefaultHomeServiceImpl.INSTANCE.getCurrentDefaultHome(selectedDefaultHome);

                setSectionAndModule(defaultHome, null);

                if ((currentSection != null & currentModule != null)) {
                    moduleName = currentModule.getName();
                    sectionName = currentSection.getName();
                } else {
                    setSectionAndModule("home", null);
                }

                // Special default-home names map to flags: "saved", "sections", "topics" and
                // "e-edition". Any other name is left to the section and module branch below.
                if (defaultHome.equals("saved")) {
                    savedArticlesTarget = true;

                } else if (defaultHome.equals("sections")) {
                    sectionNavTarget = true;

                } else if (defaultHome.equals("topics")) {
                    followTopicsTarget = true;

                } else {
                    if (defaultHome.equals("e-edition")) {
                        enewspaperTarget = true;
                    }
                }
            }
        }

        // An intent whose data URI scheme starts with "usat-games" targets the puzzles tab.
        // getScheme is not null-checked here.
        if (intent.getData() != null) {
            final Uri uri = intent.getData();
            usatGamesScheme = uri.getScheme().startsWith("usat-games");
        } else {
            usatGamesScheme = false;
        }

        // Reset before the precedence chain, so a call that matches nothing leaves targetFragment
        // at -1. targetModule is not reset here.
        targetFragment = -1;

        if (settingsTarget != null || TextUtils.equals(frontTarget, SETTINGS_ACTION)) {
            this.deepLinkFragmentArguments.putString("SETTINGS_TARGET", settingsTarget);
            targetFragment = R.id.settings_fragment;
        } else if (searchTarget != null) {
            this.deepLinkFragmentArguments.putString("SEARCH_QUERY", searchTarget);
            targetFragment = R.id.search_fragment;
        } else if (followTopicsTarget || TextUtils.equals(frontTarget, ALERTS_ACTION) || TextUtils.equals(frontTarget, MY_TOPICS_ACTION)) {
            this.deepLinkFragmentArguments.putBoolean("FORCE_REFRESH", alertsTarget);
            targetFragment = R.id.alerts_tab;
        } else if (frontTarget != null) {
            this.frontTarget = frontTarget;
        } else if (savedArticlesTarget) {
            targetFragment = R.id.saved_articles_tab;
        } else if (sectionNavTarget) {

            targetFragment = R.id.sections_tab;
        } else if (enewspaperTarget) {

            targetFragment = R.id.e_edition_tab;
        } else if (usatGamesScheme) {

            targetFragment = R.id.puzzles_tab;
        } else if (moduleName != null && sectionName != null) {
            final NavModule section = mainNavStructure.getModuleByName(sectionName);
            if (section != null) {
                if (section.getModuleByName(moduleName) != null) {
                    targetModule = section.getModuleByName(moduleName);
                } else {
                    final NavModule leftNavi = section;
                    targetModule = leftNavi;
                    if (leftNavi.getNavigationType() == NavModule.NavType.FOLDER) {
                        targetModule = targetModule.getTopHeadlines();
                    }
                }
            }
        }
    }

    // The toolbar home button goes through onUp and is consumed, so the base class never sees it.
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int menuItemId = item.getItemId();
        if (menuItemId == android.R.id.home) {
            onUp();
            return true; // consume click event. Don't forward to base class
        }

        return super.onOptionsItemSelected(item);
    }

    // Tracks the tab-select event with the screen name, then opens settings.
    @Override
    public void onSettingsIconClicked() {
        final String screenName = "settings";
        iAnalyticsService.trackTabSelect(screenName, ActivityNavigation.this);
        navigateToSettings();
    }

    @Override
    public void onSearchIconClicked() {
        final String screenName = "search";
        iAnalyticsService.trackTabSelect(screenName, ActivityNavigation.this);
        navigateToSearch();
    }

    // The gear is hidden before opening the caught-up screen, which has its own up button.
    @Override
    public void onCaughtUpViewClicked() {
        hideSettingsGear();
        navigateToCaughtUp();
    }

    // A module with a parent is reported as main front = parent, sub section = module; a top-level
    // one only as main front. For example, child "nfl" under "sports" gives ("sports", "nfl"). It
    // then navigates without pushing the sections list.
    @Override
    public void onSectionClicked(NavModule selectedSection) {
        String mainFront = null, subSection = null;


        if (selectedSection.getParent() != null) {
            mainFront = selectedSection.getParent().getName();
            subSection = selectedSection.getName();
        } else {
            mainFront = selectedSection.getName();
        }
        AnalyticsUtility.gaNavigateToSection(getApplicationContext(), mainFront, subSection);
        AnalyticsUtility.trackAdjustEvent(this, R.string.adjustSectionVisited);
        navigateToSection(selectedSection, false);
    }


    @Override
    public void clearShortcutModule() {
        shortcutModule = null;
    }

    @Override
    public void onSearchUpClicked() {
        onUp();
    }

    @Override
    public void goToCaughtUp() {
        navigateToCaughtUp();
    }


    // Shows the cart-abandonment dialog, whose action opens the subscription preview with the
    // winback-adjusted "abandon-dialog" entry point.
    private void showRetargetAlert() {
        CartAbandonmentHelper.Companion.showAbandonDialog(this, () -> ActivitySubscriptionSelection.showPreview(
                this,
                WinbackUtils.winbackAdjustedEntryPoint(this, "abandon-dialog")
        ));
    }

    // Re-resolves targets from the new intent; onResume, which follows, then performs the
    // navigation. getIntent() still returns the intent the activity was created with, because
    // setIntent is not called. So the was_subscribe rewrite changes that intent, not the new one.
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        initTarget(intent, null);
        boolean launchSubscribePreview = TextUtils.equals(frontTarget, SUBSCRIBE_ACTION);

        // A refresh_saved target reloads the saved list only when it is the current destination.
        if (TextUtils.equals(frontTarget, REFRESH_SAVED_ACTION) && navController.getCurrentDestination().getId() == R.id.saved_articles_tab) {
            ((SavedArticlesFragment) getCurrentFragment()).loadContent();
        }
        if (launchSubscribePreview) {
            getIntent().putExtra("FRONT_TARGET", WAS_SUBSCRIBE_ACTION);
        }
        if (SubscriptionManager.isAccessControlActive()) {
            if (TextUtils.equals(frontTarget, SUBSCRIBE_ACTION)) {
                if (!SubscriptionManager.hasAccess(this)) {
                    ActivitySubscriptionSelection.showPreview(this, WinbackUtils.winbackAdjustedEntryPoint(this, entryPoint));
                }
            }
            if (TextUtils.equals(frontTarget, CREATE_ACCOUNT_ACTION)) {
                if (!SubscriptionManager.isLoggedIn(this)) {
                    SubscriptionManager.launchCreateAccount(this);
                } else {
                    Toast.makeText(this, "Already logged in", Toast.LENGTH_LONG).show();
                }
            }
        } else if (AtomsConfiguration.INSTANCE.isFeaturePurchasable(SubscriptionFeature.AdFree.getId())) {
            if (!adFree && TextUtils.equals(frontTarget, AD_FREE_DIALOG_ACTION)) {
                this.launchAdFreeDialog();
                frontTarget = "";
            }
        }
    }

    // Checks Play services unless Utils.isAmazonBuild() is true. A resolvable error shows the
    // platform dialog with request code 1000, except on devices whose fingerprint starts with
    // "generic", as emulator images commonly do. The location is refreshed on each start when
    // permission is held.
    @Override
    protected void onStart() {
        super.onStart();
        if (!Utils.isAmazonBuild()) {
            GoogleApiAvailability googleAvail = GoogleApiAvailability.getInstance();
            int result = googleAvail.isGooglePlayServicesAvailable(getApplicationContext());
            if (result != ConnectionResult.SUCCESS) {
                boolean userResolvableError = googleAvail.isUserResolvableError(result);
                if (userResolvableError && !Build.FINGERPRINT.startsWith("generic")) {
                    googleAvail.getErrorDialog(this, result, PLAY_SERVICES_FAILURE_REQUEST_CODE).show();
                }
            }
        }
        if (PermissionsUtility.hasLocationPermissions(this)) {
            updateLocation();
        }
    }


    @Override
    public void onUserInteraction() {
        super.onUserInteraction();
    }


    // Acts on pending targets each time the screen comes to the foreground. It also checks
    // retarget and consent state, starts the periodic topic check, rebuilds the toolbar for the
    // current destination and reattaches the audio player.
    @Override
    protected void onResume() {
        super.onResume();
        isResumed = true;
        // When remote config is not loaded yet it is initialized here, and the front toast is
        // re-evaluated once loading completes.
        if (!RemoteConfig.INSTANCE.getRemoteConfigLoaded()) {
            RemoteConfig.init(this, () -> {
                ActivityNavigation.this.showFrontToastIfConfiged();
            });
        }
        int currentSessionId = -1;

        // The session id comes from the default Realm. A RealmFileException deletes the corrupted
        // database, and an IllegalStateException leaves the id at -1.
        try (Realm realm = Realm.getDefaultInstance()) {
            currentSessionId = RulesKt.getCurrentSessionId(realm);
        } catch (RealmFileException rfEx) {
            RealmDb.deleteRealm(); //Corrupted Realm.
        } catch (IllegalStateException e) {
            // session id stays -1
        }
        // The retarget alert fires once when the user has no access, a retarget session is stored
        // (> -1), and at least cadence sessions have passed. Example: stored 10, cadence 3,
        // current 13 gives 13 - 10 = 3 >= 3, so the stored value resets to -1 and the alert shows.
        int cadence = CartAbandonmentHelper.Companion.getCadence(this.getApplicationContext());
        if (!SubscriptionManager.hasAccess(this) && PreferencesManager.getRetargetSessionNumber(this.getApplicationContext()) > -1 && (currentSessionId - PreferencesManager.getRetargetSessionNumber(this.getApplicationContext()) >= cadence)) {
            PreferencesManager.setRetargetSessionNumber(this.getApplicationContext(), -1);
            showRetargetAlert();
        }

        // The sale-of-PII user property is "true" unless advertising tools are denied. When the
        // stored status differs and the new one is determined, it is saved, the measurement label
        // is refreshed, and Adjust is enabled unless its own consent is denied.
        final int advertisingToolsAuthStatus = ConsentService.authorizationStatusForGroupId(this.getApplicationContext(), ConsentService.ADVERTISING_TOOLS);
        AnalyticsUtility.setUserPermissionSalePiiUserProperty(this.getApplicationContext(), String.valueOf(advertisingToolsAuthStatus != ConsentService.DENIED));
        if (PreferencesManager.getCurrentOneTrustAuthStatus(this.getApplicationContext()) != advertisingToolsAuthStatus && advertisingToolsAuthStatus != ConsentService.NOT_DETERMINED) {
            PreferencesManager.setCurrentOneTrustAuthStatus(this.getApplicationContext(), advertisingToolsAuthStatus);
            ComScoreSidecarKt.updateWithLabel(getApplicationContext());
            Adjust.setEnabled(ConsentService.authorizationStatus(this.getApplicationContext(), ConsentService.ADJUST_ID) != ConsentService.DENIED);
        }

        // A target module takes precedence over a target fragment. Both are then cleared by the
        // navigation methods, so a later resume does not repeat them.
        if (targetModule != null) {
            navigateToSection(targetModule, true);
        } else if (targetFragment != -1) {
            navigateToTargetFragment(targetFragment);
        }

        // The e-edition tutorial is opened after any target navigation, so it ends up on top.
        if (EEditionTutorialFragment.Companion.shouldShow(this)) {
            navigateToTargetFragment(R.id.e_edition_tutorial);
        }

        if (getCurrentFragment() instanceof LocalSectionPagerFragment) {
            setLocalFrontRibbonEnabled(true);
            ((LocalSectionPagerFragment) getCurrentFragment()).updateProperties();
        }
        // Checks once now, then schedules the runnable after the configured period in minutes. For
        // example, 15 gives 15 × 60 × 1000 = 900000 ms.
        checkForNewTopicContent();
        newTopicsContentHandler.postDelayed(newTopicsContentRunnble, ApplicationConfiguration.getAppConfig(this).getCheckTopicsContentPeriod() * 60 * 1000);


        setupToolbarForDestination(navController.getCurrentDestination());

        // The channel suggestion shows only if a prompt is returned, its preference key is not yet
        // true, and the rating snackbar container is gone. It stays until closed, and most
        // navigation methods close it.
        final SingleChannelConfig request = ChannelSuggestUtil.showPrompt(ChannelSuggestUtil.createRequest(this));
        if (request != null && !PreferencesSynchKeeper.getBooleanPreference(this, request.getPrefKey(), false)
                && snackBarContainer.getVisibility() == View.GONE) {
            AnalyticsUtility.gaNotificationRecomendationImpression(this, request.getChannelLabel(), request.getBody());
            suggetsSnackbar = SuggestSnackbar.make((ViewGroup) findViewById(R.id.navigation_coordinator_layout), request);
            suggetsSnackbar.setDuration(BaseTransientBottomBar.LENGTH_INDEFINITE);
            suggetsSnackbar.show();
        }
        // While audio has started, the player view is registered once and refreshed with the
        // current content and progress. Once playback has not started, a registered listener is
        // removed.
        if (AudioPlayerUtil.INSTANCE.hasStarted()) {
            if (!audioPlayerListenerSet)
                AudioPlayerUtil.INSTANCE.addListener(audioPlayerView);

            audioPlayerListenerSet = true;
            audioPlayerView.setData(AudioPlayerUtil.INSTANCE.getContent());
            audioPlayerView.updatePlayPause();
            audioPlayerView.updateCollapsedLayoutVisibility();
            audioPlayerView.setVisibility(View.VISIBLE);
            audioPlayerView.updateProgressBar();
        } else if (audioPlayerListenerSet) {
            AudioPlayerUtil.INSTANCE.removeListener(audioPlayerView);
            audioPlayerListenerSet = false;
        }

        showFrontToastIfConfiged();
    }

    // Only on the home module: the front toast shows when it is enabled, the user lacks access, it
    // was not seen this session, and the remote variant is "b"; otherwise it is hidden. Every
    // button marks it seen, and only the close button hides it.
    private void showFrontToastIfConfiged() {
        if (getCurrentModule().getName().equals("home")) {
            paywallSnackbar = findViewById(R.id.paywall_meter_message);
            if (ApplicationConfiguration.getAppConfig(this).getFireFlyConfig().isFrontToastEnabled()
                    && !SubscriptionManager.hasAccess(this)
                    && !PreferencesManager.hasSeenFrontToastThisSession(getApplicationContext())
                    && RemoteConfig.INSTANCE.getFrontToastVariant().equals("b")) {
                paywallSnackbar.showFrontToast();
                paywallSnackbar.setInteractionHandler(new PaywallView.CloseableInteractionHandler() {
                    @Override
                    public void onCloseClicked(@NonNull String s, @Nullable String s1) {
                        PreferencesManager.setFrontToastSeen(getApplicationContext());
                        paywallSnackbar.setVisibility(View.GONE);
                        AnalyticsUtility.gaModuleDismiss(getApplicationContext(), "subscribetoast");
                    }

                    @Override
                    public void onSubscribeClicked(@NonNull String title, boolean paywalled, @Nullable String paywallId, @NonNull String skuId, @NonNull String nonConversionDeepLink) {
                        PreferencesManager.setFrontToastSeen(getApplicationContext());
                        ActivitySubscriptionSelection.showPreview(
                                ActivityNavigation.this,
                                "front-toast");
                        AnalyticsUtility.gaModuleSubscribeTap(getApplicationContext(), "subscribetoast");
                    }

                    @Override
                    public void onSignInClicked(@NonNull String title, @Nullable String paywallId) {
                        PreferencesManager.setFrontToastSeen(getApplicationContext());
                        SubscriptionManager.launchLogin(getApplicationContext());
                    }

                    @Override
                    public void onCreateAccountClicked(@NonNull String title, @Nullable String paywallId, @NonNull String deepLink) {
                        PreferencesManager.setFrontToastSeen(getApplicationContext());
                        SubscriptionManager.launchCreateAccount(getApplicationContext());

                    }
                });
            } else {
                paywallSnackbar.setVisibility(View.GONE);
            }
        }
    }

    // Refreshes the play/pause state when focus returns, for example after a system dialog or
    // notification shade.
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        audioPlayerView.updatePlayPause();
    }

    // Stops the periodic topic check so it never runs in the background; onResume posts it again.
    @Override
    protected void onPause() {
        isResumed = false;
        newTopicsContentHandler.removeCallbacks(newTopicsContentRunnble);
        super.onPause();
    }

    // Clears the static view-model map and drops the update listener and audio player resources,
    // so they do not outlive the activity.
    @Override
    protected void onDestroy() {
        labelToViewModelMap.clear();
        if (appUpdateManager != null) {
            appUpdateManager.unregisterListener(this);
        }
        if (audioPlayerView != null) {
            audioPlayerView.onDestroy();
        }
        super.onDestroy();
    }

    // Does nothing unless the alerts item is on the bottom bar and topics are followed. Content is
    // fetched with REFRESH, and the listener holds this activity weakly and may show the badge.
    public void checkForNewTopicContent() {
        if (!isNavigationTab(R.id.alerts_tab)) {
            return;
        }
        List<FollowedTopic> topicsList = PreferencesManager.getFollowedTopicsList(this);
        if (!topicsList.isEmpty()) {
            TopicsUtilsKt.loadTopicsContent(this, topicsList, ContentRetriever.CachePolicy.REFRESH, new NewTopicContentListener(this));
        }
    }

    // When the topics screen is current, the fragment shows its new-stories button; an
    // IllegalStateException is ignored. Otherwise the flag is set, and the badge is reused, or
    // inflated into the alerts tab without attaching, positioned, then added.
    private void showNewTopicContentBadge() {
        if (!isNavigationTab(R.id.alerts_tab)) {
            return;
        }
        if (navController.getCurrentDestination().getId() == R.id.alerts_tab) {
            try {
                if (getCurrentFragment() instanceof MyTopicsFragment) {
                    ((MyTopicsFragment) getCurrentFragment()).showNewStoriesButton();
                }
            } catch (IllegalStateException exception) {
                // do nothing
            }
        } else {
            newTopicsContentFound = true;
            if (topicsBadge != null) {
                topicsBadge.setVisibility(View.VISIBLE);
                return;
            }

            final BottomNavigationItemView alertsTabView = getAlertsTabView();
            topicsBadge = LayoutInflater.from(this).inflate(R.layout.topics_tab_badge, alertsTabView, false);
            repositionAlertsBadge();

            alertsTabView.addView(topicsBadge);
        }
    }

    public void hideNewTopicContentBadge() {
        if (topicsBadge != null) {
            topicsBadge.setVisibility(View.GONE);
        }
    }

    // While the bar is GONE its tabs have no size, so the badge waits for the next global layout,
    // retries and removes that one-shot listener. The badge centre sits on the tab's top-right
    // corner: with tab x 200, width 100 and badge size 16, x = 200 + 100 - 8 = 292 and y = tab y +
    // 8.
    public void repositionAlertsBadge() {
        if (!isNavigationTab(R.id.alerts_tab)) {
            return;
        }
        if (topicsBadge != null) {
            if (navigationBar.getVisibility() == View.GONE) {
                navigationBar.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        repositionAlertsBadge();
                        navigationBar.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    }
                });
            } else {
                final View topicsTab = getAlertsTabView().getChildAt(0);

                topicsBadge.setX(topicsTab.getX() + topicsTab.getWidth() - getResources().getDimension(R.dimen.follow_topic_badge_size) / 2);
                topicsBadge.setY(topicsTab.getY() + getResources().getDimension(R.dimen.follow_topic_badge_size) / 2);
            }
        }
    }

    // Finds the alerts item's index in the menu, or 0 if it is missing. It then takes that child
    // of the bar's first child, which in the Material library is the menu view holding one item
    // view per item.
    public BottomNavigationItemView getAlertsTabView() {
        // First, find the position of the Alerts menu item.
        int alertsIndex = 0;
        for (int i = 0; i < navigationBar.getMenu().size(); i++) {
            final MenuItem item = navigationBar.getMenu().getItem(i);
            if (item.getItemId() == R.id.alerts_tab) {
                alertsIndex = i;
            }
        }

        // Then, get the first layer in the navigation bar.
        final BottomNavigationMenuView bottomNavigationMenuView =
                (BottomNavigationMenuView) navigationBar.getChildAt(0);

        // Return the corresponding tab view
        return (BottomNavigationItemView) bottomNavigationMenuView.getChildAt(alertsIndex);
    }

    // Marks the tap as the up arrow before running the back logic, so the default-home check and
    // goBackSetupOrClose treat it as an up action.
    private void onUp() {
        AnalyticsUtility.trackAction("logoicontap", getApplicationContext());
        backArrowTapped = true;
        onBackPressed();
    }

    // Finishes this activity and all activities below it in the task with the same affinity.
    private void closeApp() {
        finishAffinity();
    }

    // With backArrowTapped set, it routes through onBackPressed, which clears the flag and comes
    // back here. Otherwise it navigates up. If that lands on the e-edition tutorial it steps back
    // once more, then rebuilds the toolbar. If nothing is left to pop, the app closes.
    private void goBackSetupOrClose() {
        if (backArrowTapped){
            onBackPressed();
        }
        else if (navController.navigateUp()) {
            NavDestination destination = navController.getCurrentDestination();
            if (destination != null && destination.getId() == R.id.e_edition_tutorial) {
                goBackSetupOrClose();
            }
            setupToolbarForDestination(destination);
        } else {
            closeApp();
        }
    }

    // Back is handled in order: promo web views step back through their own history first. Then
    // deep-link and view-model navigation state is cleared, API 33+ hands back to the default
    // handler while notification permission is denied or needs a rationale, and the default home
    // closes the app. Finally the switch picks a per-destination rule.
    @Override
    public void onBackPressed() {
        if (getCurrentFragment() instanceof SectionNewsListFragment
                && (((SectionNewsListFragment) getCurrentFragment()).getPromoViewContainer() != null)
                && (((SectionNewsListFragment) getCurrentFragment()).getPromoViewContainer().promoWebview.canGoBack())) {
            ((SectionNewsListFragment) getCurrentFragment()).getPromoViewContainer().promoWebview.goBack();
            return;
        }
        // Same web-view rule for an inline promo page that is the current page of a section pager.
        if (getCurrentFragment() instanceof SectionPagerFragment
                && ((SectionPagerFragment) getCurrentFragment()).adapter
                .getFragmentAtPosition(((SectionPagerFragment) getCurrentFragment()).pager.getCurrentItem()) instanceof FragmentInlinePromo
                && (((FragmentInlinePromo) Objects.requireNonNull(((SectionPagerFragment) getCurrentFragment()).adapter
                .getFragmentAtPosition(((SectionPagerFragment) getCurrentFragment()).pager.getCurrentItem()))).promoViewContainer != null)
                && (((FragmentInlinePromo) Objects.requireNonNull(((SectionPagerFragment) getCurrentFragment()).adapter
                .getFragmentAtPosition(((SectionPagerFragment) getCurrentFragment()).pager.getCurrentItem()))).promoViewContainer.promoWebview.canGoBack())) {
            ((FragmentInlinePromo) Objects.requireNonNull(((SectionPagerFragment) getCurrentFragment()).adapter
                    .getFragmentAtPosition(((SectionPagerFragment) getCurrentFragment()).pager.getCurrentItem()))).promoViewContainer.promoWebview.goBack();
            return;
        }

        DeepLinkUtilities.setFromDeepLink(false);

        activityNavigationViewModel.navigate(null);


        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU &&
                (notificationModalViewModel.getNotificationPermissionStatus().getValue() instanceof PermissionStatus.Denied ||
                        notificationModalViewModel.getNotificationPermissionStatus().getValue() instanceof PermissionStatus.ShowRationale)) {
            super.onBackPressed();
            return;
        }

        // Back on the user's default home closes the app instead of going to top stories.
        if (isCurrentDestinationIsCustomHome(navController.getCurrentDestination().getId())) {
            closeApp();
            return;
        }

        // Cleared here, so goBackSetupOrClose in the switch below calls navigateUp instead of
        // calling onBackPressed again.
        backArrowTapped = false;
        switch (navController.getCurrentDestination().getId()) {
            // After clearing the topics tooltip the case falls through into the shared group below
            // and goes back like the other main screens.
            case R.id.alerts_tab:
                if (getCurrentFragment() instanceof MyTopicsFragment) {
                    ((MyTopicsFragment) getCurrentFragment()).clearToolTip();
                }
            case R.id.top_stories_tab:
            case R.id.for_you_tab:
            case R.id.caught_up_fragment:

            case R.id.sections_tab:
            case R.id.local_full_front:
            case R.id.section_front:
                goBackSetupOrClose();
                break;
            // Flutter keeps its own route history, so the default back handler runs while it can
            // go back; after that, normal up navigation applies.
            case R.id.puzzles_tab: {
                Fragment currentFragment = getCurrentFragment();
                if (currentFragment instanceof FlutterBack && ((FlutterBack) currentFragment).canFlutterGoBack()) {
                    super.onBackPressed();
                } else {
                    goBackSetupOrClose();
                }
                break;
            }

            // When saved articles is a bottom tab, back goes to the home target; when it was
            // pushed from elsewhere, it goes up.
            case R.id.saved_articles_tab: {
                if (isNavigationTab(R.id.saved_articles_tab)) {
                    navigateToHome();
                } else {
                    goBackSetupOrClose();
                }
                break;
            }

            // A non-empty search query is cleared first, and only a second back leaves search.
            case R.id.search_fragment: {
                Fragment currentFragment = getCurrentFragment();
                if (currentFragment instanceof SearchFragment) {
                    SearchFragment searchFragment = (SearchFragment) currentFragment;
                    if (!searchFragment.isQueryClear()) {
                        searchFragment.clearQuery();
                        break;
                    }
                }
                goBackSetupOrClose();
                break;
            }
            // SettingsFragment.onBackPressed returning true means it handled back, for example
            // inside a nested page; only false navigates up.
            case R.id.settings_fragment: {
                Fragment currentFragment = getCurrentFragment();
                boolean handledInFragment = false;
                if (currentFragment instanceof SettingsFragment) {
                    handledInFragment = ((SettingsFragment) currentFragment).onBackPressed();
                }

                if (!(currentFragment instanceof SettingsFragment) || !handledInFragment) {
                    goBackSetupOrClose();
                }
                break;
            }
            // The ePaper view handles back while it has its own history; then normal up navigation
            // applies.
            case R.id.e_edition_tab:{
                Fragment fragment = getCurrentFragment();
                if (fragment instanceof EEditionFragment) {

                    // Let the ePaper view handle back while it still has its own history
                    if (((EEditionFragment) fragment).canEPaperGoBack()) {
                        super.onBackPressed();
                    } else {
                        goBackSetupOrClose();
                    }
                }
                break;

            }
            // For other destinations the second-to-last back stack entry's name is split on "-"
            // and its second part parsed as the destination id. "entry-123" gives 123, and the
            // stack is popped back to it. With fewer than two entries, or an unparsable name, the
            // exception is ignored and home opens.
            default:
                int backStackIndex = navHostFragment.getChildFragmentManager().getBackStackEntryCount() - 2;
                int destinationId = -1;
                try {
                    destinationId = Integer.parseInt(navHostFragment.getChildFragmentManager().getBackStackEntryAt(backStackIndex).getName().split("-")[1]);
                } catch (Exception e) {
                    // ignore this error and use the default destination ID
                }
                if (destinationId != -1)
                    navController.popBackStack(destinationId, false);
                else
                    navigateToHome();
                break;
        }
    }

    // Home is whatever the original launch intent targets, resolved again without saved state;
    // only when nothing is targeted does it fall back to top stories.
    public void navigateToHome() {
        initTarget(getIntent(), null);
        if (targetModule != null) {
            navigateToSection(targetModule, true);
        } else if (targetFragment != -1) {
            navigateToTargetFragment(targetFragment);
        } else {
            navigateToTopStories();
        }

    }

    // Set by the up arrow (onUp or the toolbar navigation click) and cleared in onBackPressed, so
    // it affects only the one back pass that follows.
    private boolean backArrowTapped = false;
    // Maps the default-home name to a destination id and compares it with id. For "home" the id
    // stays 0, which no resource id equals, so top stories is never treated as the custom home
    // here. Any other name is looked up as a module: true when the current section has its name
    // and the up arrow was not used.
    private boolean isCurrentDestinationIsCustomHome(int id) {

        String selectedDefaultHome = PreferencesManager.getDefaultHomeSelection(getApplicationContext());
        String defaultHome = DefaultHomeServiceImpl.INSTANCE.getCurrentDefaultHome(selectedDefaultHome);
        int destinationID = 0;
        if (defaultHome.equals("saved")) {
            destinationID = R.id.saved_articles_tab;
        } else if (defaultHome.equals("sections")) {
            destinationID = R.id.sections_tab;
        } else if (defaultHome.equals("topics")) {
            destinationID = R.id.alerts_tab;
        } else if (defaultHome.equals("home")) {
            destinationID = 0;
        } else if (defaultHome.equals("foryou")) {
            destinationID = R.id.for_you_tab;
        } else if (defaultHome.equals("e-edition")) {
            destinationID = R.id.e_edition_tab;
        } else {
            NavModule defaultNavModule = mainNavStructure.getModuleByName(defaultHome);
            return (!currentSection.getName().equals(defaultNavModule.getName()) || backArrowTapped) ? false : true;
        }
        return (id == destinationID);
    }

    // Closes the suggestion snackbar and clears view-model navigation before dispatching. Called
    // methods read deepLinkFragmentArguments before it is cleared here, so those arguments are
    // used once. Puzzles goes through the view model and the screen observer. Ids not listed only
    // reset the target.
    public void navigateToTargetFragment(int fragmentId) {
        // Close any channel suggestion snackbar before navigating
        if (suggetsSnackbar != null) {
            suggetsSnackbar.close();
        }
        activityNavigationViewModel.navigate(null);
        switch (fragmentId) {
            case R.id.top_stories_tab:
                navigateToTopStories();
                break;
            case R.id.for_you_tab:
                navigateToForYou();
                break;
            case R.id.sections_tab:
                navigateToSectionList();
                break;
            case R.id.search_fragment:
                navigateToSearch();
                break;
            case R.id.alerts_tab:
                navigateToMyTopics();
                break;
            case R.id.most_popular_tab:
                navigateToMostPopular(false);
                break;
            case R.id.e_edition_tab:
                navigateToEEdition();
                break;
            case R.id.e_edition_tutorial:
                navigateToEEditionTutorial();
                break;
            case R.id.saved_articles_tab:
                navigateToSavedArticles();
                break;
            case R.id.settings_fragment:
                navigateToSettings();
                break;
            case R.id.puzzles_tab:
                activityNavigationViewModel.navigate(
                        new PuzzleArgs()
                );
                break;
        }
        deepLinkFragmentArguments.clear();
        targetFragment = -1;
    }

    // Rebuilds toolbar, nav bar and ribbons for an existing destination, for example after resume
    // or after navigating up. Section and local fronts are set up only when shortcutModule is
    // known, and their bar highlight moves to sections without triggering navigation. Destinations
    // not listed leave the chrome as it is.
    public void setupToolbarForDestination(NavDestination destination) {
        switch (destination.getId()) {
            case R.id.top_stories_tab:
                setupForTopStories();
                break;
            case R.id.for_you_tab:
                setupForYou();
                break;
            case R.id.sections_tab:
                setupForSectionList();
                break;
            case R.id.search_fragment:
                setupForSearch();
                break;
            case R.id.alerts_tab:
                setupForMyTopics();
                break;
            case R.id.most_popular_tab:
                setupForMostPopular();
                break;
            case R.id.obits_tab:
                NavModule obits = getMainNavStructure().getModuleByName(ApplicationConfiguration.getAppConfig().getObitsNavModuleName());
                setupObits(obits);
                break;
            case R.id.e_edition_tab:
                setUpForEEdition();
                break;
            case R.id.saved_articles_tab:
                setupForSavedArticles();
                break;
            case R.id.settings_fragment:
                setupForSettings();
                break;
            case R.id.local_full_front:
                setupForLocalFront(selectedPublicationName);
                break;
            case R.id.local_front:
            case R.id.section_front:
                if (shortcutModule != null) {
                    setupForSectionFront(shortcutModule);
                    setSelectedTabNoCallback(R.id.sections_tab);
                }
                break;
            case R.id.puzzles_tab:
                setUpForPuzzles();
                break;
        }
    }

    // Inflates the layout and caches the views the setup methods use. It must run before anything
    // touches toolbar, navigationBar or navController.
    private void initView() {
        setContentView(R.layout.activity_navigation);
        settingsGear = findViewById(R.id.settings_gear);
        rootView = findViewById(R.id.root_view);
        appBarLayout = findViewById(R.id.app_bar_layout);
        collapsingToolbarLayout = findViewById(R.id.collapsing_toolbar);
        navigationBar = findViewById(R.id.navigation_bar);
        contentFrame = findViewById(R.id.main_content);

        toolbar = findViewById(R.id.toolbar);
        breakingBanner = findViewById(R.id.breaking_news_banner_new);
        breakingNewsContainer = findViewById(R.id.breakingNewsContainer);
        snackBarContainer = findViewById(R.id.front_snackbar_container);
        audioPlayerView = findViewById(R.id.audio_player);
        audioPlayerView.setCloseCallback(() -> audioPlayerView.setVisibility(View.GONE));

        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        AccessibilityUtil.disableAccessibility(breakingBanner);

        // The ribbon's selected tab becomes both the current section and the current module; null
        // selections are ignored.
        LiveData<NavModule> realLiveData = FlowLiveDataConversions.asLiveData(ribbonViewModel.getSelectedTab());

        realLiveData.observe(this, module -> {
            if (module != null) {
                setSectionAndModule(module, module);
            }
        });

        navController = androidx.navigation.Navigation.findNavController(this, R.id.my_nav_host_fragment);
        // The compose ribbon gets its content the first time it is seen with a null tag. It is
        // shown only on top stories and hidden on every other destination.
        navController.addOnDestinationChangedListener((controller, destination, arguments) -> {
            ComposeView comp = findViewById(R.id.section_ribbon);
            if (destination.getId() == R.id.top_stories_tab) {
                if (comp.getTag() == null) {
                    Ribbon.INSTANCE.setContent(comp, ribbonViewModel);
                }
                ribbonViewModel.show();
            } else {
                ribbonViewModel.hide();
            }
        });
        // NavigationUI installs its own item listeners; setting this activity's listeners
        // afterwards replaces them, so tab clicks run onNavigationItemSelected and
        // onNavigationItemReselected instead.
        NavigationUI.setupWithNavController(navigationBar, navController);

        configureToolbarForBottomNav();

        navHostFragment = (NavHostFragment) getSupportFragmentManager().findFragmentById(R.id.my_nav_host_fragment);
        navigationBar.setOnItemSelectedListener(this);
        navigationBar.setOnItemReselectedListener(this);
    }

    // Every current menu item becomes a top-level destination with no up arrow. The
    // AppBarConfiguration holds the ids present when it is built, so it is rebuilt whenever the
    // menu changes. The navigation icon sets backArrowTapped and runs the shared back path.
    private void configureToolbarForBottomNav() {
        AppBarConfiguration appBarConfiguration = new AppBarConfiguration.Builder(navigationBar.getMenu()).build();
        NavigationUI.setupActionBarWithNavController(this, navController, appBarConfiguration);
        toolbar.setNavigationOnClickListener(v -> {
            backArrowTapped = true;
            goBackSetupOrClose();
        });
    }

    // Rebuilds the menu from the view model's bottom bar. At most getMaxItemCount items are used,
    // so with 7 items and a maximum of 5 the first 5 are shown. An empty title string falls back
    // to the title resource. Each item uses order 0, so insertion order is kept, and a null bar
    // leaves the menu empty.
    public void bindNavigationBottomBarState(@Nullable BottomBar bb) {
        navigationBar.getMenu().clear();
        if (bb != null) {
            CollectionsKt.forEach(
                    CollectionsKt.take(
                            bb.getItems(),
                            navigationBar.getMaxItemCount()
                    ),
                    (BottomBarItem it) -> {
                        String title = it.getTitleString().isEmpty() ? getString(it.getTitleResId()) : it.getTitleString();
                        navigationBar.getMenu().add(
                                0,
                                it.getId(),
                                0,
                                title
                        ).setIcon(
                                it.getIconDrawableId()
                        );
                        return null;
                    }
            );
        }
        configureToolbarForBottomNav();
    }

    // True only when the bar exists and its current menu contains the item; several screens behave
    // differently when they are a tab versus pushed.
    private boolean isNavigationTab(int tabId) {

        return navigationBar != null
                && navigationBar.getMenu() != null
                && navigationBar.getMenu().findItem(tabId) != null;
    }


    public String getFrontTarget() {
        return frontTarget;
    }

    // Moves the highlight without navigating: both listeners are removed, the item is selected,
    // then they are restored. Id 0 is ignored.
    public void setSelectedTabNoCallback(int itemId) {
        if (itemId == 0) {
            return;
        }
        navigationBar.setOnItemSelectedListener(null);
        navigationBar.setOnItemReselectedListener(null);
        navigationBar.setSelectedItemId(itemId);
        navigationBar.setOnItemSelectedListener(this);
        navigationBar.setOnItemReselectedListener(this);
    }

    // Indefinite snackbar whose RESTART action installs the downloaded flexible update.
    private void popupSnackbarForCompleteUpdate() {
        Snackbar snackbar =
                Snackbar.make(
                        findViewById(R.id.toolbar),
                        "An update has just been downloaded.",
                        Snackbar.LENGTH_INDEFINITE);
        snackbar.setAction("RESTART", view -> appUpdateManager.completeUpdate());
        snackbar.setActionTextColor(ResourcesCompat.getColor(getResources(), R.color.accent_color, getTheme()));
        snackbar.show();
    }

    // With Play in-app updates: an expired version starts the IMMEDIATE flow, and a grace-period
    // version starts FLEXIBLE, only on the initial launch. Without them: an expired version opens
    // ActivityForcedUpgrade, and a grace-period version shows a notice dialog, also only on
    // initial launch. A null config does nothing.
    private void checkForcedUpgradeCondition() {
        ForceUpgradeConfig config = ApplicationConfiguration.getAppConfig(this.getApplicationContext()).getForceUpdateConfig();
        if (config != null) {
            if (config.useGoogleInAppUpdate()) {
                if (ForcedUpdateUtility.isVersionExpired(this, config)) {
                    startUpdate(AppUpdateType.IMMEDIATE);
                } else if (ForcedUpdateUtility.isVersionInGracePeriod(this, config)) {
                    if (getIntent().getBooleanExtra(StringTags.FROM_INITIAL_LAUNCH, false)) {
                        startUpdate(AppUpdateType.FLEXIBLE);
                    }
                }
            } else {
                if (ForcedUpdateUtility.isVersionExpired(this, config)) {
                    startActivity(new Intent(this, ActivityForcedUpgrade.class));
                } else if (ForcedUpdateUtility.isVersionInGracePeriod(this, config)) {
                    if (getIntent().getBooleanExtra(StringTags.FROM_INITIAL_LAUNCH, false)) {
                        ForcedUpdateUtility.showNoticeDialog(this, config);
                    }
                }
            }
        }
    }

    // A fresh AppUpdateManager is created on each call. The install listener is registered, and
    // the flow started with request code 2000, only when an update is available or a
    // developer-triggered one is in progress. A failing intent sender only prints its stack trace.
    private void startUpdate(int type) {
        updateDownloading = false;
        appUpdateManager = AppUpdateManagerFactory.create(this);
        appUpdateManager
                .getAppUpdateInfo()
                .addOnSuccessListener(
                        appUpdateInfo -> {
                            if (appUpdateInfo.updateAvailability() == UpdateAvailability.DEVELOPER_TRIGGERED_UPDATE_IN_PROGRESS
                                    || appUpdateInfo.updateAvailability() == UpdateAvailability.UPDATE_AVAILABLE) {
                                appUpdateManager.registerListener(this);
                                try {
                                    appUpdateManager.startUpdateFlowForResult(appUpdateInfo,
                                            type,
                                            this,
                                            UPDATE_REQUEST_CODE
                                    );
                                } catch (IntentSender.SendIntentException e) {
                                    e.printStackTrace();
                                }
                            }
                        });
    }

    // Ignores taps while not resumed and returns false, so the selection is not shown. Otherwise
    // it clears deep-link state after the first navigation, tracks the tab and navigates.
    // Returning true lets the bar show the selection. The sections tab reopens shortcutModule when
    // set, and the alerts tab reports "mytopics|newcontenticon" when new content was found.
    @Override
    public boolean onNavigationItemSelected(@NonNull MenuItem selectedTab) {
        if (!isResumed) {
            return false;
        }

        if (suggetsSnackbar != null) {
            suggetsSnackbar.close();
        }
        // If this is not the initial navigation then that means that user is deliberately changing destination
        // so deep linking is no longer applicable
        if (isInitialNavigation) {
            isInitialNavigation = false;
        } else {
            DeepLinkUtilities.setFromDeepLink(false);
        }

        activityNavigationViewModel.navigate(null);

        final String screenName;
        switch (selectedTab.getItemId()) {
            case R.id.top_stories_tab:
                screenName = "topstories";
                iAnalyticsService.setScreenName(screenName);
                iAnalyticsService.trackTabSelect("top stories", ActivityNavigation.this);
                navigateToTopStories();
                break;
            case R.id.most_popular_tab:
                screenName = "popular";
                iAnalyticsService.setScreenName(screenName);
                iAnalyticsService.trackTabSelect("discover", ActivityNavigation.this);
                navigateToMostPopular(false);
                break;
            case R.id.for_you_tab:
                screenName = "foryou";
                iAnalyticsService.setScreenName(screenName);
                iAnalyticsService.trackTabSelect(screenName, ActivityNavigation.this);
                navigateToForYou();
                break;
            case R.id.sections_tab:
                if (shortcutModule != null) {
                    iAnalyticsService.setScreenName("sectionfront");
                    navigateToSection(shortcutModule, true);
                } else {
                    iAnalyticsService.setScreenName("sections");
                    navigateToSectionList();
                }
                iAnalyticsService.trackTabSelect("sections", ActivityNavigation.this);
                break;
            case R.id.alerts_tab:
                screenName = "mytopics";
                iAnalyticsService.setScreenName(screenName);
                String analyticScreenName = screenName + (newTopicsContentFound ? "|newcontenticon" : "");
                iAnalyticsService.trackTabSelect(analyticScreenName, ActivityNavigation.this);
                navigateToMyTopics();
                break;
            case R.id.obits_tab:
                screenName = "obituaries";
                iAnalyticsService.setScreenName(screenName);
                iAnalyticsService.trackTabSelect(screenName, ActivityNavigation.this);
                navigateToObits();
                break;
            case R.id.saved_articles_tab:
                screenName = "saved";
                iAnalyticsService.setScreenName(screenName);
                iAnalyticsService.trackTabSelect("saved articles", ActivityNavigation.this);
                navigateToSavedArticles();
                break;
            case R.id.e_edition_tab:
                screenName = "enewspaper";
                iAnalyticsService.setScreenName(screenName);
                iAnalyticsService.trackTabSelect(screenName, ActivityNavigation.this);
                navigateToEEdition();
                break;
            case R.id.puzzles_tab:
                screenName = "puzzles";
                iAnalyticsService.setScreenName(screenName);
                iAnalyticsService.trackTabSelect(screenName, ActivityNavigation.this);
                activityNavigationViewModel.navigate(
                        new PuzzleArgs()
                );
                break;
        }
        appBarLayout.setExpanded(true);
        return true;
    }

    // Builds the extras for the crosswords screen. A non-ad-free user gets a preroll ad tag URL
    // and the video slot id, and the qqid is "" without a GUP user. The Adjust tokens are added
    // when Adjust is enabled.
    private Bundle buildCrosswordsExtras() {
        Bundle extras = new Bundle();
        if (!adFree) {
            String qqid = (SubscriptionManager.getGupUser(this.getApplicationContext()) != null ? SubscriptionManager.getGupUser(this.getApplicationContext()).getCommaSeparatedQqid() : "");
            AdParams params = new AdParams.MutableBuilder(this.getApplicationContext())
                    .setQqid(qqid)
                    .setPageType(AdUtility.PageType.GAMES)
                    .setUserGuid(SubscriptionManager.getAnonymousId(this.getApplicationContext()))
                    .setHasEverLoggedIn(SubscriptionManager.isKnownUser())
                    .setLastActiveTimestamp(PreferencesManager.getLastActivityTimestamp(getApplicationContext()))
                    .setTestUserTraitsPair(PreferencesManager.getTestUserTraitEnabled(getApplicationContext()))
                    .setContentUrl("https://puzzles.publisher.example/").build();
            String adTagUri = AdUtility.getPrerollAd(this.getApplicationContext(), ApplicationConfiguration.getAdConfig(this.getApplicationContext()), "entertainment/games/crossword", "preroll", params);
            extras.putString(StringTags.URL, adTagUri);
            extras.putString("A9_VIDEO_UUID", ApplicationConfiguration.getAdConfig(this.getApplicationContext()).getA9slotUuidVideo());
        }
        if (ApplicationConfiguration.getAppConfig(this.getApplicationContext()).isAdjustEnabled(this.getApplicationContext())) {
            extras.putSerializable("ADJUST_TOKENS", (Serializable) ApplicationConfiguration.getAppConfig(this.getApplicationContext()).getAdjustTokens());
        }
        return extras;
    }

    // Puzzles hide the action bar, both ribbons and the greeting.
    public void setUpForPuzzles() {
        setDefaultStatusBarAndToolbar();
        getSupportActionBar().hide();
        setLocalFrontRibbonEnabled(false);
        setSectionFrontRibbonEnabled(false);
        hideToolbarGreeting();
    }

    // InFragment puzzles navigate to the puzzles tab with the crossword extras, the initial route
    // and whether a new Flutter engine is needed. InActivity puzzles load the activity class by
    // name. If that class is missing from the build, the error is recorded as non-fatal and
    // nothing opens.
    public void navigateToPuzzles(@NonNull PuzzleType puzzleType) {
        if (puzzleType instanceof PuzzleType.InFragment) {
            setUpForPuzzles();
            Bundle bundle = buildCrosswordsExtras();
            bundle.putBoolean("should_automatically_handle_on_back_pressed", true);
            bundle.putString(
                    "initial_route",
                    puzzleType.getPuzzleArgs().getRoute()
            );
            bundle.putBoolean(
                    StringTags.NEW_FLUTTER_ENGINE_REQUIRED,
                    puzzleType.getPuzzleArgs().getNewEngineRequired()
            );
            navController.navigate(R.id.puzzles_tab, bundle);
        } else if (puzzleType instanceof PuzzleType.InActivity) {
            try {
                Class<?> puzzlesActivityClass = Class.forName("com.alravik.android.crosswords.ui.activity.ActivityCrosswords");

                Intent intent = new Intent(this, puzzlesActivityClass);

                intent.putExtras(buildCrosswordsExtras());
                intent.putExtra(
                        "route",
                        puzzleType.getPuzzleArgs().getRoute()
                );
                executeNavigationIntent(intent);

            } catch (ClassNotFoundException e) {
                CrashContext.recordCrosswordsNonFatalErorr(e);
            }
        }
    }

    // Intent.getExtras returns a copy, so args keeps the former-print-user flag while the intent
    // loses it, and later visits do not see it. Navigation is skipped when the e-edition is
    // already current.
    public void navigateToEEdition() {
        setUpForEEdition();
        Bundle args = getIntent().getExtras();
        if (args != null && args.containsKey(StringTags.FORMER_PRINT_USER)) {
            getIntent().removeExtra(StringTags.FORMER_PRINT_USER);
        }
        if (navController.getCurrentDestination().getId() != R.id.e_edition_tab) {
            navController.navigate(R.id.e_edition_tab, args);
        }
    }

    public void setUpForEEdition() {
        setDefaultStatusBarAndToolbar();
        setUpButtonEnabled(false);
        setAppBarBehaviorEnabled(true);
        showNavBar();
        hideToolbarGreeting();
        hideFrontToast();
        getSupportActionBar().hide();
        activityNavigationViewModel.hideBreakingNews();
        setLocalFrontRibbonEnabled(false);
        setSectionFrontRibbonEnabled(false);
    }

    public void setUpForEEditionTutorial() {
        getSupportActionBar().show();
        setDefaultStatusBarAndToolbar();
        setUpButtonEnabled(false);
        setAppBarBehaviorEnabled(true);
        showNavBar();
        updateSettingsGear();
        hideToolbarGreeting();
    }

    public void navigateToEEditionTutorial() {
        setUpForEEditionTutorial();
        navController.navigate(R.id.e_edition_tutorial);
    }

    // Reselection is ignored while not resumed. List screens scroll to top. Sections scrolls the
    // list, or returns to it from a section front. Obituaries reloads, then reaches default, which
    // only breaks. The app bar is expanded in every case.
    @Override
    public void onNavigationItemReselected(@NonNull MenuItem item) {

        if (!isResumed) {
            return;
        }

        switch (item.getItemId()) {
            case R.id.top_stories_tab:
            case R.id.for_you_tab:
            case R.id.saved_articles_tab:
            case R.id.alerts_tab:
            case R.id.most_popular_tab:
                if (getCurrentFragment() instanceof NewsListFragment) {
                    ((NewsListFragment) getCurrentFragment()).scrollToTop();
                }
                break;
            case R.id.sections_tab:
                if (navController.getCurrentDestination().getId() == R.id.sections_tab) {
                    if (getCurrentFragment() instanceof SectionsFragment) {
                        ((SectionsFragment) getCurrentFragment()).scrollToTop();
                    }
                } else {
                    navigateToSectionList();
                }
                break;
            case R.id.obits_tab:
                if (getCurrentFragment() instanceof SectionNewsListFragment) {
                    ((SectionNewsListFragment) getCurrentFragment()).loadContent();
                }
            default:
                break;
        }
        appBarLayout.setExpanded(true);
    }

    // When home is the default home (or default homes are off), the stack is popped back to top
    // stories so it does not grow. When another screen is the default home, top stories is pushed
    // on top of it.
    public void navigateToTopStories() {
        setupForTopStories();
        if (DefaultHomeServiceImpl.INSTANCE.isDefaultHomeOptionsAvailable()) {
            String selectedDefaultHome = PreferencesManager.getDefaultHomeSelection(getApplicationContext());
            String shortDefaultHome = DefaultHomeServiceImpl.INSTANCE.getCurrentDefaultHome(selectedDefaultHome);
            if (shortDefaultHome.equalsIgnoreCase("home")) {
                navController.popBackStack(R.id.top_stories_tab, false);
            } else {
                navController.navigate(R.id.top_stories_tab);
            }
        } else {
            navController.popBackStack(R.id.top_stories_tab, false);
        }
    }

    // The current module comes from the ribbon's selected tab, or "home" when none is selected.
    public void setupForTopStories() {
        NavModule currentModule = ribbonViewModel.getSelectedTab().getValue();
        if (currentModule == null) {
            setSectionAndModule("home", "home");
        } else {
            setSectionAndModule(currentModule, currentModule);
        }
        getSupportActionBar().show();
        setDefaultStatusBarAndToolbar();
        setUpButtonEnabled(false);
        setAppBarBehaviorEnabled(true);
        showNavBar();
        activityNavigationViewModel.loadBreakingNews();
        setLocalFrontRibbonEnabled(false);
        setSectionFrontRibbonEnabled(false);
        showRatingSnackBar();
        showToolbarGreeting();
    }

    // With addToBackStack the sections list is pushed first, so back from popular returns to it.
    // When popular is not a bottom tab, the sections item is highlighted instead.
    public void navigateToMostPopular(boolean addToBackStack) {
        setupForMostPopular();
        if (addToBackStack) {
            navController.navigate(R.id.sections_tab);
        }
        Bundle bundle = new Bundle();
        bundle.putString("NAV_MODULE_ARG", "popular");
        navController.navigate(R.id.most_popular_tab, bundle);
        if (!popularFrontEnabled) {
            setSelectedTabNoCallback(R.id.sections_tab);
        }
    }

    public void navigateToForYou() {
        setupForYou();
        Bundle bundle = new Bundle();
        bundle.putString("NAV_MODULE_ARG", "foryou");
        navController.navigate(R.id.for_you_tab, bundle);

    }

    // The obituaries module name comes from the app configuration and is passed to the fragment as
    // its nav module argument; the obits tab is highlighted without a callback.
    public void navigateToObits() {
        NavModule navModule = getMainNavStructure().getModuleByName(ApplicationConfiguration.getAppConfig().getObitsNavModuleName());
        setupObits(navModule);
        Bundle bundle = new Bundle();
        bundle.putString("NAV_MODULE_ARG", ApplicationConfiguration.getAppConfig().getObitsNavModuleName());
        navController.navigate(R.id.obits_tab, bundle);
        setSelectedTabNoCallback(R.id.obits_tab);
    }


    public void setupForMostPopular() {
        setSectionAndModule("popular", "popular");
        getSupportActionBar().show();
        setDefaultStatusBarAndToolbar();
        setUpButtonEnabled(false);
        setAppBarBehaviorEnabled(true);
        showNavBar();
        setToolbarTitle(getResources().getString(R.string.most_popular_title));
        showToolbarTitle();
        activityNavigationViewModel.loadBreakingNews();
        setLocalFrontRibbonEnabled(false);
        setSectionFrontRibbonEnabled(false);
        showRatingSnackBar();
        hideToolbarGreeting();
        hideFrontToast();
    }

    // Section, module and title are set only when the obituaries module was found; the rest of the
    // chrome is set either way.
    public void setupObits(NavModule obituaries) {

        getSupportActionBar().show();
        setDefaultStatusBarAndToolbar();
        setUpButtonEnabled(false);
        setAppBarBehaviorEnabled(true);
        showNavBar();
        if (obituaries != null) {
            setSectionAndModule(obituaries.getParent().getName(), obituaries.getName());
            setToolbarTitle(obituaries.getDisplayName());
        }
        showToolbarTitle();
        activityNavigationViewModel.loadBreakingNews();
        setLocalFrontRibbonEnabled(false);
        setSectionFrontRibbonEnabled(false);
        showRatingSnackBar();
        hideToolbarGreeting();
        hideFrontToast();
    }


    public void setupForYou() {
        setSectionAndModule("foryou", "foryou");
        getSupportActionBar().show();
        setDefaultStatusBarAndToolbar();
        setUpButtonEnabled(false);
        setAppBarBehaviorEnabled(true);
        showNavBar();
        setToolbarTitle(getResources().getString(R.string.for_you_title));
        showToolbarTitle();
        activityNavigationViewModel.loadBreakingNews();
        setLocalFrontRibbonEnabled(false);
        setSectionFrontRibbonEnabled(false);
        showRatingSnackBar();
        hideToolbarGreeting();
        hideFrontToast();
    }

    // The app bar scrolling is disabled and breaking news is hidden for the list; the gear is
    // shown.
    public void navigateToSectionList() {
        setupForSectionList();
        navController.navigate(R.id.sections_tab);
    }

    public void setupForSectionList() {
        getSupportActionBar().show();
        setDefaultStatusBarAndToolbar();
        setUpButtonEnabled(false);
        setAppBarBehaviorEnabled(false);
        showNavBar();
        setToolbarTitle(getResources().getString(R.string.sections_nav_title));
        showToolbarTitle();
        activityNavigationViewModel.hideBreakingNews();
        setLocalFrontRibbonEnabled(false);
        setSectionFrontRibbonEnabled(false);
        hideSnackbar();
        updateSettingsGear();
        hideToolbarGreeting();
        hideFrontToast();
    }

    // The module is checked against a freshly loaded navigation tree. The list is pushed before
    // the section front so back returns to it. An unknown id only shows a toast.
    public void navigateToSectionFrontById(String sectionId) {
        Navigation mainNavStructure = NewsContent.getNavigation(this, R.raw.nav_config, new NavigationTransformer());
        mainNavStructure.getModuleByName(sectionId);
        if (mainNavStructure.getModuleByName(sectionId) != null) {
            navigateToSectionList();
            Bundle bundle = new Bundle();
            bundle.putString("NAV_MODULE_ARG", sectionId);
            navController.navigate(R.id.section_front, bundle);
            setSelectedTabNoCallback(R.id.sections_tab);
        } else {
            Toast.makeText(this, "Invalid section id " + sectionId, Toast.LENGTH_LONG).show();
        }
    }

    // Top stories is pushed below the section front, so back from it goes to top stories; the
    // sections tab is highlighted.
    public void navigateToSectionFromModule(NavModule nav) {
        if (suggetsSnackbar != null) {
            suggetsSnackbar.close();
        }
        setupForSectionFront(nav);
        navController.navigate(R.id.top_stories_tab);
        Bundle bundle = new Bundle();
        bundle.putString("NAV_MODULE_ARG", nav.getName());
        navController.navigate(R.id.section_front, bundle);
        setSelectedTabNoCallback(R.id.sections_tab);
        clearDeepLinkTarget();
    }

    // Chooses the route by module name first (home, popular, foryou), then by navigation type.
    // Topic, author and saved types also record the module as the most recent section. Any type
    // not listed opens another activity. Deep-link targets are cleared at the end, so onResume
    // does not repeat the navigation.
    public void navigateToSection(NavModule navModule, boolean addSectionFrontToBackstack) {
        if (suggetsSnackbar != null) {
            suggetsSnackbar.close();
        }
        activityNavigationViewModel.navigate(null);
        NavModule.NavType navType = navModule.getNavigationType();
        if ("home".equalsIgnoreCase(navModule.getName())) {
            navigateToTopStories();
        } else if ("popular".equalsIgnoreCase(navModule.getName())) {
            navigateToMostPopular(addSectionFrontToBackstack);
        } else if ("foryou".equalsIgnoreCase(navModule.getName())) {
            navigateToForYou();
        } else if (navType == NavModule.NavType.EEDITION) {
            navigateToEEdition();
        } else if (navType == NavModule.NavType.TOPICS) {
            navigateToMyTopics();
            SectionUtils.setMostRecentSection(this.getApplicationContext(), navModule);
        } else if (navType == NavModule.NavType.AUTHORS) {
            navigateToMyTopics();
            SectionUtils.setMostRecentSection(this.getApplicationContext(), navModule);
        } else if (navType == NavModule.NavType.SAVED) {
            navigateToSavedArticles();
            SectionUtils.setMostRecentSection(this.getApplicationContext(), navModule);
        } else if (navType == NavModule.NavType.HEADLINES
                || navType == NavModule.NavType.PROMO
                || navType == NavModule.NavType.USATFEATURE
                || navType == NavModule.NavType.VIDEOINDEX
                || navType == NavModule.NavType.PHOTOGALLERYINDEX
                || navType == NavModule.NavType.TAGGALLERYINDEX
                || navType == NavModule.NavType.VRVIDEOINDEX
                || navType == NavModule.NavType.INLINEPROMO
                || navType == NavModule.NavType.AR) {
            // Front-like types reuse an open section front by paging its pager to the module. From
            // the sections list they push the front directly. From elsewhere they optionally push
            // the list first, so back lands on it.
            setupForSectionFront(navModule);
            if (navController.getCurrentDestination().getId() == R.id.section_front) {
                Fragment currentFragment = getCurrentFragment();
                if (currentFragment instanceof SectionPagerFragment) {
                    ((SectionPagerFragment) currentFragment).pageToNavModule(navModule);
                }
            } else {
                if (navController.getCurrentDestination().getId() == R.id.sections_tab) {
                    Bundle bundle = new Bundle();
                    bundle.putString("NAV_MODULE_ARG", navModule.getName());
                    navController.navigate(R.id.section_front, bundle);
                    setSelectedTabNoCallback(R.id.sections_tab);
                } else {
                    if (addSectionFrontToBackstack) {
                        navController.navigate(R.id.sections_tab);
                    }
                    Bundle bundle = new Bundle();
                    bundle.putString("NAV_MODULE_ARG", navModule.getName());
                    navController.navigate(R.id.section_front, bundle);
                    setSelectedTabNoCallback(R.id.sections_tab);
                }
            }
        } else if (navType == NavModule.NavType.LOCAL) {
            setupForSectionFront(navModule);
            if (navController.getCurrentDestination().getId() != R.id.local_front) {
                if (navController.getCurrentDestination().getId() == R.id.sections_tab) {
                    Bundle bundle = new Bundle();
                    bundle.putString("NAV_MODULE_ARG", navModule.getName());
                    navController.navigate(R.id.local_front, bundle);
                    setSelectedTabNoCallback(R.id.sections_tab);
                } else {
                    navController.navigate(R.id.sections_tab);
                    Bundle bundle = new Bundle();
                    bundle.putString("NAV_MODULE_ARG", navModule.getName());
                    navController.navigate(R.id.local_front, bundle);
                    setSelectedTabNoCallback(R.id.sections_tab);
                }
            }
        } else if (navType == NavModule.NavType.CROSSWORDS) {
            activityNavigationViewModel.navigate(
                    new PuzzleArgs()
            );
        } else {
            if (addSectionFrontToBackstack) {
                navController.navigate(R.id.sections_tab);
            }
            navigateToOtherActivity(navModule, false);
            SectionUtils.setMostRecentSection(this.getApplicationContext(), navModule);
        }
        clearDeepLinkTarget();
    }

    // A child module takes its parent as the section, so "nfl" under "sports" sets section
    // "sports" and module "nfl". The module becomes shortcutModule. The local ribbon shows only
    // when publications are selected; other modules get the subsection ribbon.
    public void setupForSectionFront(NavModule navModule) {
        String sectionName = navModule.getName();
        if (navModule.getParent() != null) {
            sectionName = navModule.getParent().getName();
        }
        setSectionAndModule(sectionName, navModule.getName());

        shortcutModule = navModule;
        SectionUtils.setMostRecentSection(this.getApplicationContext(), navModule);
        updateStatusBarAndToolbar();
        getSupportActionBar().show();
        setUpButtonEnabled(true);
        setAppBarBehaviorEnabled(true);
        showToolbarLogo();
        showNavBar();
        activityNavigationViewModel.loadBreakingNews();
        if (navModule.getNavigationType() == NavModule.NavType.LOCAL) {
            if (PreferencesManager.getSelectedPublicationsList(this).isEmpty()) {
                setLocalFrontRibbonEnabled(false);
            } else {
                setLocalFrontRibbonEnabled(true);
            }
            setSectionFrontRibbonEnabled(false);
        } else {
            setSectionFrontRibbonEnabled(true);
            setLocalFrontRibbonEnabled(false);
        }
        showRatingSnackBar();
        hideToolbarGreeting();
    }

    // Deep-link arguments and the new-content flag go to the topics screen; the flag is reset
    // after, so the next visit reports only newer content.
    public void navigateToMyTopics() {
        setupForMyTopics();
        Bundle bundle = new Bundle();
        if (deepLinkFragmentArguments != null) {
            bundle.putAll(deepLinkFragmentArguments);
        }
        bundle.putBoolean("NEW_TOPIC_CONTENT", newTopicsContentFound);
        navController.navigate(R.id.alerts_tab, bundle);
        newTopicsContentFound = false;
    }

    // The up button is shown only when topics is not a bottom tab, and the new-content badge is
    // hidden on arrival.
    public void setupForMyTopics() {
        getSupportActionBar().show();
        setDefaultStatusBarAndToolbar();
        setUpButtonEnabled(!isNavigationTab(R.id.alerts_tab));
        setAppBarBehaviorEnabled(false);
        showNavBar();
        setToolbarTitle(getResources().getString(R.string.my_topics_title));
        showToolbarTitle();
        activityNavigationViewModel.hideBreakingNews();
        setLocalFrontRibbonEnabled(false);
        setSectionFrontRibbonEnabled(false);
        hideNewTopicContentBadge();
        showRatingSnackBar();
        hideToolbarGreeting();
        hideFrontToast();
    }

    public void navigateToSavedArticles() {
        setupForSavedArticles();
        navController.navigate(R.id.saved_articles_tab);
    }

    // When saved articles is not a tab it is treated as a pushed screen: up button on, nav bar
    // hidden.
    public void setupForSavedArticles() {
        boolean isTab = navigationBar.getMenu().findItem(R.id.saved_articles_tab) != null;

        getSupportActionBar().show();
        setDefaultStatusBarAndToolbar();
        setUpButtonEnabled(!isTab);
        setAppBarBehaviorEnabled(false);
        if (!isTab) {
            hideNavBar();
        } else {
            showNavBar();
        }
        setToolbarTitle(getResources().getString(R.string.saved_articles_title));
        showToolbarTitle();
        activityNavigationViewModel.hideBreakingNews();
        setLocalFrontRibbonEnabled(false);
        setSectionFrontRibbonEnabled(false);
        showRatingSnackBar();
        hideToolbarGreeting();
        hideFrontToast();
    }

    public void navigateToSettings() {
        setupForSettings();
        Bundle bundle = new Bundle();
        if (deepLinkFragmentArguments != null) {
            bundle.putAll(deepLinkFragmentArguments);
        }
        navController.navigate(R.id.settings_fragment, bundle);
    }

    public void setupForSettings() {
        getSupportActionBar().show();
        setDefaultStatusBarAndToolbar();
        setUpButtonEnabled(true);
        setAppBarBehaviorEnabled(false);
        hideNavBar();
        activityNavigationViewModel.hideBreakingNews();
        setLocalFrontRibbonEnabled(false);
        setSectionFrontRibbonEnabled(false);
        hideSnackbar();
        hideToolbarGreeting();
        hideFrontToast();
    }

    public void setUpForCaughtUp() {
        if (getSupportActionBar() != null) {
            getSupportActionBar().show();
        }
        setDefaultStatusBarAndToolbar();
        setUpButtonEnabled(true);
        setAppBarBehaviorEnabled(false);
        setToolbarTitle(getString(R.string.caught_up_view_title));
        showToolbarTitle();
        hideNavBar();
        activityNavigationViewModel.hideBreakingNews();
        hideToolbarGreeting();
        hideFrontToast();
        setLocalFrontRibbonEnabled(false);
        setSectionFrontRibbonEnabled(false);
        hideSnackbar();
    }

    // Deep-link arguments are passed only when they hold a search query, so other leftover
    // arguments do not reach search.
    public void navigateToSearch() {
        setupForSearch();
        Bundle bundle = new Bundle();
        if (deepLinkFragmentArguments.containsKey("SEARCH_QUERY")) {
            bundle.putAll(deepLinkFragmentArguments);
        }
        navController.navigate(R.id.search_fragment, bundle);
    }

    public void setupForSearch() {
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.hide();
        }
        setDefaultStatusBarAndToolbar();
        setUpButtonEnabled(false);
        setAppBarBehaviorEnabled(false);
        hideNavBar();
        activityNavigationViewModel.hideBreakingNews();
        setLocalFrontRibbonEnabled(false);
        setSectionFrontRibbonEnabled(false);
        showRatingSnackBar();
        hideToolbarGreeting();
        hideFrontToast();
    }

    // Deep-link arguments are merged after the property and module arguments, so a matching key
    // from the deep link overrides them.
    public void navigateToLocalFront(String localProperty, String name) {
        setupForLocalFront(name);
        Bundle bundle = new Bundle();
        bundle.putString("LOCAL_PROPERTY_ARG", localProperty);
        bundle.putString("NAV_MODULE_ARG", "local-full-front");
        if (deepLinkFragmentArguments != null) {
            bundle.putAll(deepLinkFragmentArguments);
        }
        navController.navigate(R.id.local_full_front, bundle);
    }

    // The publication name is kept so setupToolbarForDestination can restore this title, and it is
    // saved across recreation.
    public void setupForLocalFront(String name) {
        setSectionAndModule("local-full-front", null);

        selectedPublicationName = name;
        getSupportActionBar().show();
        setDefaultStatusBarAndToolbar();
        setUpButtonEnabled(true);
        setAppBarBehaviorEnabled(false);
        setToolbarTitle(name);
        showToolbarTitle();
        hideNavBar();
        activityNavigationViewModel.hideBreakingNews();
        setLocalFrontRibbonEnabled(false);
        setSectionFrontRibbonEnabled(false);
        showRatingSnackBar();
        hideToolbarGreeting();
        hideFrontToast();
    }

    // Freezes the caught-up time before opening the screen.
    public void navigateToCaughtUp() {
        PreferencesManager.setCaughtUpFrozenTime(getApplicationContext());
        setUpForCaughtUp();
        navController.navigate(R.id.caught_up_fragment);
    }

    // Opens modules that live outside the nav graph. A SHORTCUT is first replaced by its target
    // from a freshly loaded tree. The type name is upper-cased with Locale.US for
    // ModuleTypeEnum.valueOf, which throws when no constant matches. Sudoku, promo and coupons
    // start their own activity and return; other types get the force-refresh and
    // originating-module extras.
    public void navigateToOtherActivity(NavModule navModule, boolean forceRefresh) {
        if (navModule.getNavigationType() == NavModule.NavType.SHORTCUT) {
            Navigation mainNav = NewsContent.getNavigation(
                    getApplicationContext(), R.raw.nav_config,
                    null);
            navModule = mainNav.getModuleByName(
                    navModule.getAttributes().getShortcutTarget());
        }
        final ModuleTypeEnum moduleTypeEnum = ModuleTypeEnum.valueOf(navModule.getNavigationType().toString().toUpperCase(Locale.US));
        final NavModule section = getSectionFromModule(navModule);
        Intent intent = null;
        if (moduleTypeEnum == ModuleTypeEnum.PHOTOGALLERY) {
            // Tablets open the paged gallery; phones open the vertical gallery.
            if (getResources().getBoolean(R.bool.isTablet)) {
                intent = addModuleExtras(
                        ActivityGallery.getLaunchIntentForNavModuleGallery(this, navModule),
                        section, navModule);
            } else {
                intent = addModuleExtras(ActivityVerticalGallery.createNavModuleIntent(this, navModule),
                        section, navModule);
            }
        } else if (moduleTypeEnum == ModuleTypeEnum.SCORES) {
            intent = buildStandardIntent(section, navModule, ActivityScores.class);
        } else if (moduleTypeEnum == ModuleTypeEnum.WEATHER) {
            intent = buildStandardIntent(section, navModule, ActivityWeather.class);
        } else if (moduleTypeEnum == ModuleTypeEnum.AR) {
            intent = buildStandardIntent(section, navModule, ActivityAugmentedReality.class);
        } else if (moduleTypeEnum == ModuleTypeEnum.SUDOKU) {
            // Non-ad-free users see a preroll video before the sudoku page; ad-free users open the
            // page directly with sharing hidden.
            if (!adFree) {
                startActivity(ActivityVideo.getIntentForPrerollPromo(
                        this.getApplicationContext(),
                        "entertainment/games/puzzles_sudoku",
                        section.getName(),
                        navModule.getName(),
                        ActivityPromo.class,
                        navModule.getUrl()
                ));
            } else {
                Intent sudokuIntent = new Intent(this.getApplicationContext(), ActivityPromo.class);
                sudokuIntent.putExtra("article_url", navModule.getUrl());
                sudokuIntent.putExtra("hide_share", true);
                startActivity(sudokuIntent);
            }
            return;
        } else if (moduleTypeEnum == ModuleTypeEnum.PROMO) {
            launchPromo(navModule);
            return;
        } else if (moduleTypeEnum == ModuleTypeEnum.COUPONS) {
            launchCoupons(navModule);
            return;
        }
        // Leaving for another activity ends the cold-start state.
        if (ApplicationState.getInstance().getIsColdStart()) {
            ApplicationState.getInstance().setIsColdStart(false);
        }

        if (intent != null) {
            intent.putExtra(FORCE_REFRESH_DESTINATION_ACTIVITY_TAG, forceRefresh);
            intent.putExtra(ORIGINATING_NAV_MODULE_TAG, currentModule);
        }
        executeNavigationIntent(intent);
    }


    public void setUpButtonEnabled(boolean enabled) {
        if (getSupportActionBar() != null)
            getSupportActionBar().setDisplayHomeAsUpEnabled(enabled);
    }

    public void showToolbarTitle() {
        if (toolbar != null) {
            toolbar.findViewById(R.id.toolbar_logo).setVisibility(View.GONE);
            toolbar.findViewById(R.id.toolbar_title).setVisibility(View.VISIBLE);
        }
    }

    public void showToolbarLogo() {
        if (toolbar != null) {
            toolbar.findViewById(R.id.toolbar_logo).setVisibility(View.VISIBLE);
            toolbar.findViewById(R.id.toolbar_title).setVisibility(View.GONE);
        }
    }

    // Sets the text and the prominent text color; the title stays hidden until showToolbarTitle.
    public void setToolbarTitle(String title) {
        if (toolbar != null) {
            TextView toolbarTitleTextView = (TextView) toolbar.findViewById(R.id.toolbar_title);
            toolbarTitleTextView.setText(title);
            toolbarTitleTextView.setTextColor(ContextCompat.getColor(this, R.color.standard_prominent_text_color));
        }
    }

    private void hideToolbarGreeting() {
        final ViewGroup greetingLayout = findViewById(R.id.greeting_layout);
        greetingLayout.setVisibility(View.GONE);
    }

    private void hideFrontToast() {
        paywallSnackbar = findViewById(R.id.paywall_meter_message);
        if (paywallSnackbar != null) {
            paywallSnackbar.setVisibility(View.GONE);
        }
    }

    // When firefly is disabled in config the greeting row stays hidden; otherwise it is shown and
    // refreshed.
    private void showToolbarGreeting() {
        if (ApplicationConfiguration.getAppConfig(getApplicationContext()).getFireFlyConfig().isFireflyDisabled()) {
            hideToolbarGreeting();
        } else {

            final ViewGroup greetingLayout = findViewById(R.id.greeting_layout);
            greetingLayout.setVisibility(View.VISIBLE);
            updateGreeting();
        }
    }

    // The subscribe button shows only without access and opens the preview with the "toolbar"
    // entry point. An authenticated GUP user sees "Hi, " plus their welcome name and no click
    // action; anyone else sees "Sign In", which opens login.
    private void updateGreeting() {
        final UnderlineTagTextView subscribe = findViewById(R.id.subscribe_button);
        final TextView greeting = findViewById(R.id.greeting);

        if (SubscriptionManager.hasAccess(getApplicationContext())) {
            subscribe.setVisibility(View.GONE);
        } else {
            subscribe.setVisibility(View.VISIBLE);
            subscribe.setOnClickListener(v -> ActivitySubscriptionSelection.showPreview(
                    this,
                    WinbackUtils.winbackAdjustedEntryPoint(this, "toolbar")
            ));
        }

        final GupUser gupUser = SubscriptionManager.getGupUser(this);
        if (toolbar.getContext() == null || gupUser == null || !gupUser.isAuthenticated()) {
            greeting.setText("Sign In");
            greeting.setOnClickListener(v -> SubscriptionManager.launchLogin(this));
        } else {
            greeting.setText(MessageFormat.format("Hi, {0}", gupUser.getWelcomeName()));
            greeting.setOnClickListener(null);
        }
    }

    // Enabled gives scroll plus enter-always, so the toolbar hides on scroll down and returns on
    // any scroll up; disabled clears the flags and pins it.
    public void setAppBarBehaviorEnabled(boolean enabled) {
        if (enabled) {
            AppBarLayout.LayoutParams params =
                    (AppBarLayout.LayoutParams) collapsingToolbarLayout.getLayoutParams();
            params.setScrollFlags(AppBarLayout.LayoutParams.SCROLL_FLAG_SCROLL | AppBarLayout.LayoutParams.SCROLL_FLAG_ENTER_ALWAYS);
            collapsingToolbarLayout.setLayoutParams(params);

            // Force extend the App Bar after updating the scroll properties. Otherwise, you can get cases
            // where the collapsingToolbarLayout is only partially collapsed, which means it can't scroll.
            appBarLayout.setExpanded(true);

        } else {
            AppBarLayout.LayoutParams params =
                    (AppBarLayout.LayoutParams) collapsingToolbarLayout.getLayoutParams();
            params.setScrollFlags(0);
            collapsingToolbarLayout.setLayoutParams(params);
        }
    }

    public Navigation getMainNavStructure() {
        return mainNavStructure;
    }

    // Only snackbar state, publication name and the shortcut module's name are written here.
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        outState.putInt(SNACKBAR_STATE, snackbarState);
        outState.putString(SELECTED_PUBLICATION_NAME, selectedPublicationName);
        if (shortcutModule != null) {
            outState.putString("SHORTCUT_MODULE_NAME", shortcutModule.getName());
        }
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        selectedPublicationName = savedInstanceState.getString(SELECTED_PUBLICATION_NAME);

    }

    // Shows the re-sign-in dialog; SigninDialogListener logs the choice and opens login on the
    // positive button.
    public void reSignInModal() {
        AnalyticsUtility.gaModuleImpression(this, "signin_modal_inview");
        FragmentAlertDialog.newInstance(null, true,
                        getString(R.string.known_user_sign_in_ask),
                        true, getString(R.string.signin_button),
                        true, getString(R.string.cancel_button),
                        new SigninDialogListener())
                .show(getFragmentManager(), RESIGN_IN_DIALOG_FRAGMENT_TAG);
    }

    // Records that the onboarding location prompt was requested before showing the soft-ask
    // dialog. Its OK button asks for the permission with request code 3, which
    // onRequestPermissionsResult matches.
    public void requestLocationPermission() {
        PreferencesManager.setOnBoardingLocationPermissionRequested(this.getApplicationContext(), true);
        FragmentAlertDialog.newInstance(
                getString(R.string.location_permission_soft_ask_title), true,
                getString(R.string.location_permission_soft_ask), true,
                getString(R.string.okay_button), false, null,
                new LocationDialogListener())
                .show(getFragmentManager(), LOCATION_DIALOG_FRAGMENT_TAG);
    }

    // For request code 3, the location is updated when coarse location is among the granted
    // permissions.
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        if (requestCode == 3) {
            for (int i = 0; i < permissions.length; i++) {
                if (permissions[i].equals(Manifest.permission.ACCESS_COARSE_LOCATION)) {
                    if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                        updateLocation();
                    }
                }
            }
        }
    }

    // Gets the location utility with a weather location updater and asks it for a fresh location.
    private void updateLocation() {
        locationUtility = LocationUtility.getInstance(this, new WeatherLocationUpdateUtility(this, preferencesRepository, weatherUrlProducer));
        locationUtility.updateLocation();
    }

    // Looks up the section by name, then the module inside it; when no child matches, the section
    // also serves as the module. For example ("sports", "nfl") gives module nfl when sports has
    // that child, and otherwise sports itself.
    public void setSectionAndModule(String section, String module) {
        final NavModule s = mainNavStructure.getModuleByName(section);
        final NavModule m = s != null && s.getModuleByName(module) != null ? s.getModuleByName(module) : s;
        setSectionAndModule(s, m);
    }


    private static void setSectionAndModule(NavModule section, NavModule module) {
        currentSection = section;
        currentModule = module;
    }

    // The local ribbon is shown only when enabled and at least one publication is selected. A
    // ViewStub inflates only once, so the ribbon is inflated on first use and kept. After that
    // each show refreshes its tabs and selection.
    public void setLocalFrontRibbonEnabled(boolean enabled) {
        if (!enabled || PreferencesManager.getSelectedPublicationsList(this).size() <= 0) {
            if (localFrontRibbon != null) {
                localFrontRibbon.setVisibility(View.GONE);
            }
        } else {
            if (localFrontRibbon == null) {
                ViewStub viewStub = findViewById(R.id.local_front_ribbon);
                localFrontRibbon = (LocalFrontRibbon) viewStub.inflate();
                localFrontRibbon.setClickListener(localFrontRibbonClickListener);
            }

            localFrontRibbon.setVisibility(View.VISIBLE);
            localFrontRibbon.updateTabs();
            localFrontRibbon.updateSelectedTab();
        }
    }

    // Inflated from its stub on first use; setData reads the static section and module, so
    // setSectionAndModule must run before this.
    public void setSectionFrontRibbonEnabled(boolean enabled) {
        if (enabled) {
            if (sectionFrontRibbon == null) {
                sectionFrontRibbon = (SubsectionTabRibbon)
                        ((ViewStub) findViewById(R.id.section_front_ribbon)).inflate();
                if (sectionFrontRibbonClickListener != null) {
                    sectionFrontRibbon.setOnTabClickedListener(sectionFrontRibbonClickListener);
                }
            }
            sectionFrontRibbon.setVisibility(View.VISIBLE);
            sectionFrontRibbon.setData(currentSection, currentModule);
        } else {
            if (sectionFrontRibbon != null) {
                sectionFrontRibbon.setVisibility(View.GONE);
            }
        }
    }

    public static NavModule getCurrentSection() {
        return currentSection;
    }

    public static NavModule getCurrentModule() {
        return currentModule;
    }

    // Passes the current section, not the module, as the appearance's module argument.
    public void updateStatusBarAndToolbar() {
        setStatusBarAndToolbarAppearance(this, currentSection, toolbar);
    }

    // Uses the light gear in night mode. Tapping opens settings, hides the gear and stops the blue
    // dot. During a sign-in coach-mark session a badge circle is layered on the gear with a 16 dp
    // inset on the left and bottom.
    public void updateSettingsGear() {
        int gearResourceId;

        if (PreferencesManager.getNightModeEnabled(getApplicationContext())) {
            gearResourceId = R.drawable.ic_settings_light;
        } else {
            gearResourceId = R.drawable.ic_settings;
        }
        showSettingsGear();
        settingsGear.setImageDrawable(ContextCompat.getDrawable(getApplicationContext(), gearResourceId));
        settingsGear.setOnClickListener(v -> {

            onSettingsIconClicked();
            hideSettingsGear();
            hideSettingsBlueDot = true;
        });
        if (FrontUtils.isSignInCoachMarkSession(this.getApplicationContext()) && !hideSettingsBlueDot) {
            LayerDrawable layerDrawable = new LayerDrawable(new Drawable[]{ContextCompat.getDrawable(getApplicationContext(), gearResourceId)});
            int setMargin = FrontUtils.dpToPx(getApplicationContext(), 16);
            layerDrawable.addLayer(new InsetDrawable(ContextCompat.getDrawable(getApplicationContext(), R.drawable.topics_tab_badge_circle),
                    setMargin,
                    FrontUtils.pxToDp(getApplicationContext(), 1),
                    0,
                    setMargin));
            settingsGear.setImageDrawable(layerDrawable);
        }
    }

    // Default chrome: standard status bar color, compact logo shown, title hidden.
    public void setDefaultStatusBarAndToolbar() {
        setStatusBarColorResId(this, R.color.navigation_news_status_bar_color);
        ImageView toolbarIcon = (ImageView) toolbar.findViewById(R.id.toolbar_logo);
        toolbarIcon.setVisibility(View.VISIBLE);
        toolbar.findViewById(R.id.toolbar_title).setVisibility(View.GONE);
        toolbarIcon.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.ic_logo_compact));
    }

    // The status bar color comes from the section. The title shows the display name and the logo
    // is hidden. The logo image is still set: the local logo when the static current module is
    // LOCAL, otherwise the section enum's logo.
    protected void setStatusBarAndToolbarAppearance(final Activity activity, NavModule currentModule, Toolbar toolbar) {
        setStatusBarColorResId(activity, Utils.getStatusBarColorForSection(activity, currentModule));
        TextView toolbarTitleTextView = (TextView) toolbar.findViewById(R.id.toolbar_title);
        toolbarTitleTextView.setVisibility(View.VISIBLE);
        toolbarTitleTextView.setText(currentModule.getDisplayName());
        ImageView toolbarIcon = (ImageView) toolbar.findViewById(R.id.toolbar_logo);
        toolbarIcon.setVisibility(View.GONE);

        if (ActivityNavigation.getCurrentModule().getNavigationType() == NavModule.NavType.LOCAL) {
            toolbarIcon.setImageDrawable(ContextCompat.getDrawable(activity, R.drawable.logo_local));
        } else {
            SectionEnum sectionEnum = SectionEnum.toUpperCaseValueOf(currentModule.getName(), activity.getApplicationContext());
            toolbarIcon.setImageResource(sectionEnum.getAbLogoResourceId());
        }
    }

    private void setStatusBarColorResId(Activity activity, int colorResId) {
        Window window = activity.getWindow();
        window.setStatusBarColor(ContextCompat.getColor(activity, colorResId));
    }

    // Feedback and play-store states show the follow-up snackbar with false or true; dismissed
    // shows nothing; any other value, including -1, shows the first rating snackbar. The gear is
    // refreshed every time.
    public void showRatingSnackBar() {
        switch (snackbarState) {
            case FEEDBACK_SNACKBAR_STATE:
                //User has previously provided feedback and we need to post the second Snackbar
                FrontUtils.createSecondSnackBar(false, snackBarContainer, this);
                break;
            case PLAY_STORE_SNACKBAR_STATE:
                //User has provided feedback and sent to play store
                FrontUtils.createSecondSnackBar(true, snackBarContainer, this);
                break;
            case DISMISSED_SNACKBAR_STATE:
                //User dismissed the snackbar
                break;
            default:
                FrontUtils.displayRatingSnackBar(snackBarContainer, this);
                break;
        }
        updateSettingsGear();

    }

    // Wires the close button and the banner click, fills the text, then shows the banner. On first
    // display the banner runs a 400 ms resize animation; when already shown, the text is refilled
    // and slides in instead.
    public void showBreakingNews(BreakingNewsArticle article) {
        ImageView closeBreakingNewsBannerButton = findViewById(R.id.breakingNewsCloseButton);
        closeBreakingNewsBannerButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBreakingNewsCloseClicked();
            }
        });

        setBreakingBannerClickListener(article);
        fillInBreakingNewsText(article, false);
        breakingBanner.setVisibility(View.VISIBLE);
        breakingNewsContainer.setVisibility(View.VISIBLE);
        if (!isBreakingNewsDisplayed) {
            final ResizeAnimation resizeAnim = new ResizeAnimation(breakingBanner, toolbar.getHeight(), 0);
            resizeAnim.setDuration(400);
            breakingBanner.startAnimation(resizeAnim);
        } else {
            fillInBreakingNewsText(article, true);
        }
        isBreakingNewsDisplayed = true;
    }

    // Collapses the banner; immediate uses a zero-length animation.
    private void hideBreakingNews(boolean immediate) {
        final ResizeAnimation resizeAnim = new ResizeAnimation(breakingBanner, 0, breakingBanner.getHeight());
        resizeAnim.setDuration(immediate ? 0 : 400);
        breakingBanner.startAnimation(resizeAnim);
        isBreakingNewsDisplayed = false;
    }

    // The view model removes the article and then emits Removed, which collapses the banner
    // through the observer.
    public void onBreakingNewsCloseClicked() {
        activityNavigationViewModel.removeActiveBreakingNews();
    }

    @Override
    public void setState(int state) {
        snackbarState = state;
    }

    @Override
    public int getState() {
        return snackbarState;
    }

    public void hideSnackbar() {
        VisibilityAnimationListener vis = new VisibilityAnimationListener(snackBarContainer, View.GONE);
        snackBarContainer.animate().setDuration(400).alpha(0f).withLayer().setListener(vis);
    }

    public void hideNavBar() {
        navigationBar.setVisibility(View.GONE);
    }

    public void showNavBar() {
        navigationBar.setVisibility(View.VISIBLE);
    }

    // Red background for breaking news, blue otherwise. With recalculateContentHeight the text
    // starts 50 px up and slides down 50 px over 200 ms.
    private void fillInBreakingNewsText(BreakingNewsArticle article, boolean recalculateContentHeight) {
        int bgColor = ContextCompat.getColor(this, article.isBreakingNews() ? R.color.breaking_news_red : R.color.breaking_news_blue);
        FrameLayout frameLayout = findViewById(R.id.breaking_news_banner_new);
        frameLayout.setBackgroundColor(bgColor);


        TextView breakingNewsTextView = findViewById(R.id.textViewBreakingNews);
        breakingNewsTextView.setText(new SpannableStringBuilder(article.getTitle()), TextView.BufferType.SPANNABLE);
        if (recalculateContentHeight) {
            breakingNewsTextView.setTranslationY(-50);
            breakingNewsTextView.animate().translationYBy(50).setDuration(200).start();
        }
    }

    // With a URL and either no asset id or an "/in-depth/" URL, the promo page opens. With no
    // asset id, and no usable URL, a standalone developing-story page is built from title and
    // description. Otherwise the asset opens. Every click also removes the active banner.
    private void setBreakingBannerClickListener(final BreakingNewsArticle breakingNewsArticle) {
        breakingBanner.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (breakingNewsArticle.getAssociatedUrl() != null &&
                        !breakingNewsArticle.getAssociatedUrl().isEmpty() &&
                        (breakingNewsArticle.getAssociatedAssetId() == null || breakingNewsArticle.getAssociatedUrl().contains("/in-depth/"))) {

                    final Intent detailIntent = ActivityPromo.getBreakingNewsAssociatedUrlIntent(ActivityNavigation.this, breakingNewsArticle.getAssociatedUrl(), getCurrentSection().getName());
                    startActivity(detailIntent);

                } else if (breakingNewsArticle.getAssociatedAssetId() == null) {
                    final Intent detailIntent = ActivityStandaloneNews.getDevelopingBreakingNewsIntent(ActivityNavigation.this, breakingNewsArticle.getTitle(), breakingNewsArticle.getDescription());
                    startActivity(detailIntent);

                } else {
                    final Intent detailIntent = ActivityStandaloneNews.getBreakingNewsIntent(ActivityNavigation.this, breakingNewsArticle.getAssociatedAssetId(), getCurrentSection().getName());
                    startActivity(detailIntent);
                }
                onBreakingNewsCloseClicked();
            }
        });
    }

    // True for top stories, section front, saved articles and search.
    private boolean isDisplayingFront() {
        int currentDestination = navController.getCurrentDestination().getId();
        return (currentDestination == R.id.top_stories_tab
                || currentDestination == R.id.section_front
                || currentDestination == R.id.saved_articles_tab
                || currentDestination == R.id.search_fragment);

    }

    // Returns the first fragment of the nav host's child manager; List.get(0) throws when that
    // list is empty.
    public Fragment getCurrentFragment() {
        List<Fragment> fragments = navHostFragment.getChildFragmentManager().getFragments();
        return fragments.get(0);
    }

    // With notifications enabled and the modal already seen, a snackbar confirms the follow.
    // Otherwise the modal is marked seen and shown, with this activity handling its buttons
    // through onNegativeButtonClick and onPositiveButtonClick.
    @Override
    public void onTopicFollowed(String topicNameId, String topicLabel) {
        topicId = topicNameId;
        topicName = topicLabel;
        areNotificationsEnabled = Utils.areNotificationsEnabled(this.getApplicationContext());
        if (areNotificationsEnabled && PreferencesManager.hasNotificationsModalBeenSeen(this)) {
            showTopicFollowedSnackBar(topicId, topicName);
        } else {
            if (!PreferencesManager.hasNotificationsModalBeenSeen(this)) {
                PreferencesManager.setNotificationsModalSeen(this, true);
            }
            NotificationsModalView notificationsModalView = new NotificationsModalView(this, areNotificationsEnabled);
            notificationsModalView.setListener(this);
            if (rootView != null) {
                rootView.addView(notificationsModalView);
            }
        }
    }

    @Override
    public void onTopicUnfollowed(String topicNameId, String topicName, int followedTopicsCount, int position) {
        removeSnackBar();
    }

    // An existing topic snackbar is reused: its pending removal is cancelled and its topic
    // replaced. Otherwise any old snackbar is removed and a new one slides in at the bottom, with
    // a bottom margin equal to the nav bar height. In both cases removal is scheduled 5000 ms
    // later, so the timer restarts on each follow.
    protected void showTopicFollowedSnackBar(String topicId, String topicLabel) {
        if (snackBar != null && snackBar instanceof TopicNotificationsSnackBar) {
            cancelSnackBarRunnable();
            ((TopicNotificationsSnackBar) snackBar).setTopicInfo(topicId, topicLabel);
        } else {
            removeSnackBar();

            Animation in = AnimationUtils.loadAnimation(this, R.anim.slide_in_from_bottom);
            TopicNotificationsSnackBar snackBar = new TopicNotificationsSnackBar(this);
            FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            lp.gravity = Gravity.BOTTOM;
            lp.bottomMargin = navigationBar.getHeight();
            snackBar.setLayoutParams(lp);
            snackBar.setAnimation(in);
            snackBar.setTopicInfo(topicId, topicLabel);

            this.snackBar = snackBar;
            rootView.addView(snackBar);
        }
        snackBar.postDelayed(snackBarHideRunnable, 5000);
    }

    // Cancels the pending removal before detaching, so the posted runnable does not run again; a
    // null snackBar means there is nothing to remove.
    protected void removeSnackBar() {
        if (snackBar == null) {
            return;
        }
        cancelSnackBarRunnable();

        Animation out = AnimationUtils.loadAnimation(this, R.anim.fade_out);
        snackBar.setAnimation(out);
        rootView.removeView(snackBar);
        snackBar = null;
    }

    // Uses the snackbar's own handler, which is null once the view is detached.
    private void cancelSnackBarRunnable() {
        Handler handler = snackBar.getHandler();
        if (handler != null) {
            handler.removeCallbacks(snackBarHideRunnable);
        }
    }

    // Only the enhanced feedback module is handled, by removing it from a section news list.
    @Override
    public void removeActionViewTemplate(FrontElementType moduleType) {
        if (FrontElementType.ENHANCED_FEEDBACK == moduleType) {
            Fragment currentFragment = getCurrentFragment();
            if (currentFragment instanceof SectionNewsListFragment) {
                ((SectionNewsListFragment) currentFragment).removeEnhancedFeedback();
            }

        }
    }

    // Returns the parent when there is one, otherwise the module itself (or null for null).
    private NavModule getSectionFromModule(NavModule module) {
        if (module != null && module.getParent() != null) {
            module = module.getParent();
        }
        return module;
    }

    // A null intent, as for module types with no branch above, starts nothing. The resolved class
    // is only logged, and SAME_ACTIVITY is set false on every intent.
    private void executeNavigationIntent(Intent intent) {
        if (intent == null) {
            return;
        }
        final String intentClassName = intent.resolveActivity(getPackageManager()).getClassName();
        final String myClass = getClass().toString();

        Log.d("ActivityNavigation", "executeNavigationIntent, " +
                "this class: " + myClass +
                ", intent.getClass(): " + intentClassName);

        intent.putExtra(StringTags.SAME_ACTIVITY, false);
        startActivity(intent);
    }

    private void launchCoupons(NavModule shortcutNav) {
        Intent couponIntent = ActivityPromo.getCouponsIntent(getApplicationContext(), shortcutNav.getUrl());
        startActivity(couponIntent);
    }

    // The intent is resolved asynchronously from the module URL; on success the section name (the
    // parent when present) is added before starting it, and errors are only logged.
    private void launchPromo(final NavModule navModule) {
        DeepLinkUtilities.determineIntent(this, navModule.getUrl(), new DeepLinkUtilities.ResponseListener() {
            @Override
            public void onIntentDetermined(Intent intent) {
                NavModule sectionNav = navModule.getParent() == null ? navModule : navModule.getParent();
                intent.putExtra("section_name", sectionNav.getName());
                startActivity(intent);
            }

            @Override
            public void onError(Exception ex) {
                Log.d("ActivityNavigation", "Section deep link failed: " + navModule.getUrl(), ex);
            }
        });
    }

    public void launchActivityPublicationSelection() {
        Intent intent = ActivityPublicationSelection.getActivityPublicationSelectionIntent(this);
        startActivity(intent);
    }

    private Intent buildStandardIntent(NavModule section, NavModule navModule, Class<?> componentClass) {
        Intent intent = new Intent(this.getApplicationContext(), componentClass);
        return addModuleExtras(intent, section, navModule);
    }

    // Every standard intent carries section name, module name and display name.
    private Intent addModuleExtras(Intent intent, NavModule section, NavModule nav) {
        intent.putExtra(StringTags.SECTION, section.getName());
        intent.putExtra(StringTags.MODULE, nav.getName());
        intent.putExtra("NAV_ITEM_DISPLAY_NAME", nav.getDisplayName());
        return intent;
    }

    // Drops every pending target so later resumes and home navigation do not repeat a deep link.
    private void clearDeepLinkTarget() {
        targetFragment = -1;
        targetModule = null;
        frontTarget = null;
        deepLinkFragmentArguments.clear();
    }

    // Skips when the stored night-mode preference is on but the app's default mode is not yet
    // night. It shows only when alerts is a tab, topics are enabled and no ad-free modal is due,
    // and it marks the coach mark seen. followingTopics is true when the list is empty, so users
    // with no topics get the personalize text.
    public void showAlertsTabToolTip() {
        if (PreferencesManager.getNightModeEnabled(getApplicationContext()) &&
                AppCompatDelegate.getDefaultNightMode() != AppCompatDelegate.MODE_NIGHT_YES) {
            return;
        }
        if (!isNavigationTab(R.id.alerts_tab)) {
            return;
        }
        if (followTopicsEnabled && !FrontUtils.isAdFreeModalSession(this) && !PreferencesManager.shouldDisplayAdFreeModal(this)) {
            PreferencesManager.setCoachMarkHomeSeen(this, true);
            boolean followingTopics = PreferencesManager.getFollowedTopicsList(getApplicationContext()).isEmpty();

            View anchorView = findViewById(R.id.alerts_tab);
            if (anchorView != null) {
                new SimpleTooltip.Builder(this)
                        .anchorView(anchorView)
                        .text(!followingTopics ? R.string.cm_description : R.string.cm_personalize_description)
                        .gravity(Gravity.TOP)
                        .build()
                        .show();
            }
        }
    }

    // With notifications on, the negative button opens topic management; with them off it falls
    // back to the follow snackbar.
    @Override
    public void onNegativeButtonClick() {
        if (areNotificationsEnabled) {
            Intent aat = new Intent(this, ManageFollowTopicsActivity.class);
            startActivity(aat);
        } else {
            showTopicFollowedSnackBar(topicId, topicName);
        }
    }

    // With notifications off, the positive button opens the system notification settings; with
    // them on it shows the follow snackbar.
    @Override
    public void onPositiveButtonClick() {
        if (!areNotificationsEnabled) {
            startActivity(Utils.getSystemNotificationsIntent(this));
        } else {
            showTopicFollowedSnackBar(topicId, topicName);
        }
    }

    // Updates the shortcut and current section and module from a pager swipe. A missing ribbon is
    // logged; the resulting NullPointerException is recorded, the ribbon inflated and the
    // selection applied again.
    @Override
    public void onSwipeToNavModule(NavModule navModule) {
        shortcutModule = navModule;
        setSectionAndModule(navModule.getParent().getName(), navModule.getName());
        // If the ribbon is missing, record the failure and recreate it
        try {
            if (sectionFrontRibbon == null) {
                CrashContext.log("Section Front Ribbon null on NavModule: " + navModule.getName() + " parent module: " + navModule.getParent().getName());
            }
            sectionFrontRibbon.setSelectedModule(navModule);
        } catch (NullPointerException e) {
            CrashContext.record(e);
            setSectionFrontRibbonEnabled(true);
            sectionFrontRibbon.setSelectedModule(navModule);
        }
    }

    @Override
    public LocalFrontRibbon getLocalFrontRibbon() {
        return localFrontRibbon;
    }

    // The dialog is kept in adFreeSubscriptionDialog so closeAdFreeSubscriptionDialog can dismiss
    // it when access or billing state changes.
    private void launchAdFreeDialog() {
        AdFreeDialogView adFreeDialogView = new AdFreeDialogView(this);
        final AlertDialog.Builder alert = new AlertDialog.Builder(this);
        alert.setView(adFreeDialogView);
        adFreeDialogView.setDialog(adFreeSubscriptionDialog = alert.create());
        adFreeSubscriptionDialog.show();
    }

    public void closeAdFreeSubscriptionDialog() {
        if (adFreeSubscriptionDialog != null) {
            adFreeSubscriptionDialog.dismiss();
        }
        adFreeSubscriptionDialog = null;
    }

    // Opens the subscription preview with the winback-adjusted "session-modal" entry point.
    @Override
    public void onStartFreeTrialButtonClick() {
        ActivitySubscriptionSelection.showPreview(
                this,
                WinbackUtils.winbackAdjustedEntryPoint(this, "session-modal")
        );
    }

    // Left empty, so a request from the React host to run the default back behaviour does nothing
    // here.
    @Override
    public void invokeDefaultOnBackPressed() {
    }

    // Holds the activity weakly so an in-flight request does not keep a finished activity alive.
    // It stops at the first item modified after the last topics visit and not yet viewed. For
    // example, last visit 1000 and item modified 2000 shows the badge unless viewed; a visit time
    // of 0 never counts as updated.
    private static class NewTopicContentListener implements ContentRetrievalListener<Content[]> {
        private WeakReference<ActivityNavigation> ref;

        public NewTopicContentListener(ActivityNavigation activityNavigation) {
            ref = new WeakReference<>(activityNavigation);
        }

        @Override
        public void onResponse(Content[] topicContent) {
            ActivityNavigation activityNavigation;
            activityNavigation = ref.get();
            if (activityNavigation == null) {
                return;
            }

            for (Content content : topicContent) {
                boolean isContentUpdated = content.getDateModified().getTimeInMillis() > PreferencesManager.getMostRecentTopicsVisitTime(activityNavigation)
                        && PreferencesManager.getMostRecentTopicsVisitTime(activityNavigation) != 0;
                boolean isVisited = RealmDb.isViewed(content.getId());
                if (isContentUpdated && !isVisited) {
                    activityNavigation.showNewTopicContentBadge();
                    return;
                }
            }
        }

        @Override
        public void onError(Exception ex) {
            // Failures only log; the badge stays as it was.
            Log.d("NEW TOPICS CONTENT", "Error searching for new topics content: ", ex);
        }
    }


    // Static, so the dialog does not hold the activity; the parent activity is passed into each
    // callback.
    private static class SigninDialogListener implements FragmentAlertDialog.OnButtonClickListener {
        @Override
        public void onPositiveClicked(Activity parent) {
            AnalyticsUtility.gaModuleAction(parent, "signin_modal", "signin_modal_signin");
            SubscriptionManager.launchLogin(parent);
        }

        @Override
        public void onNegativeClicked(Activity parent) {
            AnalyticsUtility.gaModuleAction(parent, "signin_modal", "signin_modal_dismiss");
        }
    }

    // OK requests location permission with request code 3; there is no negative button.
    private static class LocationDialogListener implements FragmentAlertDialog.OnButtonClickListener {
        @Override
        public void onPositiveClicked(Activity parent) {
            PermissionsUtility.requestLocationPermission(parent, 3);
        }

        @Override
        public void onNegativeClicked(Activity parent) {
        }
    }

    // Holds a fragment's view and its saved scroll state for the static labelToViewModelMap.
    public static class FragmentViewModel {
        public View view;
        public Parcelable scroll;

        public FragmentViewModel(View view) {
            this.view = view;
        }
    }
}
