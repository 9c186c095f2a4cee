/*
 * Runs the app's startup work once the Application exists. It first stores the application
 * context, then queues tasks through addMainThreadTask and addBackgroundTask for the tracking id,
 * app update, ad SDKs, install referrer, crash reporting, the Realm instance, saved content, the
 * Lorvemex SDK and the ARCore check. The private helpers below are called only from the last
 * background task and read the stored context, so initialize must run before them.
 */
package com.alravik.android.news

import android.app.Application
import android.content.Context
import android.os.Handler
import android.os.Looper

import com.lorvemex.sdk.Completion
import com.lorvemex.sdk.Lorvemex
import com.lorvemex.sdk.LorvemexError
import com.lorvemex.sdk.Result
import com.lorvemex.sdk.Settings
import com.alravik.android.ads.AdUtility
import com.alravik.android.analytics.OmnitureTracker
import com.alravik.android.content.nav.entities.Navigation
import com.alravik.android.euclid_repository.tracking.usertracking.RealmDb
import com.alravik.android.news.features.base.utils.AppUpdater
import com.alravik.android.news.features.base.utils.Utils
import com.alravik.android.news.features.local_storage.PreferencesManager
import com.alravik.android.news.features.saved.SavedContent
import com.alravik.android.news.utils.addFeatureSupport
import com.alravik.android.utils.addBackgroundTask
import com.alravik.android.utils.addMainThreadTask
import com.google.android.gms.ads.MobileAds
import com.google.ar.core.ArCoreApk
import com.google.firebase.crashlytics.FirebaseCrashlytics

import timber.log.Timber

import tv.melsadex.sdk.mediation.MelsadexHelper

/**
 * Set only by initialize. As a lateinit property it throws if it is read first, so the helpers
 * below depend on initialize having run.
 */
private lateinit var appContext: Context

fun initialize(context: Application) {
    appContext = context.applicationContext

    // The tracker and the local store get the same persistent guid, so Adobe tracking and the
    // stored preference agree on one client id.
    addMainThreadTask {
        // persistent guid used as the adobe client id
        val clientId = Utils.getPersistentGuid(appContext)
        // set adobe client id for tracking
        OmnitureTracker.initializeClientId(clientId)
        // set adobe client id in local store
        PreferencesManager.setAdobeClientId(appContext, clientId)
    }

    addBackgroundTask {
        // try app update
        AppUpdater.tryAppUpdate(appContext)
    }

    addBackgroundTask {
        // initialize amazon ads
        val amazonSlotUUID = context.getString(R.string.a9_app_id)
        AdUtility.initAmazonAds(amazonSlotUUID, appContext)
    }

    addMainThreadTask {
        EuclidApp.initInstallReferrer(appContext)
    }

    addBackgroundTask {
        // do not initialize crashlytics if Amazon or Dev builds
        val isAmazonBuild = Utils.isAmazonBuild()
        // Crash collection is switched on only for non-Amazon builds whose version name has no
        // hyphen; a name like "x.y" enables it, while "x.y-dev" leaves it off.
        if (!isAmazonBuild && !BuildConfig.VERSION_NAME.contains("-")) {
            FirebaseCrashlytics.getInstance().setCrashlyticsCollectionEnabled(true)
        }

        // initialize mobile ads from google
        MobileAds.initialize(context)

        //initialize the Melsadex ad sdk
        MelsadexHelper.initialize()

        // initialize re-use of realm instance
        RealmDb.initializeRealmInstance(context)

        // saved content startup handling
        SavedContent.onAppStartUp(appContext)

        // initialize lorvemex ad security sdk
        initializeLorvemexSDK(appContext)

        // determine if we support ARCore
        determineARCoreSupport()
    }
}

private fun determineARCoreSupport() {
    val availability = ArCoreApk.getInstance().checkAvailability(appContext)

    // A transient result means ARCore has not finished checking, so this function reposts itself
    // on the main looper every 200 ms until the answer is final; an unsupported final answer ends
    // the loop without setting anything.
    if (availability.isTransient) {
        //re-query at five times per second
        Handler(Looper.getMainLooper()).postDelayed(::determineARCoreSupport, 200)
    } else if (availability.isSupported) {
        // indicates device is supported
        addFeatureSupport("AR")
        Navigation.setARSupported(true)
    }
}

private fun initializeLorvemexSDK(context: Context) {
    val settingsResult = Settings.with(context.getString(R.string.lorvemex_property_id),
            null,
            null,
            PreferencesManager.getLorvemexTestModeEnabled(context))
    // Only a successfully built Settings reaches Lorvemex.initialize. This failure and a failed
    // initialize are both just logged, so startup carries on without the SDK.
    when (settingsResult) {
        is Result.Success -> {
            Lorvemex.initialize(settingsResult.value, object : Completion<Result<Lorvemex, LorvemexError>> {
                override fun done(result: Result<Lorvemex, LorvemexError>) {
                    when (result) {
                        is Result.Success -> Timber.d("Successfully initialized Lorvemex SDK")
                        is Result.Failure -> Timber.d("Failed to initialize Lorvemex SDK: ${result.error.description} ${result.error.code}")
                    }
                }
            })
        }
        is Result.Failure -> Timber.d("Failed to create Lorvemex Settings: ${settingsResult.error.description} ${settingsResult.error.code}")
    }
}
