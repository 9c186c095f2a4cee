/*
 * Fetches Firebase Remote Config and copies its A/B test values into process-wide flags on this
 * singleton, which other code reads. init chains the fetch settings, the XML defaults and
 * fetchAndActivate. Only after a successful fetch does it report the abtest_ variants to analytics
 * and alert tags, run updateConfigs and then fire the callback. Until then every flag keeps its
 * declared default and remoteConfigLoaded stays false, so callers can use it to tell defaults from
 * fetched values. On Amazon builds nothing is fetched.
 */
package com.alravik.android.news.features.configuration

import android.app.Activity
import android.util.Log
import com.alravik.android.news.R
import com.alravik.android.news.features.base.analytics.AnalyticsUtility
import com.alravik.android.news.features.base.utils.AlertsHelper
import com.alravik.android.news.features.local_storage.PreferencesManager
import com.alravik.android.subscriptions.isAmazonBuild
import com.google.firebase.installations.FirebaseInstallations
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings
import timber.log.Timber

object RemoteConfig {

    private const val ABTEST_KEY_PREFIX = "abtest_"

    /**
     * Set to true only at the end of updateConfigs, after every flag has been written, so true
     * means all flags below hold fetched values.
     */
    var remoteConfigLoaded = false
    var showMultiPrepurchaseScreen = false
        private set
    var hidePrepurchaseScreenAnnualBullets = false
        private set

    @JvmStatic
    fun init(activity: Activity, callback: CompleteCallback?) {
        // Returning here means the callback is never invoked and every flag keeps its default.
        if (isAmazonBuild) {
            return
        }

        val configSettings = FirebaseRemoteConfigSettings.Builder().build()
        // Runs independently of the config chain below and is not awaited before the fetch; its
        // only output is the id stored through PreferencesManager.
        FirebaseInstallations.getInstance().getToken(false).addOnSuccessListener { instanceIdResult ->
            val firebaseInstanceId = instanceIdResult.token

            Timber.d("Firebase Token received")

            PreferencesManager.setFirebaseInstanceId(activity.getApplicationContext(), firebaseInstanceId)
        }

        val mFirebaseRemoteConfig = FirebaseRemoteConfig.getInstance()
        // Each step starts only after the previous one finishes: first the settings, then the
        // defaults from the XML resource, then fetch and activate. If the settings task fails, the
        // chain stops there and the callback is not called.
        mFirebaseRemoteConfig
            .setConfigSettingsAsync(configSettings)
            .addOnCompleteListener { task ->
                if (task.isSuccessful) {
                    mFirebaseRemoteConfig
                        .setDefaultsAsync(R.xml.remote_config_defaults)
                        .onSuccessTask {
                            // The listener is bound to the activity, so Play services removes it
                            // when the activity stops and a late result is dropped.
                            mFirebaseRemoteConfig.fetchAndActivate().addOnCompleteListener(activity) { task ->
                                if (task.isSuccessful &&
                                    mFirebaseRemoteConfig.info.lastFetchStatus == FirebaseRemoteConfig.LAST_FETCH_STATUS_SUCCESS) {
                                    // The task and the last fetch status must both report success.
                                    // Otherwise no flag changes and the callback is skipped.
                                    // result is true when fetched values were newly activated.
                                    val updated = task.result
                                    Log.d(TAG, "Config params updated: $updated")
                                    Log.d(TAG, "Fetch and activate succeeded")
                                    // Add variant context to segment them in audiences
                                    AnalyticsUtility.gaReportSplit(activity.getApplicationContext(), variantsAssigned())
                                    // The tags are built from the same keys as the analytics
                                    // split. For example, key abtest_MP2656 with value true
                                    // becomes the tag abtest_MP2656_true.
                                    AlertsHelper.addUniqueTags(variantsAsSegments())
                                    // Flags are updated before the callback so that onComplete
                                    // already sees the fetched values.
                                    updateConfigs(mFirebaseRemoteConfig)
                                    callback?.onComplete()
                                }
                            }
                        }
                }
            }
    }

    @JvmStatic                          // Make it statically accessible from Java code
    fun variantsAssigned(): String {
        // Joins every active key starting with abtest_ as key|value, separated by commas. For
        // abtest_MP2656=true and abtest_MP2727=b the result is abtest_MP2656|true,abtest_MP2727|b.
        // With no such keys the result is an empty string.
        val mFirebaseRemoteConfig = FirebaseRemoteConfig.getInstance()
        // return all AB test configs
        return mFirebaseRemoteConfig.getKeysByPrefix(ABTEST_KEY_PREFIX).joinToString(",") { "$it|${mFirebaseRemoteConfig.getValue(it).asString()}" }
    }

    @JvmStatic                          // Make it statically accessible from Java code
    fun variantsAsSegments(): List<String> {
        val mFirebaseRemoteConfig = FirebaseRemoteConfig.getInstance()
        // Uses the same keys as variantsAssigned, but joins each key and value with an underscore
        // into its own list entry.
        val apsTags = mutableListOf<String>()
        mFirebaseRemoteConfig.getKeysByPrefix(ABTEST_KEY_PREFIX).forEach { key ->
            mFirebaseRemoteConfig.getValue(key).asString().let { value ->
                apsTags.add("${key}_${value}")
            }
        }
        return apsTags
    }

    /**
     * Written only by updatePrepurchaseBlockerConfig, and read-only outside this object.
     */
    @JvmStatic
    var usePrepurchaseScreenAsBlocker = false
        private set

    var recommendationsApiSource = RecommendationsApis.NORMAL
        private set

    var showRecommendedForYouModule = false
        private set

    // API Source config
    private const val KEY_RECOMMENDATIONS_API = ABTEST_KEY_PREFIX + "1888_dev"

    // AB test configs
    private const val KEY_RECOMMENDED_FOR_YOU_MODULE = ABTEST_KEY_PREFIX + "MP2610"
    /**
     * Like the two keys above, these keys carry the abtest_ prefix, so their values are also
     * reported by variantsAssigned and variantsAsSegments.
     */
    private const val KEY_MULTI_PREPURCHASE_SCREEN = ABTEST_KEY_PREFIX + "MP2656"
    private const val KEY_PREPURCHASE_BLOCKER = ABTEST_KEY_PREFIX + "MP2720"
    private const val KEY_PREPURCHASE_SCREEN_ABC = ABTEST_KEY_PREFIX + "MP2686"
    private const val KEY_FRONT_TOAST_VARIANT = ABTEST_KEY_PREFIX + "MP2727"
    // Ad Pass configs
    private const val KEY_AD_PASS_VARIANT = ABTEST_KEY_PREFIX + "MP3100"

    // Ad Pass tests
    val adPassVariantControl = "control"
    val adPassVariantBottom = "bottom"
    val adPassVariantTop = "top"
    /**
     * Holds bottom until a fetch succeeds. After that it holds whatever string the key returns,
     * which need not be one of the three values above.
     */
    var adPassTestVariant = adPassVariantBottom

    // Front Toast test
    var frontToastVariant = "a"

    // Logs
    private const val LOG_RECOMMENDED_FOR_YOU_MODULE = "AB Test [$KEY_RECOMMENDED_FOR_YOU_MODULE]: Show Recommended For You Module"
    private const val LOG_MULTI_PREPURCHASE_SCREEN = "AB Test [$KEY_MULTI_PREPURCHASE_SCREEN]: Show Multi Prepurchase Screen"
    private const val LOG_PREPURCHASE_BLOCKER = "AB Test [$KEY_PREPURCHASE_BLOCKER]: Pre-purchase screen as premium blocker"
    private const val LOG_PREPURCHASE_SCREEN_ABC = "AB Test [$KEY_PREPURCHASE_SCREEN_ABC]: Show A/B/C Prepurchase Screen Alternatives"
    private const val LOG_FRONT_TOAST = "AB Test [$KEY_FRONT_TOAST_VARIANT]: Show Front Toast"
    private const val LOG_AD_PASS = "AB Test [$KEY_AD_PASS_VARIANT]: Ad Pass Test"

    private fun updateConfigs(remoteConfig: FirebaseRemoteConfig) {
        updateRecommendedForYouConfig(remoteConfig)
        updateMultiPrepurchaseConfig(remoteConfig)
        updatePrepurchaseBlockerConfig(remoteConfig)
        // This call also runs the ABC prepurchase update and the blocker update. Because it comes
        // after updateMultiPrepurchaseConfig, an ABC value of multi turns
        // showMultiPrepurchaseScreen on even when its own boolean is false. Swapping the order
        // would let the boolean overwrite it.
        updateFrontToastConfig(remoteConfig)
        updateRecommendationsApiConfig(remoteConfig)
        updateAdPassConfig(remoteConfig)

        remoteConfigLoaded = true
    }

    private fun updateAdPassConfig(mFirebaseRemoteConfig: FirebaseRemoteConfig) {
        // getString returns an empty string when the key has neither a fetched nor a default
        // value.
        adPassTestVariant = mFirebaseRemoteConfig.getString(KEY_AD_PASS_VARIANT)
        Log.d(TAG, "$LOG_AD_PASS$adPassTestVariant")
    }

    private fun updateFrontToastConfig(mFirebaseRemoteConfig: FirebaseRemoteConfig) {
        frontToastVariant = mFirebaseRemoteConfig.getString(KEY_FRONT_TOAST_VARIANT)
        Log.d(TAG, "$LOG_FRONT_TOAST$frontToastVariant")
        updatePrepurchaseABCConfig(mFirebaseRemoteConfig)
        updatePrepurchaseBlockerConfig(mFirebaseRemoteConfig)
    }

    private fun updateRecommendedForYouConfig(mFirebaseRemoteConfig: FirebaseRemoteConfig) {
        showRecommendedForYouModule = mFirebaseRemoteConfig.getBoolean(KEY_RECOMMENDED_FOR_YOU_MODULE)
        Log.d(TAG, "$LOG_RECOMMENDED_FOR_YOU_MODULE${if(showRecommendedForYouModule) " on" else " off"}")
    }

    private fun updateMultiPrepurchaseConfig(mFirebaseRemoteConfig: FirebaseRemoteConfig) {
        showMultiPrepurchaseScreen = mFirebaseRemoteConfig.getBoolean(KEY_MULTI_PREPURCHASE_SCREEN)
        Log.d(TAG, "$LOG_MULTI_PREPURCHASE_SCREEN${if(showMultiPrepurchaseScreen) " on" else " off"}")
    }

    private fun updatePrepurchaseABCConfig(mFirebaseRemoteConfig: FirebaseRemoteConfig) {
        val abcPrepurchaseVariant = mFirebaseRemoteConfig.getString(KEY_PREPURCHASE_SCREEN_ABC)
        // An empty value leaves both flags untouched. Matching ignores case, so Multi also
        // matches, and any other value is ignored. This method only ever sets flags to true, so a
        // later init without the variant does not clear them.
        if (abcPrepurchaseVariant != "") {
            Log.d(TAG, "$LOG_PREPURCHASE_SCREEN_ABC variant $abcPrepurchaseVariant")
            when (abcPrepurchaseVariant.lowercase()) {
                "simplified" -> {
                    hidePrepurchaseScreenAnnualBullets = true
                }
                "multi" -> {
                    showMultiPrepurchaseScreen = true
                }
            }
        }
    }

    private fun updatePrepurchaseBlockerConfig(mFirebaseRemoteConfig: FirebaseRemoteConfig) {
        usePrepurchaseScreenAsBlocker = mFirebaseRemoteConfig.getBoolean(KEY_PREPURCHASE_BLOCKER)
        Log.d(TAG, "$LOG_PREPURCHASE_BLOCKER${if(usePrepurchaseScreenAsBlocker) " on" else " off"}")
    }

    private fun updateRecommendationsApiConfig(mFirebaseRemoteConfig: FirebaseRemoteConfig) {
        val apiName = mFirebaseRemoteConfig.getString(KEY_RECOMMENDATIONS_API)
        recommendationsApiSource = RecommendationsApis.fromString(apiName)
        Timber.d("Update FirebaseRecommendationsApiConfig $recommendationsApiSource")

    }

    /**
     * Passed to init; onComplete runs on the main thread once the flags are updated.
     */
    interface CompleteCallback {
        fun onComplete()
    }

    /**
     * The tag used by the android Log calls above.
     */
    private val TAG = RemoteConfig::class.java.canonicalName

}
