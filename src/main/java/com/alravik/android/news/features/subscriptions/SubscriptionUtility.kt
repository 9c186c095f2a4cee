/*
 * Wires the subscription library into the app. initialize reads the Firefly, ad and atoms
 * configuration, then either disables SubscriptionManager or initializes it. The initialize call
 * receives SKUs, the site codes of the selected publications, the post-purchase handler, the
 * analytics tracker and a PurchasesListener that handles later purchase callbacks. Afterwards it
 * runs the same ad-free modal, toast and feature-support updates as PurchasesListener, except that
 * the modal and toast flags are set independently. isPremiumSubscriptionConfigured is a separate
 * check over configured SKUs.
 */
package com.alravik.android.news.features.subscriptions

import android.content.Context
import android.util.Log

import com.alravik.android.ads.AdUtility
import com.alravik.android.configuration.entities.IabSku
import com.alravik.android.features.SubscriptionFeature
import com.alravik.android.news.features.base.analytics.AnalyticsUtility
import com.alravik.android.news.features.base.front.FrontUtils
import com.alravik.android.news.features.configuration.ApplicationConfiguration
import com.alravik.android.news.features.configuration.entities.LocalPropertiesConfiguration
import com.alravik.android.news.features.configuration.entities.atoms.AtomsConfiguration
import com.alravik.android.news.features.local_storage.PreferencesManager
import com.alravik.android.news.features.subscription_selection.PostPurchaseDialogFragment
import com.alravik.android.news.utils.addFeatureSupport
import com.alravik.android.news.utils.removeFeatureSupport
import com.alravik.android.subscriptions.SubscriptionManager
import com.alravik.android.subscriptions.domain.BuildUserBaseUrlUseCase
import com.alravik.android.subscriptions.domain.BuildUserDataUrlUseCase
import com.alravik.android.subscriptions.domain.GupRepository

class SubscriptionUtility {

    companion object {
        @JvmStatic
        fun initialize(
            context: Context,
            appConfig: ApplicationConfiguration,
            atomsConfig: AtomsConfiguration,
            gupRepository: GupRepository,
            buildUserBaseUrlUseCase: BuildUserBaseUrlUseCase,
            buildUserDataUrlUseCase: BuildUserDataUrlUseCase
        ) {
            val hostName = appConfig.fireFlyConfig.hostname
            val uaid = appConfig.fireFlyConfig.uaid
            val featureUAID = appConfig.fireFlyConfig.featureUAID

            // The device targeting id reaches SubscriptionManager before initialize or disable;
            // coldStart repeats this before its own call.
            SubscriptionManager.setDeviceTargetingId(AdUtility.getStoredDeviceTargetingId(context))

            // A missing or empty "ad_free" SKU list counts as not configured.
            val isAdFreeSubscriptionConfigured = !atomsConfig.featureSkus["ad_free"].isNullOrEmpty()
            // When ad freedom is off, null is passed rather than an empty set.
            val featureList = if (ApplicationConfiguration.getAdConfig(context).isAdFreedomEnabled) setOf(SubscriptionFeature.AdFree.id) else null
            val gupEnvironmentTag = PreferencesManager.getGupEnvironmentTag(context)
            // Matches "STAGING" ignoring case, so "staging" also counts; a null tag gives false.
            val isGupStaging = gupEnvironmentTag != null && gupEnvironmentTag.equals("STAGING", true)

            val selectedPublications = getSelectedPublications(context)

            // Disabled only when Firefly is disabled and Ad-Free is either turned off or has no
            // SKUs. For example, Firefly disabled with Ad-Free enabled and "ad_free" SKUs present
            // still initializes.
            if (appConfig.fireFlyConfig.isFireflyDisabled && (!appConfig.isAdFreeEnabled || !isAdFreeSubscriptionConfigured)) {
                SubscriptionManager.disable()
            } else {
                Log.i("179", "SubscriptionManager.initialize(publications = $selectedPublications)")
                SubscriptionManager.initialize(
                    context,
                    isGupStaging,
                    true,
                    hostName,
                    appConfig.fireFlyConfig.customTabsEnabled,
                    appConfig.fireFlyConfig.useAndroidAppUrls,
                    appConfig.getDeepLinkCustomScheme(context),
                    uaid,
                    featureUAID,
                    SubscriptionFeature.addOnFeatures,
                    SubscriptionFeature.standaloneFeatures,
                    featureList,
                    atomsConfig.allSkus,
                    selectedPublications,
                    PostPurchaseDialogFragment.PostPurchaseHandler,
                    AnalyticsUtility.subscriptionTracker,
                    PurchasesListener(context),
                    appConfig.winbackEligibilityDays,
                    gupRepository,
                    buildUserBaseUrlUseCase,
                    buildUserDataUrlUseCase
                )
            }

            // Unlike PurchasesListener.handlePurchases, these two checks are independent, so one
            // session can queue both the modal and the toast.
            if (FrontUtils.isAdFreeModalSession(context)) {
                PreferencesManager.setAdFreeModalToDisplay(context, true)
            }

            if (FrontUtils.isPrimaryAdFreeToastSession(context) || FrontUtils.isSecondaryAdFreeToastSession(context)) {
                PreferencesManager.setAdFreeToastToDisplay(context, true)
            }

            // Runs right after initialize or disable returns, so it reads whatever feature state
            // SubscriptionManager holds at that moment.
            if (SubscriptionManager.isFeatureActive(SubscriptionFeature.AdFree.id)) {
                if (AtomsConfiguration.isFeaturePurchasable(SubscriptionFeature.AdFree.id)) {
                    addFeatureSupport("Device capable of subscribing to Ad-Free")
                }

                if (!SubscriptionManager.hasFeatureAccess(context, SubscriptionFeature.AdFree.id)) {
                    addFeatureSupport("notAdFree")
                } else {
                    removeFeatureSupport("notAdFree")
                }
            }
        }

        @JvmStatic
        fun coldStart(context: Context) {
            SubscriptionManager.setDeviceTargetingId(AdUtility.getStoredDeviceTargetingId(context))
            SubscriptionManager.coldStart()
        }

        /**
         * Matches "premium_plus" anywhere in a SKU string, so "monthly_premium_plus_v2" counts.
         * Returns true at the first match and false when no SKU matches or both arguments are null
         * or empty.
         */
        @JvmStatic
        fun isPremiumSubscriptionConfigured(
            accessSubscriptions: List<IabSku>?,
            featureSubscriptions: Map<String, List<IabSku>>?
        ): Boolean {
            if (accessSubscriptions != null) {
                for (sku in accessSubscriptions) {
                    if (sku.sku.contains("premium_plus")) {
                        return true
                    }
                }
            }

            if (!featureSubscriptions.isNullOrEmpty()) {
                for (entry in featureSubscriptions) {
                    for (sku in entry.value) {
                        if (sku.sku.contains("premium_plus")) {
                            return true
                        }
                    }
                }
            }
            return false
        }

        /**
         * Converts stored app ids to site codes, skipping ids with no local property or no site
         * code. The LinkedHashSet drops duplicates and keeps first-seen order, so ids mapping to
         * "X", nothing and "X" yield ["X"].
         */
        private fun getSelectedPublications(context: Context): List<String> {
            val publicationIds = PreferencesManager.getSelectedPublicationsList(context)
            val localPropsConfig = LocalPropertiesConfiguration.getLocalPropsConfig(context)

            val publications: MutableSet<String> = LinkedHashSet()
            for (id in publicationIds) {
                localPropsConfig.getLocalPropertyByAppId(id)?.siteCode?.let {
                    publications.add(it)
                }
            }

            return publications.toList()
        }
    }
}
