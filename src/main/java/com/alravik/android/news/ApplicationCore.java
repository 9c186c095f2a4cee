/*
 * Runs app-wide startup in the main process only: it checks consent, starts analytics, ad and
 * tracking SDKs, sets content rules and registers activity lifecycle callbacks. onCreate compares
 * getCurrentProcessName with the package name and returns early for any other process, so every
 * later step assumes the main process. Consent must be initialised before the mParticle and Adjust
 * status checks. The notification modal callbacks are registered later, from an app-config task
 * rather than directly. Install-referrer fetching runs only when initInstallReferrer is called,
 * and stops after one successful read.
 */
package com.alravik.android.news;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.os.Build;
import android.os.Bundle;
import android.os.RemoteException;
import android.os.StrictMode;
import android.webkit.WebView;

import androidx.appcompat.app.AppCompatDelegate;
import androidx.multidex.MultiDex;

import com.adjust.sdk.Adjust;
import com.android.installreferrer.api.InstallReferrerClient;
import com.android.installreferrer.api.InstallReferrerStateListener;
import com.alravik.android.ads.AdUtility;
import com.alravik.android.ads.ComScoreSidecarKt;
import com.alravik.android.ads.ConsentService;
import com.alravik.android.content.nav.entities.Navigation;
import com.alravik.android.content.news.articles.NewsContent;
import com.alravik.android.euclid_repository.tracking.SessionTracker;
import com.alravik.android.news.features.base.analytics.AnalyticsUtility;
import com.alravik.android.news.features.base.utils.TaboolaUtils;
import com.alravik.android.news.features.configuration.AppConfigTasks;
import com.alravik.android.news.features.configuration.ApplicationConfiguration;
import com.alravik.android.news.features.deeplinks.DeepLinkUtilities;
import com.alravik.android.news.features.local_storage.PreferencesManager;
import com.alravik.android.news.features.notifications.NotificationEntryPoint;
import com.alravik.android.news.features.notifications.NotificationModalLifeCycleCallbacks;
import com.alravik.android.news.receiver.PushIntentReceiver;
import com.mparticle.MParticle;
import com.mparticle.MParticleOptions;

import dagger.hilt.EntryPoints;

import java.util.List;

import kotlin.Unit;

public class ApplicationCore extends Application {

    protected boolean localyticsConfigured;

    /**
     * Stays null until the first app-config task runs; the null check there keeps the callbacks
     * from being registered twice if the task fires again.
     */
    private NotificationModalLifeCycleCallbacks notificationModalCallbacks;

    @Override
    public void onCreate() {
        super.onCreate();

        // avoid creating data instances for every process. Instead, create them for the main process, only.
        if (!getCurrentProcessName().equals(getPackageName())) {
            // Secondary processes skip all SDK and callback setup. If the process name could not
            // be matched, getCurrentProcessName returns an empty string, which also lands here.
            return;
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            // From Android P on, WebView data directories cannot be shared across processes, so
            // the main process gets its own suffix.
            WebView.setDataDirectorySuffix("_mainproc");
        }

        if(BuildConfig.DEBUG) enableStrictMode();

        // Must run before the authorizationStatus calls below, which read the state this sets up.
        ConsentService.init(getApplicationContext(), getString(R.string.onetrust_app_id));

        // Only an explicit DENIED blocks startup, so any other status still starts mParticle if
        // the preference is on.
        if (ConsentService.authorizationStatus(getApplicationContext(), ConsentService.MPARTICLE) != ConsentService.DENIED &&
                PreferencesManager.getMParticleEnabled(this)) {

            //MPatricle config
            String mParticleApiKey = getString(R.string.mparticle_prod_key);
            String mParticleApiSecret = getString(R.string.mparticle_prod_secret);
            // Development is the default; a stored preference switches to Production.
            MParticle.Environment mParticleEnv = MParticle.Environment.Development;
            if (PreferencesManager.getMParticleInProduction(this)) {
                mParticleEnv = MParticle.Environment.Production;
            }
            //--end MParticle config

            MParticle.start(MParticleOptions.builder(this)
                    .credentials(mParticleApiKey, mParticleApiSecret)
                    .environment(mParticleEnv)
                    .build());

        }

        if (ConsentService.authorizationStatus(getApplicationContext(), ConsentService.ADJUST_ID) != ConsentService.DENIED) {
            AnalyticsUtility.initAdjust(getApplicationContext());
        } else {
            // With consent denied, Adjust is switched off explicitly rather than just left
            // uninitialised.
            Adjust.setEnabled(false);
        }

        AdUtility.initDeviceTargetingId(this);

        // Overridable hook; the base version only sets the news promo URL patterns.
        initializeContentRetrievers();

        EuclidAppSidecarKt.initialize(this);

        ComScoreSidecarKt.init(this,
                getString(R.string.comscore_customer_id),
                getString(R.string.comscore_publisher_secret),
                getApplicationName(getApplicationContext()));

        // Localytics config
        localyticsConfigured = false;

        // Homegrown Euclid session tracking stack config
        SessionTracker.initialize(this);

        // Navigation asks the deep-link rules, bound to this Application context, whether it can
        // show a given URL.
        Navigation.setNavModuleUrlChecker(url -> DeepLinkUtilities.canDisplayNavUrl(this, url));

        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
        // Registered before configs load; its Adjust calls stay off until ApplicationConfiguration
        // reports the config loaded.
        registerActivityLifecycleCallbacks(new AppActivityLifecycleCallbacks());
        // The notification modal reads the app configuration, so it joins the activities created
        // once the configs have loaded.
        AppConfigTasks.addTask(this, (context, config) -> {
            if (notificationModalCallbacks == null) {
                // Fetched from the Hilt entry point here, after the config has loaded, since the
                // modal reads that configuration.
                notificationModalCallbacks = EntryPoints.get(this, NotificationEntryPoint.class).getNotificationModalCallbacks();
                registerActivityLifecycleCallbacks(notificationModalCallbacks);
            }
            return Unit.INSTANCE;
        });
    }

    /**
     * Reads the label the package manager reports for this app; startup passes it to the comScore
     * init.
     */
    public static String getApplicationName(Context context) {
        ApplicationInfo applicationInfo = context.getApplicationInfo();
        return context.getPackageManager().getApplicationLabel(applicationInfo).toString();
    }

    /**
     * Forwards activity resume and pause to Adjust, but only when the loaded app config enables
     * it. It also records the resumed activity for Taboola. The other lifecycle hooks do nothing.
     */
    static class AppActivityLifecycleCallbacks implements ActivityLifecycleCallbacks {
        private Boolean isAdjustEnabled(Context context) {
            Boolean adjustEnabled = false;
            // Before the config loads, this stays false, so Adjust resume and pause calls are
            // skipped.
            if (ApplicationConfiguration.isConfigLoaded()) {
                adjustEnabled = ApplicationConfiguration.getAppConfig(context).isAdjustEnabled(context);
            }
            return adjustEnabled;
        }

        @Override
        public void onActivityResumed(Activity activity) {
            if(isAdjustEnabled(activity.getApplicationContext())) Adjust.onResume();
            // Runs on every resume, whether or not Adjust is enabled.
            TaboolaUtils.setLastActivePair(activity);
        }

        @Override
        public void onActivityPaused(Activity activity) {
            if(isAdjustEnabled(activity.getApplicationContext())) Adjust.onPause();
        }

        @Override
        public void onActivityCreated(Activity activity, Bundle bundle) {
        }

        @Override
        public void onActivityStarted(Activity activity) {
        }

        @Override
        public void onActivityStopped(Activity activity) {
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {
        }

        @Override
        public void onActivityDestroyed(Activity activity) {
        }
    }

    /**
     * Paths matching a pattern are marked as promos. The third pattern takes an eight-digit
     * segment starting 200, 201 or 202: "/20230415/" matches, "/20330415/" does not.
     */
    protected void initializeContentRetrievers() {
        //News models
        NewsContent.setPromoUrlPatterns(new String[] {
                "/in-depth/",
                "/storytelling/",
                "/20[0-2][0-9]{5}/"
        });
    }

    /**
     * Does nothing once the referrer has been stored. Otherwise it opens a new client connection,
     * and the listener handles the result asynchronously.
     */
    public static void initInstallReferrer(Context context) {
        if (!PreferencesManager.hasSentReferrerInfo(context)) {
            InstallReferrerClient referrerClient = InstallReferrerClient.newBuilder(context).build();
            referrerClient.startConnection(new InstallReferrerListener(context, referrerClient));
        }
    }

    static class InstallReferrerListener implements InstallReferrerStateListener {
        private final Context appContext;
        private final InstallReferrerClient referrerClient;
        InstallReferrerListener(final Context appContext, final InstallReferrerClient referrerClient) {
            this.appContext = appContext;
            this.referrerClient = referrerClient;
        }
        @Override
        public void onInstallReferrerSetupFinished(int responseCode) {
            // Only OK writes preferences. The other codes leave the sent flag unset, so a later
            // initInstallReferrer call tries again.
            switch (responseCode) {
                case InstallReferrerClient.InstallReferrerResponse.OK:
                    try {
                        // Connection established.
                        PreferencesManager.referrerInfoSent(appContext, true);
                        // Stores the raw referrer string returned by the Play install referrer
                        // service.
                        PreferencesManager.setInstallReferrer(appContext, referrerClient.getInstallReferrer().getInstallReferrer());
                    } catch (RemoteException e) {
                        e.printStackTrace();
                    }
                    break;
                case InstallReferrerClient.InstallReferrerResponse.FEATURE_NOT_SUPPORTED:
                    //  API not available on the current Play Store app.
                    break;
                case InstallReferrerClient.InstallReferrerResponse.SERVICE_UNAVAILABLE:
                    //  Connection couldn't be established.
                    break;
            }
        }

        @Override
        public void onInstallReferrerServiceDisconnected() {
        }
    }

    // subclasses can override this to hook in their receivers
    protected Class<? extends BroadcastReceiver> getIntentReceiver(){
        return PushIntentReceiver.class;
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Done here, not in onCreate, so classes in the secondary dex files can load before
        // onCreate runs.
        MultiDex.install(this);
    }

    /**
     * Reached only in debug builds. Every penalty is a log entry, so violations never crash the
     * app.
     */
    private void enableStrictMode() {
        StrictMode.setThreadPolicy(new StrictMode.ThreadPolicy.Builder()
                .detectAll()
                .penaltyLog()
                .build());

        StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder()
                .detectActivityLeaks()
                .detectFileUriExposure()
                .detectLeakedClosableObjects()
                .detectLeakedRegistrationObjects()
                .detectLeakedSqlLiteObjects()
                .penaltyLog();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            // This detector exists only from API 31, so the call is guarded by the version check.
            builder.detectUnsafeIntentLaunch(); // API level 31+
        }
        StrictMode.setVmPolicy(builder.build());
    }

    /**
     * Finds the running-process entry whose pid matches this process. Returns the package name
     * when the process list is unavailable, and an empty string when no entry matches.
     */
    public String getCurrentProcessName() {
        String processName = "";
        ActivityManager manager = (ActivityManager)
                getSystemService(Context.ACTIVITY_SERVICE);
        int pid = android.os.Process.myPid();
        List<ActivityManager.RunningAppProcessInfo> runProcess = manager != null ? manager.getRunningAppProcesses() : null;
        if (runProcess != null) {
            for (ActivityManager.RunningAppProcessInfo runningProcess : runProcess) {
                if (runningProcess.pid == pid) return runningProcess.processName;
            }
        } else return getPackageName();
        return processName;
    }

}
