/*
 * Entry activity that routes a launch to its destination screen. It resolves the section and
 * module named in the intent extras against the bundled navigation config. It then builds the
 * destination intent: a standalone story for widget-story launches, otherwise a screen chosen by
 * the module's navigation type. It either starts that intent at once and finishes, or, for a paid
 * module with the front paywall enabled, shows a paywall blocker and waits for subscription access
 * before continuing. The blocker's subscribe, sign-in and create-account callbacks record
 * analytics names and start the matching subscription flows.
 */
package com.alravik.android.news.features.widget;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.Observer;

import com.alravik.android.content.nav.entities.NavModule;
import com.alravik.android.content.nav.entities.Navigation;
import com.alravik.android.content.news.articles.NewsContent;
import com.alravik.android.news.R;
import com.alravik.android.news.features.base.analytics.AnalyticsUtility;
import com.alravik.android.news.features.base.utils.CrashContext;
import com.alravik.android.news.features.base.utils.Utils;
import com.alravik.android.news.features.base.utils.WinbackUtils;
import com.alravik.android.news.features.base.view.PaywallBlockerModal;
import com.alravik.android.news.features.base.view.PaywallView;
import com.alravik.android.news.features.configuration.ApplicationConfiguration;
import com.alravik.android.news.features.configuration.ConfigLoader;
import com.alravik.android.news.features.front.ActivityNavigation;
import com.alravik.android.news.features.gallery_pager.ActivityGallery;
import com.alravik.android.news.features.sports_scores.ActivityScores;
import com.alravik.android.news.features.standalone.ActivityStandaloneNews;
import com.alravik.android.news.features.subscription_selection.ActivitySubscriptionSelection;
import com.alravik.android.subscriptions.SubscriptionManager;
import com.alravik.android.utils.NavigationTransformer;
import com.alravik.android.utils.StringTags;
import com.alravik.android.weather.ActivityWeather;

import javax.inject.Inject;

import dagger.hilt.android.AndroidEntryPoint;

@AndroidEntryPoint
public class FrontAccessActivity extends Hilt_FrontAccessActivity implements PaywallView.InteractionHandler {
    private static final String LOG_TAG = FrontAccessActivity.class.getSimpleName();
    private static final int SAM_ACTIVITY_REQUEST_CODE = 2;

    /**
     * Snapshot of access taken when the paywall is shown; later live-data values are compared with
     * it to detect a new grant.
     */
    protected boolean hasContentAccess;
    /**
     * Built once in onCreate; it is started either right away or later by the access observer.
     */
    protected Intent navigationToIntent;
    // These objects represent the configuration of the backend for the Navigational Structure
    protected Navigation mainNavStructure;
    protected NavModule currentSection;
    protected NavModule currentModule;

    @Inject
    ConfigLoader configLoader;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Initialize objects we need
        mainNavStructure = NewsContent.getNavigation(this, R.raw.nav_config, new NavigationTransformer());

        AnalyticsUtility.setContent(null, null);

        // The SECTION extra is used as the section name and the MODULE extra as the feed looked up
        // inside it.
        setSectionAndModule(getIntent().getStringExtra(StringTags.SECTION), getIntent().getStringExtra(StringTags.MODULE));

        // Stays ActivityNavigation unless the switch picks another screen, including when the
        // crosswords class fails to load.
        @NonNull Class<?> activityToOpen = ActivityNavigation.class;
        // Widget story launches load all configs before building the standalone story intent and
        // skip the navigation-type switch entirely.
        if (getIntent().hasExtra(StringTags.FROM_WIDGET_STORY)) {
            configLoader.loadAllConfigs();
            navigationToIntent = ActivityStandaloneNews.getWidgetLaunchIntent(this, getIntent());
        } else {
            switch (currentModule.getNavigationType()) {
                case WEATHER:
                    activityToOpen = ActivityWeather.class;
                    break;
                case SCORES:
                    activityToOpen = ActivityScores.class;
                    break;
                case PHOTOGALLERY:
                    activityToOpen = ActivityGallery.class;
                    break;
                case CROSSWORDS:
                    try {
                        // Loaded by name, so this code does not depend on the crosswords class at
                        // compile time; if it is missing, the error is recorded as non-fatal and
                        // the default screen is used.
                        activityToOpen = Class.forName("com.alravik.android.crosswords.ui.activity.ActivityCrosswords");
                    } catch (ClassNotFoundException e) {
                        CrashContext.recordCrosswordsNonFatalErorr(e);
                    }
                    break;
                default:
                    activityToOpen = ActivityNavigation.class;
            }

            navigationToIntent = new Intent(this, activityToOpen);
            // Copies every original extra forward so the destination sees the same section and
            // module. CLEAR_TOP closes any activities above an existing instance of the
            // destination in the task.
            navigationToIntent.putExtras(getIntent());
            navigationToIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        }

        // Free modules, or a disabled front paywall, skip the blocker and leave this activity at
        // once.
        if (!currentModule.isFree() && Utils.isFrontPaywallEnabled(this)) {
            setContentView(getPaywallBlocker(this));
            initLiveData();
        } else {
            startActivity(navigationToIntent);
            finish();
        }
    }

    private void initLiveData() {
        // The observer proceeds only on a change from no access to access. For example, a starting
        // value of false followed by true opens the destination; true followed by true does
        // nothing.
        hasContentAccess = SubscriptionManager.hasAccess(this);
        SubscriptionManager.getHasAccessLiveData().observe(this, new Observer<Boolean>() {
            @Override
            public void onChanged(@Nullable Boolean hasAccess) {
                // Continue to the destination once access is newly granted
                if (hasContentAccess != hasAccess && hasAccess) {
                    startActivity(navigationToIntent);
                    finish();
                }
            }
        });
    }

    /**
     * Registers this activity as the interaction handler, so the blocker's buttons call back into
     * the on*Clicked methods below. Its data is mapped from the app config's FireFly settings.
     */
    private PaywallBlockerModal getPaywallBlocker(Context context) {
        PaywallBlockerModal paywallBlockerModal = new PaywallBlockerModal(this);
        paywallBlockerModal.setInteractionHandler(this);

        paywallBlockerModal.setData(PaywallBlockerModal.ViewModel.Mapper.map(ApplicationConfiguration.getAppConfig(this).getFireFlyConfig(), true, false, true, this));

        return paywallBlockerModal;
    }

    /**
     * Example: with section "news" and feed "local", if both exist currentModule becomes the
     * "local" module. If the feed is missing, currentModule is the "news" section itself. If the
     * section is missing, both stay null.
     */
    public void setSectionAndModule(String module, String feed) {
        // Look up the section, then the feed within it; fall back to the section itself
        currentSection = mainNavStructure.getModuleByName(module);
        if (currentSection != null && currentSection.getModuleByName(feed) != null) {
            currentModule = currentSection.getModuleByName(feed);
        } else {
            currentModule = currentSection;
        }
    }

    @Override
    public void onSubscribeClicked(String planId, boolean monthlyPlanSelected, String screenName, String roadblockName, String entryPoint) {
        // Empty screen and roadblock names are skipped, so existing analytics values are not
        // replaced with blanks.
        if (!screenName.isEmpty()) {
            AnalyticsUtility.setScreenName(screenName);
        }
        if (!roadblockName.isEmpty()) {
            AnalyticsUtility.setRoadblockName(roadblockName);
        }

        // The entry point is passed through WinbackUtils before the subscription preview is shown;
        // planId and monthlyPlanSelected are not used here.
        ActivitySubscriptionSelection.showPreview(this, WinbackUtils.winbackAdjustedEntryPoint(this, entryPoint));
    }

    @Override
    public void onSignInClicked(String link, String screenName) {
        if (!screenName.isEmpty()) {
            AnalyticsUtility.setScreenName(screenName);
        }

        SubscriptionManager.launchLogin(this);
    }

    @Override
    public void onCreateAccountClicked(String link, String roadblockName, String screenName) {
        if (!screenName.isEmpty()) {
            AnalyticsUtility.setScreenName(screenName);
        }

        SubscriptionManager.launchCreateAccount(this);
    }
}
