package com.alravik.android.news.features.configuration;

import android.content.Context;
import android.util.Log;

import com.alravik.android.configuration.ApplicationConfigurationLegacyDataSource;
import com.alravik.android.configuration.IApplicationConfiguration;
import com.alravik.android.configuration.IConfigurationRepository;
import com.alravik.android.configuration.entities.AdConfiguration;
import com.alravik.android.core_networking.ContentRetriever;
import com.alravik.android.exceptions.InvalidEntityException;
import com.alravik.android.news.R;

import dagger.hilt.EntryPoints;

import java.io.File;
import java.io.Serializable;
import java.util.Map;

// Convenient class for getting a few strings from app config
public abstract class ApplicationConfiguration implements Serializable, IApplicationConfiguration {

    /**
     * Changing this value makes instances serialized earlier fail to deserialize.
     */
    private static final long serialVersionUID = 4449269169850890703L;

    private static final int MS_TO_WAIT_FOR_CONFIG = 5000;

    protected static final String AD_CHOICES_URL_ID = "ad_choices";
    protected static final String FAQ_URL_ID = "faq";
    protected static final String PRIVACY_URL_ID = "privacy";
    protected static final String CA_PRIVACY_URL_ID = "caprivacy";
    protected static final String STAC_URL_ID = "stac";
    protected static final String TOS_URL_ID = "tos";

    // Keep an instance of it around in case code asks for one
    private static ApplicationConfiguration appConfig;
    private static boolean rawConfigLoaded = false;
    private static boolean remoteConfigLoaded = false;

    private static ApplicationConfigurationLegacyDataSource applicationConfigurationLegacyDataSource;
    private static IConfigurationRepository configurationRepository;

    /**
     * When true, the next load uses the bundled config and the app config tasks run as an update.
     */
    public static Boolean isAppUpdate = false;

    public interface ApplicationConfigurationEntryPoint {
        ApplicationConfigurationLegacyDataSource getApplicationConfigurationLegacyDataSource();

        IConfigurationRepository getConfigurationRepository();
    }

    /**
     * Gets the name of the locally stored app config file.
     *
     * @param context The context to work within.
     * @return The config file name
     */
    public static String getFileName(Context context) {
        // The context is unused. The leading slash still works because the name is resolved as a
        // child of getFilesDir().
        return "/appconfig.js";
    }

    /**
     * Set the app config in this class.
     *
     * @param context
     * @param config
     */
    @Deprecated
    public static void setAppConfig(Context context, final ApplicationConfiguration config) {
        // Null and the already stored instance are ignored, so the config tasks run at most once
        // for each new instance.
        if (config != null && appConfig != config) {
            rawConfigLoaded = true;
            // Stored before the repository and the tasks run, so anything they read through
            // getAppConfig returns the new config.
            appConfig = config;

            getConfigurationRepository(context).setAppConfig(config);
            // isAppUpdate is a boxed Boolean and is unboxed here, so it must never be set to null.
            // It is cleared before the tasks run, so a getAppConfig(context) made during them does
            // not reload the bundled config.
            boolean doTasks = isAppUpdate; // b/c it'll get turned off soon
            isAppUpdate = false;
            AppConfigTasks.runTasks(context, appConfig, doTasks);
        }
    }

    /**
     * Gets whether or not the app configuration is loaded.
     *
     * @return True if loaded, False otherwise.
     */
    @SuppressWarnings("BooleanMethodIsAlwaysInverted")
    public static boolean isConfigLoaded() {
        // True only after setAppConfig has accepted a non-null config.
        return appConfig != null;
    }

    /**
     * Gets the app configuration, or a default one if none has been loaded yet.
     *
     * @return Returns an application configuration component.
     */
    public static ApplicationConfiguration getAppConfig() {
        // A new default is built on every call and never stored. Changes made to it are lost, and
        // two calls return different instances.
        if (appConfig == null) {
            return new ApplicationConfigurationImpl();
        }

        return appConfig;
    }

    /**
     * Retrieves the application configuration.
     *
     * @param context The context to work within.
     * @return Dynamic app configuration
     */
    public static ApplicationConfiguration getAppConfig(Context context) {
        // While isAppUpdate stays true, every call reloads until this block clears the flag.
        if (appConfig == null || isAppUpdate) {
            Log.d("ApplicationConfig", "appConfig is null, reloading");

            String fileName = getFileName(context);

            // If this is an app update, get the bundled config
            if (isAppUpdate)
                fileName = null;

            Map<String, Object> st = ContentRetriever.getUntyped(context, fileName, R.raw.dynamic_config);
            try {
                getApplicationConfigurationLegacyDataSource(context).setAppConfig(
                        context, new ApplicationConfigurationImpl().transform(st));
            } catch (Throwable ex) {
                // If the stored file fails to parse, we'll wipe it and get the bundled config
                ex.printStackTrace();

                // Only the stored file is wiped and retried. A failed parse during an app update,
                // when fileName is null, is not retried.
                if (fileName != null) {
                    File file = new File(context.getFilesDir(), fileName);
                    // A failed delete is only logged, and the retry then parses the same stored
                    // file again.
                    if (file.exists() && file.canRead() && !file.delete()) {
                        Log.d("ContentRetriever", "Failed to delete local file after parse error");
                    }

                    st = ContentRetriever.getUntyped(context, fileName, R.raw.dynamic_config);
                    // Only InvalidEntityException is caught here. Any other failure of the retry
                    // propagates to the caller.
                    try {
                        getApplicationConfigurationLegacyDataSource(context).setAppConfig(
                                context, new ApplicationConfigurationImpl().transform(st));
                    } catch (InvalidEntityException ex2) {
                        // Should never happen with local bundled config
                        ex2.printStackTrace();
                    }
                }
            }

            // Cleared whether or not either parse succeeded, so a failed update load is not
            // attempted again.
            isAppUpdate = false;
        }

        // appConfig is assigned only in setAppConfig, so this can still be null if neither parse
        // stored a config.
        return appConfig;
    }

    /**
     * @return The ad configuration
     */
    public static AdConfiguration getAdConfig(Context context) {
        return getAppConfig(context).getAdConfiguration();
    }

    public static boolean isRemoteConfigLoaded() {
        return remoteConfigLoaded;
    }

    /**
     * Resolved once from the Hilt entry point on the application context. It is synchronized so
     * concurrent first calls share one instance.
     */
    private static synchronized IConfigurationRepository getConfigurationRepository(Context context) {
        if (configurationRepository == null) {
            ApplicationConfigurationEntryPoint appConfigurationEntryPoint = EntryPoints.get(context.getApplicationContext(), ApplicationConfigurationEntryPoint.class);
            configurationRepository = appConfigurationEntryPoint.getConfigurationRepository();
        }

        return configurationRepository;
    }

    /**
     * Same lazy, synchronized lookup as getConfigurationRepository.
     */
    private static synchronized ApplicationConfigurationLegacyDataSource getApplicationConfigurationLegacyDataSource(Context context) {
        if (applicationConfigurationLegacyDataSource == null) {
            ApplicationConfigurationEntryPoint appConfigurationEntryPoint = EntryPoints.get(context.getApplicationContext(), ApplicationConfigurationEntryPoint.class);
            applicationConfigurationLegacyDataSource = appConfigurationEntryPoint.getApplicationConfigurationLegacyDataSource();
        }

        return applicationConfigurationLegacyDataSource;
    }
}
