package com.alravik.android.news.features.base;

import android.content.Intent;
import android.content.IntentSender;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.util.Log;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowInsets;
import android.view.WindowInsetsController;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.EdgeToEdge;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.core.content.res.ResourcesCompat;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowCompat;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.alravik.android.configuration.entities.AdConfiguration;
import com.alravik.android.configuration.entities.ForceUpgradeConfig;
import com.alravik.android.content.nav.entities.NavModule;
import com.alravik.android.content.nav.entities.Navigation;
import com.alravik.android.content.news.articles.NewsContent;
import com.alravik.android.euclid_repository.IPreferencesRepository;
import com.alravik.android.news.R;
import com.alravik.android.news.features.base.analytics.AnalyticsUtility;
import com.alravik.android.news.features.base.modal.FailOpenAlertDialogs;
import com.alravik.android.news.features.base.utils.ActivityUpBehavior;
import com.alravik.android.news.features.base.utils.ForcedUpdateUtility;
import com.alravik.android.news.features.base.utils.Utils;
import com.alravik.android.news.features.base.utils.WinbackUtils;
import com.alravik.android.news.features.base.view.TopicNotificationsSnackBar;
import com.alravik.android.news.features.configuration.ApplicationConfiguration;
import com.alravik.android.news.features.deeplinks.DeepLinkUtilities;
import com.alravik.android.news.features.front.ActivityNavigation;
import com.alravik.android.news.features.local_storage.PreferencesManager;
import com.alravik.android.news.features.subscription_selection.ActivitySubscriptionSelection;
import com.alravik.android.news.settings.home_selection.DefaultHomeServiceImpl;
import com.alravik.android.news.utils.SubscriptionMessagingHelper;
import com.alravik.android.subscriptions.SubscriptionManager;
import com.alravik.android.utils.CompatibilityUtility;
import com.alravik.android.utils.ErrorDialogFragment;
import com.alravik.android.utils.ErrorMessageUtility;
import com.alravik.android.utils.LocationUtility;
import com.alravik.android.utils.NavigationTransformer;
import com.alravik.android.utils.ParselyUtility;
import com.alravik.android.utils.PermissionsUtility;
import com.alravik.android.utils.StringTags;
import com.alravik.android.utils.WindowInsetsListener;
import com.alravik.android.weather.utils.IWeatherUrlProducer;
import com.alravik.android.weather.utils.WeatherLocationUpdateUtility;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.material.snackbar.Snackbar;
import com.google.android.play.core.appupdate.AppUpdateManager;
import com.google.android.play.core.appupdate.AppUpdateManagerFactory;
import com.google.android.play.core.appupdate.AppUpdateOptions;
import com.google.android.play.core.install.InstallState;
import com.google.android.play.core.install.InstallStateUpdatedListener;
import com.google.android.play.core.install.model.AppUpdateType;
import com.google.android.play.core.install.model.InstallStatus;
import com.google.android.play.core.install.model.UpdateAvailability;

import java.util.Objects;

import javax.inject.Inject;

import dagger.hilt.android.AndroidEntryPoint;

/**
 * The base class of the app's Activities which is responsible for
 * displaying Error dialogs/Popups when an API error or communication error
 * occurs.
 *
 */

@SuppressWarnings("PMD.TooManyMethods") //All methods are needed
@AndroidEntryPoint
public abstract class BaseActivity extends Hilt_BaseActivity
        implements ErrorDialogFragment.ErrorDialogFragmentListener, InstallStateUpdatedListener {

    private static final String LOG_TAG = "BaseActivity";
    private static final int PLAY_SERVICES_FAILURE_REQUEST_CODE = 1000;
    private static final int UPDATE_REQUEST_CODE = 2000;
    protected Navigation mainNavStructure;
    protected NavModule currentModule;
    protected NavModule currentSection;
    protected AdConfiguration adConfig;
    /**
     * True only while onBackTriggeredButNotPressed runs, so a back that comes from the up action
     * is not tracked as a "backbutton" tap.
     */
    private boolean backTriggeredButNotPressed = false;
    /**
     * True from onSaveInstanceState until the next onResume. While it is set, fragment
     * transactions and the default back handling are skipped, because committing after the state
     * is saved throws IllegalStateException.
     */
    private boolean afterOnSaveInstanceState = false;
    protected DialogFragment errorDialogFragment;
    protected FrameLayout snackBarFrame;
    @Inject
    WindowInsetsListener windowInsetsListener;
    private TextView toolbarTitle;
    private ImageView toolbarLogo;
    private View snackBar;
    // Deeplink
    protected String deepLinkString;
    protected String deepLinkTitle;
    // Used to check if the application is being opened by recieving a URL
    protected boolean fromDeepLink;
    private NotificationsModalView notificationsModalView;
    // Used to cancel view pending runnables before hiding it
    private Runnable snackBarHideRunnable;
    private AppUpdateManager appUpdateManager;
    /**
     * Makes the "download in progress" toast show once per update flow; startUpdate resets it.
     */
    private boolean updateDownloading = false;

    @Inject
    IPreferencesRepository preferencesRepository;

    @Inject
    IWeatherUrlProducer weatherUrlProducer;

    @Override
    protected void onResume() {
        Log.d(LOG_TAG, "onResume()");
        super.onResume();
        afterOnSaveInstanceState = false;
    }

    @Override
    protected void onPause() {
        Log.d(LOG_TAG, "onPause()");
        super.onPause();
    }

    @Override
    public void onUserInteraction() {

        super.onUserInteraction();

    }

    @Override
    public void onMultiWindowModeChanged(boolean isInMultiWindowMode) {
        super.onMultiWindowModeChanged(isInMultiWindowMode);
        // Leaving multi-window mode puts the phone portrait lock back on; entering it leaves
        // orientation as it is.
        if (!isInMultiWindowMode && getSmallNormalPortraitOnly()) {
            CompatibilityUtility.forcePortraitOrientationOnSmallAndNormal(this);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EdgeToEdge.enable(this);
        ParselyUtility.INSTANCE.pause();

        Log.d(LOG_TAG, "onCreate()");
        Log.d("DEVICE INFO", "screenSize: " +
                this.getResources().getString(R.string.deviceScreenSize) + ", dpiBucket: " +
                this.getResources().getString(R.string.dpiBucket));
        // Runs before the section and module are restored, so an expired version can start the
        // update flow or the forced upgrade screen right away.
        checkForcedUpgradeCondition();

        // Set when a previous instance forced portrait. It keeps the lock across recreation even
        // when this activity allows rotation.
        boolean orientationChanged =
                savedInstanceState != null &&
                        savedInstanceState.getBoolean(StringTags.FORCED_TO_PORTRAIT, false);
        if (getSmallNormalPortraitOnly() || orientationChanged) {
            // Only override orientation for small and normal devices, unless orientation changed.
            CompatibilityUtility.forcePortraitOrientationOnSmallAndNormal(this);
        } else {
            // Allow orientation change for large/xlarge tablets or orientation changed.
            CompatibilityUtility.allowSensorOrientation(this);
        }

        // Every later lookup of a section or module goes through this structure, so it must be
        // loaded before setSectionAndModule.
        mainNavStructure = NewsContent.getNavigation(this, R.raw.nav_config, new NavigationTransformer());

        // Restore instance state to get section/module, if any.
        String section = null;
        String module = null;
        if (savedInstanceState != null) {
            section = savedInstanceState.getString(StringTags.SECTION);
            module = savedInstanceState.getString(StringTags.MODULE);
        }

        // Check the intent as well.
        if (section == null || module == null) {
            section = getIntent().getStringExtra(StringTags.SECTION);
            module = getIntent().getStringExtra(StringTags.MODULE);
        }

        setSectionAndModule(section, module);
        // An unknown or absent section falls back to the first headlines module and its parent. If
        // that module has no parent, section and module are the same object.
        if (currentSection == null) {
            // In case module is null, it sets according to what is 1st module in nav.
            currentModule = mainNavStructure.getFirstHeadlinesModule();
            // Get the parent section, if there is one.
            currentSection = getSectionFromModule(currentModule);
        }

        // Hook up the default Action Bar if it exists.
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setTitle(getTitle());
        }

        if (getIntent().getBooleanExtra(StringTags.FROM_WIDGET_STORY, false)) {
            AnalyticsUtility.trackAction("androidwidget4x1|open", getApplicationContext());
        }

        adConfig = ApplicationConfiguration.getAppConfig(getApplicationContext()).getAdConfiguration();

        deepLinkString = getIntent().getStringExtra(StringTags.DEEP_LINK);
        // Only the presence of the extra counts; an empty string still means the activity was
        // opened from a link.
        fromDeepLink = deepLinkString != null;
        deepLinkTitle = getIntent().getStringExtra(StringTags.DEEP_LINK_TITLE);
        // A link without a title gets "" so callers can tell "link, no title" apart from "no link"
        // (null).
        if (deepLinkString != null && deepLinkTitle == null) {
            deepLinkTitle = "";
        }

        snackBarHideRunnable = this::removeSnackBar;

        // Set last, after the subclass has had the chance to build its views in super.onCreate.
        ViewCompat.setOnApplyWindowInsetsListener(getWindow().getDecorView(), windowInsetsListener);
    }

    @Override
    protected void onStart() {
        super.onStart();
        Log.d(LOG_TAG, "onStart()");

        // Play Services is not checked on Amazon builds.
        if (!Utils.isAmazonBuild()) {
            GoogleApiAvailability googleApiAvailability = GoogleApiAvailability.getInstance();
            int resultCode = googleApiAvailability.isGooglePlayServicesAvailable(getApplicationContext());
            if (resultCode != ConnectionResult.SUCCESS) {
                if (googleApiAvailability.isUserResolvableError(resultCode)) {
                    // Builds whose fingerprint starts with "generic" never show the resolution
                    // dialog.
                    if (!Build.FINGERPRINT.startsWith("generic")) {
                        // getErrorDialog builds a new dialog on each call. The first call only
                        // tests for null, and the second one is shown.
                        if (googleApiAvailability.getErrorDialog(this, resultCode, PLAY_SERVICES_FAILURE_REQUEST_CODE) != null) {
                            Objects.requireNonNull(googleApiAvailability.getErrorDialog(this, resultCode, PLAY_SERVICES_FAILURE_REQUEST_CODE)).show();
                        }
                    }
                }
            }
        }

        // Runs on every start, so the logo follows any section change made by onNewIntent or by
        // in-activity navigation.
        updateSectionIndicators(currentSection);

        // Location is refreshed only when permission is already held. A later grant refreshes it
        // through onPermissionResult.
        if (PermissionsUtility.hasLocationPermissions(this)) {
            updateLocation();
        }
        invalidateOptionsMenu();
    }

    @Override
    protected void onStop() {
        super.onStop();
        Log.d(LOG_TAG, "onStop()");
    }

    @Override
    protected void onDestroy() {
        //Stops listening for updates.
        if (appUpdateManager != null) appUpdateManager.unregisterListener(this);
        super.onDestroy();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Only a complete pair is written. A half-set pair would lead onCreate to read the intent
        // anyway.
        super.onSaveInstanceState(outState);
        // Save the current section and module.
        if (currentSection != null && currentModule != null) {
            outState.putString(StringTags.SECTION, currentSection.getName());
            outState.putString(StringTags.MODULE, currentModule.getName());
        }
        afterOnSaveInstanceState = true;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a Play Services resolution, or the immediate update of an expired version, that is
        // not OK finishes the activity with the Play Services message.
        if ((requestCode == PLAY_SERVICES_FAILURE_REQUEST_CODE || requestCode == UPDATE_REQUEST_CODE
                && ForcedUpdateUtility.isVersionExpired(this, ApplicationConfiguration.getAppConfig(getApplicationContext()).getForceUpdateConfig()))
                && resultCode != RESULT_OK) {
            Toast.makeText(this, "Google Play Services error", Toast.LENGTH_LONG).show();
            finish();
        }
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Replace the existing intent with the new one.
        setIntent(intent);

        // Set the section and module if they are present in the Intent.
        setSectionAndModule(getIntent().getStringExtra(StringTags.SECTION), getIntent().getStringExtra(StringTags.MODULE));
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        if (menuItem.getItemId() == android.R.id.home) {
            onUp();
            return true;
        }
        return super.onOptionsItemSelected(menuItem);
    }

    /**
     * Sets an onClickListener on the MenuItem's actionView that directly calls
     * onOptionsItemSelected. This method should be called after you have inflated the menu.
     */
    protected void actionViewOnClick(MenuItem menuItem) {
        if (menuItem != null) {
            View actionView = menuItem.getActionView();

            if (actionView != null) {
                // Action views do not send clicks to onOptionsItemSelected on their own, so this
                // routes them there by hand.
                actionView.setOnClickListener(v -> onOptionsItemSelected(menuItem));
            }
        }
    }

    /**
     * Handles the up action. When opened from a deep link, goes back to the headlines;
     * otherwise behaves according to getActivityNavType().
     */
    protected void onUp() {
        AnalyticsUtility.trackAction("logoicontap", getApplicationContext());
        // The global deep-link flag is cleared before navigating, so the next up or back uses
        // normal behaviour.
        if (DeepLinkUtilities.isFromDeepLink()) {
            DeepLinkUtilities.setFromDeepLink(false);
            navigateToHeadlinesActivity();
        } else {
            switch (getActivityNavType()) {
                case BACK:
                    // Goes through the flag wrapper so this back press is not tracked a second
                    // time as a hardware back.
                    onBackTriggeredButNotPressed();
                    break;
                case CUSTOM:
                    onUpCustom();
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    public void onBackPressed() {
        if (!backTriggeredButNotPressed) {
            AnalyticsUtility.trackAction("backbutton", getApplicationContext());
        }
        // Subclass handling comes first. The default back is skipped once the state is saved, so
        // no fragment pop can happen after that point.
        if (!onBackPressedAndHandled() && !afterOnSaveInstanceState) {
            DeepLinkUtilities.setFromDeepLink(false);//ensures backButton functionality
            super.onBackPressed();
        }
    }

    public void onBackTriggeredButNotPressed() {
        backTriggeredButNotPressed = true;
        onBackPressed();
        // Reset right away. A later real back press is tracked again.
        backTriggeredButNotPressed = false;
    }

    private void updateLocation() {
        LocationUtility.getInstance(this, new WeatherLocationUpdateUtility(this, preferencesRepository, weatherUrlProducer)).updateLocation();
    }

    protected void onPermissionResult(String permission, PermissionsUtility.PermissionState state) {
        // Only a grant of coarse location triggers a refresh. A fine-location-only result is
        // ignored here.
        if (permission.equals(android.Manifest.permission.ACCESS_COARSE_LOCATION) && state == PermissionsUtility.PermissionState.ALLOWED)
            updateLocation();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, final String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only request code 3 is handled. grantResults is read at the same index as permissions,
        // so the two arrays must be the same length.
        if (requestCode == 3) {
            for (int i = 0; i < permissions.length; i++) {
                PermissionsUtility.PermissionState state;
                if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                    state = PermissionsUtility.PermissionState.ALLOWED;
                } else {
                    state = PermissionsUtility.PermissionState.DENIED;
                    // A denial with no rationale shown is first recorded and reported as DENIED.
                    // The next such denial of the same permission is reported as BLOCKED.
                    if (!ActivityCompat.shouldShowRequestPermissionRationale(this, permissions[i])) {
                        if (!PreferencesManager.getPermissionBlocked(this, permissions[i])) {
                            PreferencesManager.setPermissionBlocked(this, permissions[i], true);
                        } else {
                            state = PermissionsUtility.PermissionState.BLOCKED;
                        }
                    }
                }
                onPermissionResult(permissions[i], state);
            }
        }
    }

    /**
     * navigates back to HeadlinesActivity
     */
    protected void navigateToHeadlinesActivity() {
        Intent intent = new Intent();
        // CLEAR_TOP finishes the activities above an existing navigation activity, and this one
        // finishes too.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.setClass(getApplicationContext(), ActivityNavigation.class);
        startActivity(intent);
        finish();
    }

    /**
     * Error dialog coordinating methods.
     */

    @Override
    public void errorDialogFragmentButtonClicked() {
        dismissErrorDialog();
    }

    @Override
    public void dismissErrorDialog() {
        // Does nothing once the state is saved or the activity is destroyed, since a commit then
        // would throw.
        if (afterOnSaveInstanceState || this.isDestroyed()) {
            return;
        }
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        // Remove the previous Dialog.
        Fragment oldFragment = getSupportFragmentManager().findFragmentByTag(StringTags.DIALOG_FRAGMENT);
        if (oldFragment != null) {
            ft.remove(oldFragment);
        }
        ft.commit();
    }

    @Override
    public void showErrorDialogWithMessage(int resId) {
        if (afterOnSaveInstanceState || this.isDestroyed()) {
            return;
        }
        // Removes any dialog under the shared tag first, so at most one error dialog is shown.
        dismissErrorDialog();
        // Create the alert dialog fragment to show the Error.
        errorDialogFragment = ErrorMessageUtility.createErrorDialogWithMessage(resId);
        // Show the error Dialog.
        errorDialogFragment.show(getSupportFragmentManager(), StringTags.DIALOG_FRAGMENT);
    }

    @Override
    public void showErrorDialogWithException(Exception ex) {
        if (afterOnSaveInstanceState || this.isDestroyed()) {
            return;
        }
        dismissErrorDialog();
        // Create the alert dialog fragment to show the Error.
        errorDialogFragment = ErrorMessageUtility.createErrorDialogWithException(ex);
        // Show the error Dialog.
        errorDialogFragment.show(getSupportFragmentManager(), StringTags.DIALOG_FRAGMENT);
    }

    public void showFollowTopicRegModal() {
        FollowTopicSubscriptionModal modal = new FollowTopicSubscriptionModal(this);
        // snackBarFrame must have been set through setSnackBarFrame before this is called.
        snackBarFrame.addView(modal);
    }

    /**
     * Handle setting Section and Module for the Activity stack.
     * Starting a new Activity puts the current section and module in the Intent
     * unless they are already there.
     */

    @Override
    public void startActivity(Intent intent) {
        // When default-home options are available, the current section and module are not copied
        // into the intent.
        if (!DefaultHomeServiceImpl.INSTANCE.isDefaultHomeOptionsAvailable()) {
            intent = makeSureSectionAndModuleAreSetInIntent(intent);
        }
        // REORDER_TO_FRONT brings an existing instance of the target to the front instead of
        // stacking a new one. Use startActivityMultiInstance to avoid that.
        intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        super.startActivity(intent);
    }

    @SuppressWarnings("WeakerAccess")
    public void startActivityMultiInstance(Intent intent) {
        Intent newIntent = intent;
        if (!DefaultHomeServiceImpl.INSTANCE.isDefaultHomeOptionsAvailable()) {
            newIntent = makeSureSectionAndModuleAreSetInIntent(intent);
        }
        super.startActivity(newIntent);
    }

    @Override
    public boolean startActivityIfNeeded(Intent intent, int intRequest) {
        // Unlike startActivity, this always copies the section and module, whatever the
        // default-home setting.
        return super.startActivityIfNeeded(makeSureSectionAndModuleAreSetInIntent(intent), intRequest);
    }

    /**
     * Changes the intent passed in and returns that same object. Extras the caller already set are
     * never overwritten.
     */
    private Intent makeSureSectionAndModuleAreSetInIntent(Intent intent) {
        if (intent.getStringExtra(StringTags.SECTION) == null && currentSection != null) {
            intent.putExtra(StringTags.SECTION, currentSection.getName());
        }
        if (intent.getStringExtra(StringTags.MODULE) == null && currentModule != null) {
            intent.putExtra(StringTags.MODULE, currentModule.getName());
        }
        return intent;
    }

    /**
     * Navigate to the section and module given in the Intent within this Activity
     * and update the section indicators.
     */
    @SuppressWarnings("WeakerAccess")
    public void onNavigateWithinActivity(Intent intent, boolean replace) {
        // The replace argument has no effect here.
        setSectionAndModule(intent.getStringExtra(StringTags.SECTION), intent.getStringExtra(StringTags.MODULE));
        updateSectionIndicators(currentSection);
    }

    protected Themes getThemeEnum() {
        // The stored string must match a Themes constant name exactly, or valueOf throws
        // IllegalArgumentException.
        return PreferencesManager.getThemeString(getApplicationContext()) != null ?
                Themes.valueOf(PreferencesManager.getThemeString(getApplicationContext())) :
                Themes.getDefaultTheme();
    }

    protected float getArticleTextSize() {
        return getThemeEnum().getArticleTextSize(getApplicationContext());
    }

    protected void updateSectionIndicators(NavModule currentSection) {
        updateActionBarLogo(currentSection);
    }

    protected void updateActionBarLogo(NavModule currentSection) {
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null && currentSection != null) {
            // Maps the section name to a logo. An unmatched name depends on
            // SectionEnum.toUpperCaseValueOf.
            actionBar.setLogo(SectionEnum.toUpperCaseValueOf(currentSection.getName(), getApplicationContext()).getAbLogoResourceId());
        }
    }


    /**
     * A section name not found gives null for both. A module not found under a found section makes
     * the module the section itself.
     */
    public void setSectionAndModule(String section, String module) {
        currentSection = mainNavStructure.getModuleByName(section);
        if (currentSection != null && currentSection.getModuleByName(module) != null) {
            currentModule = currentSection.getModuleByName(module);
        } else {
            currentModule = currentSection;
        }
    }

    /**
     * Climbs only one level. A top-level module, or null, is returned as it is.
     */
    public NavModule getSectionFromModule(NavModule mod) {
        if (mod != null && mod.getParent() != null) {
            mod = mod.getParent();
        }
        return mod;
    }

    public NavModule getCurrentSection() {
        return currentSection;
    }

    public NavModule getCurrentModule() {
        return currentModule;
    }

    public boolean isFromDeepLink() {
        return fromDeepLink;
    }

    /**
     * {@inheritDoc}
     *
     * @param state The status of the update.
     */
    @Override
    public void onStateUpdate(@NonNull InstallState state) {
        //Check if update has been installed.
        if (state.installStatus() == InstallStatus.INSTALLED) {
            //Stops listening for updates.
            appUpdateManager.unregisterListener(this);
        }
        //Check if update has completed the downloading step.
        else if (state.installStatus() == InstallStatus.DOWNLOADED) {
            //Only for a version that is not expired.
            if (!ForcedUpdateUtility.isVersionExpired(this, ApplicationConfiguration.getAppConfig(getApplicationContext()).getForceUpdateConfig())) {
                //Stops listening for updates.
                appUpdateManager.unregisterListener(this);
                //Popup panel to allow user to restart the application.
                popupSnackbarForCompleteUpdate();
            }
        }
        //Check if update is being downloaded and app has not notify yet.
        else if (state.installStatus() == InstallStatus.DOWNLOADING && !updateDownloading) {
            //If yes notify user to wait.
            Toast.makeText(getApplicationContext(), "Download in progess", Toast.LENGTH_LONG).show();
            updateDownloading = true;
        }
    }

    /**
     * Check if some forced upgrade is necessary and proceed accordingly.
     */
    private void checkForcedUpgradeCondition() {
        // Expired versions get an immediate update (Play) or the blocking upgrade screen. Versions
        // in the grace period get a flexible update or a notice, and only on the initial launch. A
        // null config does nothing.
        final ForceUpgradeConfig forceUpdateConfig = ApplicationConfiguration.getAppConfig(getApplicationContext()).getForceUpdateConfig();
        if (forceUpdateConfig != null) {
            if (forceUpdateConfig.useGoogleInAppUpdate()) {
                if (ForcedUpdateUtility.isVersionExpired(this, forceUpdateConfig)) {
                    // If the update is expired, then start immediate update.
                    startUpdate(AppUpdateOptions.newBuilder(AppUpdateType.IMMEDIATE).build());
                } else if (ForcedUpdateUtility.isVersionInGracePeriod(this, forceUpdateConfig) && getIntent()
                        .getBooleanExtra(StringTags.FROM_INITIAL_LAUNCH, false)) {
                    // Within the grace period on initial launch, start a flexible update.
                    startUpdate(AppUpdateOptions.newBuilder(AppUpdateType.FLEXIBLE).build());
                }
            } else {
                if (ForcedUpdateUtility.isVersionExpired(this, forceUpdateConfig)) {
                    // If the update is expired, then navigate to the forced upgrade activity.
                    startActivity(new Intent(this, ActivityForcedUpgrade.class));
                } else if (ForcedUpdateUtility.isVersionInGracePeriod(this, forceUpdateConfig)
                        && getIntent().getBooleanExtra(StringTags.FROM_INITIAL_LAUNCH, false)) {
                    //If update is within the grace period, then notify user app is outdated.
                    ForcedUpdateUtility.showNoticeDialog(this, forceUpdateConfig);
                }
            }
        }
    }

    /**
     * Start Google InApp update.
     */
    private void startUpdate(AppUpdateOptions options) {
        // Each flow gets a new manager and a new toast flag. onDestroy unregisters only the latest
        // manager.
        updateDownloading = false;
        appUpdateManager = AppUpdateManagerFactory.create(this);
        appUpdateManager.getAppUpdateInfo()
                .addOnSuccessListener(appUpdateInfo -> {
                    // The flow starts only when an update is available or one is already in
                    // progress. Otherwise no listener is registered.
                    if (appUpdateInfo.updateAvailability() == UpdateAvailability.UPDATE_AVAILABLE
                            || appUpdateInfo.updateAvailability() == UpdateAvailability.DEVELOPER_TRIGGERED_UPDATE_IN_PROGRESS) {
                        appUpdateManager.registerListener(this);
                        try {
                            appUpdateManager.startUpdateFlowForResult(appUpdateInfo, this, options, UPDATE_REQUEST_CODE);
                        } catch (IntentSender.SendIntentException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    /**
     * Displays the snackbar notification indicating a completed update.
     */
    private void popupSnackbarForCompleteUpdate() {
        // Needs a view with id toolbar in the layout as the anchor. The snackbar stays until the
        // user acts on it.
        Snackbar snackbar = Snackbar.make(findViewById(R.id.toolbar), "An update has just been downloaded.", Snackbar.LENGTH_INDEFINITE);
        snackbar.setAction("RESTART", view -> appUpdateManager.completeUpdate());
        snackbar.setActionTextColor(ResourcesCompat.getColor(getResources(), R.color.accent_color, getTheme()));
        snackbar.show();
    }

    /**
     * Start the Subscribe flow.
     *
     * @param entryPoint     How the user got to this fragment, from a content placement configuration.
     * @param useAlertFlow   Determines the type of flow used. In the majority of cases (tooltips),
     *                       the preview flow should be used instead of the alert flow.
     * @param isPremiumOnly  Determines whether the article is premium only content.
     * @param trackingSource The source of the subscribe flow used only for analytics.
     */
    protected void startPaywallSubscribe(String trackingSource, boolean useAlertFlow, boolean isPremiumOnly, String entryPoint) {
        // Does nothing, not even tracking, while access control is off.
        if (!SubscriptionManager.isAccessControlActive()) {
            return;
        }

        String defaultProductId =
                new SubscriptionMessagingHelper(this).getDefaultProductId(entryPoint);

        // Premium-only takes precedence for tracking. A null trackingSource on other content skips
        // tracking but still starts the flow.
        if (isPremiumOnly) {
            AnalyticsUtility.trackSubscribePremiumClickedEvent(defaultProductId, getApplicationContext());
        } else if (trackingSource != null) {
            AnalyticsUtility.trackSubscribeClickedEvent(trackingSource, defaultProductId, getApplicationContext());
        }

        if (useAlertFlow) {
            Utils.startAlertedSubscriptionFlow(this, "FragmentAlertDialog.PRIMARY_TAG", trackingSource, entryPoint);
        } else {
            ActivitySubscriptionSelection.showPreview(this,
                    WinbackUtils.winbackAdjustedEntryPoint(this, entryPoint));
        }
    }

    /**
     * Start the Sign In flow.
     *
     * @param trackingSource The source of the user sign in.
     */
    protected void startPaywallSignIn(String trackingSource) {

        AnalyticsUtility.trackSignInClickedEvent(trackingSource, this.getApplicationContext());

        // The status dialog is shown before login starts, and the login callback dismisses it.
        AlertDialog dialog = FailOpenAlertDialogs.statusCheck(this);
        dialog.show();

        SubscriptionManager.launchLogin(this, null, dialog::dismiss);
    }

    /**
     * Start create account flow.
     *
     * @param source the tracking event source
     */
    protected void startPaywallCreateAccount(String source, String entryPoint) {
        SubscriptionManager.launchCreateAccount(this, entryPoint);
        AnalyticsUtility.gaRoadblockRegisterCreate(getApplicationContext());
    }

    @Override
    public void setSupportActionBar(@Nullable Toolbar toolbar) {
        super.setSupportActionBar(toolbar);
        // The toolbar is dereferenced here, so a null toolbar throws even though the parameter is
        // marked Nullable.
        setToolbarTitleView(toolbar.findViewById(R.id.toolbar_title));
        setToolbarLogoView(toolbar.findViewById(R.id.toolbar_logo));
        if (toolbarTitle != null) {
            // The action bar's own title is hidden only when the layout gives a custom title view.
            getSupportActionBar().setDisplayShowTitleEnabled(false);
        }
    }

    /**
     * Attach the Title TextView to the Activity.
     */
    protected void setToolbarTitleView(TextView v) {
        toolbarTitle = v;
    }

    /**
     * Attach the Logo ImageView to the Activity.
     */
    protected void setToolbarLogoView(ImageView v) {
        toolbarLogo = v;
    }

    /**
     * Enable the Toolbar Title and show the default Activity Title in it.
     * Call from onCreate or onStart after setting the Title using setTitle.
     */
    protected void setToolbarTitleDefault() {
        setToolbarTitle(getTitle().toString());
    }

    /**
     * Set and show the Toolbar Title.
     */
    protected void setToolbarTitle(String title) {
        // Title and logo setters do nothing when the layout has no matching view.
        if (toolbarTitle == null) return;
        toolbarTitle.setText(title);
        showToolbarTitle();
    }

    /**
     * Set and show the Toolbar Title.
     */
    protected void setToolbarTitle(int resId) {
        if (toolbarTitle == null) return;
        toolbarTitle.setText(resId);
        showToolbarTitle();
    }

    /**
     * Set and show the Toolbar Logo.
     */
    protected void setToolbarLogo(int resId) {
        if (toolbarLogo == null) return;
        toolbarLogo.setImageResource(resId);
        showToolbarLogo();
    }

    /**
     * Show the Toolbar Title and hide the Toolbar Logo.
     */
    protected void showToolbarTitle() {
        if (toolbarTitle == null) return;
        toolbarTitle.setVisibility(View.VISIBLE);
        if (toolbarLogo != null) {
            toolbarLogo.setVisibility(View.GONE);
        }
    }

    /**
     * Hide the Toolbar Title.
     */
    protected void hideToolbartitle() {
        if (toolbarTitle != null) {
            toolbarTitle.setVisibility(View.GONE);
        }
    }

    /**
     * Hide the Toolbar Logo.
     */
    protected void hideToolbarLogo() {
        if (toolbarLogo != null) {
            toolbarLogo.setVisibility(View.GONE);
        }
    }

    /**
     * Show the Toolbar Logo and hide the Toolbar Title.
     */
    protected void showToolbarLogo() {
        if (toolbarLogo == null) return;
        toolbarLogo.setVisibility(View.VISIBLE);
        if (toolbarTitle != null) {
            toolbarTitle.setVisibility(View.GONE);
        }
    }

    /**
     * Returns true if the device's API level is below 33, and the user has not seen the modal (only matters if requireUnseen == true).
     *
     * @param requireUnseen whether to return false if the user has seen the modal
     * @return whether the user would see the modal
     */
    protected boolean isEligibleForModalView(boolean requireUnseen) {
        // The modal is offered only below API 33. requireUnseen false ignores whether it was seen.
        return Build.VERSION.SDK_INT < 33 && (!requireUnseen || !PreferencesManager.hasNotificationsModalBeenSeen(this)); // true when not required unseen or not seen before
    }

    /**
     * Show the notifications Modal view above the activity content and mark it as seen.
     *
     * @param dismissable if the modal can be dismissed
     */
    @SuppressWarnings("WeakerAccess")
    protected void showNotificationModalView(boolean dismissable) {
        // Marked as seen before it is added, even when snackBarFrame is null and nothing is shown.
        if (!PreferencesManager.hasNotificationsModalBeenSeen(this)) {
            PreferencesManager.setNotificationsModalSeen(this, true);
        }
        notificationsModalView = new NotificationsModalView(this, dismissable);

        if (snackBarFrame != null) {
            snackBarFrame.addView(notificationsModalView);
        }
    }

    /**
     * Sets the click listener of the notifications modal.
     *
     * @param listener the callback when the button is clicked
     */
    @SuppressWarnings("WeakerAccess")
    protected void setNotificationModalClickListener(NotificationsModalView.ModalClickListener listener) {
        // Needs showNotificationModalView to have run first, or notificationsModalView is null.
        notificationsModalView.setListener(listener);
    }

    /**
     * Shows the Snack bar above the activity content with a confirmation message for a followed topic.
     *
     * @param topicName        topic name
     * @param topicDescription topic description
     */
    protected void showTopicFollowedSnackBar(String topicName, String topicDescription) {
        // Reuses the visible topic snackbar: the pending hide is cancelled and the text updated,
        // so the 5 second timer starts again.
        if (snackBar != null && snackBar instanceof TopicNotificationsSnackBar) {
            cancelSnackBarRunnable();

            ((TopicNotificationsSnackBar) snackBar).setTopicInfo(topicName, topicDescription);
        } else {
            // Any other snackbar is removed first, so only one is in the frame.
            removeSnackBar();

            //Set animation
            Animation animation = AnimationUtils.loadAnimation(this, R.anim.slide_in_from_bottom);

            //Configure layout
            TopicNotificationsSnackBar snackBarView = new TopicNotificationsSnackBar(this);
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
            params.gravity = Gravity.BOTTOM;

            snackBarView.setLayoutParams(params);
            snackBarView.setAnimation(animation);
            snackBarView.setTopicInfo(topicName, topicDescription);

            //Add view
            snackBar = snackBarView;
            // snackBarFrame must be set before this runs.
            snackBarFrame.addView(snackBarView);
        }

        //Set remove runnable
        snackBar.postDelayed(snackBarHideRunnable, 5000L);
    }

    protected void navigateToAppNotificationSettings() {
        // The per-app notification settings screen exists from API 26. Older versions open the app
        // details screen.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {

            Intent notifIntent = new Intent(Settings.ACTION_APP_NOTIFICATION_SETTINGS);
            notifIntent.putExtra(Settings.EXTRA_APP_PACKAGE, getPackageName());

            startActivity(notifIntent);
        } else {
            // in case the user isn't running android 8+
            Intent notifIntent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
            Uri uri = Uri.parse("package:" + getPackageName());
            notifIntent.setData(uri);
            startActivity(notifIntent);
        }
    }

    /**
     * Removes the Snack bar view if visible.
     */
    protected void removeSnackBar() {
        // Safe to call repeatedly; after the first removal snackBar is null.
        if (snackBar == null) return;

        //Remove Runnable if not executed to avoid race conditions
        cancelSnackBarRunnable();

        //Remove view
        Animation animation = AnimationUtils.loadAnimation(this, R.anim.fade_out);
        snackBar.setAnimation(animation);
        snackBarFrame.removeView(snackBar);
        snackBar = null;
    }

    private void cancelSnackBarRunnable() {
        //Remove Runnable if not executed to avoid race conditions
        Handler handler = snackBar.getHandler();
        if (handler != null) {
            handler.removeCallbacks(snackBarHideRunnable);
        }
    }

    /**
     * Hide system status and navigation bar.
     */
    @SuppressWarnings("deprecation")
    protected void hideSystemUI() {
        // API 30 and later use the insets controller, where bars come back briefly when swiped.
        // Older versions use the deprecated visibility flags with sticky immersive mode.
        if (Build.VERSION.SDK_INT >= 30) {
            WindowCompat.setDecorFitsSystemWindows(getWindow(), false);
            WindowInsetsController controller = getWindow().getInsetsController();
            if (controller != null) {
                controller.hide(WindowInsets.Type.ime());
                controller.setSystemBarsBehavior(
                        WindowInsetsController.BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE
                );
                controller.hide(WindowInsets.Type.systemBars());
            }
        } else {
            getWindow().getDecorView().setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                            | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                            | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                            | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                            | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION // hide nav bar
                            | View.SYSTEM_UI_FLAG_FULLSCREEN // hide status bar
            );
        }
    }

    /**
     * Sets the frame for the Snack bar and modal views. Subclasses must call this method to show them.
     *
     * @param frame FrameLayout with fillParentType
     */
    protected void setSnackBarFrame(FrameLayout frame) {
        snackBarFrame = frame;
    }

    /**
     * What type of navigation element this Activity has.
     */
    protected abstract ActivityUpBehavior getActivityNavType();

    /**
     * If true this activity will be portrait mode only on phones.
     */
    protected boolean getSmallNormalPortraitOnly() {
        // Default is portrait on small and normal screens. Override to return false so rotation is
        // allowed.
        return true;
    }

    /**
     * Subclass stuff that has to happen on back being hit, before the
     * standard onBackPressed(). This allows doing stuff like closing Web Views etc.
     *
     * @return Whether the back has been handled.
     */
    protected boolean onBackPressedAndHandled() {
        // Return true to consume back, and the default back handling is skipped.
        return false;
    }

    /**
     * Override to use custom up behavior.
     */
    protected void onUpCustom() {
        return;
    }
}
